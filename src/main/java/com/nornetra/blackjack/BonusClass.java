/*
 * Shows a countdown bonus button: a background, a chip image and a timer label share their own
 * group inside the given bonus group, with a transparent touch image laid over them. The caller
 * places it with setX, setY and setZIndex and calls update every frame. Until bonustimer passes,
 * update shows the time left as H:MM:SS; after that it shows the reward and pulses the group. A
 * tap, taken from the touch image's listener or by polling the shared GameCursor, pays a ready
 * bonus, restarts the timer and sends a floating "+amount" label up the table.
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

public class BonusClass {

	/**
	 * Fill colour (r, g, b, a) and stroke colour (sr, sg, sb, sa) are reapplied to the label on
	 * each update, and are multiplied by colorfx while the button is held.
	 */
	public float	r;
	public float	g;
	public float	b;
	public float	a;
	public float	sr;
	public float	sg;
	public float	sb;
	public float	sa;

	/**
	 * Absolute System.currentTimeMillis() time at which the bonus can be collected; left at 0 or
	 * any past time, the bonus is ready at once.
	 */
	public long		bonustimer;

	/**
	 * Set by the touch image's listener; touched() reads and clears both flags together, so one
	 * full press and release counts as one tap.
	 */
	public boolean	touchd				= false;
	public boolean	touchu				= false;

	private SharedVariables	var;
	private TextureAtlas	fontatlas;
	public Image			background;
	private FixedStrokeLabel label;
	/**
	 * Cooldown in seconds; update multiplies it by 1000 when it restarts bonustimer.
	 */
	public long				bonusmaxtime;
	private long			bonusamount;
	public Image			chip;
	public Image			touch;
	private StrokeLabel		collect;

	private float			colorfx;
	private float			scalex;
	private float			scaley;
	public boolean			docoloreffect	= true;
	public boolean			doscaleeffect	= true;
	public int				fontfix;
	private boolean			showingdown;

	private GameCursor		cursor;

	private Group			group;

	public BonusClass(TextureRegion bonus, String text, TextureAtlas fontatlas, TextureRegion blank, TextureRegion chip, Group bonusgroup, SharedVariables var, long time, long amount) {
		this.var = var;
		this.fontatlas = fontatlas;
		bonusmaxtime = time;
		bonusamount = amount;
		cursor = this.var.cursor;
		group = new Group();
		bonusgroup.addActor(group);
		background = new Image(bonus);
		background.setVisible(false);
		background.setZIndex(0);
		group.addActor(background);
		// The collect label is built on the table-top group rather than this bonus's group, and it
		// starts below the screen.
		collect = new StrokeLabel("+" + bonusamount, this.var.file.largefontatlas, this.var.tabletopgroup);
		collect.setY(-collect.getHeight() * 2);
		collect.setVisible(false);

		label = new FixedStrokeLabel(text, this.fontatlas, group);
		label.timermode = true;
		label.setVisible(false);

		this.chip = new Image(chip);
		group.addActor(this.chip);
		this.chip.setVisible(false);
		touch = new Image(blank);
		touch.setVisible(false);
		touch.setWidth(background.getWidth());
		touch.setHeight(background.getHeight());
		touch.setColor(0, 0, 0, 0);
		touch.setZIndex(1000);
		group.addActor(touch);
		SetupTouch();
		fontfix = 0;
		setEffectScale(0.95f, 0.95f);
		setColorEffect(0.8f);

		showingdown = false;
	}

	public void setColor(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	public void setStrokeColor(float r, float g, float b, float a) {
		sr = r;
		sg = g;
		sb = b;
		sa = a;
	}

	public void update() {
		// This makes every part visible on each call, including the collect label.
		setVisible(true);
		long bonustime = (bonustimer - System.currentTimeMillis()) / 1000;
		// Kept apart, since the hours are stripped from bonustime below for the display.
		boolean ready = bonustime <= 0;
		String stock = "";
		if (bonustime > 0) {

			// Worked example: 3725 s gives "1:" for the hours; the loop then leaves 125 s, which
			// gives "02:" for the minutes and "05" for the seconds, so the result is "1:02:05".
			stock = (int) Math.floor((bonustime / 60) / 60) + ":";
			while (bonustime > 3599) {
				bonustime -= 3600;
			}
			int temp = (int) Math.floor(bonustime / 60);
			if (temp < 10)
				stock += "0" + temp + ":";
			else
				stock += temp + ":";
			int tempsecond = (int) (bonustime % 60);
			if (tempsecond < 10)
				stock += "0" + tempsecond;
			else
				stock += tempsecond;
		} else {
			stock = "+" + bonusamount + " ";
			// Checking for an empty action list stops the endless pulse from being added again
			// each frame; while the background still sits at x 0, the pulse is not started.
			if (group.getActions().size == 0 && background.getX() != 0) {
				group.setOrigin(background.getX() + background.getWidth() / 2, background.getY() + background.getHeight() / 2);
				group.setScale(1f, 1f);
				group.addAction(Actions.parallel(Actions.fadeIn(0.8f), Actions.forever(Actions.sequence(Actions.scaleTo(0.85f, 0.85f, 0.8f, Interpolation.elasticIn), Actions.scaleTo(1f, 1f, 1.6f, Interpolation.elasticOut)))));
			}
		}
		label.setText(stock, fontatlas, group);
		label.setColor(r, g, b, a);
		label.setStrokeColor(sr, sg, sb, sa);
		label.setZIndex(5);
		// On a ready tap the timer restarts from now, so a bonusmaxtime of 3600 makes the bonus
		// ready again in one hour. Clearing the actions stops the pulse and puts the scale back to
		// 1. A tap before the bonus is ready only plays a sound.
		if (touched())
			if (ready) {
				bonustimer = System.currentTimeMillis() + bonusmaxtime * 1000;
				var.addMoney(bonusamount);

				group.clearActions();
				group.setScale(1f, 1f);

				collect.setVisible(true);
				collect.setX(var.width / 2 - collect.getWidth() / 2);
				collect.setY(-collect.getHeight());
				collect.setColor(1f, 244f / 255f, 74f / 255f, 1f);
				collect.setStrokeColor(2f / 255f, 2f / 255f, 2f / 255f, 1f);
				collect.setZIndex(500);
				collect.moveFadeScale((int) ((var.width - collect.getWidth()) / 2), (var.height / 3), 2.125f, 1f, 0.65f);
				var.file.playSound("chips");
			} else {
				var.file.playSound("ok");
			}
	}

	public void setEffectScale(float x, float y) {
		scalex = x;
		scaley = y;
	}

	public void setColorEffect(float fx) {
		colorfx = fx;
	}

	public void setText(String text, TextureAtlas atlas) {
		label.setText(text, atlas, group);
	}

	public void SetupTouch() {
		// touchDown returns true so that scene2d sends the matching touchUp to this listener. The
		// press effect is shown only if no release is waiting to be read.
		touch.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				touchd = true;
				if (!touchu)
					showDown();
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				touchu = true;
				if (touchd)
					showUp();
			}
		});
	}

	/**
	 * Darkens every part by colorfx (0.8 by default) and shrinks the group around the centre of
	 * the touch area (0.95 by default). showUp reverses both changes.
	 */
	private void showDown() {
		if (docoloreffect) {
			background.setColor(colorfx, colorfx, colorfx, 1);
			chip.setColor(colorfx, colorfx, colorfx, 1);
			label.setColor(r * colorfx, g * colorfx, b * colorfx, a);
			label.setStrokeColor(sr * colorfx, sg * colorfx, sb * colorfx, sa);
		}
		if (doscaleeffect) {
			group.setOrigin(touch.getX() + touch.getWidth() / 2, touch.getY() + touch.getHeight() / 2);
			group.setScale(scalex, scaley);
		}
		showingdown = true;
	}

	private void showUp() {
		if (docoloreffect) {
			background.setColor(1, 1, 1, 1);
			chip.setColor(1, 1, 1, 1);
			label.setColor(r, g, b, a);
			label.setStrokeColor(sr, sg, sb, sa);
		}
		if (doscaleeffect) {
			group.setOrigin(touch.getX() + touch.getWidth() / 2, touch.getY() + touch.getHeight() / 2);
			group.setScale(1f, 1f);
		}
		showingdown = false;
	}

	public void setZIndex(int zindex) {
		background.setZIndex(zindex);
		chip.setZIndex(zindex + 1);
		label.setZIndex(zindex + 1);
		// Puts the touch image above the label by an offset that grows with the label's text
		// length. For example, zindex 0 with "1:02:05" (7 characters) gives 0 + 1 + 21 + 1 = 23.
		touch.setZIndex(zindex + 1 + (label.getText().length() * 3) + 1);
	}

	public void setVisible(boolean vis) {
		background.setVisible(vis);
		touch.setVisible(vis);
		chip.setVisible(vis);
		label.setVisible(vis);
		collect.setVisible(vis);
	}

	public void setX(int x) {
		background.setX(x);
		// Right-aligns the label inside the background with a margin of a twentieth of its width.
		// For example, x 100, background width 200 and label width 60 give 100 + 200 - 60 - 3 =
		// 237.
		label.setX((int) (background.getWidth() + x - label.getWidth() - label.getWidth() / 20));
		touch.setX(x);
		chip.setX(x + chip.getWidth() / 4);
	}

	public void setY(int y) {
		background.setY(y);
		label.setY(y + (background.getHeight() - label.getHeight()) / 2 - fontfix);
		touch.setY(y);
		chip.setY(y + (background.getHeight() - chip.getHeight()) / 2);
	}

	public int getWidth() {
		return (int) background.getWidth();
	}

	public int getHeight() {
		return (int) background.getHeight();
	}

	public boolean touching() {
		return touchd;
	}

	/**
	 * The listener's flags take priority. If they are not both set, the shared cursor is polled,
	 * and only while the touch image is visible.
	 */
	public boolean touched() {
		if (touchd && touchu) {
			touchd = false;
			touchu = false;
			return true;
		}
		if (touch.isVisible()) {
			return checkCursor();
		}

		return false;
	}

	/**
	 * A press over the touch area shows the pressed look once. A release over it counts as a tap
	 * and clears the cursor's flags, so no other control sees the same tap. A press elsewhere
	 * undoes the pressed look.
	 */
	private boolean checkCursor() {
		if (cursor != null) {
			if (cursor.touchd) {
				if (cursor.isOver(touch)) {
					if (cursor.touchu) {
						showUp();
						cursor.touchu = false;
						cursor.touchd = false;
						return true;
					} else {
						if (!showingdown) {
							showDown();
						}
						return false;
					}
				} else {
					if (showingdown && touch.isVisible()) {
						showUp();
					}
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public int getX() {
		return (int) background.getX();
	}

	public int getY() {
		return (int) background.getY();
	}
}
