/*
 * Keeps a full-screen image in its own group on the stage to dim what lies beneath. fadeIn and
 * fadeOut animate its alpha, and active reports whether it is showing or still animating, hiding
 * the image once a fade-out has ended.
 */
package com.nornetra.blackjack;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ShadeClass {
	private boolean onscreen;

	private Group group = new Group();
	private Image shade;

	public ShadeClass(TextureRegion r,Stage stage,SharedVariables v) {
		stage.addActor(group);

		shade = new Image(r);
		shade.setVisible(false);
		shade.setWidth(v.width);
		shade.setHeight(v.height);
		group.addActor(shade);
	}

	public void fadeIn(float dur) {
		shade.setColor(1f, 1f, 1f, 0f);
		shade.setVisible(true);
		// Alpha starts at 0, so the fade runs from clear to opaque.
		shade.addAction(Actions.fadeIn(dur));
		
		onscreen = true;
	}
	public void fadeOut(float dur) {
		shade.setColor(1f, 1f, 1f, 1f);
		// The image stays visible after this fade, and active hides it once the action has
		// finished.
		shade.addAction(Actions.fadeOut(dur));
		
		onscreen = false;
	}
	public void setVisible(boolean visible) {
		shade.setVisible(visible);
		onscreen = visible;
	}
	/**
	 * While any action runs, this returns true even during a fade-out.
	 */
	public boolean active() {
		if(shade.getActions().size == 0) {
			if(!onscreen){
				shade.setVisible(false);
			}
			return onscreen;
		} else {
			return true;
		}
	}
}
