/*
 * Celebrates a winning hand with coloured stars falling across the hand's width and a pulsing
 * "+amount" label, plus an insurance caption when asked. The constructor builds a hidden 7 by 8
 * grid of star images and the labels under the given parent. setWinAmount places the text and
 * launches every star; update must then be polled to relaunch finished stars, and stop clears and
 * hides everything.
 */
package com.nornetra.blackjack;

import static com.badlogic.gdx.math.Interpolation.*;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class WinHandEffect {

	private Group group;
	private Group textgroup;
	private SharedVariables var;
	private int handwidth;
	private StrokeLabel insurancelabel;
	private StrokeLabel amountlabel;
	private boolean active;
	/**
	 * Star tints, each with alpha 0 so a star starts invisible and its fadeIn brings it up.
	 */
	private Color[] starcolor = new Color[numstarcolors];
	
	public static final int maxstarx = 7;
	public static final int maxstary = 8;
	public static final int numstarcolors = 7;
	private Image star[][] = new Image[maxstarx][maxstary];
	
	public WinHandEffect(SharedVariables variables,Group parent)
	{
		int x,y;
		var = variables;
		group = new Group();
		parent.addActor(group);
		textgroup = new Group();
		parent.addActor(textgroup);
		insurancelabel = new StrokeLabel(var.lang.insurance,var.file.buttonfontatlas, textgroup);
		insurancelabel.setColor(255.0f/255.0f,244.0f/255.0f,74.0f/255.0f,1.0f);
		insurancelabel.setStrokeColor(20.0f/255.0f,20.0f/255.0f,20.0f/255.0f,1.0f);
		insurancelabel.setVisible(false);
		amountlabel = new StrokeLabel("+",var.file.largefontatlas, textgroup);
		amountlabel.setVisible(false);
		amountlabel.setAdjustX(-0.0125f);
		amountlabel.setAdjustY(-0.01f);
		
		for (x = 0;x < maxstarx;x++)
		{
			for (y = 0;y < maxstary;y++)
			{
				star[x][y] = new Image(var.file.tableatlas.findRegion("star"));
				group.addActor(star[x][y]);
				star[x][y].setVisible(false);
				star[x][y].setOrigin(0,0);
			}
		}
		active = false;
		starcolor[0] = new Color(255.0f/255.0f,0,255.0f/255.0f,0);
		starcolor[1] = new Color(77.0f/255.0f,77.0f/255.0f,255.0f/255.0f,0);
		starcolor[2] = new Color(254.0f/255.0f,0.0f/255.0f,1.0f/255.0f,0);
		starcolor[3] = new Color(255.0f/255.0f,65.0f/255.0f,4.0f/255.0f,0);
		starcolor[4] = new Color(153.0f/255.0f,60.0f/255.0f,243.0f/255.0f,0);
		starcolor[5] = new Color(1.0f,1.0f,0,0);
		starcolor[6] = new Color(111.0f/255.0f,1.0f,0,0);
	}
	
	public void setZIndex(int index)
	{
		textgroup.setZIndex(index);
	}
	
	public void setWinAmount(long bet,boolean insurance,int width,int xoffset,boolean done)
	{
		handwidth = width;
		// Enforces a minimum span of 1.75 card widths; e.g. cardwidth 100 and width 120 gives 175.
		if (handwidth < var.cardwidth * 1.75f)
		{
			handwidth = (int)(var.cardwidth * 1.75f);
		}
		
		amountlabel.setText("+" + bet, var.file.largefontatlas, textgroup);
		amountlabel.setColor(255.0f/255.0f,244.0f/255.0f,74.0f/255.0f,1.0f);
		amountlabel.setStrokeColor(20.0f/255.0f,20.0f/255.0f,20.0f/255.0f,1.0f);
		amountlabel.setZIndex(1000);
		amountlabel.setX((int)(handwidth / 2 - amountlabel.getWidth() / 2.0f) - xoffset);
		if (done)
		{
			// Finished hands place the amount higher, at 0.775 of the card height, rather than
			// mid-card.
			amountlabel.setY((int)(var.cardheight * 0.775f - insurancelabel.getHeight() / 2.0f));
		}
		else
		{
			amountlabel.setY((int)(var.cardheight / 2 - insurancelabel.getHeight() / 2.0f));			
		}
		amountlabel.setVisible(true);
				
		if (insurance)
		{
			insurancelabel.setX((int)(handwidth / 2 - insurancelabel.getWidth() / 2.0f) - xoffset);
			insurancelabel.setY(amountlabel.getY() + amountlabel.getHeight());
			insurancelabel.setVisible(true);
			insurancelabel.setZIndex(1000);
		}
		
		// From here handwidth holds the spacing between the 8 star columns; e.g. 200 becomes 25,
		// placing columns at 0 to 175.
		handwidth /= maxstary;
		int x,y;
				
		for (x = 0;x < maxstarx;x++)
		{
			for (y = 0;y < maxstary;y++)
			{
				startStar(x,y,true);
			}
		}
		// The text starts at zero scale. Then, about its centre, it repeatedly waits, springs to
		// double size, waits and settles back to 1.25 times.
		textgroup.setScale(0,0);
		textgroup.setOrigin(amountlabel.getX() + amountlabel.getWidth() / 2.0f, amountlabel.getY() + amountlabel.getHeight() / 2.0f);
		textgroup.addAction(forever(sequence(delay(0.75f),scaleTo(2.0f,2.0f,1.5f,elasticOut),delay(0.5f),scaleTo(1.25f,1.25f,1.5f,elasticIn))));
		
		active = true;
	}
	
	public void startStar(int x,int y,boolean delay)
	{
		float rot = var.truerandom.nextInt(360);
		float rotamount = 360 + var.truerandom.nextInt(90);
	
		// Each star falls in column y from the card's top to 0; x sets only its draw order and
		// start delay.
		star[x][y].setX(handwidth * y);
		star[x][y].setY(var.cardheight);
		star[x][y].setColor(starcolor[var.truerandom.nextInt(numstarcolors)]);
		star[x][y].setVisible(true);
		star[x][y].setRotation(rot);
		star[x][y].setScale(0.7f,0.7f);
		star[x][y].setZIndex(x);
		float d = 0;
		if (delay)
		{
			// Staggers the first launch by row, 4/7 s apart, so the seven rows start over about
			// 3.4 s.
			d = (4.0f/maxstarx) * x;
		}
		// After the delay, each part runs 4 s: fade in, hold and fade out; the fall; a spin of 360
		// to 449 degrees; and a swell to full size and back.
		star[x][y].addAction(sequence(delay(d),parallel(sequence(fadeIn(2.0f/3.0f),delay(8.0f/3.0f),fadeOut(2.0f/3.0f)),moveTo(handwidth * y,0,4),rotateTo(rot + rotamount,4), sequence(scaleTo(1.0f,1.0f,1),delay(2.0f),scaleTo(0.7f,0.7f,1)))));		
	}
	
	public void update()
	{
		if (active)
		{
			int x,y;
			
			for (x = 0;x < maxstarx;x++)
			{
				for (y = 0;y < maxstary;y++)
				{
					// A star with no actions left has finished its fall, so it is relaunched at
					// once without the row delay.
					if (star[x][y].getActions().size == 0)
					{
						startStar(x,y,false);
					}
				}
			}
		}
	}
	
	public void stop()
	{
		for (int x = 0;x < maxstarx;x++)
		{
			for (int y = 0;y < maxstary;y++)
			{
				star[x][y].clearActions();
				star[x][y].setVisible(false);
			}
		}
		textgroup.clearActions();
		setVisible(false);
		active = false;
	}
	
	/**
	 * Only the two labels change; the stars and the active field are left untouched.
	 */
	public void setVisible(boolean active)
	{
		insurancelabel.setVisible(active);
		amountlabel.setVisible(active);
	}
}
