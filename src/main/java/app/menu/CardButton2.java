/*
 * Builds a card button from a front image, a letter-row label and a transparent hit area, kept in
 * its own Group inside the given parent. As with the touch listener's clicked and released flags,
 * consumeClick also polls the LabelOwner gate, using overlapsIn against that parent, to highlight
 * the card on hover and report one click on a trigger. inputEnabled blocks both paths and clears
 * any pending press. Beyond the plain highlight, pop and popBack animate the scale to popScale and
 * back, while syncAndHighlight copies the label's current colours into the tint fields and jumps
 * straight to the popped look.
 */
package app.menu;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.math.Interpolation;

public class CardButton2 {
/**
 * May be null, in which case only touches on the hit area produce clicks.
 */
private LabelOwner gate;
private Group container;
public Image front;
public LetterRow label;
public Image hitArea;
/**
 * The group the gate's overlap test is measured in.
 */
private Group parent;
public float tintR;
public float tintG;
public float tintB;
public float tintA;
public float shadeR;
public float shadeG;
public float shadeB;
public float shadeA;
private float dimLevel;
private float scaleX;
private float scaleY;
public int layer;
public boolean clicked = false;
public boolean released = false;
public boolean tintEnabled = true;
public boolean scaleEnabled = true;
/**
 * When false, touches and consumeClick clear both flags and report nothing.
 */
public boolean inputEnabled = true;
public boolean highlighted;

// tint level, scale and duration used by pop(), popBack() and syncAndHighlight()
float highlightLevel;
/**
 * With 0.65, a popped card is drawn at 65% of its size.
 */
float popScale;
float popDuration;

/**
 * Defaults: a highlighted card shrinks to 92.5% and its colours drop to 85%; the hit area takes
 * the front's texture size.
 */
public CardButton2(TextureRegion front, String label,TextureAtlas atlas,TextureRegion hitArea, Group holding, LabelOwner gate) {
	this.parent = holding;
	container = new Group();
	holding.addActor(container);
	this.front = new Image(front);
	this.front.setVisible(false);
	container.addActor(this.front);
	this.label = new LetterRow(label,atlas,container);
	this.label.setLettersVisible(false);
	this.hitArea = new Image(hitArea);
	this.hitArea.setVisible(false);
	this.hitArea.setWidth(this.front.getWidth());
	this.hitArea.setHeight(this.front.getHeight());
	this.hitArea.setColor(0, 0, 0, 0);
	container.addActor(this.hitArea);
	addListeners();
	this.layer = 0;
	setScale(0.925f,0.925f);
	setDimLevel(0.85f);
	this.gate = gate;
	this.highlighted = false;
	this.highlightLevel = 0.60f;
	this.popScale = 0.65f;
	this.popDuration = 0.6f;
	
}
/**
 * Returns true once per trigger while the gate is armed and over the hit area, then clears the
 * gate's armed and triggered flags; hovering highlights the card and leaving unhighlights it.
 */
private boolean checkClick() {
	if(gate!=null) {
		if(gate.armed==true) {
			if(gate.overlapsIn(this.hitArea,this.parent)) {
		if(gate.triggered==true) {
		unhighlight();
		gate.triggered = false;
		gate.armed = false;
		return true;
		}
		else {
			if(!this.highlighted) {highlight();}
			return false;
		}
		}
	else {
		if(this.highlighted==true&&this.hitArea.isVisible()) {
			unhighlight();
		}
		return false;
		}
		}
	}
	return false;
}

/**
 * The origin is the hit area's centre, so the card shrinks in place wherever setLeft and setTop
 * put it.
 */
public void highlight() {
	if(this.tintEnabled) {
	this.front.setColor(dimLevel,dimLevel,dimLevel,1.0f);
	this.label.setLetterColor(this.tintR*dimLevel,this.tintG*dimLevel,this.tintB*dimLevel,this.tintA);
	this.label.setShadowColor(this.shadeR*dimLevel,this.shadeG*dimLevel,this.shadeB*dimLevel,this.shadeA);
	}
	if(this.scaleEnabled) {
	container.setOrigin(this.hitArea.getX()+this.hitArea.getWidth()/2, this.hitArea.getY()+this.hitArea.getHeight()/2);
	container.setScale(this.scaleX, this.scaleY);
	}
	this.highlighted = true;
}
public void unhighlight() {
	if(this.tintEnabled) {
		this.front.setColor(1,1,1,1.0f);
		this.label.setLetterColor(this.tintR,this.tintG,this.tintB,this.tintA);
		this.label.setShadowColor(this.shadeR,this.shadeG,this.shadeB,this.shadeA);
		}
		if(this.scaleEnabled) {
		container.setOrigin(this.hitArea.getX()+this.hitArea.getWidth()/2, this.hitArea.getY()+this.hitArea.getHeight()/2);
		container.setScale(1, 1);
		}
	this.highlighted = false;
}

/**
 * Colours change at once by highlightLevel, but the scale eases to popScale over popDuration; the
 * action is added without clearing earlier ones.
 */
public void pop() {
	front.setColor(highlightLevel,highlightLevel,highlightLevel,1.0f);
	label.setLetterColor(this.tintR*highlightLevel,this.tintG*highlightLevel,this.tintB*highlightLevel,this.tintA);
	label.setShadowColor(this.shadeR*highlightLevel,this.shadeG*highlightLevel,this.shadeB*highlightLevel,this.shadeA);
	container.setOrigin(this.hitArea.getX()+this.hitArea.getWidth()/2, this.hitArea.getY()+this.hitArea.getHeight()/2);
	container.addAction(scaleTo(popScale,popScale,popDuration,Interpolation.elasticOut));
	highlighted = true;
}//animated scale to popScale
/**
 * Eases back to full size over popDuration and restores the stored tint and shade.
 */
public void popBack() {
	front.setColor(1,1,1,1.0f);
	label.setLetterColor(this.tintR,this.tintG,this.tintB,this.tintA);
	label.setShadowColor(this.shadeR,this.shadeG,this.shadeB,this.shadeA);
	container.setOrigin(this.hitArea.getX()+this.hitArea.getWidth()/2, this.hitArea.getY()+this.hitArea.getHeight()/2);
	container.addAction(scaleTo(1,1,popDuration,Interpolation.elasticOut));
	highlighted = false;
}

/**
 * After this, unhighlight and popBack restore whatever colours the label showed at the time of the
 * call. Example: letters (1, 0.5, 0) become (0.6, 0.3, 0), and the scale jumps to popScale with no
 * animation.
 */
public void syncAndHighlight() {
	tintR = label.letterR;
	tintG = label.letterG;
	tintB = label.letterB;
	tintA = label.letterA;
	shadeR = label.shadowR;
	shadeG = label.shadowG;
	shadeB = label.shadowB;
	shadeA = label.shadowA;
	front.setColor(highlightLevel,highlightLevel,highlightLevel,1.0f);
	label.setLetterColor(this.tintR*highlightLevel,this.tintG*highlightLevel,this.tintB*highlightLevel,this.tintA);
	label.setShadowColor(this.shadeR*highlightLevel,this.shadeG*highlightLevel,this.shadeB*highlightLevel,this.shadeA);
	container.setOrigin(this.hitArea.getX()+this.hitArea.getWidth()/2, this.hitArea.getY()+this.hitArea.getHeight()/2);
	container.setScale(popScale, popScale);
	highlighted = true;
}
public void addListeners() {
	hitArea.addListener(new InputListener(){
		@Override
		public boolean touchDown (InputEvent event,float x, float y, int pointer,int button){
			// A press while input is disabled clears clicked, so its later release cannot count;
			// returning true still routes that touchUp here.
			if(inputEnabled) {
			clicked = true;
			if(!released) {highlight();};}
			else {clicked=false;}
			return true;
		}
		@Override
		public void touchUp (InputEvent event,float x, float y, int pointer,int button){
			if(inputEnabled) {
			// Copying clicked means a release counts only after a press accepted while input was
			// enabled.
			released = clicked;
			if(clicked) {
				unhighlight();
			}}
			else {released = false;}
		}
	});
}
/**
 * These getters drop the fraction of the float size and position.
 */
public int getFrontHeight() {
	return (int) this.front.getHeight();}
public int getFrontWidth() {
	return (int) this.front.getWidth();}
public int getFrontY() {
	return (int) front.getY();}
public void setTint(float r, float g, float b, float a) { 
	 tintR = r;
	 tintG = g;
	 tintB = b;
	 tintA = a;
	 label.setLetterColor(r,g,b, a);
}
public void setDimLevel(float d) {
	this.dimLevel = d;
}
public void setScale(float scaleX, float scaleY) {
	this.scaleX = scaleX;
	this.scaleY = scaleY;
}
public void setShade(float r, float g, float b, float a) {
	shadeR = r;
	 shadeG = g;
	 shadeB = b;
	 shadeA = a;
	 label.setShadowColor(r,g,b,a);
}
public void setShown(boolean visible) {
	front.setVisible(visible);
	label.setLettersVisible(visible);
	hitArea.setVisible(visible);
}
/**
 * Centres the label across the front. Example: x=100, front 300, label 120 gives 190.
 */
public void setLeft(int x) {
	front.setX(x);
	label.layoutX((front.getWidth()-label.getTotalWidth())/2+x);
	hitArea.setX(x);
}
public void setTop(int y) {
	front.setY(y);
	// Puts the label half its height below the front's bottom edge. Example: y=200, label height
	// 40 gives 180.
	label.layoutY(front.getY()-label.getMaxHeight()/2);
	hitArea.setY(y);
}
public void setLayer(int index) {
	this.container.setZIndex(index);
	this.front.setZIndex(index);
	this.label.setBaseZIndex(index+1);
	// Same spacing as the card actor: three z slots per character above the label base, then one
	// more for the hit area.
	this.hitArea.setZIndex(index+1+this.label.getText().length()*3+1);
}
public boolean consumeClick() {
	if(inputEnabled) {
	// A completed touch is reported first and then cleared; otherwise the gate is polled while the
	// hit area is shown.
	if(clicked && released){clicked = false; released=false;return true;}
	else {
		if(hitArea.isVisible() && this.inputEnabled)
		{return checkClick();}
		else{
			return false;
		}
	}
	}
	else{
		this.clicked=false;
		this.released=false;
		return false;
	}
}
/**
 * True from an accepted press until consumeClick reports it or input is disabled.
 */
public boolean isClicked() {return clicked;}

}
