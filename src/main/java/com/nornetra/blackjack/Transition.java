/*
 * Fades a full-screen tinted image over the game stage to cover or uncover the view. Init must run
 * first to build the hidden overlay. LogicIn or LogicOut is then polled each frame: the first call
 * starts a 0.15-second fade, and a later call made once the image has no actions left ends the
 * transition and sets the shared leaving flag.
 */
package com.nornetra.blackjack;

import static com.badlogic.gdx.math.Interpolation.*;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Transition {

	private Group group;
	/**
	 * True from the call that starts a fade until the call that sees it finish; LogicIn and
	 * LogicOut share this flag.
	 */
	private boolean active;
	public static final float transtime = 0.15f;
	private Color fadecolor;
	private Image dark;
	private SharedVariables var;
	
	public Transition(){}
	
	public void Init(SharedVariables variables)
	{
		var = variables;
		active = false;
		group = new Group();
		var.gamestage.addActor(group);	
		fadecolor = new Color(10.0f / 255.0f, 20.0f / 255.0f, 10.0f / 255.0f, 1.0f);
		
		dark = new Image(var.file.tableatlas.findRegion("white"));
		dark.setWidth(var.width);
		dark.setHeight(var.height);
		dark.setColor(fadecolor.r, fadecolor.g, fadecolor.b, 1.0f);
		dark.setX(0);
		dark.setY(0);
		dark.setVisible(false);
		group.addActor(dark);
	}

	public void LogicIn()
	{
		if (!active)
		{
			active = true;
			dark.setVisible(true);
			dark.setColor(fadecolor.r, fadecolor.g, fadecolor.b, 0.0f);
			// The overlay is left visible and opaque after this fade, so the screen stays covered
			// once leaving is set.
			dark.addAction(fadeIn(transtime,sineIn));
		}
		else if (dark.getActions().size == 0)
		{
			var.leaving = true;
			active = false; 
		}
	}

	public void LogicOut()
	{
		if (!active)
		{
			active = true;
			dark.setVisible(true);
			dark.setColor(fadecolor.r, fadecolor.g, fadecolor.b, 1.0f);
			dark.addAction(fadeOut(transtime,sineOut));
		}
		else if (dark.getActions().size == 0)
		{
			dark.setVisible(false);
			active = false;
			var.leaving = true; 
		}
	}
}
