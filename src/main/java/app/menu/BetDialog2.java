/*
 * Builds a bet dialog inside the supplied group: a translucent black band a quarter of the screen
 * tall, framed above and below by line images, a wrapped title message, and reset and OK buttons
 * sitting on the lower line. Everything starts hidden, with the group parked at the top edge of
 * the screen. toggle(true) reveals the parts and drops the group to targetY with an elastic move
 * while the game's shared fade layer fades in. toggle(false) swings the group back up and fades
 * the layer out. The open flag records which state was last requested, and later toggle calls hide
 * the parts once the group has no running actions.
 */
package app.menu;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.math.Interpolation;

/**
 * The bet dialog.
 */
public class BetDialog2 {
	private Group group;
	private GameScreen2 game;

	private Image background;

	private Image[] bottomLines;
	private Image[] topLines;
	public PressableImage resetButton;
	public PressableImage okButton;
	private MultiLineLabel message;

	/**
	 * Y the group moves to when opened; while closed the group rests at game.height.
	 */
	private int targetY;

	/**
	 * Set by toggle as soon as an open or close starts, before its move finishes.
	 */
	public boolean open;

	public BetDialog2 (GameScreen2 game, Group root, String title, int targetY) {
		this.bottomLines = new Image[2];
		this.topLines = new Image[2];

		this.game = game;
		this.group = root;

		this.targetY = targetY;

		this.background = new Image(this.game.assets.atlas.region("white"));
		this.background.setVisible(false);
		this.group.addActor(this.background);
		this.background.setColor(0, 0, 0, 0.5f);
		this.background.setHeight((int) (this.game.height * 0.25f));
		this.background.setWidth(this.game.width);
		this.background.setX(0);

		// Each line pair is two half-width copies of one region; the right copy is mirrored with
		// scale -1 around its own centre, so the pair spans the full width symmetrically.
		this.bottomLines[0] = new Image(this.game.assets.atlas.region("line"));
		this.bottomLines[0].setWidth(this.game.width / 2);
		this.bottomLines[0].setX(0);
		this.bottomLines[0].setVisible(false);
		this.group.addActor(this.bottomLines[0]);

		this.bottomLines[1] = new Image(this.game.assets.atlas.region("line"));
		this.bottomLines[1].setWidth(this.game.width / 2);
		this.bottomLines[1].setOrigin(this.bottomLines[1].getWidth() / 2, this.bottomLines[1].getHeight() / 2);
		this.bottomLines[1].setX(this.game.width / 2);
		this.bottomLines[1].setScale(-1, 1);
		this.bottomLines[1].setVisible(false);
		this.group.addActor(this.bottomLines[1]);

		this.resetButton = new PressableImage(this.game.assets.atlas.region("betreset"), this.game.assets.atlas.region("white"), group, this.game.buttonLayer);

		// The reset button is created before the lines are placed because their Y is half its
		// height, leaving room below for the buttons, which are centred on the bottom line.
		this.bottomLines[0].setY(this.resetButton.getHeight() / 2);
		this.bottomLines[1].setY(this.resetButton.getHeight() / 2);
		// The band starts right above the bottom line, and the top lines sit on the band's upper
		// edge.
		this.background.setY(this.bottomLines[0].getY() + this.bottomLines[0].getHeight());

		this.topLines[0] = new Image(this.game.assets.atlas.region("line"));
		this.topLines[0].setWidth(this.game.width / 2);
		this.topLines[0].setX(0);
		this.topLines[0].setY(this.bottomLines[0].getY() + this.bottomLines[0].getHeight() + this.background.getHeight());
		this.topLines[0].setVisible(false);
		this.group.addActor(this.topLines[0]);

		this.topLines[1] = new Image(this.game.assets.atlas.region("line"));
		this.topLines[1].setWidth(this.game.width / 2);
		this.topLines[1].setOrigin(this.topLines[1].getWidth() / 2, this.topLines[1].getHeight() / 2);
		this.topLines[1].setX(this.game.width / 2);
		this.topLines[1].setScale(-1, 1);
		this.topLines[1].setY(this.bottomLines[0].getY() + this.bottomLines[0].getHeight() + this.background.getHeight());
		this.topLines[1].setVisible(false);
		this.group.addActor(this.topLines[1]);

		// A button of width w spans centre minus 3w to minus 2w, and the OK button spans centre
		// plus 2w to plus 3w, so equal widths mirror each other around the middle.
		this.resetButton.setX(this.game.width / 2 - this.resetButton.getWidth() * 3);
		this.resetButton.setY((int) (this.bottomLines[0].getY() + this.bottomLines[0].getHeight() / 2f - this.resetButton.getHeight() / 2f));
		this.resetButton.setButtonVisible(false);

		this.okButton = new PressableImage(this.game.assets.atlas.region("betok"), this.game.assets.atlas.region("white"), group, this.game.buttonLayer);
		this.okButton.setX(this.game.width / 2 + this.okButton.getWidth() * 2);
		this.okButton.setY((int) (this.bottomLines[0].getY() + this.bottomLines[0].getHeight() / 2f - this.okButton.getHeight() / 2f));
		this.okButton.setButtonVisible(false);

		this.message = new MultiLineLabel(title, this.game.assets.style, this.group, (int) (this.game.width * 0.75f));
		this.message.setX(this.game.width / 2 - this.message.getTextWidth() / 2);
		// The message sits 35% of the band height below the top line, centred on its own text
		// width.
		this.message.setY((int) (this.topLines[0].getY() - this.background.getHeight() * 0.35f));
		this.message.setTextColor(1f, 0.95686275f, 0.2901961f, 1f);
		this.message.setShadowColor(0.007843138f, 0.007843138f, 0.007843138f, 1f);
		this.message.setVisible(false);

		// Explicit z-order: band at the back, lines above it, message base at 50, buttons on top
		// at 500.
		this.background.setZIndex(0);
		this.topLines[0].setZIndex(5);
		this.topLines[1].setZIndex(5);
		this.bottomLines[0].setZIndex(5);
		this.bottomLines[1].setZIndex(5);
		this.resetButton.setZIndex(500);
		this.okButton.setZIndex(500);
		this.message.setBaseZIndex(50);

		// Starts off screen above the top edge, so the first open slides down from there.
		this.group.setY(this.game.height);

		this.open = false;
	}

	/**
	 * Hiding also switches the game's shared fade layer image off at once.
	 */
	public void setContentVisible (boolean visible) {
		this.group.setVisible(visible);
		this.background.setVisible(visible);
		this.bottomLines[0].setVisible(visible);
		this.bottomLines[1].setVisible(visible);
		this.topLines[0].setVisible(visible);
		this.topLines[1].setVisible(visible);
		this.resetButton.setButtonVisible(visible);
		this.okButton.setButtonVisible(visible);
		this.message.setVisible(visible);

		if (!visible)
			this.game.fadeLayer.setShown(false);
	}

	/**
	 * Shows or hides the dialog, depending on the open parameter.
	 *
	 * @param open Whether to show or hide this dialog.
	 */
	public void toggle (boolean open) {
		if (open) {
			if (!this.open) {
				this.game.assets.playEffect("button");
				this.setContentVisible(true);

				this.open = true;
				this.group.setY(this.game.height);
				// Y is reset to the top first, so the one-second elastic drop always starts off
				// screen, even if an earlier close move had not finished.
				this.group.addAction(Actions.moveTo(0, this.targetY, 1, Interpolation.elasticOut));
				this.game.fadeLayer.fadeIn(0.75f);
			} else if (this.group.getActions().size == 0)
				this.setContentVisible(false);
		} else {
			if (this.open) {
				// Content stays visible during the swing back up; a later toggle(false), made once
				// the group has no running actions, hides it.
				this.setContentVisible(true);

				this.group.addAction(Actions.moveTo(0, this.game.height, 1, Interpolation.swingOut));
				this.game.fadeLayer.fadeOut(0.75f);
				this.open = false;
			} else if (this.group.getActions().size == 0)
				this.setContentVisible(false);
		}
	}

}
