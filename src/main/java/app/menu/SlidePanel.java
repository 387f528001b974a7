/*
 * Builds a money bar strip in the game's slideRoot group: a translucent black band one score-bar
 * row tall above a full-width bottom line, with the MoneyDisplay centred in the band. slideRoot
 * starts just above the screen. slide(true) moves it down by slideDistance so only the band and
 * line show, and slide(false) moves it back up; a later call hides the parts once that move is
 * over. update and refreshAmount pass straight through to the score bar.
 */
package app.menu;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.math.Interpolation;

/**
 * A panel that slides down from the top of the screen and shows the money
 * display.
 */
public class SlidePanel {

	private GameScreen2 game;

	private Image[] lines;
	private Image background;
	private MoneyDisplay scoreBar;

	private int rowHeight;
	private int slideDistance;

	public boolean shown;

	public SlidePanel (GameScreen2 game) {
		this.lines = new Image[2];
		this.game = game;

		this.scoreBar = new MoneyDisplay(this.game, this.game.slideRoot);
		// Band height is 1.4 times the score bar icon height; for example, a 50-pixel icon gives a
		// 70-pixel band.
		this.rowHeight = (int) (this.scoreBar.icon.getHeight() * 1.4f);

		this.background = new Image(this.game.assets.atlas.region("white"));
		this.game.slideRoot.addActor(this.background);

		this.lines[0] = new Image(this.game.assets.atlas.region("line"));
		this.lines[0].setWidth(this.game.width / 2);
		this.lines[0].setX(0);
		this.lines[0].setY(0);
		this.lines[0].setVisible(false);
		this.game.slideRoot.addActor(this.lines[0]);

		this.lines[1] = new Image(this.game.assets.atlas.region("line"));
		this.lines[1].setWidth(this.game.width / 2);
		// The right half is mirrored around its own centre, so the two halves meet in the middle
		// as one symmetric line.
		this.lines[1].setOrigin(this.lines[1].getWidth() / 2, this.lines[1].getHeight() / 2);
		this.lines[1].setX(this.game.width / 2);
		this.lines[1].setScale(-1, 1);
		this.lines[1].setY(0);
		this.lines[1].setVisible(false);
		this.game.slideRoot.addActor(this.lines[1]);

		this.background.setColor(0f, 0f, 0f, 0.5f);
		this.background.setHeight(rowHeight);
		this.background.setWidth(this.game.width);
		this.background.setX(0);
		// The band sits directly above the line.
		this.background.setY(this.lines[0].getHeight());

		this.scoreBar.setX(this.game.width / 2 - this.scoreBar.getBackWidth() / 2);
		this.scoreBar.setY((int) (this.background.getY() + (this.background.getHeight() / 2f - this.scoreBar.getBackHeight() / 2)));

		// Each call moves the actor to index 0, placing these three behind the other children of
		// slideRoot.
		this.background.setZIndex(0);
		this.lines[0].setZIndex(0);
		this.lines[1].setZIndex(0);

		// Slide distance is band plus line height, so the strip shows exactly those two and
		// nothing above them.
		this.slideDistance = (int) (this.background.getHeight() + this.lines[0].getHeight());

		this.game.slideRoot.setX(0);
		this.game.slideRoot.setY(this.game.height);

		this.shown = false;

		setAllVisible(false);
	}

	public void update () {
		this.scoreBar.update();
	}

	/**
	 * Shows or hides all components of this panel immediately.
	 *
	 * @param visible Whether or not this panel will be visible.
	 */
	public void setAllVisible (boolean visible) {
		this.background.setVisible(visible);
		this.lines[0].setVisible(visible);
		this.lines[1].setVisible(visible);
		this.scoreBar.setShown(visible);
	}

	/**
	 * Slides the panel in or out.
	 *
	 * @param show Whether this panel should be visible.
	 */
	public void slide (boolean show) {
		if (show) {
			this.setAllVisible(true);

			// Repeated slide(true) calls keep the parts visible but start only one move.
			if (!this.shown) {
				this.game.slideRoot.setY(this.game.height);
				this.game.slideRoot.addAction(
					Actions.moveTo(0f, this.game.height - this.slideDistance, 0.3f, Interpolation.pow2In)
				);

				this.shown = true;
			}
		} else {
			if (this.shown) {
				this.setAllVisible(true);

				this.game.slideRoot.addAction(
					Actions.moveTo(0f, this.game.height, 0.3f, Interpolation.pow2In)
				);
				this.shown = false;
			}

			// On the call that starts the upward move, the action is still pending, so the parts
			// stay visible; a later slide(false) hides them once slideRoot has finished moving.
			if (this.game.slideRoot.getActions().size == 0)
				this.setAllVisible(false);
		}
	}

	/**
	 * Refreshes the amount shown in the score bar.
	 */
	public void refreshAmount () {
		scoreBar.refreshAmount();
	}
}
