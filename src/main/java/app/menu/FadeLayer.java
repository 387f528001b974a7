package app.menu;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * A full-screen layer that can be faded in or out.
 */
public class FadeLayer {
	private Group root;
	private Image image;

	private boolean visible;

	public FadeLayer (com.badlogic.gdx.graphics.g2d.TextureRegion fadeRegion, Stage stage, GameScreen2 game) {
		this.root = new Group();
		stage.addActor(this.root);

		this.image = new Image(fadeRegion);
		this.image.setVisible(false);
		this.image.setWidth(game.width);
		this.image.setHeight(game.height);
		this.root.addActor(this.image);
	}

	/**
	 * @return Whether the layer is still being drawn, either because it is
	 * 			animating or because it has faded in.
	 */
	public boolean isShowing () {
		// With no action left, visibility follows the last requested state and the image is hidden
		// after a finished fade-out.
		if (image.getActions().size == 0)  { // Animation done.
			if (!visible)
				image.setVisible(false);

			return visible;
		}

		return true;
	}

	/**
	 * Fade the layer in.
	 *
	 * @param duration The fade in duration.
	 */
	public void fadeIn (float duration) {
		// Alpha is reset to zero before fading so the fade always starts from fully transparent.
		image.setColor(1f, 1f, 1f, 0f);
		image.setVisible(true);
		image.clearActions();
		image.addAction(Actions.fadeIn(duration));

		visible = true;
	}

	/**
	 * Fade the layer out.
	 *
	 * @param duration The fadeout duration.
	 */
	public void fadeOut (float duration) {
		// Alpha is forced to full first so a fade-out started mid fade-in jumps to opaque before
		// fading.
		this.image.setColor(1f, 1f, 1f, 1f);
		this.image.clearActions();
		this.image.addAction(Actions.fadeOut(duration));

		this.visible = false;
	}

	public void setShown (boolean shown) {
		image.setVisible(shown);
		this.visible = shown;
	}

}
