/*
 * Pairs a visible image with a same-sized transparent overlay in a scene2d Group, and turns
 * touches on the overlay or presses from a Cursor into one-shot clicks. The touch listener sets
 * the pressed and released flags and applies or clears a tint-and-shrink effect. consumeClick is
 * meant to be polled: it reports a finished touch press and release once, resets the flags, and
 * otherwise falls back to the cursor. The position, scale, visibility and z-order setters move
 * both actors together so the overlay keeps covering the image.
 */
package app.menu;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class PressableImage {
	public Image image;
	public Image overlay;
	/**
	 * The touch listener sets pressed and released, and consumeClick clears them together; a touch
	 * while disabled also clears both.
	 */
	public boolean pressed = false;
	public boolean released = false;
	public boolean tintOnPress = true;
	public boolean scaleOnPress = true;
	private float pressScaleX;
	private float pressScaleY;
	private boolean enabled = true;
	private float pressTint;
	/**
	 * Records whether the tint and scale are applied, so pollInput does not reapply them on every
	 * poll while the cursor hovers.
	 */
	private boolean effectActive;
	private Group parent;
	private Cursor controller;

	// Handles presses coming from the cursor controller instead of touch input.
	private boolean pollInput() {
		// Cursor input counts only while the controller is armed.
		if (controller == null || !controller.armed)
			return false;

		if (controller.overlaps(overlay)) {
			// Disarming and untriggering the cursor here makes one trigger yield exactly one
			// click.
			if (controller.triggered) {
				clearPressEffect();
				controller.triggered = false;
				controller.armed = false;
				return true;
			}
			if (!effectActive)
				applyPressEffect();
		} else if (effectActive && overlay.isVisible()) {
			clearPressEffect();
		}
		return false;
	}

	private void applyPressEffect() {
		effectActive = true;
		if(this.tintOnPress) image.setColor(pressTint, pressTint, pressTint, 1);
		// The origin is centred so the shrink happens around the middle, not the bottom-left
		// corner.
		if(this.scaleOnPress) { image.setOrigin(image.getWidth()/2f, image.getHeight()/2f); image.setScale(pressScaleX, pressScaleY); }
	}

	private void clearPressEffect() {
		effectActive = false;
		if(this.tintOnPress) image.setColor(1, 1, 1, 1);
		if(this.scaleOnPress) { image.setOrigin(image.getWidth()/2f, image.getHeight()/2f); image.setScale(1f, 1f); }
	}

	/**
	 * Both actors start hidden, so the caller must call setVisible(true) before anything can be
	 * pressed.
	 */
	public PressableImage(com.badlogic.gdx.graphics.g2d.TextureRegion up, com.badlogic.gdx.graphics.g2d.TextureRegion over, Group group, Cursor cursor) {
		this.controller = cursor;
		parent = group;
		image = new Image(up);
		image.setVisible(false);
		parent.addActor(image);
		
		// Transparent overlay of the same size that receives the touch input.
		overlay = new Image(over);
                overlay.setVisible(false);
                // Giving the overlay the image's size makes the hit area match what is drawn.
                overlay.setWidth(image.getWidth()); overlay.setHeight(image.getHeight());
                // Alpha 0 hides the overlay on screen; scene2d hit testing checks visibility, not
                // colour, so the overlay still receives touches.
                overlay.setColor(0, 0, 0, 0);
                parent.addActor(overlay);
		addTouchListener();
		// With these defaults, a pressed image is drawn at 95% of its size and 80% brightness.
		setPressScale(0.95f, 0.95f);
		setPressTint(0.8f);
		effectActive = false;
	}

	public void addTouchListener(){
		overlay.addListener(new InputListener(){
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				if(enabled) {
					pressed = true;
					// The effect is skipped while an earlier release is still waiting to be
					// consumed.
					if(!released) applyPressEffect();
				} else { pressed = false; released = false; }
				// Returning true claims the touch, so this listener also receives the matching
				// touchUp.
				return true;
			}

			@Override
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				if(enabled) {
					released = true;
					if(pressed) clearPressEffect();
				} else { pressed = false; released = false; }
			}
		});
	}
	
	/**
	 * Disabling removes the visual effect at once, even mid-press.
	 */
	public void setEnabled(boolean enabled) { this.enabled = enabled; if(!enabled) clearPressEffect(); }

	public void clearAnimations() {
		image.clearActions();
	}

	public int getActionCount() {
		return image.getActions().size;
	}

	public int getHeight() {
		return (int) image.getHeight();
	}
	
	public int getWidth() {
		return (int) image.getWidth();
	}
	
	public int getX() {
		return (int) image.getX();
	}
	
	public int getY() {
		return (int) image.getY();
	}

	/**
	 * A repeat of 0 runs the grow-and-return sequence once. For example, (1.1, 1.1, 0.2, 1, 1,
	 * 0.2, 3) scales to 110% in 0.2s and back in 0.2s, three times.
	 */
	public void pulse(float toX, float toY,	float scaleTime,
	float toX2, float toY2, float scaleTime2, int repeat) {
		image.setOrigin(image.getWidth()/2f, image.getHeight()/2f);
		image.setOrigin(image.getWidth()/2f, image.getHeight()/2f);
		if (repeat == 0) {
			image.addAction(Actions.sequence(Actions.scaleTo(toX, toY, scaleTime), Actions.scaleTo(toX2, toY2, scaleTime2)));
			image.addAction(Actions.sequence(Actions.scaleTo(toX, toY, scaleTime), Actions.scaleTo(toX2, toY2, scaleTime2)));
		} else {
			image.addAction(Actions.repeat(repeat, Actions.sequence(Actions.scaleTo(toX, toY, scaleTime), Actions.scaleTo(toX2, toY2, scaleTime2))));
			image.addAction(Actions.repeat(repeat, Actions.sequence(Actions.scaleTo(toX, toY, scaleTime), Actions.scaleTo(toX2, toY2, scaleTime2))));
		}
	}
	
	public void setPressTint(float i) {
		pressTint = i;
	}
	
	public void setPressScale(float i, float j) {
		pressScaleX = i;
		pressScaleY = j;
	}


	public void setScale(float x, float y) {
		image.setScale(x, y);
		overlay.setScale(x, y);
	}

	public void setVisible(boolean bol) {
		image.setVisible(bol);
		overlay.setVisible(bol);
	}

	public void setX(int x) {
		image.setX(x);
		overlay.setX(x);
	}

	public void setY(int y) {
		image.setY(y);
		overlay.setY(y);
	}
	
	/**
	 * Keeping the overlay above the image makes it the actor that is hit first.
	 */
	public void setZIndex(int z) {
		image.setZIndex(z);
		overlay.setZIndex(z+2);
	}

	/**
	 * A touch click takes priority over cursor input, and it also stops running actions and resets
	 * the scale.
	 */
	public boolean consumeClick() {
		if(pressed && released) {
			pressed = false;
			released = false;
			image.clearActions();
			image.setScale(1f, 1f);
			return true;
		}
		// The cursor is polled only while the button is visible and enabled.
		if(overlay.isVisible() && enabled) return pollInput();
		return false;
	}

}
