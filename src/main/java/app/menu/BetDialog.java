/*
 * Builds a translucent horizontal banner with a title, reset and OK buttons and split border
 * lines, adds them to a parent group, and then slides that whole parent group on and off screen.
 * The constructor lays each piece out relative to the reset button's height and parks the group at
 * hideY. animate() drives the show and hide transitions and records the target state in shown.
 * Hiding can take more than one call: after a slide-down is queued, later calls to animate(false,
 * ...) wait until the group has no running actions and only then make everything invisible.
 */
package app.menu;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class BetDialog {

	private GameScreen2 game;
	/**
	 * Target state set by animate(); it flips as soon as a transition is queued, not when the
	 * transition ends.
	 */
	public boolean shown;
	/**
	 * This is the parent group passed in, not a group of its own, so moving it also moves every
	 * other actor in that parent.
	 */
	private Group group;
	private Image bottomLeftLine, bottomRightLine, topLeftLine, topRightLine, background;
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
		this.bottomLeftLine = new Image(game.assets.atlas.findRegion("line"));
		this.bottomLeftLine.setWidth(this.game.screenWidth/2);
		this.bottomLeftLine.setX(0);
		this.bottomLeftLine.setVisible(false);
		this.group.addActor(bottomLeftLine);
		bottomRightLine = new Image(game.assets.atlas.findRegion("line"));
		bottomRightLine.setWidth(this.game.screenWidth/2);
		// Scaling by -1 around the centre origin mirrors the right half, so the two halves of the
		// line meet at the middle of the screen.
		bottomRightLine.setOrigin(bottomRightLine.getWidth()/2,bottomRightLine.getHeight()/2);
		bottomRightLine.setX(game.screenWidth/2);
		bottomRightLine.setScale(-1,1);
		bottomRightLine.setVisible(false);
		group.addActor(bottomRightLine);
		resetButton = new PressableImage(game.assets.atlas.findRegion("betreset"),game.assets.atlas.findRegion("white"),group,game.cursor);
		// Centring the buttons on this line later puts each button's bottom at lineHeight/2 above
		// the group origin: btnH/2 + lineH/2 - btnH/2.
		bottomLeftLine.setY(resetButton.getHeight()/2);
		bottomRightLine.setY(resetButton.getHeight()/2);
		background.setY(bottomLeftLine.getY()+bottomLeftLine.getHeight());
		topLeftLine = new Image(game.assets.atlas.findRegion("line"));
		topLeftLine.setWidth(this.game.screenWidth/2);
		topLeftLine.setX(0);
		// The top lines sit directly on the background, which itself sits directly on the bottom
		// line.
		topLeftLine.setY(bottomLeftLine.getY()+bottomLeftLine.getHeight()+this.background.getHeight());
		topLeftLine.setVisible(false);
		group.addActor(topLeftLine);
		topRightLine = new Image(game.assets.atlas.findRegion("line"));
		topRightLine.setWidth(this.game.screenWidth/2);
		topRightLine.setOrigin(topRightLine.getWidth()/2,topRightLine.getHeight()/2);
		topRightLine.setX(game.screenWidth/2);
		topRightLine.setScale(-1,1);
		topRightLine.setY(bottomLeftLine.getY()+bottomLeftLine.getHeight()+this.background.getHeight());
		topRightLine.setVisible(false);
		group.addActor(topRightLine);
		// Reset spans [centre-3w, centre-2w] and OK spans [centre+2w, centre+3w], leaving a
		// symmetric gap of 4 button widths around the middle.
		resetButton.setX(this.game.screenWidth/2-resetButton.getWidth()*3);
		resetButton.setY((int)((bottomLeftLine.getY()+bottomLeftLine.getHeight()/2)-(resetButton.getHeight()/2.0f)));
		resetButton.setVisible(false);
		okButton = new PressableImage(game.assets.atlas.findRegion("betok"),game.assets.atlas.findRegion("white"),group,game.cursor);
		okButton.setX(this.game.screenWidth/2+okButton.getWidth()*2);
		okButton.setY((int)((bottomLeftLine.getY()+bottomLeftLine.getHeight()/2)-(okButton.getHeight()/2.0f)));
		okButton.setVisible(false);
		//pull letter props
		this.title = new LetterRow(titleLabel, game.assets.font, group);
		title.layoutX(game.screenWidth/2-title.getTotalWidth()/2.0f);
		// Places the title 1.15 letter heights below the top line, so it sits inside the band.
		title.layoutY((int)(topLeftLine.getY()-title.getMaxHeight()*1.15f));
		title.setLetterColor(1,0.95686275f,0.2901961f,1);
		title.setShadowColor(0.007843138f,0.007843138f,0.007843138f,1);
		title.setLettersVisible(false);
		background.setZIndex(0);
		topLeftLine.setZIndex(5);
		topRightLine.setZIndex(5);
		bottomRightLine.setZIndex(5);
		bottomRightLine.setZIndex(5);
		resetButton.setZIndex(500);
		okButton.setZIndex(500);
		title.setBaseZIndex(50);
		// Resting y when shown is a small lift of 1/8 button height; when hidden the group sits a
		// third of the screen below, e.g. -360 for a 1080-pixel screen.
		showY = resetButton.getHeight()/8;
		hideY = -(game.screenHeight/3);
		this.group.setY(hideY);
		shown = false;
	}
	
	public void setAllVisible(boolean visible)
	{
		this.group.setVisible(visible);
		this.background.setVisible(visible);
		this.bottomLeftLine.setVisible(visible);
		this.bottomRightLine.setVisible(visible);
		this.topLeftLine.setVisible(visible);
		this.topRightLine.setVisible(visible);
		this.resetButton.setVisible(visible);
		this.okButton.setVisible(visible);
		this.title.setLettersVisible(visible);
	}
	
	/**
	 * done=true asks for the banner to be shown and false asks for it to be hidden; slide only
	 * affects hiding, and playSound only affects showing.
	 */
	public void animate(boolean done, boolean slide, boolean playSound)
	{
		if (!done)
		{
			if (this.shown) {
				// Everything must be visible while it slides away, or the move would not be seen.
				setAllVisible(true);
				if (slide)
					this.group.addAction(Actions.moveTo(0,hideY,1,Interpolation.pow2Out));
				else {
					this.group.setY(hideY);
					setAllVisible(false); }
				this.shown = false;
				return;
			}
			// A show or hide animation is still running, so leave the state alone until it
			// finishes.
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
				// Restarting from hideY makes the elastic rise always cover the full distance.
				this.group.setY(hideY);
				if (playSound) {
				// Sequence: wait 1.125 s, start the looping sound, then rise over 1 s with an
				// elastic overshoot to showY.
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
