/*
 * Shows a bonus wheel of ten prize spokes, spins it to a random stop and pays the prize under the
 * pointer. The constructor lays out the spokes, centre button and pointer on the shared stage, all
 * hidden. After setVisible shows them, check is polled each frame. A touch starts the spin,
 * Flipper wobbles the pointer while the rotation runs, and getValue pays out when it ends;
 * everything is hidden after the win label's animation. destangle and spun together record whether
 * the wheel is idle, spinning or done.
 */
package com.nornetra.blackjack;

import static com.badlogic.gdx.math.Interpolation.*;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class WheelOfFortune {

	private static final int spokes = 10;
	private static final float xoff = 0.0f;
	private Image section[] = new Image[spokes];
	private StrokeLabel label[] = new StrokeLabel[spokes];
	private Group group[] = new Group[spokes];
	private SharedVariables var;
	/**
	 * Prize per spoke: a random multiple of 100 from 100 to 1000, with one randomly chosen spoke
	 * then overwritten to 2000.
	 */
	private int amount[] = new int[spokes];
	private int pic[] = new int[spokes];
	/**
	 * Degrees past six full turns at which the spin stops; 0 means no spin has started, and spin
	 * never leaves it at 0.
	 */
	private float destangle;
	private Group stargroup;
	private StarEffect stars;
	private Group backgroup;
	private Image wheelback;
	private MenuOption title;
	private Group spokegroup;
	private Group buttongroup;
	private TouchImage button;
	private Image tip;
	public boolean active;
	private StrokeLabel winlabel;
	/**
	 * Set by getValue once the prize is paid and never cleared here, so a wheel instance spins
	 * only once.
	 */
	public boolean spun;
	private float delta;
	private float lastangle;
		
	public WheelOfFortune(SharedVariables variables)
	{		
		int i;
		var = variables;
		int adjust = var.height / 16;
		destangle = 0.0f;
		stargroup = new Group();
		var.gamestage.addActor(stargroup);
		stars = new StarEffect(var, stargroup);
		
		backgroup = new Group();
		var.gamestage.addActor(backgroup);
		wheelback = new Image(var.file.tableatlas.findRegion("wheelback"));
		wheelback.setVisible(false);
		wheelback.setX((var.width - wheelback.getWidth()) / 2.0f);
		wheelback.setY((var.height - wheelback.getHeight()) / 2.0f - (float)adjust);
		backgroup.addActor(wheelback);		
		
		title = new MenuOption(var.file.tableatlas.findRegion("menutile"),var.lang.dailybonus,var.file.buttonfontatlas,var.file.tableatlas.findRegion("white"),backgroup,var.cursor);

		title.dotouch = false;
		title.fontfix = 0;
		title.setX((var.width - title.getWidth()) / 2);
		title.setY(0);
		title.setZIndex(10);
		title.label.setColor(1.0f,240.0f/ 255.0f,74.0f / 255.0f,1.0f);
		title.label.setStrokeColor(2.0f / 255.0f,2.0f / 255.0f,2.0f / 255.0f,1.0f);
		title.setVisible(false);
		
		spokegroup = new Group();		
		var.gamestage.addActor(spokegroup);
		
		for (i = 0;i < spokes;i++)
		{
			amount[i] = (var.truerandom.nextInt(10) + 1) * 100;
		}
		amount[var.truerandom.nextInt(spokes)] = 2000;
		
		pic[0] = 0;
		pic[1] = 1;
		pic[2] = 2;
		pic[3] = 3;
		pic[4] = 4;
		pic[5] = 2;
		pic[6] = 0;
		pic[7] = 4;
		pic[8] = 1;
		pic[9] = 3;
		
		
		for (i = 0;i < spokes;i++)
		{
			group[i] = new Group();
			spokegroup.addActor(group[i]);
			
			section[i] = new Image(var.file.tableatlas.findRegion("wheelsection" + pic[i]));
			section[i].setVisible(false);
			section[i].setX(0.0f);
			section[i].setZIndex(5);
			section[i].setY(-section[i].getHeight() / 2.0f);
			group[i].addActor(section[i]);
			
			label[i] = new StrokeLabel("" + amount[i],var.file.buttonfontatlas,group[i]);
			label[i].setAdjustX(-0.02f);
			label[i].setVisible(false);
			label[i].setZIndex(10);
			label[i].setX((int)(section[i].getX() + section[i].getWidth() * 0.92f - label[i].getWidth()));
			label[i].setY(section[i].getY() + (section[i].getHeight() - label[i].getHeight()) / 2.0f);
			if (amount[i] != 2000)
			{
				label[i].setColor(254.0f / 255.0f, 216.0f / 255.0f, 83.0f / 255.0f, 1.0f);
				label[i].setStrokeColor(0,0,4.0f / 255.0f,1.0f);
			}
			else
			{
				label[i].setColor(255.0f / 255.0f, 34.0f / 255.0f, 34.0f / 255.0f, 1.0f);
				label[i].setStrokeColor(255.0f / 255.0f, 251.0f / 255.0f, 1.0f / 255.0f, 1.0f);
			}
			group[i].setOrigin(0.0f,0.0f);
			// Spoke i is turned i * 36 degrees about the wheel centre, so spoke 0 points right,
			// towards the pointer.
			group[i].setRotation(i * 360 / spokes);
		}
			
		spokegroup.setX(var.width / 2);
		spokegroup.setY(var.height / 2 - adjust);
		
		buttongroup = new Group();
		var.gamestage.addActor(buttongroup);
		button = new TouchImage(var.file.tableatlas.findRegion("wheelmiddle"), var.file.tableatlas.findRegion("white"), buttongroup, var.cursor);
		button.setVisible(false);
		button.setX(var.width / 2 - button.getWidth() / 2);
		button.setY(var.height / 2 - button.getHeight() / 2 - adjust);
		button.setZIndex(5);
		tip = new Image(var.file.tableatlas.findRegion("tip"));
		tip.setOrigin(tip.getWidth() * 0.73f,tip.getHeight() / 2.0f);
		tip.setVisible(false);
		tip.setX((int)(button.getX() + button.getWidth() / 2 + section[0].getWidth() - tip.getWidth() * 0.35f));
		tip.setY((int)(button.getY() + (button.getHeight() - tip.getHeight()) / 2.0f));
		buttongroup.addActor(tip);
		winlabel = new StrokeLabel(" ",var.file.buttonfontatlas, buttongroup);
		winlabel.setY(-winlabel.getHeight());
		winlabel.setVisible(false);
		
		spun = false;
		delta = 0.0f;
		lastangle = 0.0f;
	}
	
	public void setTitleY(int y)
	{
		title.setY(y);
	}
	
	private void spin()
	{
		// Picks 0 to 350 in steps of 10. Multiples of 18 (half a spoke), which are exactly 0, 90,
		// 180 and 270, are nudged one degree, e.g. 90 becomes 91. This keeps the stop off spoke
		// edges and destangle off 0.
		destangle = var.truerandom.nextInt(36) * 10;
		if (destangle % (360.0f / spokes / 2.0f) == 0)
		{
			destangle++;
		}
		var.file.loopSound("winner");
		(var.table).winnersound = true;
		spokegroup.setRotation(0);
		// Turns clockwise two turns in 4 s while speeding up, then slows down over 10 s to six
		// turns plus destangle.
		spokegroup.addAction(sequence(rotateTo(-360.0f * 2.0f,4.0f, Interpolation.pow3In), rotateTo(-360.0f * 6.0f - destangle, 10.0f, Interpolation.pow3Out)));
	}
	
	public void check()
	{
		// Any touch on the screen also starts the spin; the destangle and spun tests keep it to
		// one start.
		if ((button.touched() || var.justTouched()) && destangle == 0.0f && !spun)
		{
			stars.start();
			spin();
			button.clearActions();
			button.changeTouch(false);
		}
		if (spun && winlabel.getActions() == 0)
		{
			stars.stop();
			var.file.stopSound("winner");
			(var.table).winnersound = false;
			setVisible(false);
			var.shade.setVisible(false);
		}
		if (!spun && spokegroup.getActions().size != 0)
		{
			Flipper();
		}
		if (destangle != 0.0f)
		{
			// The spin is over when the rotation sequence has no actions left; spun then stops a
			// second payout.
			if (spokegroup.getActions().size == 0 && !spun)
			{
				getValue();
			}
		}
	}
	
	private void Flipper()
	{
		// The half-spoke (18 degree) offset makes ticks fire as spoke edges pass the pointer, not
		// spoke centres.
		float current = Math.abs(spokegroup.getRotation()) + 360.0f / spokes / 2.0f;
		delta += Gdx.graphics.getRawDeltaTime();
		// A tick is due once the wheel has turned more than one spoke (36 degrees) past lastangle;
		// e.g. with lastangle 72 this happens when current passes 108.
		if (current - lastangle > 360.0f / spokes)
		{
			float accel = (360.0f / spokes) * 1.25f;
			float currentvel = current - lastangle;
			if (currentvel > accel)
			{ //came too fast
				currentvel = 0.0f;
			}
			if (tip.getActions().size == 0)
			{
				// currentvel exceeds 36 here unless it was zeroed above. So the tip wobbles for
				// jumps of 36 to 45 degrees, or whenever the last tick was under 0.3 s ago.
				if (currentvel > 360.0f / spokes || delta < 0.3f)
				{
					// Clamps delta to 0.25–1 s, and each half of the swing lasts delta / 4; e.g.
					// 0.1 s since the last tick gives two 0.0625 s halves.
					if (delta > 1.0f) delta = 1.0f;
					if (delta < 0.25f) delta = 0.25f;
					var.file.playSound("wheel");
					tip.addAction(sequence(rotateTo(25,delta * 0.25f), rotateTo(0,delta * 0.25f)));
				}
			}
			
			delta = 0.0f;
			lastangle = (float)Math.floor(current / (360.0f / spokes)) * (360.0f / spokes); //snap to the start of the segment
		}
	}
	
	private void getValue()
	{
		// Adds whole turns until the angle is non-negative; e.g. destangle 91 gives -2251, which
		// becomes 269.
		float current = spokegroup.getRotation();
		while (current < 0)
		{
			current += 360;
		}
		int winningspoke = 0;
		for (int i = 0;i < spokes;i++)
		{
			float slot = current + group[i].getRotation();
			while (slot > 360.0f)
			{
				slot -= 360.0f;
			}
			// A spoke wins when its angle is within 18 degrees of 0, i.e. below 18 or above 342.
			// With 269, spoke 3 gives 269 + 108 - 360 = 17 and wins. If no spoke matches, spoke 0
			// is kept.
			if (slot < 360 / spokes / 2.0f || slot > 360.0f * ((float)(spokes - 1) / (float)spokes) + 360.0f / spokes / 2.0f)
			{
				winningspoke = i;
			}
		}
		spun = true;
		var.file.playSound("chips");
		var.addMoney(amount[winningspoke]);
		winlabel.setText("+" + amount[winningspoke],var.file.largefontatlas, buttongroup);
		winlabel.setZIndex(10);
		winlabel.setVisible(true);
		winlabel.setColor(1.0f,244.0f / 255.0f, 74.0f / 255.0f,1.0f);
		winlabel.setStrokeColor(2.0f / 255.0f,2.0f / 255.0f,2.0f / 255.0f,1.0f);
		winlabel.setX(var.width / 2 - winlabel.getWidth() / 2);
		winlabel.setY(-winlabel.getHeight());
		winlabel.moveFadeScale((int)((var.width - winlabel.getWidth()) / 2), var.height / 2, 2.85f, 1.0f, 0.7f);
	}
	
	public void setVisible(boolean visible)
	{
		active = visible;
		for (int i = 0;i < spokes;i++)
		{
			section[i].setVisible(visible);
			label[i].setVisible(visible);
		}
		tip.setVisible(visible);
		button.setVisible(visible);
		winlabel.setVisible(visible);
		wheelback.setVisible(visible);
		title.setVisible(visible);
		
		if (visible && button.getActions() == 0 && !spun && destangle == 0.0f)
		{
			var.shade.setVisible(true);
			button.background.setOrigin(button.background.getWidth() / 2.0f, button.background.getHeight() / 2.0f);
			button.background.addAction(parallel(fadeIn(0.8f),forever(sequence(scaleTo(3.0f / 4.0f, 3.0f / 4.0f, 0.8f, elasticIn), scaleTo(1.0f, 1.0f, 1.6f, elasticOut)))));
		}
	}
}
