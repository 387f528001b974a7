/*
 * Renders a text string as a row of scene2d Image actors, one glyph image and one shadow image per
 * character, looked up by name in a texture atlas and added to a caller-supplied Group. setText
 * rebuilds the glyphs and lays them out at the stored origin through layoutX and layoutY, and most
 * other methods walk the parallel arrays until the first null glyph slot. An optional transparent
 * touch area, added by attachTouchArea, turns the row into a button. Touch is read two ways:
 * listener flags and polling of a Cursor, both consumed through wasTapped, with press and release
 * giving visual feedback.
 */
package app.menu;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Draws a string as one image per character plus a shadow image behind it. Arrays are filled from
 * index 0, and the first null slot marks the end of the row; they hold 112 characters plus that
 * null slot, so text longer than 112 characters overflows them.
 */
public class LetterRow {
	
	/**
	 * Parallel per-character arrays: slot i in every array belongs to text.charAt(i), and a null
	 * in letterImages ends the row.
	 */
	public Image[] letterImages = new Image[113];
	private TextureRegion[] letterRegions = new TextureRegion[113];
	private Image[] shadowImages = new Image[113];
	private TextureRegion[] shadowRegions = new TextureRegion[113];
	private float[] letterX = new float[113];
	private float[] letterY = new float[113];
	private float[] letterWidths = new float[113];
	private float[] letterHeights = new float[113];
	/**
	 * Base colours remembered so release can restore them after press darkens them.
	 */
	public float letterR, letterG, letterB, letterA;
	public float shadowR, shadowG, shadowB, shadowA;
	private Image touchArea;
	/**
	 * Feedback settings: press scales each glyph by pressScaleX/Y about its centre and multiplies
	 * RGB by colorScale; the two flags turn each effect on.
	 */
	private float pressScaleX, pressScaleY, colorScale;
	private boolean tintEnabled, scaleEnabled;
	private String text;
	private float originX, originY, spacing;
	/**
	 * highlighted is true between press and release; pressed and released are set by the
	 * touch-area listener and cleared together by wasTapped.
	 */
	private boolean highlighted, pressed, released;
	private Cursor touchHandler;
	/**
	 * Shadow offsets in whole pixels, applied by the next layoutX/layoutY or animateOut.
	 */
	public int shadowOffsetX, shadowOffsetY;
	private float scaleX, scaleY;

	public LetterRow(String text, TextureAtlas fontAtlas, Group group){
		
		this.text = text;
		// Origin and scale must be set before setText, because setText ends by laying the row out
		// at originX/originY using scaleX.
		originX = 0;
		originY = 0;
		spacing = 0;
		scaleX = 1;
		scaleY = 1;
		for(int i = 0; i < letterImages.length; i++){
			letterX[i] = 0;
			letterY[i] = 0;
		}
		setText(this.text, fontAtlas, group);
		
		// Defaults only; tint and scale feedback stay off until attachTouchArea enables them, so
		// press and release change nothing visible before that.
		setPressScale(0.95f,  0.95f);
		setColorScale(0.7f);
		
		highlighted = false;
		touchHandler = null;
		shadowOffsetX = 0;
		shadowOffsetY = 0;
		
	}
	
	/**
	 * Polls the Cursor: while it is armed and over the touch area, a triggered cursor releases the
	 * row, consumes both cursor flags and reports a tap; otherwise the row is pressed once. Moving
	 * off the area while highlighted releases without reporting a tap.
	 */
	private boolean handleTouch(){

		if(touchHandler != null){
			
			if(touchHandler.armed){

				if(touchHandler.overlaps(touchArea)){

					if(touchHandler.triggered){

						release();

						touchHandler.triggered = false;
						touchHandler.armed = false;

						return true;

					} else {

						if(!highlighted) press();

						return false;

					}

				} else {

					if(highlighted){

						if(touchArea.isVisible()) release();

					}
				}

			}
		}

		return false;

	}

	/**
	 * Shadows take consecutive z-indices from zIndex; letters and then the touch area are given
	 * larger indices so they sort after the shadows, the touch area last so it receives input
	 * first.
	 */
	public void setBaseZIndex(int zIndex){
		
		int i = 0;
		while(letterImages[i] != null){
			
			shadowImages[i].setZIndex(zIndex + i);
		
			i++;
			
		}
		
		i = 0;
		while(letterImages[i] != null){
			
			letterImages[i].setZIndex(zIndex + letterImages.length + 1);
		
			i++;
			
		}
		
		if(touchArea != null) touchArea.setZIndex(zIndex + i + letterImages.length + letterImages.length);

	}

	/**
	 * Darkens by colorScale, e.g. a white letter (1,1,1) becomes (0.7,0.7,0.7) with the default
	 * 0.7; alpha is left as stored. Origins are re-centred first so the press scale shrinks each
	 * glyph about its middle.
	 */
	public void press(){

		highlighted = true;

		if(tintEnabled){
			
			int i = 0;
			while(letterImages[i] != null){
				
				letterImages[i].setColor(letterR * colorScale, letterG * colorScale, letterB * colorScale, letterA);
				
				shadowImages[i].setColor(shadowR * colorScale, shadowG * colorScale, shadowB * colorScale, shadowA);
			
				i++;
				
			}
			
		}

		if(scaleEnabled){
			
			int i = 0;
			while(letterImages[i] != null){
				
				letterImages[i].setOrigin(letterImages[i].getWidth() / 2, letterImages[i].getHeight() / 2);
				shadowImages[i].setOrigin(shadowImages[i].getWidth() / 2, shadowImages[i].getHeight() / 2);

				letterImages[i].setScale(pressScaleX, pressScaleY);
				shadowImages[i].setScale(pressScaleX, pressScaleY);
				
				i++;
				
			}
			
		}
		
	}

	/**
	 * Restores the stored colours and resets each glyph to scale 1.
	 */
	public void release(){
		
		highlighted = false;
		
		if(tintEnabled){
			
			int i = 0;
			while(letterImages[i] != null){
				
				letterImages[i].setColor(letterR, letterG, letterB, letterA);
				
				shadowImages[i].setColor(shadowR, shadowG, shadowB, shadowA);
			
				i++;
				
			}
			
		}

		if(scaleEnabled){
			
			int i = 0;
			while(letterImages[i] != null){
				
				letterImages[i].setOrigin(letterImages[i].getWidth() / 2, letterImages[i].getHeight() / 2);
				shadowImages[i].setOrigin(shadowImages[i].getWidth() / 2, shadowImages[i].getHeight() / 2);

				letterImages[i].setScale(1, 1);
				shadowImages[i].setScale(1, 1);
				
				i++;
				
			}
			
		}
		
	}

	/**
	 * Reports a tap once per press/release pair from the listener, then clears both flags.
	 * Otherwise it polls the Cursor, but only while the touch area is visible. This requires
	 * attachTouchArea to have run, since touchArea is read here.
	 */
	public boolean wasTapped(){

		if(pressed && released){
			
			pressed = false;
			released = false;
			
			return true;
			
		}

		if(touchArea.isVisible()) return handleTouch();

		return false;

	}
	
	public void clearAllActions(){
		
		int i = 0;
		while(letterImages[i] != null){
			
			letterImages[i].clearActions();
			shadowImages[i].clearActions();
			
			i++;
			
		}
		
	}
	
	/**
	 * Reads only the first glyph, so it relies on all glyphs receiving the same actions and on the
	 * row having at least one character.
	 */
	public int getActionCount(){
		
		return letterImages[0].getActions().size;
		
	}

	public float getMaxHeight(){
		
		float maxHeight = 0;
		int i = 0;
		while(letterImages[i] != null){
			
			if(letterHeights[i] > maxHeight){
				
				maxHeight = letterHeights[i];
				
			}
			
			i++;
			
		}
		
		// Tallest glyph in the row, scaled by the Y factor set in setLetterScale. Letters are
		// bottom-aligned to this height in layoutY.
		return maxHeight * scaleY;
		
	}

	public String getText(){
		
		return text;
		
	}

	/**
	 * Sums the glyph widths with one spacing between neighbours, e.g. widths 10, 12, 8 with
	 * spacing 2 give 36 - 2 = 34, then multiplies by scaleX. An empty row returns 0.
	 */
	public float getTotalWidth(){

		float totalWidth = 0;

		int i = 0;
		while(letterImages[i] != null){
			
			totalWidth += letterWidths[i] + spacing;
		
			i++;
			
		}
		
		if(totalWidth != 0) totalWidth -= spacing;
		
		return totalWidth * scaleX;

	}

	public float getOriginX(){
		
		return originX;
		
	}
	
	public float getOriginY(){
		
		return originY;
		
	}
	
	/**
	 * Moves each glyph to its slot at (targetX, targetY) over maxTime. The first maxTime *
	 * timeScale seconds are a wait (rotateTo 0), then fade and scale to targetScale take the rest;
	 * e.g. maxTime 1 and timeScale 0.6 give a 0.6 s wait and a 0.4 s fade. The glyph is hidden at
	 * the end.
	 */
	public void animateOut(int targetX, int targetY, float maxTime, float targetScale, float timeScale){

		float xPos = targetX;
		float yPos = targetY;
		
		if(touchArea != null){
			
			touchArea.setX(xPos);
			touchArea.setY(yPos);
			
		}
		
		originX = xPos;
		originY = yPos;
		
		float yGap = getMaxHeight();
		float delayTime = maxTime * timeScale;
		float fadeTime = maxTime - delayTime;
		
		int pos = 0;
		
		while(letterImages[pos] != null){
			
			// Scale is reset so the scaleTo animation starts from 1 whatever press or
			// setLetterScale left.
			letterImages[pos].setScale(1, 1);
			shadowImages[pos].setScale(1, 1);

			letterImages[pos].addAction(Actions.sequence(
				Actions.parallel(
					Actions.sequence(
						Actions.rotateTo(0, delayTime),
						Actions.fadeOut(fadeTime)
					),
					Actions.sequence(
						Actions.rotateTo(0, delayTime),
						Actions.scaleTo(targetScale, targetScale, fadeTime)
					),
					Actions.moveTo(
						xPos,
						yPos + yGap - letterImages[pos].getHeight(),
						maxTime
					)
				),
				Actions.visible(false)
			));

			shadowImages[pos].addAction(Actions.sequence(
				Actions.parallel(
					Actions.sequence(
						Actions.rotateTo(0, delayTime),
						Actions.fadeOut(fadeTime)
					),
					Actions.sequence(
						Actions.rotateTo(0, delayTime),
						Actions.scaleTo(targetScale, targetScale, fadeTime)
					),
					Actions.moveTo(
						xPos - ((shadowImages[pos].getWidth() - letterImages[pos].getWidth()) / 2) + shadowOffsetX,
						yPos + yGap - letterImages[pos].getHeight() - ((shadowImages[pos].getHeight() - letterImages[pos].getHeight()) / 3) + shadowOffsetY,
						maxTime
					)
				),
				Actions.visible(false)
			));

			// Advances by unscaled width, unlike layoutX, which multiplies by scaleX.
			xPos += letterWidths[pos] + spacing;

			pos += 1;
			
		}

	}
	
	/**
	 * Plays two scale steps about each glyph's centre. A repeat of 0 runs the pair once; any other
	 * value wraps it in Actions.repeat, where RepeatAction.FOREVER (-1) loops until cleared.
	 */
	public void animateScale(float xScale1, float yScale1, float time1, float xScale2, float yScale2, float time2, int repeat){
		
		int i = 0;
		while(letterImages[i] != null){
			
			letterImages[i].setOrigin(letterImages[i].getWidth() / 2, letterImages[i].getHeight() / 2);
			shadowImages[i].setOrigin(shadowImages[i].getWidth() / 2, shadowImages[i].getHeight() / 2);
			
			if(repeat == 0){
			
				letterImages[i].addAction(Actions.sequence(
					Actions.scaleTo(xScale1, yScale1, time1),
					Actions.scaleTo(xScale2, yScale2, time2)
				));
		
				shadowImages[i].addAction(Actions.sequence(
					Actions.scaleTo(xScale1, yScale1, time1),
					Actions.scaleTo(xScale2, yScale2, time2)
				));
				
			} else {
				
				letterImages[i].addAction(Actions.repeat(repeat,
					Actions.sequence(
						Actions.scaleTo(xScale1, yScale1, time1),
						Actions.scaleTo(xScale2, yScale2, time2)
					)
				));
		
				shadowImages[i].addAction(Actions.repeat(repeat,
					Actions.sequence(
						Actions.scaleTo(xScale1, yScale1, time1),
						Actions.scaleTo(xScale2, yScale2, time2)
					)
				));
				
			}
		
			i++;
			
		}
		
	}
	
	/**
	 * The offset is a fraction of the first glyph's height, truncated to pixels, e.g. 0.05 with a
	 * 40 px glyph gives 2. Nothing changes until the row is laid out again, and with no glyphs the
	 * call is ignored.
	 */
	public void setShadowOffsetX(float shadowOffsetX){
		
		if(letterImages[0] != null) this.shadowOffsetX = (int)(shadowOffsetX * letterImages[0].getHeight());
		
	}
	
	public void setShadowOffsetY(float shadowOffsetY){
		
		if(letterImages[0] != null) this.shadowOffsetY = (int)(shadowOffsetY * letterImages[0].getHeight());
		
	}

	/**
	 * Spaces keep the RGB but get alpha 0, so their glyphs never show.
	 */
	public void setLetterColor(float r, float g, float b, float a){

		letterR = r;
		letterG = g;
		letterB = b;
		letterA = a;

		int i = 0;
		while(letterImages[i] != null){
			
			if(text.charAt(i) != ' '){
				
				letterImages[i].setColor(r, g, b, a);
				
			} else {
				
				letterImages[i].setColor(r, g, b, 0);
				
			}
			
			i++;
			
		}

	}

	public void setColorScale(float colorScale){

		this.colorScale = colorScale;

	}

	public void setPressScale(float pressScaleX, float pressScaleY){

		this.pressScaleX = pressScaleX;
		this.pressScaleY = pressScaleY;

	}
	
	/**
	 * Stores the factors used by getMaxHeight, getTotalWidth and layoutX but does not reposition
	 * anything; call layoutX/layoutY afterwards to space glyphs for the new scale.
	 */
	public void setLetterScale(float scaleX, float scaleY) {

		this.scaleX = scaleX;
		this.scaleY = scaleY;

		int i = 0;
		while(letterImages[i] != null){

			if(i < text.length()){

				letterImages[i].setScale(scaleX, scaleY);
				shadowImages[i].setScale(scaleX, scaleY);

			} else {

				return;

			}

			i++;

		}

	}
	
	public void setShadowColor(float r, float g, float b, float a){

		shadowR = r;
		shadowG = g;
		shadowB = b;
		shadowA = a;

		int i = 0;
		while(letterImages[i] != null){
			
			if(text.charAt(i) != ' '){
				
				shadowImages[i].setColor(r, g, b, a);
				
			} else {
				
				shadowImages[i].setColor(r, g, b, 0);
				
			}
			
			i++;
			
		}

	}
	
	/**
	 * Every slot is cleared and its actors removed from their group first, so a shorter new text
	 * still ends with a null slot and no stale glyph stays on screen.
	 */
	public void setText(String text, TextureAtlas fontAtlas, Group group){

		this.text = text;

		for(int i = 0; i < letterImages.length; i++){
			
			letterWidths[i] = 0;
			letterHeights[i] = 0;
			
			if(letterImages[i] != null){
				
				letterImages[i].remove();
				
				letterImages[i] = null;
				
				shadowImages[i].remove();
				
				shadowImages[i] = null;
				
			}
			
		}

		String regionName;
		char c;
		for(int i = 0; i < text.length(); i++){

			c = text.charAt(i);
			regionName = "";

			//char
			if(((c > 96) && (c < 123)) || ((c > 47) && (c < 58))){

				regionName = "" + c;

			}

			//uchar
			if((c > 64) && (c < 91)){

				regionName = "u" + c;

			}

			if(c == ' ') regionName = "space";
			if(c == ':') regionName = "colon";
			if(c == '.') regionName = "dot";
			if(c == '-') regionName = "dash";
			if(c == '?') regionName = "qmark";
			if(c == '_') regionName = "under";
			if(c == '#') regionName = "pound";
			if(c == '!') regionName = "excl";
			if(c == '+') regionName = "plus";
			if(c == '-') regionName = "dash";
			if(c == '%') regionName = "perc";
			if(c == ',') regionName = "comma";
			if(c == '\'') regionName = "apos";
			if(c == '$') regionName = "dlr";
			if(c == '/') regionName = "slash";
			if(c == '(') regionName = "bo";
			if(c == ')') regionName = "bc";
			if(c == '\u00c1') regionName = "uaa"; //uaa
			if(c == '\u00e1') regionName = "aa"; //aa
			if(c == '\u00e0') regionName = "ag"; //ag
			if(c == '\u00c0') regionName = "uag"; //uag
			if(c == '\u00e9') regionName = "ea"; //ea
			if(c == '\u00e8') regionName = "eg"; //eg
			if(c == '\u00ed') regionName = "ia"; //ia
			if(c == '\u00f2') regionName = "og"; //og
			if(c == '\u00f3') regionName = "oa"; //oa
			if(c == '\u00f9') regionName = "ug"; //ug
			if(c == '\u00fa') regionName = "ua"; //ua
			if(c == '\u00e4') regionName = "auml"; //auml
			if(c == '\u00fc') regionName = "uuml"; //uuml
			if(c == '\u00f6') regionName = "ouml"; //ouml
			if(c == '\u00f1') regionName = "nsq"; //nsq
			if(c == '\u00e3') regionName = "asq"; //asq
			if(c == '\u00f5') regionName = "osq"; //osq
			if(c == '\u00ea') regionName = "etr"; //etr
			if(c == '\u00e2') regionName = "atr"; //atr
			if(c == '\u00e7') regionName = "cls"; //cls
			if(c == '\u00d8') regionName = "cslzero"; //cslzero
			if(c == '\u00f8') regionName = "slzero"; //slzero
			if(c == '\u00e5') regionName = "adot"; //adot
			if(c == '\u00e6') regionName = "aande"; //aande
			if(c == '\u00c6') regionName = "uaande"; //uaande
			if(c == '\u00a1') regionName = "uexcl"; //uexcl
			if(c == '\u00df') regionName = "ss"; //ss
			if(c == '\u00f4') regionName = "ocir"; //ocir
			if(c == '\u00bf') regionName = "uqmark"; //uqmark
			if(c == '\u0153') regionName = "oe"; //oe

			// Widths and heights are recorded unscaled; the layout methods apply scaleX/scaleY
			// themselves.
			letterRegions[i] = fontAtlas.findRegion(regionName);
			letterImages[i] = new Image(letterRegions[i]);
			group.addActor(letterImages[i]);
			letterWidths[i] = letterImages[i].getWidth();
			letterHeights[i] = letterImages[i].getHeight();

			// Each shadow region uses the glyph's name with the prefix "s-".
			shadowRegions[i] = fontAtlas.findRegion("s-" + regionName);
			shadowImages[i] = new Image(shadowRegions[i]);
			group.addActor(shadowImages[i]);

		}

		layoutX(originX);
		layoutY(originY);

	}
	
	/**
	 * Replaces any earlier touch area and turns on tint and scale feedback. pressed and released
	 * are reset so a stale pair is not reported as a tap.
	 */
	public void attachTouchArea(TextureRegion bgRegion, Group group, Cursor tH){
		
		touchHandler = tH;
		
		pressed = false;
		released = false;
		tintEnabled = true;
		scaleEnabled = true;
		
		if(touchArea != null) touchArea.remove();
		
		touchArea = new Image(bgRegion);
		
		// The touch area is sized from the current text and is not resized by later setText or
		// setLetterScale calls. It is visible only through setLettersVisible and stays fully
		// transparent.
		touchArea.setWidth(getTotalWidth());
		touchArea.setHeight(getMaxHeight());
		touchArea.setVisible(false);
		touchArea.setColor(0, 0, 0, 0);
		
		group.addActor(touchArea);
		
		touchArea.addListener(new InputListener(){
			
			// touchDown skips the visual press when a release is already recorded and not yet
			// consumed by wasTapped.
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				
				pressed = true;
				
				if(!released){
					
					press();
					
				}
				
				return true;
				
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				
				released = true;
				
				if(pressed){
					
					release();
					
				}
				
			}
			
		});
		
	}
	
	/**
	 * Spaces stay hidden even when showing. Hiding also clears pending actions, so an unfinished
	 * animation cannot change the glyphs afterwards. The touch area follows the same visibility,
	 * which also gates polling in wasTapped.
	 */
	public void setLettersVisible(boolean visible){
		
		int i = 0;
		while(letterImages[i] != null){
			
			if(i < text.length()){
				
				letterImages[i].setVisible(visible);
				shadowImages[i].setVisible(visible);
				
				if(text.charAt(i) == ' '){
					
					letterImages[i].setVisible(false);
					shadowImages[i].setVisible(false);
					
				}
					
				if(!visible){
					
					letterImages[i].clearActions();
					shadowImages[i].clearActions();
					
				}
				
			} else {
				
				break;
				
			}
			
			i++;
			
		}
		
		if(touchArea != null) touchArea.setVisible(visible);
		
	}

	/**
	 * Positions snap up to whole pixels. Each shadow is centred under its letter, e.g. a 24 px
	 * shadow under a 20 px letter starts 2 px further left, then is shifted by shadowOffsetX.
	 */
	public void layoutX(float xPos){
		
		if(touchArea != null) touchArea.setX(xPos);
		
		originX = xPos;
		
		int i = 0;
		while(letterImages[i] != null){
			
			letterImages[i].setX((int)Math.ceil(xPos));
			shadowImages[i].setX((int)Math.ceil(xPos - ((shadowImages[i].getWidth() - letterImages[i].getWidth()) / 2)) + shadowOffsetX);
			
			xPos += letterWidths[i] * scaleX + spacing;
			
			i++;
			
		}
		
	}

	/**
	 * Each glyph's y is yPos + tallest height - its own height, so the top edges line up; e.g.
	 * yPos 100, tallest 40 and a 30 px glyph give y 110 and a top at 140. Shadows sit lower by a
	 * third of their extra height, plus shadowOffsetY.
	 */
	public void layoutY(float yPos){
		
		if(touchArea != null) touchArea.setY(yPos);
		
		originY = yPos;
		
		float yGap = getMaxHeight();
		
		int i = 0;
		while(letterImages[i] != null){
			
			letterImages[i].setY((int)Math.ceil(yPos + yGap - letterImages[i].getHeight()));
			shadowImages[i].setY((int)Math.ceil(yPos + yGap - letterImages[i].getHeight() - ((shadowImages[i].getHeight() - letterImages[i].getHeight()) / 3)) + shadowOffsetY);
			
			i++;
			
		}
		
		
	}

}
