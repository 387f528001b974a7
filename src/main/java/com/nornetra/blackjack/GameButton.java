/*
 * Builds a button from a background image, a StrokeLabel and a transparent touch image inside its
 * own Group under the given parent group. Clicks come from the touch image's listener or from the
 * GameCursor checked in checkCursor(), and touched() merges both, reporting one click per press
 * and release. showDown() and showUp() give an instant dim-and-shrink look. The Pop variants
 * animate the scale, and the NoPop variant snapshots the label's current colours first. The
 * dotouch flag switches all input off.
 */
package com.nornetra.blackjack;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class GameButton {
	
	private GameCursor cursor;
	private Group group,parentgroup;	
	public boolean touchd = false;
	public boolean touchu = false;	
	public StrokeLabel label;
	public Image background;
	public Image touch;	
	public int fontfix;	
	public boolean showingdown;
	public float r, g, b, a;
	public float sr, sg, sb, sa;
	public boolean docoloreffect = true;
	public boolean doscaleeffect = true;
	/**
	 * When false, the listener and touched() both keep touchd and touchu cleared, so neither the
	 * pointer nor the cursor can register a click.
	 */
	public boolean dotouch = true;
	private float colorfx;
	private float scalex, scaley;
	/**
	 * Strengths of the Pop and NoPop effects: colour .6, scale .65 and .6 s of animation, set in
	 * the constructor.
	 */
	float mcolorfx,mscale,fxtime;
	
	
	public GameButton(TextureRegion btnbackground, String text, TextureAtlas font, TextureRegion btnpressed,Group pgroup,GameCursor vcursor) {
					
		//create control group
		parentgroup = pgroup;
		group = new Group();		
		
		parentgroup.addActor(group);		
					
		//background stays hidden
		background = new Image(btnbackground);
		background.setVisible(false);		
		group.addActor(background);
		

		//create label for button
		label = new StrokeLabel(text,font,group);
		label.setVisible(false);
						
		//touch stays hidden
		touch = new Image(btnpressed);
		touch.setVisible(false);
		touch.setWidth(background.getWidth());
		touch.setHeight(background.getHeight());
		// Zero alpha hides the touch image, but once visible it still spans the background for hit
		// detection.
		touch.setColor(0, 0, 0, 0);
		group.addActor(touch);
		
		//allow touch
		SetupTouch();
		
		//fontfix used in Y text adjustment for fonts that have extra margins above text
		fontfix = 0;		
		
		setEffectScale(.925f,.925f);
		setColorEffect(.85f);
		cursor = vcursor;
		showingdown = false;
		
		mcolorfx = .6f;
		mscale = .65f;
		fxtime = .6f;
		
	}
	
	public void setEffectScale(float sx, float sy) {
		scalex = sx;
		scaley = sy;
	}	
	
	public void setColorEffect(float cf) {
		colorfx = cf;
	}
	
	public void setText(String text,TextureAtlas font) {
		label.setText(text, font,group);		
	}	
	
	public void SetupTouch() {		
		//add touch listener
		touch.addListener(new InputListener() {						
			// Returning true even when dotouch is false keeps the touchUp for this press coming to
			// this listener.
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {				
				if (dotouch) {
					touchd = true;				
					if (!touchu) {					
						showDown();
					}					
				} else {
					touchd = false;
				}
				return true;
			}
			
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				if (dotouch) {
					touchu = true;
					if (touchd) {					
						showUp();					
					}
				} else {
					touchu = false;
				}
			}			
		});		
	}
	

	
	public void showDown() {
		if (docoloreffect) {
			background.setColor(colorfx,colorfx,colorfx,1.0f);
			label.setColor(r*colorfx,g*colorfx,b*colorfx,a);
			label.setStrokeColor(sr*colorfx,sg*colorfx,sb*colorfx,sa);
		}
				
		if (doscaleeffect) {
			group.setOrigin(touch.getX()+touch.getWidth()/2,touch.getY()+touch.getHeight()/2);
			group.setScale(scalex,scaley);
		}
		showingdown = true;
	}	
	
	public void setColor(float r,float g,float b,float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;		 
		label.setColor(this.r, this.g, this.b, this.a);		
	}
	
	public void setStrokeColor(float r,float g,float b,float a) {
		sr = r;
		sg = g;
		sb = b;
		sa = a;		
		label.setStrokeColor(sr, sg, sb, sa);		
	}

	/**
	 * Animates the scale instead of setting it, to .65 over .6 s with elastic easing, and darkens
	 * the colours to 60 percent of the stored r..sa values.
	 */
	public void showDownPop() {
		background.setColor(mcolorfx,mcolorfx,mcolorfx,1.0f);
		label.setColor(r*mcolorfx,g*mcolorfx,b*mcolorfx,a);
		label.setStrokeColor(sr*mcolorfx,sg*mcolorfx,sb*mcolorfx,sa);
		group.setOrigin(touch.getX()+touch.getWidth()/2,touch.getY()+touch.getHeight()/2);
		group.addAction(Actions.scaleTo(mscale,mscale,fxtime,Interpolation.elasticOut));
		showingdown = true;
	}	
	
	public void showDownNoPop() {
		//store current button state
		r = label.r;
		g = label.g;
		b = label.b;
		a = label.a;
		
		sr = label.sr;
		sg = label.sg;
		sb = label.sb;
		sa = label.sa;
		
		background.setColor(mcolorfx,mcolorfx,mcolorfx,1.0f);
		label.setColor(r*mcolorfx,g*mcolorfx,b*mcolorfx,a);
		label.setStrokeColor(sr*mcolorfx,sg*mcolorfx,sb*mcolorfx,sa);
		group.setOrigin(touch.getX()+touch.getWidth()/2,touch.getY()+touch.getHeight()/2);
		group.setScale(mscale, mscale);
		showingdown = true;
	}		
	
	public void showUp() {
		if (docoloreffect) {
			background.setColor(1,1,1,1);
			label.setColor(r,g,b,a);
			label.setStrokeColor(sr,sg,sb,sa);
		}
		
		if (doscaleeffect) {
			group.setOrigin(touch.getX()+touch.getWidth()/2,touch.getY()+touch.getHeight()/2);
			group.setScale(1,1);
		}
		showingdown = false;
	}

	public void showUpPop() {
		background.setColor(1,1,1,1);
		label.setColor(r,g,b,a);
		label.setStrokeColor(sr,sg,sb,sa);
		group.setOrigin(touch.getX()+touch.getWidth()/2,touch.getY()+touch.getHeight()/2);
		// The scale returns to 1 over fxtime, while showingdown is already false before the
		// animation ends.
		group.addAction(Actions.scaleTo(1,1,fxtime,Interpolation.elasticOut));
		showingdown = false;
	}
	
	
	
	
	public void setZIndex(int zindex) {
		group.setZIndex(zindex);
		background.setZIndex(zindex);		
		label.setZIndex(zindex+1); 
		// Group and background take the same index, the label the next one, and the touch image an
		// index derived from the text length: zindex 2 with the text HIT gives 2+1+9+1 = 13.
		touch.setZIndex(zindex+1+label.getText().length()*3+1);
	}

	public void setVisible(boolean vis) {
		background.setVisible(vis);		
		label.setVisible(vis);
		touch.setVisible(vis);		
	}

	public void setX(int newx) {
		background.setX(newx);		
		// Centres the label across the background: newx 50, width 120 and label width 40 put it at
		// 50+40 = 90.
		label.setX((float)newx + (background.getWidth()- label.getWidth())/2);
		touch.setX(newx);		
	}

	public void setY(int newy) {		
		background.setY(newy);
		label.setY(background.getY() - (label.getHeight()/2));
		touch.setY(newy);		
	}

	public int getWidth() {
		return (int)background.getWidth();
	}

	public int getHeight() {
		return (int)background.getHeight();
	}
	
	public boolean touching() {
		return touchd;
	}

	public boolean touched() {		
		if (dotouch) {
		// A listener click is consumed first; otherwise a visible button falls back to the cursor.
		if (touchd && touchu) {
			touchd = false;
			touchu = false;
			return true;
		}
		else {
			if (touch.isVisible() && dotouch)  {
				return checkCursor();
			} else {
				return false;
			}
		}
		} else {
			touchd =  false;
			touchu =  false;
			return false;
		}
	}
	
	/**
	 * A click needs the cursor pressed and then released over the touch image, tested together
	 * with the parent group; the cursor flags are cleared on success so the release counts once.
	 * Held over, the button shows pressed; moved off while pressed, it is restored.
	 */
	private boolean checkCursor() {
		if (cursor != null) {		
			if (cursor.touchd == true) {			
				if(cursor.isOverDoubleGroup(touch,parentgroup)) {
					if (cursor.touchu) {					
						showUp();		
						cursor.touchu = false;
						cursor.touchd = false;
						return true;
					} else {
						if (!showingdown) {							
							showDown();
						}
						return false;
					}
				}
				else {
					if (showingdown && touch.isVisible()) {    					
						showUp();
					}
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}		
	}
	
	public int getX() {
		return   (int)background.getX() ;
	}
	
	public int getY() {	 
		return (int)background.getY();  
	}
}
