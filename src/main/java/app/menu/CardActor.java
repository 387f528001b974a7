/*
 * Builds a card-style button in its own Group, which it adds to the given parent: a front image, a
 * letter-row label, a back image and a transparent hit area on top that takes the touches. A press
 * is reported in two ways, both read through consumeClick. The hit area's listener sets the
 * clicked and released flags. Otherwise consumeClick polls the LabelOwner taken from the config;
 * the card highlights while that owner is armed and over the hit area, and reports one click when
 * the owner is triggered. Highlighting darkens the colours by dimLevel and shrinks the container
 * about the hit area's centre. Every part starts hidden until setShown(true).
 */
package app.menu;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.math.Interpolation;

public class CardActor {
	private LabelOwner owner;
	private Group container;
	public Image front;
	public LetterRow label;
	public Image back;
	public Image hitArea;//the invisible thing that gets the clicks
	private float scaleX;
	private float scaleY;
	/**
	 * Base letter colour of the label: unhighlight restores it and highlight multiplies its RGB by
	 * dimLevel.
	 */
	public float tintR;
	public float tintG;
	public float tintB;
	public float tintA;
	/**
	 * Base shadow colour of the label, used the same way as the tint fields.
	 */
	public float shadeR;
	public float shadeG;
	public float shadeB;
	public float shadeA;
	public int labelOffset;//vertical adjustment subtracted from the label position
	private int layer;//base z-index
	private float dimLevel;
	/**
	 * touchDown sets clicked and touchUp sets released; consumeClick reports a click only when
	 * both are set, then clears both.
	 */
	public boolean clicked = false;
	public boolean released = false;
	public boolean tintEnabled = true;
	public boolean scaleEnabled = true;
	GameScreen2 config;
	private TextureAtlas atlas;
	/**
	 * Lets checkClick call highlight once while the owner hovers, not on every poll.
	 */
	private boolean highlighted;
	
	/**
	 * The hit area is sized to the front image's texture size, so a touch anywhere on the front
	 * lands on it; config.labelOwner may be null, and checkClick then only returns false.
	 */
	public CardActor(TextureRegion front, String label,TextureAtlas atlas,TextureRegion hitArea,TextureRegion back,  Group holding, GameScreen2 config) {
		this.config=config;
		this.atlas=atlas;
		this.owner = config.labelOwner;
		container = new Group();
		holding.addActor(container);
		
		this.front = new Image(front);
		this.front.setVisible(false);
		this.front.setZIndex(0);
		container.addActor(this.front);
		this.label = new LetterRow(label,this.atlas,container);
		this.label.setLettersVisible(false);
		container.addActor(this.back = new Image(back));
		this.back.setVisible(false);
		this.hitArea = new Image(hitArea);
		this.hitArea.setVisible(false);
		this.hitArea.setWidth(this.front.getWidth());
		this.hitArea.setHeight(this.front.getHeight());
		// Zero alpha hides the hit area on screen, yet as a visible actor it can still be
		// hit-tested.
		this.hitArea.setColor(0, 0, 0, 0);
		this.hitArea.setZIndex(1000);// Doesn't matter, as long as its ABOVE the labels and cards
		container.addActor(this.hitArea);
		addListeners();
		labelOffset = 0;
		// Defaults: a highlighted card shrinks to 95% and its colours drop to 80%.
		setScale(0.95f,0.95f);
		setDimLevel(0.8f);
		this.highlighted = false;
	}
	/**
	 * Returns true only when the owner is armed, overlaps the hit area and is triggered. Armed and
	 * overlapping but not triggered highlights the card; armed but not overlapping unhighlights a
	 * shown, highlighted card. A null or unarmed owner changes nothing.
	 */
	private boolean checkClick() {
		if(owner!=null) {
			if(owner.armed==true) {
				if(owner.overlaps(this.hitArea)) {
			if(owner.triggered==true) {
			unhighlight();
			// Clearing both shared flags uses up the trigger, so no other card polling the same
			// owner reports it until the owner is armed again.
			owner.triggered = false;
			owner.armed = false;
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
	 * Example: dimLevel 0.8 with tint (1, 0.5, 0) gives letters (0.8, 0.4, 0); alpha stays tintA.
	 */
	private void highlight() {
		if(this.tintEnabled) {
		this.front.setColor(dimLevel,dimLevel,dimLevel,1.0f);
		this.back.setColor(dimLevel,dimLevel,dimLevel,1.0f);
		this.label.setLetterColor(this.tintR*dimLevel,this.tintG*dimLevel,this.tintB*dimLevel,this.tintA);
		this.label.setShadowColor(this.shadeR*dimLevel,this.shadeG*dimLevel,this.shadeB*dimLevel,this.shadeA);
		}
		if(this.scaleEnabled) {
		// The origin is recomputed from the hit area's current position, so the card shrinks in
		// place even after setLeft or setTop moved it.
		container.setOrigin(this.hitArea.getX()+this.hitArea.getWidth()/2, this.hitArea.getY()+this.hitArea.getHeight()/2);
		container.setScale(this.scaleX, this.scaleY);
		}
		this.highlighted = true;
	}
	/**
	 * Paints the label with the stored tint and shade, so setTint and setShade should have run
	 * first.
	 */
	private void unhighlight() {
		if(this.tintEnabled) {
			this.front.setColor(1,1,1,1.0f);
			this.back.setColor(1,1,1,1.0f);
			this.label.setLetterColor(this.tintR,this.tintG,this.tintB,this.tintA);
			this.label.setShadowColor(this.shadeR,this.shadeG,this.shadeB,this.shadeA);
			}
			if(this.scaleEnabled) {
			container.setOrigin(this.hitArea.getX()+this.hitArea.getWidth()/2, this.hitArea.getY()+this.hitArea.getHeight()/2);
			container.setScale(1, 1);
			}
			this.highlighted = false;
	}
	public void addListeners() {
		hitArea.addListener(new InputListener(){
			@Override
			public boolean touchDown (InputEvent event,float x, float y, int pointer,int button){
				clicked = true;
				if(!released) {highlight();};
				return true;
			}
			@Override
			public void touchUp (InputEvent event,float x, float y, int pointer,int button){
				released = true;
				if(clicked) {
					unhighlight();
				}
			}
		});
	}
	
	
	public void setTint(float r, float g, float b, float a) {
		tintR = r;
	 	 tintG = g;
	 	 tintB = b;
	 	 tintA = a;
	 	 label.setLetterColor(r,g,b, a);
	}
	
	/**
	 * Multiplier used only by highlight; 1 means no darkening.
	 */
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
	/**
	 * setLayer reads the label's text length, so call it again after the text changes length.
	 */
	public void setLabel(String text, TextureAtlas atlas) {
		label.setText(text, atlas, this.container);
	}
	public void setShown(boolean visible) {
		this.front.setVisible(visible);
		this.hitArea.setVisible(visible);
		this.back.setVisible(visible);
		this.label.setLettersVisible(visible);
	}
	/**
	 * The back sits a quarter of its width right of x, and the label is centred in the front's
	 * width that remains after 1.25 back widths. Example: x=100, front 400, back 80, label 200
	 * gives back at 120 and label at 100+100+(400-200-100)/2 = 250.
	 */
	public void setLeft(int x) {
		front.setX(x);
		hitArea.setX(x);
		back.setX(x+back.getWidth()/4);
		label.layoutX((int) (x+back.getWidth()*1.25+(front.getWidth()-label.getTotalWidth()-back.getWidth()*1.25f)/2));
	}
	public void setTop(int y) {
		front.setY(y);
		// Centres the label on the front, then lowers it by labelOffset. Example: y=50, front
		// height 100, label height 40, offset 5 gives 75.
		label.layoutY(y + (front.getHeight()-label.getMaxHeight())/2 - labelOffset);
		hitArea.setY(y);
	  back.setY(y+(front.getHeight()-back.getHeight())/2);
	}
	public void setLayer(int index) {
		layer = index;
		front.setZIndex(index);
		back.setZIndex(layer+1);
		label.setBaseZIndex(layer+1);
		// Leaves three z slots per character above the label base so the hit area stays on top.
		// Example: layer 2 and "PLAY" give 2+1+12+1 = 16.
		hitArea.setZIndex(layer+1+label.getText().length()*3+1);
	}
	public void dim() {//dim the back and front textures and the label so that the visual style is uniform
		front.setColor(0.6f,0.6f,0.6f,0.6f);
		back.setColor(0.6f,0.6f,0.6f,0.6f);
		label.setLetterColor(tintR*0.6f, tintG*0.6f, tintB*0.6f, 0.6f);
		label.setShadowColor(shadeR*0.6f, shadeG*0.6f, shadeB*0.6f, 0.6f);
		// Stops the pulse started by animateIn and undoes any highlight scale; the highlighted
		// flag is left as it was.
		container.clearActions();
		container.setScale(1, 1);
	}
	public boolean consumeClick() {
		// The touch path is checked first; owner polling runs only while the hit area is shown.
		if(clicked && released) {clicked = false;released=false;return true;}
		else {
			if(hitArea.isVisible())
			{return checkClick();
			 }
			else{
				return false;
			}
		}
	}
	public void animateIn() {
		// Starts only when no action is running, so repeated calls do not stack pulses.
		if(container.getActions().size==0) {
			unhighlight();
			container.setOrigin(front.getX()+front.getWidth()/2,front.getY()+front.getHeight()/2);
			container.setScale(1,1);
			// The container fades in over 0.8 s while it repeats a 2.4 s cycle: shrink to 85% in
			// 0.8 s, then back to full size in 1.6 s, scaled about the front's centre.
			container.addAction(parallel(fadeIn(0.8f),forever(sequence(scaleTo(0.85f,0.85f,0.8f,Interpolation.elasticIn),scaleTo(1.0f,1.0f,1.6f,Interpolation.elasticOut)))));}
	}//pulses the card until its actions are cleared
}
