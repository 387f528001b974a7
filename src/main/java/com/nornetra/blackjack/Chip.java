/*
 * Pairs a chip's numeric value with a GameButton built from its images, font, group and cursor.
 */
package com.nornetra.blackjack;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;

public class Chip
{
	public int value;
	public GameButton button;
	
	public Chip(int val, TextureRegion up, TextureAtlas font, TextureRegion numimg, Group g, GameCursor curs)
	{
		button=new GameButton(up, " ", font, numimg, g, curs);		
		value=val;
	}
	

}
