/*
 * Builds a tappable option button from a background image, two stroke labels and a transparent
 * touch image stacked in one group. A scene2d listener on the touch image records press and
 * release in touchd and touchu and switches the pressed look. The caller polls touched() to
 * consume a finished tap, or, when there is none, the game cursor is checked against the touch
 * image. Making it visible starts an idle pulse, and hiding it clears the group's actions.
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

public class TableOption {
	public Image background,touch;
	public FixedStrokeLabel min,max;
	public int fontfix;
	private Group group;
	public boolean touchd,touchu,docoloreffect,doscaleeffect;
	private GameCursor cursor;
	private boolean showingdown;
	private float colorfx;
	public float r,g,b,a;
	public float sr,sg,sb,sa;
	private float scalex,scaley;
	
	public TableOption(TextureRegion back,String minlabel, String maxlabel, TextureAtlas atlas,TextureRegion touchback,Group rootgroup,GameCursor gamecursor){
		touchd=false;
		touchu=false;
		docoloreffect=true;
		doscaleeffect=true;
		
		group=new Group();
		rootgroup.addActor(group);
		
		background=new Image(back);
		background.setZIndex(0);
		background.setVisible(false);
		group.addActor(background);
	
		min=new FixedStrokeLabel(minlabel,atlas,group);
		min.setVisible(false);
		max=new FixedStrokeLabel(maxlabel,atlas,group);
		max.setVisible(false);
		
		touch=new Image(touchback);
		touch.setVisible(false);
		touch.setWidth(background.getWidth());
		touch.setHeight(background.getHeight());
		// Alpha zero keeps the touch overlay invisible while it still catches input over the whole
		// background.
		touch.setColor(0,0,0,0);
		group.addActor(touch);
		SetupTouch();
		
		fontfix=0;
		// Default press feedback shrinks the group to 95% and darkens colors to 80%.
		setEffectScale(0.95f,0.95f);
		setColorEffect(0.8f);
		cursor=gamecursor;
		showingdown=false;
	}
	
	public void setEffectScale(float scalexfx, float scaleyfx){
		scalex=scalexfx;
		scaley=scaleyfx;
	}
	
	public void setColorEffect(float color){
		colorfx=color;
	}
	
	public void setColor(float r,float g,float b,float a){
		this.r=r;this.g=g;this.b=b;this.a=a;
		min.setColor(r,g,b,a);
		max.setColor(r,g,b,a);
	}
	
	public void setStrokeColor(float r,float g,float b,float a){
		sr=r;sg=g;sb=b;sa=a;
		min.setStrokeColor(r,g,b,a);
		max.setStrokeColor(r,g,b,a);
	}
	
	public void startScaleLoop(float delay){
		group.clearActions();
		group.setScale(1,1);
		// The origin sits at the background's centre, so the pulse grows evenly around the middle.
		group.setOrigin(background.getX()+background.getWidth()/2,background.getY()+background.getHeight()/2);
		// After the delay each cycle grows to 1.05, shrinks back in 0.5s and rests 3s, so one
		// pulse takes 4 seconds.
		group.addAction(Actions.sequence(
				Actions.delay(delay),
				Actions.forever(
					Actions.sequence(
						Actions.scaleTo(1.05f, 1.05f, 0.5f,Interpolation.pow5Out),
						Actions.scaleTo(1.0f, 1.0f, 0.5f,Interpolation.pow5In),
						Actions.delay(3.0f)
				))
			));	
	}
	
	public void reset(){
		group.clearActions();
		group.setScale(1,1);
		int zindex=background.getZIndex();
		min.setZIndex(zindex+10);
		min.setColor(r, g, b, a);
		min.setStrokeColor(sr,sg,sb,sa);
		max.setZIndex(zindex+10);
		max.setColor(r, g, b, a);
		max.setStrokeColor(sr,sg,sb,sa);
		// The touch image's z index grows with the label text lengths; with texts of length 2 and
		// 3 it becomes zindex+17.
		touch.setZIndex(zindex+1+3*(min.getText().length()+max.getText().length())+1);
	}
		
	public void SetupTouch(){
		touch.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
				touchd=true;
				// The pressed look is shown only while no release is pending.
				if(!touchu) showDown();
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button){
				touchu=true;
				// The normal look returns only after a recorded press.
				if(touchd) showUp();
			}
		});
	}
		
	private void showDown(){
		if(docoloreffect){
			background.setColor(colorfx, colorfx, colorfx, 1.0f);
			// Label colors are scaled by colorfx, so a red of 1.0 becomes 0.8 at the default.
			min.setColor(r*colorfx, g*colorfx, b*colorfx, a);
			min.setStrokeColor(sr*colorfx,sg*colorfx,sb*colorfx,sa);
		}
		if(doscaleeffect){
			group.setOrigin(touch.getX()+touch.getWidth()/2,touch.getY()+touch.getHeight()/2);
			group.setScale(scalex, scaley);
		}
		showingdown=true;
	}
	
	private void showUp(){
		if(docoloreffect){
			background.setColor(1, 1, 1, 1.0f);
			min.setColor(r, g, b, a);
			min.setStrokeColor(sr,sg,sb,sa);
			max.setColor(r, g, b, a);
			max.setStrokeColor(sr,sg,sb,sa);
		}
		if(doscaleeffect){
			group.setOrigin(touch.getX()+touch.getWidth()/2,touch.getY()+touch.getHeight()/2);
			group.setScale(1.0f, 1.0f);
		}
		showingdown=false;
	}
	
	public void setZIndex(int zindex){
		background.setZIndex(zindex);
		min.setZIndex(zindex+10);
		max.setZIndex(zindex+10);
		touch.setZIndex(zindex+1+3*(min.getText().length()+max.getText().length())+1);
	}
	
	public void setVisible(boolean visible, float delay){
		background.setVisible(visible);
		min.setVisible(visible);
		max.setVisible(visible);
		touch.setVisible(visible);
		// The pulse starts only when the group has no running actions, so repeated show calls do
		// not restart it.
		if(visible&&group.getActions().size==0){
			startScaleLoop(delay);
		}
		if(!visible){
			group.clearActions();
		}
	}
	
	public void setX(int x){
		background.setX(x);
		// Min's right edge lands at 33% of the background width and max's at 93%; with a width of
		// 300, that is x+99 and x+279.
		min.setX(x+background.getWidth()*0.33f-min.getWidth());
		max.setX(x+background.getWidth()-background.getWidth()*0.07f-max.getWidth());
		touch.setX(x);
	}
	
	public void setY(int y){
		background.setY(y);
		// Labels are centred vertically, then lowered by fontfix.
		min.setY(y+(background.getHeight()-min.getHeight())/2-fontfix);
		max.setY(y+(background.getHeight()-max.getHeight())/2-fontfix);
		touch.setY(y);
	}
	
	public int getWidth(){
		return (int) background.getWidth();
	}
	
	public int getHeight(){
		return (int) background.getHeight();
	}
	
	public int getX(){
		return (int) background.getX();
	}
	
	public int getY(){
		return (int) background.getY();
	}
	
	public boolean touching(){
		return touchd;
	}
	
	/**
	 * A full press and release is consumed once: both flags reset and true is returned a single
	 * time.
	 */
	public boolean touched(){
		if(touchd&&touchu){
			touchd=false;
			touchu=false;
			return true;
		}
		if(touch.isVisible()) return checkCursor();
		else return false;
	}
	
	/**
	 * A cursor press over the touch image shows the pressed look, and a release over it counts as
	 * a tap and clears the cursor flags. Moving off the image undoes the pressed look.
	 */
	private boolean checkCursor(){
		if(cursor==null) return false;
		if(cursor.touchd){
			if(cursor.isOver(touch)){
				if(cursor.touchu){
					showUp();
					cursor.touchu=cursor.touchd=false;
					return true;
				}
				else{
					if(!showingdown) showDown();
					return false;
				}
			}
			else{
				if(showingdown&&touch.isVisible()) showUp();
				return false;
			}
		}
		else return false;
	}
	
}
