/*
 * Builds a betting panel inside the given group and slides it into view. A half-transparent black
 * strip, a quarter of the screen high, sits between a bottom line and a top line. Each line is
 * split into a left half and a mirrored right half. Reset and OK buttons sit on the bottom line,
 * and an amount label sits above a title followed by a money icon. The group starts at the screen
 * height: setOpen slides it to the stored y and fades in the screen's bet overlay, while
 * setContentVisible toggles every actor at once.
 */
package app.menu;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class BetPanel {
	public PressableImage okButton;
	private MultiLineLabel amountLabel;
	private Group container;
	private Image background, moneyIcon;
	private GameScreen2 screen;
	private LetterRow titleLabel;
	private Image[] lines = new Image[2];
	private Image[] topLines = new Image[2];
	public PressableImage resetButton;
	public boolean shown;
	/**
	 * Y the group slides to on open; the screen height is both its closed position and its
	 * starting position.
	 */
	private int slideY;

	public BetPanel(GameScreen2 scr, Group group, 
					String amount, String title, int yPos)
	{
		this.screen = scr;
		container = group;
		slideY = yPos;
		
		background = new Image(screen.game.assets.getRegion("white"));
		background.setVisible(false);
		container.addActor(background);
		background.setColor(0f, 0f, 0f, 0.5f);
		background.setHeight((int)(screen.screenHeight * 0.25f));
		background.setWidth(screen.screenWidth);
		background.setX(0);
		
		lines[0] = new Image(screen.game.assets.getRegion("line"));
		lines[0].setWidth(screen.screenWidth / 2);
		lines[0].setX(0);
		lines[0].setVisible(false);
		container.addActor(lines[0]);

		lines[1] = new Image(screen.game.assets.getRegion("line"));
		lines[1].setWidth(screen.screenWidth / 2);
		// A centre origin lets the -1 x scale flip this half in place, so it still covers the
		// right half of the screen.
		lines[1].setOrigin(lines[1].getWidth() / 2f, lines[1].getHeight() / 2f);
		lines[1].setX(screen.screenWidth / 2);
		lines[1].setScale(-1f, 1f);
		lines[1].setVisible(false);
		container.addActor(lines[1]);

		moneyIcon = new Image(screen.game.assets.getRegion("smallmoney"));
		container.addActor(moneyIcon);
		moneyIcon.setVisible(false);

		/* Bottom line & buttons */
		resetButton = new PressableImage(screen.game.assets.getRegion("betreset"),
				screen.game.assets.getRegion("white"), container, screen.buttonContext);

		// The line sits half a button height up, so buttons centred on it start at half the line
		// height: a 64-high button and a 4-high line give line y 32 and button y 32 + 2 - 32 = 2.
		lines[0].setY(resetButton.getHeight() / 2);
		lines[1].setY(resetButton.getHeight() / 2);

		background.setY(lines[0].getY() + lines[0].getHeight());

		/* Top line */
		topLines[0] = new Image(screen.game.assets.getRegion("line"));
		topLines[0].setWidth(screen.screenWidth / 2);
		topLines[0].setX(0);
		topLines[0].setY(lines[0].getY() + lines[0].getHeight() + background.getHeight());
		topLines[0].setVisible(false);
		container.addActor(topLines[0]);
		
		topLines[1] = new Image(screen.game.assets.getRegion("line"));
		topLines[1].setWidth(screen.screenWidth / 2);
		topLines[1].setOrigin(topLines[1].getWidth() / 2f, topLines[1].getHeight() / 2f);
		topLines[1].setX(screen.screenWidth / 2);
		topLines[1].setScale(-1f, 1f);
		topLines[1].setY(lines[0].getY() + lines[0].getHeight() + background.getHeight());
		topLines[1].setVisible(false);
		container.addActor(topLines[1]);

		// Reset ends two widths left of centre and OK starts two widths right of it: on an
		// 800-wide screen with 50-wide buttons they sit at 250 and 500, each 100 from 400.
		resetButton.setX(screen.screenWidth / 2 - resetButton.getWidth() * 3);
		resetButton.setY((int)(lines[0].getY()
					   + lines[0].getHeight() / 2f 
					   - resetButton.getHeight() / 2f));
		resetButton.setVisible(false);

		okButton = new PressableImage(screen.game.assets.getRegion("betok"),
				screen.game.assets.getRegion("white"), container, screen.buttonContext);
		okButton.setX(screen.screenWidth / 2 + okButton.getWidth() * 2);
		okButton.setY((int)(lines[0].getY()
					  + lines[0].getHeight() / 2f
					  - okButton.getHeight() / 2f));
		okButton.setVisible(false);

		amountLabel = new MultiLineLabel(amount, screen.game.font, container, (int)(screen.screenWidth * 0.75f));
		// getTextWidth gives the width of the widest line, which centres the label.
		amountLabel.setX(screen.screenWidth / 2 - amountLabel.getTextWidth() / 2);
		amountLabel.setY((int)(topLines[0].getY() - background.getHeight() * 0.35f));
		amountLabel.setTextColor(1f, 0.95686275f, 0.29019608f, 1f);
		amountLabel.setShadowColor(0.00784313725f, 0.00784313725f, 0.00784313725f, 1f);
		amountLabel.setVisible(false);
		
		titleLabel = new LetterRow(title, screen.game.font, container);

		// Centres the title, a gap of a sixteenth of the icon width and the icon together within
		// the amount label's widest line.
		titleLabel.layoutX(amountLabel.getX() + (amountLabel.getTextWidth()
									 	   		- titleLabel.getTotalWidth() 
									 	   		- moneyIcon.getWidth() * 1.0625f) / 2f);
		
		titleLabel.layoutY(amountLabel.getY() - titleLabel.getMaxHeight());

		titleLabel.setLetterColor(1f, 0.95686275f, 0.29019608f, 1f);
		titleLabel.setShadowColor(0.00784313725f, 0.00784313725f, 0.00784313725f, 1f);
		titleLabel.setLettersVisible(false);

		moneyIcon.setX(titleLabel.getOriginX() + titleLabel.getTotalWidth() 
						+ moneyIcon.getWidth() * 0.0625f);
		moneyIcon.setY(titleLabel.getOriginY() - moneyIcon.getHeight() * 0.1f);
		moneyIcon.setVisible(false);

		// setZIndex moves an actor within the group's child order and clamps indexes past the end,
		// so the result depends on the order of these calls, not only on the numbers.
		background.setZIndex(0);
		topLines[0].setZIndex(5);
		topLines[1].setZIndex(5);
		lines[0].setZIndex(5);
		lines[1].setZIndex(5);
		resetButton.setZIndex(500);
		okButton.setZIndex(500);
		amountLabel.setBaseZIndex(50);
		moneyIcon.setZIndex(50);
		titleLabel.setBaseZIndex(50);
		
		container.setY(screen.screenHeight);
		shown = false;
	}

	public void setContentVisible(boolean visible) {
		container.setVisible(visible);
		background.setVisible(visible);
		lines[0].setVisible(visible);
		lines[1].setVisible(visible);
		topLines[0].setVisible(visible);
		topLines[1].setVisible(visible);
		resetButton.setVisible(visible);
		okButton.setVisible(visible);
		amountLabel.setVisible(visible);
		moneyIcon.setVisible(visible);
		titleLabel.setLettersVisible(visible);

		// Hiding also hides the bet overlay; showing leaves the overlay to the fade-in in setOpen.
		if (!visible)
			screen.betOverlay.setShown(false);
	}

	public void setOpen(boolean open) {
		// Closing has no slide: the group jumps back to the screen height and the final call hides
		// the content.
		if (!open) {
			shown = false;
			container.setY(screen.screenHeight);
		} else {
			if (!shown) {
				screen.game.playSound("button");
				setContentVisible(true);
				shown = true;

				// Reset first so each opening slide starts from the screen height.
				container.setY(screen.screenHeight);
				container.addAction(Actions.moveTo(0f, slideY, 1.0f, Interpolation.elasticOut));
				screen.betOverlay.fadeIn(0.75f);
				return;

			} else if (container.getActions().size != 0)
				return;
		}

		setContentVisible(false);
	}	
}
