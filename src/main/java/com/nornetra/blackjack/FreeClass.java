/*
 * Builds a clickable control from a background image, a chip image, a StrokeLabel and a
 * transparent touch image, grouped under the caller's Group. A press arrives either from the touch
 * image's listener, which sets touchd and touchu, or from the shared GameCursor polled in
 * checkCursor(). Both paths call showDown() and showUp() to dim and shrink the group and then
 * restore it. Callers poll touched() each frame, and update() starts a looping pulse, which
 * showPassive() stops while greying the control.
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

public class FreeClass {
	private TextureAtlas fontatlas;
	private GameCursor cursor;
	private Group group;	
	private int zindex;
	public boolean touchd = false;
	public boolean touchu = false;	
	public StrokeLabel label;
	public Image background;
	public Image chip;
	public Image touch;	
	public int fontfix;
	private boolean showingdown;
	/**
	 * Kept so the press effect can scale these colours and showUp() can restore them; they stay
	 * zero until setColor() and setStrokeColor() are called.
	 */
	public float r, g, b, a;
	public float sr, sg, sb, sa;
	public boolean docoloreffect = true;
	public boolean doscaleeffect = true;
	private float colorfx;
	private float scalex, scaley;
	
	SharedVariables var;

	public FreeClass(TextureRegion btnbackground, String text, TextureAtlas font, TextureRegion btnpressed,TextureRegion chipbackground,Group parentgroup,SharedVariables sharedvars) {
		
		var = sharedvars;

		fontatlas = font;		
		cursor = var.cursor;		
		//create control group
		group = new Group();		
		parentgroup.addActor(group);
		
					
		//background stays hidden
		background = new Image(btnbackground);
		background.setVisible(false);
		background.setZIndex(0);
		group.addActor(background);
		

		//create label for button
		label = new StrokeLabel(text,fontatlas,group);
		label.setVisible(false);
		
		
		chip = new Image(chipbackground);
		group.addActor(chip);
		chip.setVisible(false);
							
		//touch stays hidden
		touch = new Image(btnpressed);
		touch.setVisible(false);
		touch.setWidth(background.getWidth());
		touch.setHeight(background.getHeight());
		touch.setColor(0, 0, 0, 0);
		touch.setZIndex(1000);
		group.addActor(touch);
		
		//allow touch
		SetupTouch();
		
		//fontfix used in Y text adjustment for fonts that have extra margins above text
		fontfix = 0;		
		
		setEffectScale(.95f,.95f);
		setColorEffect(.8f);
		showingdown = false;
	}
	
	public void setEffectScale(float sx, float sy) {
		scalex = sx;
		scaley = sy;
	}	
	
	public void setColorEffect(float cf) {
		colorfx = cf;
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
	
	public void setText(String text,TextureAtlas font) {
		label.setText(text, font,group);		
	}	
	
	public void SetupTouch() {		
		//add touch listener
		touch.addListener(new InputListener() {						
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {				
				touchd = true;
				if (!touchu) {					
					showDown();
				}
				return true;
			}
			
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				touchu = true;
				if (touchd) {					
					showUp();					
				}
			}			
		});		
	}
	
	public void showPassive() {
		background.setColor(.6f,.6f,.6f,.6f);
		chip.setColor(.6f,.6f,.6f,.6f);
		// Everything is dimmed to 60 percent, so a white label (1,1,1,1) becomes (.6,.6,.6,.6);
		// clearing actions stops the pulse from update(), so the next update() call restarts it.
		label.setColor(r*.6f,g*.6f,b*.6f,.6f);
		label.setStrokeColor(sr*.6f,sg*.6f,sb*.6f,.6f);
		group.clearActions();
		group.setScale(1,1);
	}
	
	private void showDown() {
		if (docoloreffect) {
			background.setColor(colorfx,colorfx,colorfx,1.0f);
			chip.setColor(colorfx,colorfx,colorfx,1.0f);
			label.setColor(r*colorfx,g*colorfx,b*colorfx,a);
			label.setStrokeColor(sr*colorfx,sg*colorfx,sb*colorfx,sa);
		}
				
		if (doscaleeffect) {
			// Scaling about the touch image's centre keeps the shrink centred; with the defaults
			// the group goes to .95, and a colour of 1 becomes .8.
			group.setOrigin(touch.getX()+touch.getWidth()/2,touch.getY()+touch.getHeight()/2);
			group.setScale(scalex,scaley);
		}
		showingdown = true;
	}	
	
	public void update() {
		// The forever action never ends, so this test only passes on the first call or after
		// showPassive() cleared the actions; the pulse then scales to .85 over .8 s and back to 1
		// over 1.6 s, repeating.
		if (group.getActions().size == 0) {			
			showUp();
			group.setOrigin(background.getX() + background.getWidth()/2,background.getY() + background.getHeight()/2);
			group.setScale(1.0f, 1.0f);
			group.addAction(Actions.parallel(Actions.fadeIn(.8f),
					Actions.forever(Actions.sequence(
							Actions.scaleTo(.85f,.85f,.8f,Interpolation.elasticIn),
							Actions.scaleTo(1.0f,1.0f,1.6f,Interpolation.elasticOut)))));
		}		
	}
	
	private void showUp() {
		if (docoloreffect) {
			background.setColor(1,1,1,1);
			chip.setColor(1,1,1,1);
			label.setColor(r,g,b,a);
			label.setStrokeColor(sr,sg,sb,sa);
		}
		
		if (doscaleeffect) {
			group.setOrigin(touch.getX()+touch.getWidth()/2,touch.getY()+touch.getHeight()/2);
			group.setScale(1,1);
		}
		showingdown = false;
	}
	
	public void setZIndex(int index) {
		zindex = index;
		background.setZIndex(zindex);
		chip.setZIndex(zindex+1);
		label.setZIndex(zindex+1); 
		// The touch index comes from the label text length: zindex 0 with a four-character text
		// gives 0+1+12+1 = 14, and changing the text later does not move it until this is called
		// again.
		touch.setZIndex(zindex+1+label.getText().length()*3+1);
	}

	public void setVisible(boolean vis) {
		background.setVisible(vis);		
		touch.setVisible(vis);
		chip.setVisible(vis);
		label.setVisible(vis);
	}

	public void setX(int newx) {
		background.setX(newx);
		touch.setX(newx);		
		// The chip sits a quarter of its width in, and the label is centred in the space right of
		// 1.25 chip widths: with newx 100, background 200, chip 40 and label 60, the chip lands at
		// 110 and the label at 100+50+(200-60-50)/2 = 195.
		chip.setX(newx + chip.getWidth()/4);
		label.setX((int)( (float)newx   + chip.getWidth() *1.25   + 
						( background.getWidth() -  label.getWidth() - (chip.getWidth()*1.25f))/2));
	}

	public void setY(int newy) {		
		background.setY(newy);
		label.setY( newy + (background.getHeight()-label.getHeight())/2-fontfix);
		touch.setY(newy);
		chip.setY(newy+ (background.getHeight()-chip.getHeight())/2);		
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
		if (touchd && touchu) {
			touchd = false;
			touchu = false;
			return true;
		}
		else {
			if (touch.isVisible())  {
				return checkCursor();
			} else {
				return false;
			}
		}		
	}
	
	/**
	 * Reports a click only when the cursor is pressed and then released over the touch image, and
	 * clears both cursor flags so that release counts once; while held over it the control shows
	 * pressed, and moving off while pressed restores it.
	 */
	private boolean checkCursor() {
		if (cursor != null) {		
			if (cursor.touchd == true) {			
				if(cursor.isOver(touch)) {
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
