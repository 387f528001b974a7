package app.menu;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class BetDialog {

	private GameScreen2 game;
	public boolean shown;
	private Group group;
	private Image window, rightOrange, rightBlue, leftOrange, background;
	public PressableImage okButton, resetButton;
	private LetterRow title;
	private int showY, hideY, origY;
	
	public BetDialog(GameScreen2 game, Group parent, String titleLabel, int baseY)
	{
		this.game = game;
		this.group = parent;
		this.origY = baseY;
		//pull window props
		this.background = new Image(this.game.assets.atlas.findRegion("white"));
		this.background.setVisible(false);
		group.addActor(background);
		this.background.setColor(0,0,0,0.5f);
		this.background.setHeight((int)(game.screenHeight*0.15f));
		this.background.setWidth(game.screenWidth);
		this.background.setX(0);
		this.window = new Image(game.assets.atlas.findRegion("line"));
		this.window.setWidth(this.game.screenWidth/2);
		this.window.setX(0);
		this.window.setVisible(false);
		this.group.addActor(window);
		rightOrange = new Image(game.assets.atlas.findRegion("line"));
		rightOrange.setWidth(this.game.screenWidth/2);
		rightOrange.setOrigin(rightOrange.getWidth()/2,rightOrange.getHeight()/2);
		rightOrange.setX(game.screenWidth/2);
		rightOrange.setScale(-1,1);
		rightOrange.setVisible(false);
		group.addActor(rightOrange);
		resetButton = new PressableImage(game.assets.atlas.findRegion("betreset"),game.assets.atlas.findRegion("white"),group,game.cursor);
		// Bars sit half a button height up, so the buttons centered on the lower bar stay fully
		// within the group.
		window.setY(resetButton.getHeight()/2);
		rightOrange.setY(resetButton.getHeight()/2);
		background.setY(window.getY()+window.getHeight());
		rightBlue = new Image(game.assets.atlas.findRegion("line"));
		rightBlue.setWidth(this.game.screenWidth/2);
		rightBlue.setX(0);
		rightBlue.setY(window.getY()+window.getHeight()+this.background.getHeight());
		rightBlue.setVisible(false);
		group.addActor(rightBlue);
		leftOrange = new Image(game.assets.atlas.findRegion("line"));
		leftOrange.setWidth(this.game.screenWidth/2);
		leftOrange.setOrigin(leftOrange.getWidth()/2,leftOrange.getHeight()/2);
		leftOrange.setX(game.screenWidth/2);
		leftOrange.setScale(-1,1);
		leftOrange.setY(window.getY()+window.getHeight()+this.background.getHeight());
		leftOrange.setVisible(false);
		group.addActor(leftOrange);
		resetButton.setX(this.game.screenWidth/2-resetButton.getWidth()*3);
		resetButton.setY((int)((window.getY()+window.getHeight()/2)-(resetButton.getHeight()/2.0f)));
		resetButton.setVisible(false);
		okButton = new PressableImage(game.assets.atlas.findRegion("betok"),game.assets.atlas.findRegion("white"),group,game.cursor);
		okButton.setX(this.game.screenWidth/2+okButton.getWidth()*2);
		okButton.setY((int)((window.getY()+window.getHeight()/2)-(okButton.getHeight()/2.0f)));
		okButton.setVisible(false);
		//pull letter props
		this.title = new LetterRow(titleLabel, game.assets.font, group);
		title.layoutX(game.screenWidth/2-title.getTotalWidth()/2.0f);
		title.layoutY((int)(rightBlue.getY()-title.getMaxHeight()*1.15f));
		title.setLetterColor(1,0.95686275f,0.2901961f,1);
		title.setShadowColor(0.007843138f,0.007843138f,0.007843138f,1);
		title.setLettersVisible(false);
		background.setZIndex(0);
		rightBlue.setZIndex(5);
		leftOrange.setZIndex(5);
		rightOrange.setZIndex(5);
		rightOrange.setZIndex(5);
		resetButton.setZIndex(500);
		okButton.setZIndex(500);
		title.setBaseZIndex(50);
		// Shown at one eighth of a button height; hidden a third of a screen below, out of sight.
		showY = resetButton.getHeight()/8;
		hideY = -(game.screenHeight/3);
		this.group.setY(hideY);
		shown = false;
	}
	
	public void setAllVisible(boolean visible)
	{
		this.group.setVisible(visible);
		this.background.setVisible(visible);
		this.window.setVisible(visible);
		this.rightOrange.setVisible(visible);
		this.rightBlue.setVisible(visible);
		this.leftOrange.setVisible(visible);
		this.resetButton.setVisible(visible);
		this.okButton.setVisible(visible);
		this.title.setLettersVisible(visible);
	}
	
	public void animate(boolean done, boolean slide, boolean playSound)
	{
		if (!done)
		{
			if (this.shown) {
				setAllVisible(true);
				// Elements stay visible during the slide down and are hidden only when the move is
				// instant.
				if (slide)
					this.group.addAction(Actions.moveTo(0,hideY,1,Interpolation.pow2Out));
				else {
					this.group.setY(hideY);
					setAllVisible(false); }
				this.shown = false;
				return;
			}
			// While a slide is still running, the current state is kept and nothing is hidden.
			if (this.group.getActions().size!=0)
				return;
			setAllVisible(false);
		} else {
			if (!this.shown) {
				//cancel all pending selects
				this.okButton.consumeClick();
				this.resetButton.consumeClick();
				setAllVisible(true);
				this.shown = true;
				// Always restarts from the hidden position, then waits 1.125 s before sliding up
				// over 1 s.
				this.group.setY(hideY);
				if (playSound) {
				this.group.addAction(Actions.sequence(Actions.delay(1.125f),Actions.run(new Runnable() 
				{public void run() {game.assets.loopSound("again");}}),Actions.moveTo(0,showY,1,Interpolation.elasticOut)));
				}else {
					this.group.addAction(Actions.sequence(Actions.delay(1.125f),
							Actions.moveTo(0,showY,1,Interpolation.elasticOut)));
				}
				return;
			}
			else if (this.group.getActions().size!=0)
				return;
			else
				setAllVisible(false);
		}
	}

}
