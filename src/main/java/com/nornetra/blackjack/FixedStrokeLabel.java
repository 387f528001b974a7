/*
 * Draws a string as a row of texture-atlas images, each character paired with a stroke image that
 * uses the same region name prefixed with "s-", and adds both to a shared group. Layout uses a
 * fixed cell width equal to the widest digit region, so digits stay in place when the text
 * changes; timer mode narrows and lowers colons. An optional transparent touch image covering the
 * label gives a pressed look (darker colour, smaller scale), either through its own input listener
 * or by polling a GameCursor, and touched() reports a completed press. Almost every loop walks the
 * arrays until the first null glyph slot, and setText is what sets up that terminator.
 */
package com.nornetra.blackjack;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/*
* Label built from atlas glyphs, each drawn over a stroke glyph
*/

public class FixedStrokeLabel {
	/**
	 * Main glyph per character index; a null slot marks the end of the current text.
	 */
	private Image[] actor;
	private TextureRegion[] region;
	/**
	 * Stroke image for the glyph at the same index; setText creates it together with the actor
	 * entry, so loops guard both arrays with the actor null check.
	 */
	private Image[] sactor;
	private TextureRegion[] sregion;
	private float[] lx;
	private float[] ly;
	/**
	 * Measured glyph sizes, zeroed for every slot on each setText; getHeight reads the largest lh.
	 */
	private float[] lw;
	private float[] lh;
	private float x,y;	
	/**
	 * Assigned only zero here, yet every spacing calculation adds it after each cell.
	 */
	private float kerf;
	private String text;
	public static final int maxchars = 128;
	/**
	 * Last colour given to setColor, reused by showUp and fadeIn.
	 */
	public float a, r, b, g;
	public float sa, sr, sb, sg;
	/**
	 * Tracks whether the pressed look is applied, so polling does not reapply it every frame.
	 */
	private boolean showingdown; 
	private GameCursor cursor;	
	/**
	 * Factor applied to RGB, not alpha, while pressed.
	 */
	private float colorfx;
	
	private float scalex,scaley;
	private boolean docoloreffect,doscaleeffect;
	/**
	 * Set by the touch listener on down and up; touched() clears both once it sees the pair.
	 */
	private boolean touchu,touchd;
	public boolean timermode;
	/**
	 * Pixel width of the widest digit region, used as the fixed cell width.
	 */
	private int wide;
	private Image wideimage;
	
	private Image touch;

	public FixedStrokeLabel(String text,TextureAtlas atlas,Group tscontainer) {
		region=new TextureRegion[maxchars];
		actor=new Image[maxchars];
		sregion=new TextureRegion[maxchars];
		sactor=new Image[maxchars];
		lx=new float[maxchars];
		ly=new float[maxchars];
		lw=new float[maxchars];
		lh=new float[maxchars];
		this.text=text;
		x=0;
		y=0;
		kerf=0;
		timermode=false;
		
		wide=0;
		// find widest number
		for(int i=0;i<10;i++) {
			if(wideimage!=null) {
				wideimage.remove();wideimage=null;
			}
			wideimage=new Image(atlas.findRegion(""+i));
			if(wideimage.getWidth()>wide) {
				wide=(int)wideimage.getWidth();
			}
		}			
		if(wideimage!=null) {
			wideimage.remove();wideimage=null;
		}			

		for(int i=0;i<actor.length;i++) {
			lx[i]=0;ly[i]=0;
		}
				
		// Builds and positions the glyphs at the origin before the default effect values are
		// stored.
		setText(this.text,atlas,tscontainer);
		setEffectScale(0.95f,0.95f); 
		setColorEffect(0.7f);
		showingdown=false;
		cursor=null;
	}
	public void setEffectScale(float x,float y) {
		scalex=x;
		scaley=y;
	}
	public void setColorEffect(float fx) {
		colorfx=fx;
	}
	/**
	 * Must follow setText, because the hit image copies the current label size; a later setText
	 * moves it but does not resize it. Zero alpha keeps it unseen, and it stays hidden until
	 * setVisible(true).
	 */
	public void setUpTouch(TextureRegion fx,Group tscontainer,GameCursor cursor) {
		this.cursor=cursor;
		touchd=false;touchu=false;		
		docoloreffect=true;
		doscaleeffect=true;

		if(touch!=null)touch.remove();
		touch=new Image(fx);
		touch.setWidth(getWidth());
		touch.setHeight(getHeight());
		touch.setX(x);touch.setY(y);
		touch.setVisible(false);
		touch.setColor(0,0,0,0);
		tscontainer.addActor(touch);
		touch.addListener(new InputListener() {
			// A down shows the pressed look unless an up is already recorded for this press.
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				touchd=true;
				if(!touchu) {
					showDown(); 
				}
				return true;
			}
			// An up after a down restores the normal look; touched() then consumes the pair.
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				touchu=true;
				if(touchd) {
					showUp();
				}
			}
		});		
	}
	/**
	 * Restores the stored colours and scale 1, scaling around each glyph's centre.
	 */
	public void showUp() {
		showingdown=false;
		if(docoloreffect) {
			int i=0;
			while(actor[i]!=null) {
				actor[i].setColor(r,g,b,a);
				sactor[i].setColor(sr,sg,sb,sa);
				i++;
			}
		}
		if(doscaleeffect) {
			int i=0;
			while(actor[i]!=null) {
				actor[i].setOrigin(actor[i].getWidth()/2,actor[i].getHeight()/2);		
				sactor[i].setOrigin(actor[i].getWidth()/2,actor[i].getHeight()/2);		
				actor[i].setScale(1, 1);
				sactor[i].setScale(1, 1);		
				i++;
			}			
		}
	}
	/**
	 * With colorfx 0.7 a red of 1.0 becomes 0.7; the scale becomes scalex by scaley, 0.95 by
	 * default.
	 */
	public void showDown() {
		showingdown=true;
		if(docoloreffect) {
			int i=0;
			while(actor[i]!=null) {
				actor[i].setColor(r*colorfx,g*colorfx,b*colorfx,a);
				sactor[i].setColor(sr*colorfx,sg*colorfx,sb*colorfx,sa);
				i++;
			}
		}
		if(doscaleeffect) {
			int i=0;
			while(actor[i]!=null) {
				actor[i].setOrigin(actor[i].getWidth()/2,actor[i].getHeight()/2);		
				sactor[i].setOrigin(actor[i].getWidth()/2,actor[i].getHeight()/2);		
				actor[i].setScale(scalex, scaley);
				sactor[i].setScale(scalex,scaley);		
				i++;
			}
		}
	}
	/**
	 * True once per listener down/up pair; otherwise it polls the cursor while the hit image is
	 * visible.
	 */
	public boolean touched() {
		if(touchd && touchu ) {
			touchd=false; touchu=false;
			return true;
		}
		if(touch.isVisible()) {
			return checkCursor();
		}
		return false;		
	}
	/**
	 * Lowercase letters and digits map to their own region name, uppercase to "u" plus the letter,
	 * and punctuation and accented letters to fixed names; 'B' uses "uB" with stroke "s-uB".
	 */
	public void setText(String text,TextureAtlas atlas,Group tscontainer) {
		this.text=text;		
		for(int i=0;i<actor.length;i++) {
			lw[i]=0;lh[i]=0;
			if(actor[i]!=null) {
				actor[i].remove();
				actor[i]=null;
				sactor[i].remove();
				sactor[i]=null;
			}
		}
		
		for(int ch=0;ch<this.text.length();ch++) {
			char wc=this.text.charAt(ch);	
			String image="";
			if((wc>='a' && wc<='z') || (wc>='0' && wc<='9')) {
				image=""+wc;
			}
			if(wc>='A' && wc<='Z') {
				image="u"+wc;
			}
			if(wc==' ') {
				image="space";
			}	
			if(wc==':') {
				image="colon";
			}			
			if(wc=='.') {
				image="dot";
			}
			if(wc=='-') {
				image="dash";
			}		
			if(wc=='?') {
				image="qmark";
			}
			if(wc=='_') {
				image="under";
			}
			if(wc=='#') {
				image="pound";
			}			
			if(wc=='!') {
				image="excl";
			}
			if(wc=='+') {
				image="plus";
			}	
			if(wc=='-') {
				image="dash";
			}	
			if(wc=='%') {
				image="perc";
			}				
			if(wc==',') {
				image="comma";
			}
			if(wc=='\'') {
				image="apos";
			}				
			if(wc=='$') {
				image="dlr";
			}				
			if(wc=='/') {
				image="slash";
			}
			if(wc=='(') {
				image="bo";
			}		
			if(wc==')') {
				image="bc";
			}	
			if(wc=='\u00c1') {
				image="uaa";
			}		
			if(wc=='\u00e1') {
				image="aa";
			}
			if(wc=='\u00e0') {
				image="ag";
			}
			if(wc=='\u00c0') {
				image="uag";
			}
			if(wc=='\u00e9') {
				image="ea";
			}	
			if(wc=='\u00e8') {
				image="eg";
			}
			if(wc=='\u00ed') {
				image="ia";
			}	
			if(wc=='\u00f2') {
				image="og";
			}
			if(wc=='\u00f3') {
				image="oa";
			}
			if(wc=='\u00f9') {
				image="ug";
			}
			if(wc=='\u00fa') {
				image="ua";
			}
			if(wc=='\u00e4') {
				image="auml";
			}
			if(wc=='\u00fc') {
				image="uuml";
			}
			if(wc=='\u00f6') {
				image="ouml";
			}		
			
			if(wc=='\u00f1') {
				image="nsq";
			}	
			if(wc=='\u00e3') {
				image="asq";
			}	
			if(wc=='\u00f5') {
				image="osq";
			}
			if(wc=='\u00ea') {
				image="etr";
			}
			if(wc=='\u00e2') {
				image="atr";
			}
			if(wc=='\u00e7') {
				image="cls";
			}		
			if(wc=='\u00d8') {
				image="cslzero";
			}
			if(wc=='\u00f8') {
				image="slzero";
			}
			if(wc=='\u00e5') {
				image="adot";
			}					
			if(wc=='\u00e6') {
				image="aande";
			}		
			if(wc=='\u00c6') {
				image="uaande";
			}		
			if(wc=='\u00a1') {
				image="uexcl";
			}			
			if(wc=='\u00df') {
				image="ss";
			}											
			
			// Character ch fills slot ch, so the text has to fit within maxchars.
			region[ch]=atlas.findRegion(image);
			actor[ch]=new Image(region[ch]);
			tscontainer.addActor(actor[ch]);		
			lw[ch]=actor[ch].getWidth();
			lh[ch]=actor[ch].getHeight();
				
			sregion[ch]=atlas.findRegion("s-"+image);
			sactor[ch]=new Image(sregion[ch]);
			tscontainer.addActor(sactor[ch]);					
		}	
		
		// reapply the position to the new glyphs
		setX(x); setY(y);		
	}
	public void clearActions() {
		int i=0;
		while(actor[i]!=null) {
			actor[i].clearActions();
			sactor[i].clearActions();
			i++;
		}
	}
	/**
	 * Spaces are always hidden, and hiding also drops running actions.
	 */
	public void setVisible(boolean val) {
		int i=0;
		while(actor[i]!=null && i<text.length()) {
			actor[i].setVisible(val);
			sactor[i].setVisible(val);
			if(text.charAt(i)==' ') {
				actor[i].setVisible(false);
				sactor[i].setVisible(false);				
			}
			if(!val) {
				actor[i].clearActions();
				sactor[i].clearActions();
			}
			i++;
		}
		if(touch!=null) {
			touch.setVisible(val);
		}
	}

	/**
	 * With base 10 and three glyphs, strokes get 10, 11 and 12, every main glyph gets 139 (above
	 * all strokes) and the hit image gets 269.
	 */
	public void setZIndex(int base) {
		int i=0;
		while(actor[i]!=null) {
			sactor[i].setZIndex(base+i);
			i++;
		}
		// main body is above stroke
		i=0;		
		while(actor[i]!=null) {
			actor[i].setZIndex(base+maxchars+1);
			i++;
		}	
		if(touch!=null) {
			touch.setZIndex(base+256+i);
		}
	}
	
	/**
	 * Spaces get alpha 0 so they stay invisible; the colour is stored for later effects.
	 */
	public void setColor(float r,float g,float b,float a) {
		this.a=a;this.r=r;this.b=b;this.g=g;
		int i;
		i=0;
		while(actor[i]!=null) {
			if(text.charAt(i)!=' ') {
				actor[i].setColor(r,g,b,a);
			} else {
				actor[i].setColor(r,g,b,0);
			}
			i++;			
		}		
	}	
	public void setStrokeColor(float r,float g,float b,float a) {
		sa=a;sr=r;sb=b;sg=g;
		int i;
		i=0;
		while(actor[i]!=null) {
			if(text.charAt(i)!=' ') {
				sactor[i].setColor(r,g,b,a);
			} else {
				sactor[i].setColor(r,g,b,0);
			}
			i++;			
		}		
	}		
	/**
	 * Fades from each glyph's current alpha; fadeIn instead starts at alpha 0 with the stored
	 * colours.
	 */
	public void fadeOut(float time) {
		int i=0;
		while(actor[i]!=null) {
			actor[i].addAction(Actions.fadeOut(time));
			sactor[i].addAction(Actions.fadeOut(time));
			i++;
		}
	}
	public void fadeIn(float time) {
		int i=0;
		while(actor[i]!=null) {
			actor[i].setColor(r,g,b,0);
			sactor[i].setColor(sr,sg,sb,0);			
			actor[i].addAction(Actions.fadeIn(time));
			sactor[i].addAction(Actions.fadeIn(time));
			i++;
		}
	}	
	
	/**
	 * With time 2 and fade 0.25, ftime is 0.5 and ttime 1.5: the move runs 2 seconds, while fade
	 * and scale start after a 0.5 rotateTo(0), which only waits when the glyph is unrotated.
	 */
	public void moveFadeScale(int x,int y,float time,float scale,float fade) {
		int i=0;
		float cx=x;		
		if(touch!=null) {
			touch.setX(x);touch.setY(y);	
		}
		this.x=x;this.y=y;
		float lh=getHeight();
		float ftime=fade*time;
		float ttime=time-ftime;
				
		while(actor[i]!=null) {
			actor[i].setScale(1, 1);
			sactor[i].setScale(1, 1);
			
			actor[i].addAction(Actions.parallel(
					Actions.sequence(Actions.rotateTo(0.0f,ftime),Actions.fadeOut(ttime)),
					Actions.sequence(Actions.rotateTo(0.0f,ftime),Actions.scaleTo(scale,scale,ttime)),				
					Actions.moveTo(cx,(y+lh)-actor[i].getHeight(),time)));			
			sactor[i].addAction(Actions.parallel(
					Actions.sequence(Actions.rotateTo(0.0f,ftime),Actions.fadeOut(ttime)),
					Actions.sequence(Actions.rotateTo(0.0f,ftime),Actions.scaleTo(scale,scale,ttime)),				
					Actions.moveTo((cx)-((sactor[i].getWidth()-actor[i].getWidth())/2),(y+lh)-actor[i].getHeight()-((sactor[i].getHeight()-actor[i].getHeight())/3),time)));

			// Advances by the measured glyph width, not the fixed cell.
			cx+=lw[i]+kerf;i++;
		}
	}
	
	/**
	 * repeat 0 plays the in/out scale pair once; any other value goes to Actions.repeat.
	 */
	public void scaleCycle(float scalex,float scaley,float inTime,float outScalex,float outScaley,float outTime,int repeat) {
		int i=0;
		while(actor[i]!=null) {
			actor[i].setOrigin(actor[i].getWidth()/2,actor[i].getHeight()/2);
			sactor[i].setOrigin(sactor[i].getWidth()/2,sactor[i].getHeight()/2);			
			if(repeat==0) {
				actor[i].addAction(Actions.sequence(
					Actions.scaleTo(scalex,scaley,inTime),Actions.scaleTo(outScalex,outScaley,outTime)));
				sactor[i].addAction(Actions.sequence(
					Actions.scaleTo(scalex,scaley,inTime),Actions.scaleTo(outScalex,outScaley,outTime)));
			} else {
				actor[i].addAction(Actions.repeat(repeat,Actions.sequence(
					Actions.scaleTo(scalex,scaley,inTime),Actions.scaleTo(outScalex,outScaley,outTime))));
				sactor[i].addAction(Actions.repeat(repeat,Actions.sequence(
					Actions.scaleTo(scalex,scaley,inTime),Actions.scaleTo(outScalex,outScaley,outTime))));				
			}
			i++;
		}		
	}
	/**
	 * Reads slot 0, so the text must not be empty.
	 */
	public int getActions() {
		return actor[0].getActions().size;		
	}
	/**
	 * With wide 20, glyph 14, stroke 18, x 100: the glyph lands at ceil(100+3)=103, the stroke at
	 * ceil(100+1)=101, and the next cell starts at 120. Colons in timer mode use a 15-pixel cell.
	 */
	public void setX(float x) {
		if(touch!=null) {
			touch.setX(x);
		}
		this.x=x;
		int i=0;
		while(actor[i]!=null) {
			if(timermode && text.charAt(i)==':') {
				actor[i].setX((int)(Math.ceil(x+((wide*0.75f)-actor[i].getWidth())/2)));
				sactor[i].setX((int)(Math.ceil(x-((sactor[i].getWidth()-(wide*0.75f))/2))));		
				x+=(wide*0.75f)+kerf;						
			} else {
				actor[i].setX((int)(Math.ceil(x+(wide-actor[i].getWidth())/2)));
				sactor[i].setX((int)(Math.ceil(x-((sactor[i].getWidth()-wide)/2))));		
				x+=wide+kerf;						
			}
			i++;
		}		
	}
	/**
	 * Top-aligns glyphs to y plus the tallest height: with lh 30, glyph 24, stroke 27, y 50, the
	 * glyph goes to 56 and the stroke to 55.
	 */
	public void setY(float y) {
		if(touch!=null) {
			touch.setY(y);
		}
		
		this.y=y;
		int i=0;
		float lh=getHeight();
		while(actor[i]!=null) {
			if(timermode && text.charAt(i)==':') {
				actor[i].setY((int)(Math.ceil((y+lh)-actor[i].getHeight()*0.9f)));
				sactor[i].setY((int)(Math.ceil((y+lh)-actor[i].getHeight()*0.9f-((sactor[i].getHeight()-actor[i].getHeight())/3))));
			} else {
				actor[i].setY((int)(Math.ceil((y+lh)-actor[i].getHeight())));
				sactor[i].setY((int)(Math.ceil((y+lh)-actor[i].getHeight()-((sactor[i].getHeight()-actor[i].getHeight())/3))));
			}
			i++;
		}		
	}
	public float getHeight() {
		float max=0;
		int i=0;
		while(actor[i]!=null) {
			if(lh[i]>max) max=lh[i];
			i++;
		}		
		return max;
	}
	/**
	 * Three cells with wide 20 and kerf 2 give 66, minus the trailing kerf gives 64.
	 */
	public float getWidth() {
		float max=0;
		int i=0;
		while(actor[i]!=null) {
			max+=wide+kerf;
			i++;
		}	
		// remove last kerf:
		if(max!=0) max-=kerf;
		return max;
	}
	public String getText() {
		return text;
	}
	public float getX() {
		return x;
	}
	public float getY() {
		return y;
	}
	/**
	 * While the cursor is pressed over the hit image, it shows the pressed look; a release there
	 * restores it, clears the cursor flags and returns true. Pressing elsewhere undoes the pressed
	 * look.
	 */
	private boolean checkCursor() {
		if(cursor!=null) {
			if(cursor.touchd) {
				if(cursor.isOver(touch)) {
					if(cursor.touchu) {
						showUp();
						cursor.touchu=false;
						cursor.touchd=false;
						return true;
					} else {
						if(!showingdown) showDown();
						return false;
					}
				} else {
					if(showingdown) {
						if(touch.isVisible()) {
							showUp();							
						}
					}
					return false;
				}
			}
		} 
		return false;
	}
	/**
	 * Only updates the look, never consumes a press; needs the cursor from setUpTouch.
	 */
	public void touchEffectOnly() {
		if(cursor.isOver(touch)) {
			if(cursor.touchd) {
				if(!showingdown) showDown();
			} else {
				if(showingdown) showUp();
			}
		} else {
			if(showingdown) showUp();						
		}

	}	
	
	public int maxChars() {
		return maxchars;
	}
}
