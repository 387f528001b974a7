/*
 * Shows the player's money as a label right-aligned on a background image, with a chip icon on the
 * image's left edge and a plus button to its right that opens the payment screen. update refreshes
 * the figure from the shared totals and plays a short chip wobble. setX and setY place all the
 * pieces relative to the background, so the label is re-aligned whenever the text changes.
 */
package com.nornetra.blackjack;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ScoreClass {
	private SharedVariables var;
	public Group group;

	public Image chip;
	private FixedStrokeLabel moneylabel;
	private Image moneyback;
	private TouchImage moneyplus;
	
	private int moneymin;
	
	public boolean onscreen;

	public ScoreClass(SharedVariables v,Group groupthis) {
		var = v;
		group = groupthis;

		chip = new Image(var.file.tableatlas.findRegion("money"));
		// The label is measured with the single digit "8" before the real amount is set. Half of
		// that width becomes the right-hand padding that update and setX use.
		moneylabel = new FixedStrokeLabel("999999999988",var.file.buttonfontatlas,group);
		moneylabel.setText("8",var.file.buttonfontatlas,group);
		moneymin = (int)moneylabel.getWidth();
		moneylabel.setText(""+var.totalmoney,var.file.buttonfontatlas,group);
		moneylabel.setVisible(false);
		moneylabel.setColor(250f/255f, 250f/255f, 250f/255f, 1f);
		moneylabel.setStrokeColor(20f/255f, 20f/255f, 20f/255f, 1f);

		moneyback = new Image(var.file.tableatlas.findRegion("moneyback"));
		moneyback.setVisible(false);
		group.addActor(moneyback);

		moneyplus = new TouchImage(var.file.tableatlas.findRegion("pluschips"), var.file.tableatlas.findRegion("white"), group, var.cursor);
		moneyplus.setVisible(false);

		chip.setVisible(false);
		chip.setOrigin(chip.getWidth()/2f,chip.getHeight()/2f);
		
		group.addActor(chip);

		moneyback.setZIndex(10);
		moneylabel.setZIndex(50);
		chip.setZIndex(500);
	}
	
	/**
	 * The width and height are those of the background only, without the plus button that sits
	 * past its right edge.
	 */
	public int getWidth() {
		return (int) moneyback.getWidth();
	}
	
	public int getHeight() {
		return (int) moneyback.getHeight();
	}

	public void update() {
		if(var.gametype != 2) {
			// The displayed amount is the total minus the current bet. When gametype is 2, the bet
			// is counted three times, so a total of 1000 with a bet of 100 shows 700.
			moneylabel.setText(""+(var.totalmoney-var.chips.chipbet),var.file.buttonfontatlas,group);
		} else {
			moneylabel.setText(""+(var.totalmoney-(var.chips.chipbet*3L)),var.file.buttonfontatlas,group);
		}

		moneylabel.setColor(1f, 232f/255f, 146f/255f, 1f);
		moneylabel.setStrokeColor(2f/255f, 2f/255f, 2f/255f, 1f);
		moneylabel.setX(moneyback.getX()+moneyback.getWidth()-(moneymin/2)-moneylabel.getWidth());
		moneylabel.setY(moneyback.getY());
		moneylabel.setZIndex(50);

		// A new wobble starts only when the previous one has finished, so repeated updates do not
		// stack actions. Each wobble rotates to -90 while squashing, then rotates back, taking 0.5
		// s in all.
		if(chip.getActions().size == 0) {
			chip.setScale(1f, 1f);
			chip.addAction(Actions.sequence(Actions.parallel(Actions.rotateTo(-90, 0.25f),Actions.scaleTo(0.95f, 0.85f, 0.25f)),Actions.parallel(Actions.rotateTo(0, 0.25f),Actions.scaleTo(1f, 1f, 0.25f))));
		}
	}
	
	public void checkMoney(){
		if(moneyplus.touched()) {
			// A touch opens the payment screen only if it is not already active, and while it is
			// active, each call updates it.
			if(!var.payment.active){
				var.payment.setVisible(true);
				var.payment.show();
			}
		}
		if(var.payment.active){
			var.payment.update();
		}
	}

	public void setX(int x) {
		moneyback.setX(x);
		moneyplus.setX((int)(x+moneyback.getWidth()));
		
		moneylabel.setX(moneyback.getX()+moneyback.getWidth()-(moneymin/2)-moneylabel.getWidth());
		
		// The chip is centred on the background's left edge.
		chip.setX((int)(moneyback.getX()-chip.getWidth()/2f));
	}

	public void setY(int y) {
		moneyback.setY(y);
		moneyplus.setY(y);
		
		moneylabel.setY(moneyback.getY());
		chip.setY((int)(moneyback.getY()+((moneyback.getHeight()/2f)-(chip.getHeight()/2f))));
	}
	
	public void setVisible(boolean visible) {
		moneyback.setVisible(visible);
		moneyplus.setVisible(visible);
		moneylabel.setVisible(visible);
		
		chip.setVisible(visible);
	}
	
	public void hideMoneyPlus(){
		moneyplus.setVisible(false);
	}
	public void showMoneyPlus(){
		moneyplus.setVisible(true);
	}

}
