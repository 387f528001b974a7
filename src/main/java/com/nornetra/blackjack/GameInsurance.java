/*
 * Builds an insurance prompt panel: a translucent black strip a quarter of the screen high at the
 * chips panel's height, mirrored lines above and below it, reset and ok buttons on the lower line,
 * and two labels. Every actor is added to var.insurancegroup, so slideOn and slideOut animate the
 * whole panel by moving that group. The constructor reads var.chips, var.file and var.lang, so
 * those must be set up first. setInsurance rewrites the offer text for a given bet.
 */
package com.nornetra.blackjack;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class GameInsurance  {
	
	private Image background;
	private Image[] bottom=new Image[2];
	private Image[] top=new Image[2];
	public TouchImage reset, ok;
	private StrokeLabel dealeracelabel,buylabel;
	public static final int buttony=60;
	SharedVariables var;
	
	public GameInsurance(SharedVariables var){
		
		
		this.var=var;
		
		// da table
		background=new Image(this.var.file.tableatlas.findRegion("white"));
		background.setVisible(false);
		this.var.insurancegroup.addActor(background);
		background.setColor(0f,0f,0f,0.75f);
		background.setHeight((int)(this.var.height*0.25f));
		background.setWidth(this.var.width);
		background.setX(0);
		background.setY(this.var.chips.background.getY());
		
		// left, right bottom line
		bottom[0]=new Image(this.var.file.tableatlas.findRegion("line"));
		bottom[0].setWidth(this.var.width/2);
		bottom[0].setX(0);
		// The lower lines sit directly under the strip, their top edge meeting its bottom.
		bottom[0].setY((int)(background.getY()-(bottom[0].getHeight())));
		bottom[0].setVisible(false);
		this.var.insurancegroup.addActor(bottom[0]);
		
		bottom[1]=new Image(this.var.file.tableatlas.findRegion("line"));
		bottom[1].setWidth(this.var.width/2);
		// A centred origin plus a -1 horizontal scale flips this half in place, mirroring the left
		// line.
		bottom[1].setOrigin(bottom[1].getWidth()/2, bottom[1].getHeight()/2);
		bottom[1].setX(this.var.width/2);
		bottom[1].setY((int)(background.getY()-(bottom[0].getHeight())));
		bottom[1].setScale(-1, 1);
		bottom[1].setVisible(false);
		this.var.insurancegroup.addActor(bottom[1]);
		
		// left, right top line
		top[0]=new Image(this.var.file.tableatlas.findRegion("line"));
		top[0].setWidth(this.var.width/2);
		top[0].setX(0);
		top[0].setY((int)(background.getY()+background.getHeight()));
		top[0].setVisible(false);
		this.var.insurancegroup.addActor(top[0]);
		
		top[1]=new Image(this.var.file.tableatlas.findRegion("line"));
		top[1].setWidth(this.var.width/2);
		top[1].setOrigin(top[1].getWidth()/2, top[1].getHeight()/2);
		top[1].setX(this.var.width/2);
		top[1].setScale(-1, 1);
		top[1].setY((int)(background.getY()+background.getHeight()));
		top[1].setVisible(false);
		this.var.insurancegroup.addActor(top[1]);
		
		
		reset=new TouchImage(this.var.file.tableatlas.findRegion("betreset"),this.var.file.tableatlas.findRegion("white"),this.var.insurancegroup,this.var.cursor);
		// The buttons sit symmetrically about the centre: with width 800 and 50-wide buttons,
		// reset spans 250–300 and ok 500–550, each 100 from the middle.
		reset.setX(this.var.width/2-(reset.getWidth()*3));
		reset.setY((int)(bottom[0].getY()+(bottom[0].getHeight()/2)-(reset.getHeight()/2)));
		reset.setVisible(false);
		
		ok=new TouchImage(this.var.file.tableatlas.findRegion("betok"),this.var.file.tableatlas.findRegion("white"),this.var.insurancegroup,this.var.cursor);
		ok.setX(this.var.width/2+(ok.getWidth()*2));
		ok.setY((int)(bottom[0].getY()+(bottom[0].getHeight()/2)-(ok.getHeight()/2)));
		ok.setVisible(false);
		
		dealeracelabel=new StrokeLabel(this.var.lang.dealerace,this.var.file.buttonfontatlas,this.var.insurancegroup);
		dealeracelabel.setX((int)(this.var.width/2-(dealeracelabel.getWidth()/2)));
		// Puts the label's top a quarter of its height below the strip's top.
		dealeracelabel.setY((int)((background.getY()+background.getHeight()-(dealeracelabel.getHeight()*1.25f))));
		
		dealeracelabel.setColor(255/255f,244/255f,74/255f,1f);
		dealeracelabel.setStrokeColor(2/255f, 2/255f, 2/255f, 1);
		dealeracelabel.setVisible(false);
		
		buylabel=new StrokeLabel(this.var.lang.buyinsurance,this.var.file.buttonfontatlas,this.var.insurancegroup);
		buylabel.setX((int)(this.var.width/2-(buylabel.getWidth()/2)));
		buylabel.setY(dealeracelabel.getY()-(buylabel.getHeight()));
		buylabel.setColor(255/255f,244/255f,74/255f,1f);
		buylabel.setStrokeColor(2/255f, 2/255f, 2/255f, 1);
		buylabel.setVisible(false);
		
		// Z order within the group: strip at the back, lines over it, buttons and labels on top.
		background.setZIndex(0);
		top[0].setZIndex(2);
		top[1].setZIndex(2);
		bottom[0].setZIndex(2);
		bottom[1].setZIndex(2);
		reset.setZIndex(50);
		ok.setZIndex(50);
		dealeracelabel.setZIndex(50);
		buylabel.setZIndex(50);
	}

	public void setInsurance(int bet){
		// Integer halving: a bet of 25 offers 12.
		buylabel.setText(var.lang.buyinsurance+" : "+(bet/2)+"?", this.var.file.buttonfontatlas,this.var.insurancegroup);
		// The new text changes the label's width, so it is centred again.
		buylabel.setX((int)(var.width/2-(buylabel.getWidth()/2)));
		buylabel.setY((int)((dealeracelabel.getY()-(buylabel.getHeight()*1.125f))));
		buylabel.setColor(255/255f,244/255f,74/255f,1f);
		buylabel.setStrokeColor(2/255f, 2/255f, 2/255f, 1);
		buylabel.setZIndex(50);
	}
	
	public void slideOn(float delay){
		ok.touched();//reset
		reset.touched();
		// Clearing first drops any slideOut still running, so it cannot fight the jump to the
		// hidden start.
		var.insurancegroup.clearActions();
		// This y puts the upper lines' top edge at zero in the parent, so the panel starts just
		// below the bottom.
		var.insurancegroup.setY(-(top[0].getY()+top[0].getHeight()));
		// After the delay the sound plays, then the group swings up to a quarter card height over
		// 0.6 s, overshooting slightly before settling.
		var.insurancegroup.addAction( Actions.sequence(Actions.delay(delay),Actions.run(new Runnable() {public void run () {var.file.playSound("again");}}), Actions.moveTo(0, var.cardheight/4, 0.6f,Interpolation.swingOut)));
		
		// Game type 3 uses the multiscore display; every other type uses score.
		if(var.gametype!=3){
			var.score.setVisible(true);
		}else{
			var.multiscore.setVisible(true);
		}
	}
	
	public void slideOut(float delay){
		// Returns to the same hidden y as slideOn with an accelerating ease; there is no
		// clearActions, so this runs alongside any action already on the group.
		var.insurancegroup.addAction( Actions.sequence(Actions.delay(delay), Actions.moveTo(0, -(top[0].getY()+top[0].getHeight()), 0.6f, Interpolation.pow2In)));
		
		if(var.gametype!=3){
			var.score.setVisible(false);
		}else{
			var.multiscore.setVisible(false);
		}
	}
	
	public void setVisible(boolean visibility){
		background.setVisible(visibility);
		bottom[0].setVisible(visibility);
		top[0].setVisible(visibility);
		bottom[1].setVisible(visibility);
		top[1].setVisible(visibility);
		reset.setVisible(visibility);
		ok.setVisible(visibility);
		dealeracelabel.setVisible(visibility);
		buylabel.setVisible(visibility);
	}
	
}
