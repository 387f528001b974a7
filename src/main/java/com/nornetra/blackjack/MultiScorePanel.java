/*
 * Builds a score bar in var.scoregroup that slides down from the top of the screen. The bar is a
 * translucent black strip over a mirrored pair of line images, plus three money boxes placed
 * relative to hands 1 to 3, each with a right-aligned label and a chip. update refreshes the three
 * wallet amounts and keeps the middle chip wobbling. setVisible slides the group in or out and
 * hides the actors once the slide has finished. var.hands and the atlases must be ready before
 * construction.
 */
package com.nornetra.blackjack;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class MultiScorePanel
{
	private SharedVariables var;
	/**
	 * Total bar height, used as the slide distance.
	 */
	private int h;
	public  boolean onscreen;
	
	private Image background;
	private Image[] bottom=new Image[2];
	private Image[] moneyback=new Image[3];
	private Image[] chip=new Image[3];
	private FixedStrokeLabel[] moneylabel=new FixedStrokeLabel[3];
	private int barheight;
	
	private int moneymin;

	public MultiScorePanel(SharedVariables var)
	{
		this.var=var;
		
		for (int a=0; a < 3; a++)
		{
			
			chip[a] = new Image(this.var.file.tableatlas.findRegion("money"));
			
			// The bar is 1.4 times the chip height, so the chip fits inside it with a margin.
			barheight=(int)((chip[a].getHeight() * 1.4f));

			bottom[0] = new Image(this.var.file.tableatlas.findRegion("line"));
			bottom[0].setWidth(this.var.width / 2);
			bottom[0].setX(0);
			bottom[0].setY(0);
			bottom[0].setVisible(false);
			this.var.scoregroup.addActor(bottom[0]);
			
			bottom[1] = new Image(this.var.file.tableatlas.findRegion("line"));
			bottom[1].setWidth(this.var.width / 2);
			bottom[1].setOrigin(bottom[1].getWidth() / 2,bottom[1].getHeight() / 2);
			bottom[1].setX(this.var.width / 2);
			// Flipped horizontally around its centre, so it mirrors bottom[0] across the middle of
			// the screen.
			bottom[1].setScale(-1,1);
			bottom[1].setY(0);
			bottom[1].setVisible(false);
			this.var.scoregroup.addActor(bottom[1]);
			
			background = new Image(this.var.file.tableatlas.findRegion("white"));
			background.setVisible(false);
			this.var.scoregroup.addActor(background);
			background.setColor(0f, 0f, 0f, 0.5f);
			background.setHeight(barheight);
			background.setWidth(this.var.width);
			background.setX(0);
			background.setY(bottom[0].getHeight());
			
			// Measures the width of a single "8" into moneymin, which serves as right padding when
			// labels are aligned.
			moneylabel[a]=new FixedStrokeLabel("999999999988",this.var.file.buttonfontatlas,this.var.scoregroup);
			moneylabel[a].setText("8",this.var.file.buttonfontatlas,this.var.scoregroup);
			moneymin=(int)moneylabel[a].getWidth();
			moneylabel[a].setText("0",this.var.file.buttonfontatlas,this.var.scoregroup);
			moneylabel[a].setVisible(false);
			moneylabel[a].setColor(0.98039216f,0.98039216f,0.98039216f,1.0f);
			moneylabel[a].setStrokeColor(0.078431375f,0.078431375f,0.078431375f,1.0f);
			
			moneyback[a]=new Image(this.var.file.tableatlas.findRegion("shortmoneyback"));
			moneyback[a].setVisible(false);
			this.var.scoregroup.addActor(moneyback[a]);
			
			switch (a)
			{
				// Each box is placed relative to hand a+1; the left box is nudged right by 0.35
				// card widths and the right box left by 0.23.
				case 0: moneyback[a].setX(var.hands.hand[a + 1].loc.x + (this.var.cardwidth * 0.35f)); break;
				case 1: moneyback[a].setX(var.hands.hand[a + 1].loc.x); break;
				case 2: moneyback[a].setX(var.hands.hand[a + 1].loc.x - (this.var.cardwidth * 0.23f)); break;
			}
			moneyback[a].setY(bottom[0].getHeight() + ((background.getHeight() - moneyback[a].getHeight()) / 2));
			
			// Right-aligns the label; for example, box x 300, width 120, moneymin 16 and label
			// width 48 give 300 + 120 − 8 − 48 = 364.
			moneylabel[a].setX((moneyback[a].getX() + moneyback[a].getWidth() - (moneymin / 2)) - moneylabel[a].getWidth());
			moneylabel[a].setY(moneyback[a].getY());
			
			// The chip is centred on the box's left edge and centred vertically on the box.
			chip[a].setX((int)(moneyback[a].getX() - (chip[a].getWidth() / 2)));
			chip[a].setY((int)(moneyback[a].getY() + ((moneyback[a].getHeight() / 2) - (chip[a].getHeight() / 2))));
			chip[a].setVisible(false);
			chip[a].setOrigin(chip[a].getWidth() / 2,chip[a].getHeight() / 2);
			this.var.scoregroup.addActor(chip[a]);
			
			// The rising indexes keep each chip above its label and box, and all of them above the
			// strip and line.
			background.setZIndex(0);
			bottom[0].setZIndex(0);
			moneyback[a].setZIndex(10);
			moneylabel[a].setZIndex(50);
			chip[a].setZIndex(500);
			
		}

		h=(int)(background.getHeight() + bottom[0].getHeight());
		
		// The group starts just above the screen with its actors hidden.
		this.var.scoregroup.setX(0);
		this.var.scoregroup.setY(this.var.height);
		onscreen=false;
	}
	public void update()
	{
		for (int a=0; a < 3; a++)
		{
			// The middle wallet shows its balance minus the current bet.
			if (a != 1) moneylabel[a].setText(""+var.wallet[a],var.file.buttonfontatlas,var.scoregroup);
			else moneylabel[a].setText(""+(var.wallet[a]-var.chips.chipbet),var.file.buttonfontatlas,var.scoregroup);
			moneylabel[a].setColor(1f, 0.9098039f, 0.57254905f, 1f);
			moneylabel[a].setStrokeColor(0.00784313725490196f,0.00784313725490196f,0.00784313725490196f,1.0f);

			// The label's width changes with its text, so the alignment is redone on every call.
			moneylabel[a].setX((moneyback[a].getX() + moneyback[a].getWidth() - (moneymin / 2)) - moneylabel[a].getWidth());
			moneylabel[a].setY(moneyback[a].getY());
			moneylabel[a].setZIndex(50);
		}

		// A new wobble is queued only after the previous one finishes, so calling update every
		// frame loops it without stacking actions. Each wobble turns to −90° and squashes to
		// 0.95×0.85 over 0.25 s, then returns over 0.25 s.
		if (chip[1].getActions().size == 0)
		{
			chip[1].setScale(1, 1);
    		float time=0.25f;
    		chip[1].addAction(Actions.sequence(
    				Actions.parallel(
		    				Actions.rotateTo(-90,time),
			    			Actions.scaleTo(0.95f,0.85f,time)
    					),
    				Actions.parallel(
    						Actions.rotateTo(0,time),
    						Actions.scaleTo(1,1,time)
    					)
    				));
		}
	}
	
	public void setVisible(boolean value)
	{
		if (value)
		{
			this.setVis(true);
			// Slides from y = height to height − h in 0.3 s; for example, height 720 and h 80 end
			// at 640. Repeated calls while the bar is on screen do nothing.
			if (!onscreen)
			{
				var.scoregroup.setY(var.height);
				var.scoregroup.addAction(Actions.moveTo(0,var.height - h,0.3f, Interpolation.pow2In));
				onscreen=true;
			}
		}
		else
		{
			if (onscreen)
			{
				// Actors stay visible during the slide out and are hidden on a later call once the
				// group has no running actions, so callers must keep calling setVisible(false).
				this.setVis(true);
				var.scoregroup.addAction(Actions.moveTo(0,var.height,0.3f, Interpolation.pow2In));
				onscreen=false;
			}
			if (var.scoregroup.getActions().size == 0)
			{
				this.setVis(false);
			}
		}
	}
	public void setVis(boolean vis)
	{
		background.setVisible(vis);
		bottom[0].setVisible(vis);
		bottom[1].setVisible(vis);
		
		for (int a=0; a < 3; a++)
		{
			moneylabel[a].setVisible(vis);
			moneyback[a].setVisible(vis);
			chip[a].setVisible(vis);
		}
	}
}
