/*
 * Builds a pop-up banner inside the given group and drops it into view on request. The banner is a
 * half-transparent black strip between two pairs of line images, with a reset and an ok button on
 * the bottom line and a centred message above a reward label with a coin icon. The constructor
 * lays every piece out once, relative to the reset button's height and the screen size, then parks
 * the group at var.height with everything hidden. setVisible drives the drop and the shared shade,
 * while setVis only switches the pieces on or off.
 */
package com.nornetra.blackjack;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class RewardPopup {
	private SharedVariables var;
	private Group group;

	private Image[] bottom = new Image[2];
	private Image[] top = new Image[2];
	private Image background;
	private Image coinimage;
	public TouchImage reset,ok;

	private MultiStrokeLabel text;
	private StrokeLabel rewardtext;
	private int targeth;

	public boolean onscreen;

	/**
	 * th is the group's resting Y at the end of the drop, and textthis and rthis are the message
	 * and the reward text.
	 */
	public RewardPopup(SharedVariables v,Group groupthis, String textthis, String rthis, int th) {
		var = v;
		group = groupthis;

		targeth = th;

		background = new Image(var.file.tableatlas.findRegion("white"));
		background.setVisible(false);
		group.addActor(background);
		background.setColor(0f, 0f, 0f, 0.5f);
		background.setHeight((int) (0.25f * var.height));
		background.setWidth(var.width);
		background.setX(0);

		bottom[0] = new Image(var.file.tableatlas.findRegion("line"));
		bottom[0].setWidth(var.width / 2);
		bottom[0].setX(0);
		bottom[0].setVisible(false);
		group.addActor(bottom[0]);

		bottom[1] = new Image(var.file.tableatlas.findRegion("line"));
		bottom[1].setWidth(var.width / 2);
		bottom[1].setOrigin(bottom[1].getWidth() / 2f, bottom[1].getHeight() / 2f);
		bottom[1].setX(var.width / 2);
		// With the origin at the image's centre, a -1 X scale mirrors this right half in place, so
		// the two line halves meet at the screen centre.
		bottom[1].setScale(-1, 1);
		bottom[1].setVisible(false);
		group.addActor(bottom[1]);

		coinimage = new Image(var.file.tableatlas.findRegion("smallmoney"));
		group.addActor(coinimage);
		coinimage.setVisible(false);

		reset = new TouchImage(var.file.tableatlas.findRegion("betreset"), var.file.tableatlas.findRegion("white"), group, var.cursor);

		// The bottom lines sit at half the reset button's height, so the buttons, centred on the
		// line below, stay inside the group's positive Y range.
		bottom[0].setY(reset.getHeight() / 2);
		bottom[1].setY(reset.getHeight() / 2);
		// The strip starts right on top of the bottom lines, and the top lines start at the
		// strip's upper edge.
		background.setY(bottom[0].getY() + bottom[0].getHeight());

		top[0] = new Image(var.file.tableatlas.findRegion("line"));
		top[0].setWidth(var.width / 2);
		top[0].setX(0);
		top[0].setY(bottom[0].getY() + bottom[0].getHeight() + background.getHeight());
		top[0].setVisible(false);
		group.addActor(top[0]);

		top[1] = new Image(var.file.tableatlas.findRegion("line"));
		top[1].setWidth(var.width / 2);
		top[1].setOrigin(top[1].getWidth() / 2f, top[1].getHeight() / 2f);
		top[1].setX(var.width / 2);
		top[1].setScale(-1, 1);
		top[1].setY(bottom[0].getY() + bottom[0].getHeight() + background.getHeight());
		top[1].setVisible(false);
		group.addActor(top[1]);

		// The reset button's right edge is 2 button widths left of centre, and ok starts 2 widths
		// right of centre, which leaves a symmetric gap.
		reset.setX((var.width / 2) - 3 * reset.getWidth());
		reset.setY((int) (bottom[0].getY() + (bottom[0].getHeight() / 2) - (reset.getHeight() / 2)));
		reset.setVisible(false);

		ok = new TouchImage(var.file.tableatlas.findRegion("betok"), var.file.tableatlas.findRegion("white"), group, var.cursor);
		ok.setX((var.width / 2) + 2 * ok.getWidth());
		ok.setY((int) (bottom[0].getY() + (bottom[0].getHeight() / 2) - (ok.getHeight() / 2)));
		ok.setVisible(false);

		text = new MultiStrokeLabel(textthis, var.file.buttonfontatlas, group, (int) (var.width * 0.75f));
		text.setX((var.width / 2) - (text.getWidth() / 2));
		text.setY((int) (top[0].getY() - background.getHeight() * 0.35f));
		text.setColor(1f, 0.95686275f, 0.2901961f, 1f);
		text.setStrokeColor(2f / 255f, 2f / 255f, 2f / 255f, 1f);
		text.setVisible(false);

		rewardtext = new StrokeLabel(rthis, var.file.buttonfontatlas, group);
		// This centres the reward label and the coin together within the message width, with the
		// coin taking its width plus a 1/16 gap. For example, a width of 600 with a label of 200
		// and a coin of 64 gives (600 - 200 - 68) / 2 = 166.
		rewardtext.setX(text.getX() + (text.getWidth() - rewardtext.getWidth() - coinimage.getWidth() * 1.0625f) / 2);
		rewardtext.setY(text.getY() - rewardtext.getHeight());
		rewardtext.setColor(1f, 0.95686275f, 0.2901961f, 1f);
		rewardtext.setStrokeColor(2f / 255f, 2f / 255f, 2f / 255f, 1f);
		rewardtext.setVisible(false);

		coinimage.setX(rewardtext.getX() + rewardtext.getWidth() + coinimage.getWidth() * 0.0625f);
		coinimage.setY(rewardtext.getY() - coinimage.getHeight() * 0.1f);
		coinimage.setVisible(false);

		// Layering puts the strip at the back, the lines above it, the texts and coin above those,
		// and the buttons on top.
		background.setZIndex(0);
		top[0].setZIndex(5);
		top[1].setZIndex(5);
		bottom[0].setZIndex(5);
		bottom[1].setZIndex(5);

		reset.setZIndex(500);
		ok.setZIndex(500);
		text.setZIndex(50);
		coinimage.setZIndex(50);
		rewardtext.setZIndex(50);

		// The group waits at var.height until a drop starts.
		group.setY(var.height);

		onscreen = false;
	}

	/**
	 * Showing while already on screen does not restart the drop; once the drop has finished, the
	 * call shows the pieces again.
	 */
	public void setVisible(boolean visible) {
		if (!visible) {
			onscreen = false;
			group.setY(var.height);
			setVis(false);
		} else if (!onscreen) {
			var.file.playSound("button");
			setVis(true);
			onscreen = true;

			// The group is reset to var.height before the move, so every drop starts from the same
			// place.
			group.setY(var.height);
			group.addAction(Actions.moveTo(0, targeth, 1f, Interpolation.elasticOut));

			var.shade.fadeIn(0.75f);
		} else if (group.getActions().size == 0) {
			setVis(true);
		}
	}

	/**
	 * Hiding also hides the shared shade, but showing leaves the shade to setVisible's fadeIn.
	 */
	public void setVis(boolean visible) {
		group.setVisible(visible);

		background.setVisible(visible);
		bottom[0].setVisible(visible);
		bottom[1].setVisible(visible);
		top[0].setVisible(visible);
		top[1].setVisible(visible);
		reset.setVisible(visible);
		ok.setVisible(visible);
		text.setVisible(visible);
		coinimage.setVisible(visible);
		rewardtext.setVisible(visible);

		if (!visible) {
			var.shade.setVisible(false);
		}
	}

}
