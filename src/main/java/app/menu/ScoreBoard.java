/*
 * Builds and animates a strip that slides down from the top of the screen to show three money
 * amounts. The constructor lays out mirrored line images, a translucent background and, for each
 * row, a money back, an icon and a right-aligned bitmap label on the game's board group. It then
 * parks the board just above the screen. slidePanel moves the board in and out, and refreshAmounts
 * redraws the three amounts from the game and wobbles the middle icon.
 */
package app.menu;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.math.Interpolation;

public class ScoreBoard 
{
	private GameScreen2 game;
	private Image background;
	private Image[] lines = new Image[2];
	/**
	 * True from the start of a slide in until a slide out begins, so repeated calls do not restart
	 * the animation.
	 */
	public boolean moving;
	private int digitWidth, rowHeight, totalHeight;
	private Image[] moneyBacks = new Image[3];
	private Image[] moneyIcons = new Image[3];
	private BitmapLabel[] amountLabels = new BitmapLabel[3];
	
	public ScoreBoard(GameScreen2 game) 
	{
		this.game = game;
		
		for (int i = 0; i < 3; i++)
		{
			moneyIcons[i] = new Image(this.game.assets.uiAtlas.findRegion("money"));
			// Rows are 40% taller than the money icon, and that height sets the background height.
			rowHeight = (int) (moneyIcons[i].getHeight() * 1.4f);
			lines[0] = new Image(this.game.assets.uiAtlas.findRegion("line"));
			lines[0].setWidth(this.game.tableWidth / 2);
			lines[0].setX(0);
			lines[0].setY(0);
			lines[0].setVisible(false);
			this.game.board.addActor(lines[0]);
			lines[1] = new Image(this.game.assets.uiAtlas.findRegion("line"));
			lines[1].setWidth(this.game.tableWidth / 2);
			lines[1].setOrigin(lines[1].getWidth() / 2f, lines[1].getHeight() / 2f);
			lines[1].setX(this.game.tableWidth / 2);
			// Mirrored about its own centre, so the right half of the line is the left half
			// flipped.
			lines[1].setScale(-1f, 1f);
			lines[1].setY(0);
			lines[1].setVisible(false);
			this.game.board.addActor(lines[1]);
			background = new Image(this.game.assets.uiAtlas.findRegion("white"));
			background.setVisible(false);
			this.game.board.addActor(background);
			// Black at half alpha, so the table shows through the strip.
			background.setColor(0f, 0f, 0f, 0.5f);
			background.setHeight(rowHeight);
			background.setWidth(this.game.tableWidth);
			background.setX(0);
			background.setY(lines[0].getHeight());
			amountLabels[i] = new BitmapLabel("999999999988", this.game.assets.fontAtlas, this.game.board);
			// Measuring the width of "8" gives digitWidth, which sets the right-hand margin when
			// amounts are aligned.
			amountLabels[i].setText("8", this.game.assets.fontAtlas, this.game.board);
			digitWidth = (int) amountLabels[i].getTextWidth();
			amountLabels[i].setText("0", this.game.assets.fontAtlas, this.game.board);
			amountLabels[i].setLabelVisible(false);
			amountLabels[i].setTextColor(0.98039216f, 0.98039216f, 0.98039216f, 1f);
			amountLabels[i].setShadowColor(0.078431375f, 0.078431375f, 0.078431375f, 1f);
			moneyBacks[i] = new Image(this.game.assets.uiAtlas.findRegion("shortmoneyback"));
			moneyBacks[i].setVisible(false);
			this.game.board.addActor(moneyBacks[i]);
		
			// Each row is placed from the matching layout slot after the first; the left row is
			// shifted right by 35% and the right row left by 23% of the screen width.
			if (i == 0)
				moneyBacks[i].setX(this.game.layout.slots[i + 1].area.x + this.game.screenWidth * 0.35f);
			else
			if (i == 1)
				moneyBacks[i].setX(this.game.layout.slots[i + 1].area.x);
			else
			if (i == 2)
				moneyBacks[i].setX(this.game.layout.slots[i + 1].area.x - this.game.screenWidth * 0.23f);
				
			moneyBacks[i].setY(lines[0].getHeight() + (background.getHeight() - moneyBacks[i].getHeight()) / 2f);
			// Right-aligns the amount half a digit inside the back's right edge: with back x 100,
			// width 200, digitWidth 20 and text width 60, the label starts at 230.
			amountLabels[i].setOffsetX(moneyBacks[i].getX() + moneyBacks[i].getWidth() - digitWidth / 2 - amountLabels[i].getTextWidth());
			amountLabels[i].setOffsetY(moneyBacks[i].getY());
			moneyIcons[i].setX((int) (moneyBacks[i].getX() - moneyIcons[i].getWidth() / 2));
			moneyIcons[i].setY((int) (moneyBacks[i].getY() + (moneyBacks[i].getHeight() / 2 - moneyIcons[i].getHeight() / 2)));
			moneyIcons[i].setVisible(false);
			moneyIcons[i].setOrigin(moneyIcons[i].getWidth() / 2, moneyIcons[i].getHeight() / 2);
			this.game.board.addActor(moneyIcons[i]);
			background.setZIndex(0);
			lines[0].setZIndex(0);
			moneyBacks[i].setZIndex(10);
			amountLabels[i].setLayer(50);
			moneyIcons[i].setZIndex(500);
		}

		totalHeight = (int)(background.getHeight() + lines[0].getHeight());
		this.game.board.setX(0);
		// Starting at screenHeight keeps the board just above the visible area until slidePanel
		// shows it.
		this.game.board.setY(this.game.screenHeight);
		moving = false;
	}

	public void setVisible(boolean visible) 
	{
		background.setVisible(visible);
		lines[0].setVisible(visible);
		lines[1].setVisible(visible);
		
		for (int i = 0; i < 3; i++) 
		{
			amountLabels[i].setLabelVisible(visible);
			moneyBacks[i].setVisible(visible);
			moneyIcons[i].setVisible(visible);
		}

	}

	public void slidePanel(boolean show) 
	{
		if (show) 
		{
			setVisible(true);
			if (!moving) 
			{
				this.game.board.setY(this.game.screenHeight);
				// Slides down by totalHeight, the background plus line height, over 0.3 seconds.
				this.game.board.addAction(Actions.moveTo(0f, this.game.screenHeight - totalHeight, 0.3f, Interpolation.pow2In));
				moving = true;
			}
		} 
		else 
		{
			// The pieces stay drawn while the slide out runs: the move action was just added, so
			// this call leaves them visible, and a later call with false hides them once the board
			// has no actions left.
			if (moving) 
			{
				setVisible(true);
				this.game.board.addAction(Actions.moveTo(0f, this.game.screenHeight, 0.3f, Interpolation.pow2In));
				moving = false;
			}
			if (this.game.board.getActions().size == 0) 
				setVisible(false);
		}
	}

	public void refreshAmounts() 
	{
		for (int i = 0; i < 3; i++) 
		{
			BitmapLabel label = amountLabels[i];
			String value;
			// The middle amount shows the stored value minus the player's deduction; the other two
			// show the stored value.
			if (i != 1) 
			{
				value = this.game.amounts[i] + "";
			} 
			else 
			{
				value = (this.game.amounts[i] - this.game.player.deduction) + "";
			}
			label.setText(value, this.game.assets.fontAtlas, this.game.board);
			label.setTextColor(1f, 0.9098039f, 0.57254905f, 1f);
			label.setShadowColor(0.007843138f, 0.007843138f, 0.007843138f, 1f);
			// Re-aligned after every change, since the text width varies with the number of
			// digits.
			label.setOffsetX(moneyBacks[i].getX() + moneyBacks[i].getWidth() - digitWidth / 2 - label.getTextWidth());
			label.setOffsetY(moneyBacks[i].getY());
			label.setLayer(50);
		}
		
		// The wobble starts only when the icon is idle, so repeated refreshes do not stack
		// animations; the icon turns to -90 degrees while squashing, then turns back, over 0.5
		// seconds in total.
		if (moneyIcons[1].getActions().size == 0) 
		{
			moneyIcons[1].setScale(1f, 1f);
			moneyIcons[1].addAction(Actions.sequence(
				Actions.parallel(
					Actions.rotateTo(-90f, 0.25f), 
					Actions.scaleTo(0.95f, 0.85f, 0.25f)
				), 
				Actions.parallel(
					Actions.rotateTo(0f, 0.25f), 
					Actions.scaleTo(1f, 1f, 0.25f)
				)
			));
		}
	}
}
