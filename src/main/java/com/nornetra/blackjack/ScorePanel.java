/*
 * Builds the top score bar in var.scoregroup: a translucent strip 1.4 times the chip's height
 * above a mirrored pair of lines at Y 0, with a ScoreClass centred in the strip. setVisible slides
 * the group between var.height and var.height - h over 0.3 s. update and checkMoney pass straight
 * through to the ScoreClass.
 */
package com.nornetra.blackjack;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ScorePanel {
	private SharedVariables var;
	private ScoreClass mscore;
	
	private Image background;
	
	private int barheight,h;
	private Image[] bottom = new Image[2];
	
	public boolean onscreen;

	public ScorePanel(SharedVariables v) {
		var = v;
		mscore = new ScoreClass(var,var.scoregroup);
		barheight = (int)(mscore.chip.getHeight()*1.4f);
		
		background = new Image(var.file.tableatlas.findRegion("white"));
		var.scoregroup.addActor(background);
		
		bottom[0] = new Image(var.file.tableatlas.findRegion("line"));
		bottom[0].setWidth(var.width / 2);
		bottom[0].setX(0);
		bottom[0].setY(0);
		bottom[0].setVisible(false);
		var.scoregroup.addActor(bottom[0]);

		bottom[1] = new Image(var.file.tableatlas.findRegion("line"));
		bottom[1].setWidth(var.width / 2);
		bottom[1].setOrigin(bottom[1].getWidth() / 2f, bottom[1].getHeight() / 2f);
		bottom[1].setX(var.width / 2);
		bottom[1].setScale(-1, 1);
		bottom[1].setY(0);
		bottom[1].setVisible(false);
		var.scoregroup.addActor(bottom[1]);
		
		background.setColor(0f, 0f, 0f, 0.5f);
		background.setHeight(barheight);
		background.setWidth(var.width);
		background.setX(0);
		background.setY(bottom[0].getHeight());
		
		mscore.setX(var.width/2-(mscore.getWidth()/2));
		mscore.setY((int)(background.getY()+((background.getHeight()/2f)-(mscore.getHeight()/2))));
		
		background.setZIndex(0);
		bottom[0].setZIndex(0);
		bottom[1].setZIndex(0);
		
		// h is the full bar height, so the group rests with the bar just fitting below var.height.
		// For example, a chip 50 high gives a strip of 70 plus the line height.
		h = (int)(background.getHeight()+bottom[0].getHeight());
		
		var.scoregroup.setX(0);
		var.scoregroup.setY(var.height);
		
		onscreen = false;
		setVis(false);
	}
	
	public void update() {
		mscore.update();
	}
	
	public void checkMoney(){
		mscore.checkMoney();
	}
	
	public void setVisible(boolean visible) {
		if(visible) {
			setVis(true);
			if(!onscreen) {
				var.scoregroup.setY(var.height);
				var.scoregroup.addAction(Actions.moveTo(0,(var.height-h),0.3f,Interpolation.pow2In));
				onscreen = true;
			}
		} else {
			// The pieces stay visible while the bar slides out. Hiding must be requested again
			// after the move ends, because only a call with no running action switches them off.
			if(onscreen) {
				setVis(true);
				var.scoregroup.addAction(Actions.moveTo(0,var.height,0.3f,Interpolation.pow2In));
				onscreen = false;
			}
			
			if(var.scoregroup.getActions().size == 0) {
				setVis(false);
			}
		}
	}

	public void setVis(boolean visible) {
		background.setVisible(visible);
		bottom[0].setVisible(visible);
		bottom[1].setVisible(visible);
		mscore.setVisible(visible);
	}
}
