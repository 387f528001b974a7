/*
 * Builds a sliding confirmation panel inside a scene2d group: a half-transparent black band framed
 * above and below by mirrored line pairs, with a stroked label and reset and ok touch images. The
 * constructor lays everything out from the reset image's height, then parks the group hidden at
 * the screen height. setVisible slides the whole group down to the target height with an elastic
 * ease while fading in the shared shade, or back up with a swing ease while fading it out. setVis
 * switches every actor's visibility at once, and onscreen records which slide was last requested.
 */
package com.nornetra.blackjack;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ExitClass {
	public boolean onscreen;
	private SharedVariables vars;
	private Group group;
	private Image[] bottom=new Image[2];
	private Image[] top=new Image[2];
	private int targeth;
	private MultiStrokeLabel text;
	private Image background;
	public TouchImage reset, ok;

	/**
	 * The panel starts hidden and parked with the group at vars.height; settargeth is the group Y it
	 * slides down to when shown.
	 */
	public ExitClass(SharedVariables vars, Group shadegroup, String mtext, int settargeth){
		targeth=settargeth;
		this.vars=vars;
		this.group=shadegroup;		
		background=new Image(vars.file.tableatlas.findRegion("white"));		
		background.setVisible(false);
		group.addActor(background);
		background.setColor(0, 0, 0, 0.5f);
		background.setHeight((int)(vars.height*.25f));
		background.setWidth(vars.width);
		background.setX(0);
		
		bottom[0]=new Image(vars.file.tableatlas.findRegion("line"));
		bottom[0].setWidth(vars.width/2);
		bottom[0].setX(0);
		bottom[0].setVisible(false);
		group.addActor(bottom[0]);
		// right half is the left line mirrored horizontally
		bottom[1]=new Image(vars.file.tableatlas.findRegion("line"));
		bottom[1].setWidth(vars.width/2);
		// The origin is centered so the -1 scale flips the image in place; around the default
		// bottom-left origin it would land on the left half.
		bottom[1].setOrigin(bottom[1].getWidth()/2, bottom[1].getHeight()/2);
		bottom[1].setX(vars.width/2);
		bottom[1].setScale(-1, 1);
		bottom[1].setVisible(false);
		group.addActor(bottom[1]);

		reset=new TouchImage(vars.file.tableatlas.findRegion("betreset"), 
				vars.file.tableatlas.findRegion("white"), group, vars.cursor);

		
		// The bottom lines sit half a reset-button height above the group's base, so buttons
		// centered on that line stay inside the group.
		bottom[0].setY(reset.getHeight()/2);
		bottom[1].setY(reset.getHeight()/2);
		background.setY(bottom[0].getY()+bottom[0].getHeight());
		
		top[0]=new Image(vars.file.tableatlas.findRegion("line"));
		top[0].setWidth(vars.width/2);
		top[0].setX(0);
		top[0].setY(bottom[0].getY()+bottom[0].getHeight()+background.getHeight());
		top[0].setVisible(false);
		group.addActor(top[0]);
		top[1]=new Image(vars.file.tableatlas.findRegion("line"));
		top[1].setWidth(vars.width/2);
		top[1].setOrigin(top[1].getWidth()/2, top[1].getHeight()/2);
		top[1].setX(vars.width/2);
		top[1].setScale(-1, 1);
		top[1].setY(bottom[0].getY()+bottom[0].getHeight()+background.getHeight());
		top[1].setVisible(false);
		group.addActor(top[1]);
		
		// X is the left edge, so for equal widths w, reset spans center-3w to center-2w and ok
		// spans center+2w to center+3w, mirroring each other.
		reset.setX(vars.width/2-reset.getWidth()*3);
		reset.setY((int)(bottom[0].getY()+bottom[0].getHeight()/2-reset.getHeight()/2));
		reset.setVisible(false);
		
		ok=new TouchImage(vars.file.tableatlas.findRegion("betok"), 
				vars.file.tableatlas.findRegion("white"), group, vars.cursor);
		ok.setX(vars.width/2+ok.getWidth()*2);
		ok.setY((int)(bottom[0].getY()+bottom[0].getHeight()/2-ok.getHeight()/2));
		ok.setVisible(false);
		text=new MultiStrokeLabel(mtext, vars.file.buttonfontatlas, group, (int)(vars.width*.75f));
		text.setX(vars.width/2-text.getWidth()/2);
		// The label sits 35% of the band's height below the top lines.
		text.setY((int)(top[0].getY()-background.getHeight()*.35f));
		text.setColor(1, 244f/255f, 74f/255f, 1);
		text.setStrokeColor(2f/255f, 2f/255f, 2f/255f, 1);
		text.setVisible(false);

		// Stacking runs from background to lines, then label, then buttons on top.
		background.setZIndex(0);
		top[0].setZIndex(5);
		top[1].setZIndex(5);
		bottom[0].setZIndex(5);
		bottom[1].setZIndex(5);
		reset.setZIndex(500);
		ok.setZIndex(500);
		text.setZIndex(50);
		
		group.setY(vars.height);
		onscreen=false;
	}
	
	public void setVisible(boolean which){
		if(!which){
			// Actors stay visible during the slide-up; later calls hide them only once no action
			// is left on the group.
			if(onscreen){
				setVis(true);
				group.addAction(Actions.moveTo(0, vars.height, 1, Interpolation.swingOut));
				vars.shade.fadeOut(0.75f);
				onscreen=false;				
			}else{
				if(group.getActions().size==0)
					setVis(false);
			}		
		}else{
			if(!onscreen){				
				vars.file.playSound("button");		
				setVis(true);
				onscreen=true;
				// Resetting Y makes every slide-in start from the parked position.
				group.setY(vars.height);
				group.addAction(Actions.moveTo(0, targeth, 1, Interpolation.elasticOut));
				vars.shade.fadeIn(0.75f);
			}else{
				if(group.getActions().size==0)
					setVis(true);
			}				
		}
	}
	
	
	public void setVis(boolean which){
		group.setVisible(which);
		background.setVisible(which);
		bottom[0].setVisible(which);
		bottom[1].setVisible(which);
		top[0].setVisible(which);
		top[1].setVisible(which);
		reset.setVisible(which);
		ok.setVisible(which);
		text.setVisible(which);
		// Only hiding touches the shade here; showing leaves it to fadeIn in setVisible.
		if(!which)
			vars.shade.setVisible(false);
	}
}
