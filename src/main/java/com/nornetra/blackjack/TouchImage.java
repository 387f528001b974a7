/*
 * Builds a tappable image from a visible background image and a fully transparent overlay of the
 * same size that receives input. A scene2d listener on the overlay sets touchd on press and touchu
 * on release, and darkens and shrinks the background as pressed feedback. touched() reports a
 * completed tap once and clears the flags; otherwise it polls a GameCursor through checkCursor.
 * Position, scale, visibility and z order are applied to both images, so the overlay stays over
 * the background.
 */
package com.nornetra.blackjack;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class TouchImage{

	/**
	 * Set by the listener on press and release; touched() returns true only when both are set, and
	 * then clears them.
	 */
	public boolean touchd;      
	public boolean touchu;
	
	/**
	 * Switch off the darkening or the shrinking shown while pressed.
	 */
	public boolean docoloreffect;
	public boolean doscaleeffect;
	
	/**
	 * When false, touches clear both flags instead of registering.
	 */
	private boolean dotouch;
	private float scalex,scaley;
	private float colorfx;
	
	private GameCursor cursor;
	
	private Group group;
	public Image background;
	public Image touch;
	
	/**
	 * True while the pressed look is shown; checkCursor uses it to avoid reapplying that look and
	 * to restore it when the cursor leaves.
	 */
	private boolean showingdown;
	
	public TouchImage (TextureRegion backtex,TextureRegion touchtex,Group group,GameCursor cursor){
		
		this.touchd = false;
		this.touchu = false;
		this.docoloreffect = true;
		this.doscaleeffect = true;
		this.dotouch = true;
		
		this.cursor = cursor;		
		
		this.group = group;
			
		background = new Image (backtex);		
		background.setVisible(false);
		this.group.addActor(background);
		
	    touch = new Image (touchtex);
	    touch.setVisible(false);
	    touch.setWidth(background.getWidth());
	    touch.setHeight(background.getHeight());
	    // Colour 0,0,0,0 makes the overlay invisible on screen while it still takes hits when
	    // visible.
	    touch.setColor(0,0,0,0);
	    this.group.addActor(touch);

		SetupTouch();      

		// By default the pressed look is 95% scale and 80% brightness.
		this.setEffectScale(0.95f, 0.95f);
		this.setColorEffect(0.8f);
		
		showingdown = false;

	}
	
	/**
	 * The new background is added hidden and last in the group, so it must be shown and setZIndex
	 * reapplied; the overlay keeps its old size.
	 */
	public void changeImage (TextureRegion backtex){
		
		if (background!=null) background.remove();     
		background = new Image(backtex);				
		background.setVisible(false);		
		group.addActor(background);		
		
	}

	public void clearActions(){		
		background.clearActions();		
	}

	/**
	 * Counts only the background's actions.
	 */
	public int getActions()
	{
		return background.getActions().size;
	}

	public void changeTouch(boolean activetouch)
	{
		// Disabling touch also restores the up look.
		dotouch = activetouch;
		if(!dotouch)
		{
			showUp();
		}
	}
	
	public void SetupTouch() {
		touch.addListener(new InputListener() {		

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {   
				
				if(dotouch)
				{
					touchd=true;
						// The pressed look is applied only when no release is pending, that is,
						// when the previous tap was consumed.
						if (touchu==false) showDown();   

				}
				else
				{
					touchd=false;
					touchu=false;
				}

				// Returning true claims the touch, so this listener also receives the matching
				// touchUp.
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				
				if(dotouch)
				{
					touchu=true;
						if (touchd) showUp();   
				}
				else
				{
					touchd=false;
					touchu=false;
				}
				
			}
			
		}); 
		
	}

	private void showUp (){
		
		showingdown = false;
		
		if (docoloreffect)background.setColor(1,1,1,1);					
		if (doscaleeffect){
			background.setOrigin(background.getWidth()/2, background.getHeight()/2);
			background.setScale(1,1);
		}

	}
	
	private void showDown (){
	
		showingdown = true;
	
		if (docoloreffect) background.setColor(colorfx,colorfx,colorfx,1);					
		if (doscaleeffect){
			background.setOrigin(background.getWidth()/2, background.getHeight()/2);
			background.setScale(scalex,scaley);
		}
		
	}

	/**
	 * The overlay goes two places above the background so it stays on top for hits.
	 */
	public void setZIndex(int zindex){

		background.setZIndex(zindex);
		touch.setZIndex(zindex+2);

	}
	
	public void setVisible(boolean setvis){

		background.setVisible(setvis);
		touch.setVisible(setvis);

	}

	public void setScale(float sx,float sy){
		
		background.setScale(sx, sy);
		touch.setScale(sx, sy);

	}

	public void setX(int setx){

		background.setX(setx);
		touch.setX(setx);

	}

	public void setY(int sety){

		background.setY(sety);
		touch.setY(sety);

	}

	public int getWidth(){

		return (int) background.getWidth();

	}
	
	public int getHeight(){

		return (int) background.getHeight();

	}
	
    /**
     * A completed listener tap is consumed: both flags are cleared, running actions stop, full
     * scale is restored, and true is returned once per tap. Otherwise, a visible and enabled
     * button takes its result from the cursor.
     */
    public boolean touched(){

        if (touchd == true && touchu==true) {
                touchd=false;
                touchu=false;  
                background.clearActions();
                background.setScale(1,1);              
                return true;                
        }   	

        if (touch.isVisible() && dotouch) {
        	return checkCursor();        
        } else
             return false;       

	}

	public void setColor(float r,float g,float b,float a){

		background.setColor(r,g,b,a);

	}

	public void scaleCycle(float start1,float start2,float s1, float end1,float end2, float s2,int loops){

		background.setOrigin(background.getWidth()/2, background.getHeight()/2);
		background.setOrigin(background.getWidth()/2, background.getHeight()/2);

		// With loops 0 the scale sequence runs once; otherwise it repeats loops times. Only the
		// background is scaled.
		if (loops == 0){

			background.addAction(Actions.sequence(Actions.scaleTo(start1,start2,s1),Actions.scaleTo(end1,end2,s2)));
			background.addAction(Actions.sequence(Actions.scaleTo(start1,start2,s1),Actions.scaleTo(end1,end2,s2)));

		} else {

			background.addAction(Actions.repeat(loops,Actions.sequence(Actions.scaleTo(start1,start2,s1),Actions.scaleTo(end1,end2,s2))));
			background.addAction(Actions.repeat(loops,Actions.sequence(Actions.scaleTo(start1,start2,s1),Actions.scaleTo(end1,end2,s2))));

		}

	}

	public void setEffectScale(float thescalex,float thescaley){

		scalex = thescalex;
		scaley = thescaley;

	}
	
	public void setColorEffect(float thecolorfx){

		colorfx = thecolorfx;
		
	}

	public int getX(){

		return (int) background.getX();

	}

	public int getY(){

		return (int) background.getY();

	}

	/**
	 * A cursor pressed over the overlay shows the pressed look. A release over it restores the
	 * look, clears the cursor's flags so no other button takes the same release, and returns true.
	 * A press elsewhere restores the look and returns false, as does a null cursor.
	 */
	private boolean checkCursor(){

    	if (this.cursor!=null){

        	if (this.cursor.touchd){

        		if (this.cursor.isOver(touch)){

        			if (this.cursor.touchu){

                        showUp();
                        this.cursor.touchu = false;
                        this.cursor.touchd = false;                        
                        
            			return true;
            			
        			} else {
        				
        				if (!showingdown) showDown();                      
                     
        			}
        			
        		} else {

        	        if (showingdown && touch.isVisible()) showUp();
        			return false;
        			
        		}
        		
        	}
        	
    	} 
    	
    	return false;
		
	}

	/**
	 * Fades apply to the background only; the overlay is unaffected.
	 */
	public void fadeIn(float time){
		
		background.addAction(Actions.fadeIn(time));
		
	}


	public void fadeOut(float time){
		
		background.addAction(Actions.fadeOut(time));
		
	}
	
}
