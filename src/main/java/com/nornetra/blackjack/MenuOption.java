/*
 * Builds a pressable menu button in one group added to the given parent: a background image, a
 * StrokeLabel centred on it, and a transparent touch image on top. Presses arrive two ways: the
 * touch image's listener records down and up in touchd/touchu, and touched() also polls the
 * GameCursor while the button is visible. Callers poll touched(), which returns true once per
 * completed press and clears the flags behind it. While pressed, the button darkens by colorfx and
 * shrinks around the touch image's centre; on release both effects revert.
 */
package com.nornetra.blackjack;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class MenuOption
{
	/**
	 * Set by the listener; a press counts only once both are true.
	 */
	public boolean touchd = false;
	public boolean touchu = false;
	
	public boolean docoloreffect=true;
	public boolean doscaleeffect=true;
	public boolean dotouch=true;
	
	/**
	 * Label colour restored after a press; it stays zero until setColor is called.
	 */
	public float r;
	public float g;
	public float b;
	public float a;
	
	/**
	 * Stroke colour restored after a press; it stays zero until setStrokeColor is called.
	 */
	public float sr;
	public float sg;
	public float sb;
	public float sa;
	
	private float scalex;
	private float scaley;
	private float colorfx;

	/**
	 * Pixels subtracted from the label's centred y in setY.
	 */
	public int fontfix;
	
	public Image background;
	public StrokeLabel label;
	public Image touch;
	private GameCursor cursor;
	private boolean showingdown;
	
	private Group group = new Group();
	
	public MenuOption(TextureRegion back, String text, TextureAtlas fontatlas, TextureRegion blank,Group parentgroup, GameCursor mouse)
	{
		parentgroup.addActor(group);
		background = new Image(back);
		background.setVisible(false);
		group.addActor(background);
		
		label = new StrokeLabel(text,fontatlas,group);
		label.setVisible(false);
		
		touch = new Image(blank);
		touch.setVisible(false);
		// The touch area matches the background so hits cover the whole button; zero alpha hides
		// it while keeping it hittable once it is visible.
		touch.setWidth(background.getWidth());
		touch.setHeight(background.getHeight());
		touch.setColor(0f, 0f, 0f, 0f);
		group.addActor(touch);
		SetupTouch();
		
		fontfix=0;
		
		// By default the button shrinks to 95% and darkens to 80% while pressed.
		setEffectScale(0.95f, 0.95f);
		setColorEffect(0.8f);
		
		cursor = mouse;
		
		showingdown = false;
	}

	public void setEffectScale(float x, float y)
	{
		scalex = x;
		scaley = y;
	}
    public void setColorEffect(float x)
    {
    	colorfx = x;
    }
    public void setText(String text, TextureAtlas fontatlas)
    {
    	label.setText(text,fontatlas,group);
    }
	public void SetupTouch()
	{
		// touchDown returns true so that scene2d delivers the matching touchUp to this listener.
		// With dotouch false, both flags are cleared, discarding any half-finished press.
		touch.addListener(new InputListener() {
		    @Override
		    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
		    {
		    	if (dotouch)
		    	{
		    		touchd = true;
			    	// The pressed look is skipped while a release is still unconsumed.
			    	if (!touchu)
			    	{
			    		showDown();
			    	}
		    	}
		    	else
		    	{
		    		touchd = false;
		    		touchu = false;
		    	}
		        return true;
		    }
		    @Override
		    public void touchUp(InputEvent event, float x, float y, int pointer, int button)
		    {
		    	if (dotouch)
		    	{
		    		touchu = true;
			    	if (touchd)
			    	{
			    		showUp();
			    	}
		    	}
		    	else
		    	{
		    		touchu = false;
		    		touchd = false;
		    	}
		    }
		});
	}

    private void showDown()
    {
    	if (docoloreffect)
    	{
			background.setColor(colorfx, colorfx, colorfx, 1f);
			// Only RGB is scaled and alpha stays as set; for example, r = 1 with colorfx 0.8 gives
			// 0.8.
			label.setColor(
					r * colorfx, 
					g * colorfx, 
					b * colorfx, 
					a);
			label.setStrokeColor(
					sr * colorfx, 
					sg * colorfx, 
					sb * colorfx, 
					sa);
    	}
    	if (doscaleeffect)
    	{
    		// The origin sits at the touch image's centre, so scaling shrinks the group toward the
    		// button's middle.
    		group.setOrigin(touch.getX() + (touch.getWidth() / 2f), touch.getY() + (touch.getHeight() / 2f));
    		group.setScale(scalex,scaley);
    	}
    	showingdown = true;
    }
    
    private void showUp()
    {
    	if (docoloreffect)
    	{
			background.setColor(1f, 1f, 1f, 1f);
			label.setColor(r,g,b,a);
			label.setStrokeColor(sr,sg,sb,sa);
    	}
    	if (doscaleeffect)
    	{
    		group.setOrigin(touch.getX() + (touch.getWidth() / 2f), touch.getY() + (touch.getHeight() / 2f));
    		group.setScale(1f, 1f);
    	}
    	showingdown = false;
    }
	
    public void setColor(float rr, float gg, float bb, float aa)
    {
    	r=rr;
    	g=gg;
    	b=bb;
    	a=aa;
    	label.setColor(r, g, b, a);
    }
    public void setStrokeColor(float rr, float gg, float bb, float aa)
    {
    	sr=rr;
    	sg=gg;
    	sb=bb;
    	sa=aa;
    	label.setStrokeColor(sr, sg, sb, sa);
    }
    public void setZIndex(int index)
    {
		background.setZIndex(index);
		label.setZIndex(index + 1);
		// Puts the touch image past the label's span so it stays on top for hits. For example,
		// index 2 with text "PLAY" gives background 2, label 3 and touch 3 + 12 + 1 = 16.
		touch.setZIndex(index + 1 + (label.getText().length() * 3) + 1);
    }
	public void setVisible(boolean value)
	{
		background.setVisible(value);
		label.setVisible(value);
		touch.setVisible(value);
	}
	
	public void setX(int xxx)
	{
		background.setX(xxx);
		// Centres the label horizontally; for example, x 100 with a 200-wide background and an
		// 80-wide label gives 160.
		label.setX(((float)xxx) + ((background.getWidth() - label.getWidth()) / 2));
		touch.setX(xxx);
	}
	
	public void setY(int yyy)
	{
		background.setY(yyy);
		label.setY(
				((float)yyy) + 
				((background.getHeight() - label.getHeight()) / 2) -
				fontfix
			);
		touch.setY(yyy);
	}
	
	public int getWidth()
	{
		return (int)background.getWidth();
	}
	public int getHeight()
	{
		return (int)background.getHeight();
	}
	public boolean touching()
	{
		return touchd;
	}
	/**
	 * The touch path comes first: a completed press returns true and resets both flags. Otherwise
	 * the cursor is checked, but only while the touch image is visible.
	 */
	public boolean touched()
	{
		boolean out = false;
		
		if (touchd && touchu)
		{
			touchd = false;
			touchu = false;
			return true;
		}

		if (touch.isVisible())
		{
			return checkCursor();
		}
		return out;
	}
	/**
	 * Acts only while the cursor is held. Held over the button, it shows the pressed look once.
	 * Released over it, it restores the look, clears the cursor's flags so no other option also
	 * fires, and returns true. Held elsewhere, it undoes a pressed look.
	 */
	private boolean checkCursor()
	{
		if (cursor != null)
		{
			if (cursor.touchd)
			{
				if (cursor.isOver(touch))
				{
					if (cursor.touchu)
					{
						showUp();
						cursor.touchu = false;
						cursor.touchd = false;
						return true;
					}
					else
					{
						if (!showingdown)
						{
							showDown();
						}
					}
				}
				else
				{
					if (showingdown)
					{
						if (touch.isVisible()) showUp();
					}
				}
			}
		}
		return false;
	}
	
	public int getX()
	{
		return (int)background.getX();
	}
	public int getY()
	{
		return (int)background.getY();
	}
}
