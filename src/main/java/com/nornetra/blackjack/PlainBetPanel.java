package com.nornetra.blackjack;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Same layout as ExitClass, but with the bottom lines just below the group's origin; its text can
 * be rebuilt through setText and it slides out on close.
 */
public class PlainBetPanel {
	public TouchImage ok;
	private MultiStrokeLabel amountLabel;
	private Group container;
	private Image background;
	private SharedVariables var;
	private Image[] lines = new Image[2];
	private Image[] topLines = new Image[2];
	private int yPos;
	public TouchImage reset;
	public boolean onscreen;

	public PlainBetPanel(SharedVariables scr, Group group, String amount, int y)
	{
		this.var = scr;
		this.container = group;
		this.yPos = y;
		
		background = new Image(var.file.tableatlas.findRegion("white"));
		background.setVisible(false);
		container.addActor(background);
		background.setColor(0f, 0f, 0f, 0.5f);
		background.setHeight((int)(var.height * 0.25f));
		background.setWidth(var.width);
		background.setX(0);

		/* Bottom line & buttons */
		reset = new TouchImage(var.file.tableatlas.findRegion("betreset"),
				var.file.tableatlas.findRegion("white"), container, var.cursor);

		lines[0] = new Image(var.file.tableatlas.findRegion("line"));
		lines[0].setWidth(var.width / 2);
		lines[0].setX(0);
		// background.getY() is still 0 here, so the bottom lines land just below the container
		// origin and the band is then raised onto them.
		lines[0].setY((int)(background.getY() - lines[0].getHeight()));
		lines[0].setVisible(false);
		container.addActor(lines[0]);

		lines[1] = new Image(var.file.tableatlas.findRegion("line"));
		lines[1].setWidth(var.width / 2);
		lines[1].setOrigin(lines[1].getWidth() / 2f, lines[1].getHeight() / 2f);
		lines[1].setX(var.width / 2);
		lines[1].setScale(-1f, 1f);
		lines[1].setY((int)(background.getY() - lines[1].getHeight()));
		lines[1].setVisible(false);
		container.addActor(lines[1]);

		background.setY(lines[0].getY() + lines[0].getHeight());

		/* Top line */
		topLines[0] = new Image(var.file.tableatlas.findRegion("line"));
		topLines[0].setWidth(var.width / 2);
		topLines[0].setX(0);
		// Top lines are placed after the band has moved up, so they sit on its upper edge.
		topLines[0].setY((int)(background.getY() + background.getHeight()));
		topLines[0].setVisible(false);
		container.addActor(topLines[0]);
		
		topLines[1] = new Image(var.file.tableatlas.findRegion("line"));
		topLines[1].setWidth(var.width / 2);
		topLines[1].setOrigin(topLines[1].getWidth() / 2f, topLines[1].getHeight() / 2f);
		topLines[1].setX(var.width / 2);
		topLines[1].setScale(-1f, 1f);
		topLines[1].setY((int)(background.getY() + background.getHeight()));
		topLines[1].setVisible(false);
		container.addActor(topLines[1]);

		reset.setX(var.width / 2 - reset.getWidth() * 3);
		reset.setY((int)(lines[0].getY()
					   + lines[0].getHeight() / 2f 
					   - reset.getHeight() / 2f));
		reset.setVisible(false);

		ok = new TouchImage(var.file.tableatlas.findRegion("betok"),
				var.file.tableatlas.findRegion("white"), container, var.cursor);
		ok.setX(var.width / 2 + ok.getWidth() * 2);
		ok.setY((int)(lines[0].getY()
					  + lines[0].getHeight() / 2f
					  - ok.getHeight() / 2f));
		ok.setVisible(false);

		amountLabel = new MultiStrokeLabel(amount, var.file.buttonfontatlas, 
								container, var.width);
		amountLabel.setX(var.width / 2 - amountLabel.getWidth() / 2);
		amountLabel.setY((int)(topLines[0].getY() - background.getHeight() * 0.35f));
		amountLabel.setColor(1f, 0.95686275f, 0.29019608f, 1f);
		amountLabel.setStrokeColor(0.00784313725f, 0.00784313725f, 0.00784313725f, 1f);
		amountLabel.setVisible(false);

		background.setZIndex(0);
		topLines[0].setZIndex(5);
		topLines[1].setZIndex(5);
		lines[0].setZIndex(5);
		lines[1].setZIndex(5);
		reset.setZIndex(50);
		ok.setZIndex(50);
		amountLabel.setZIndex(50);
		
		// Parked an extra OK-button height above the screen so the buttons, which hang below the
		// container origin, are fully off screen.
		container.setY(var.height + ok.getHeight());
		onscreen = false;
	}

	/**
	 * The parameters are ignored; var, the container and the width come from the fields. A new
	 * label is created and the previous one is not taken out of the container here, only hidden,
	 * since a pick made while the panel still slides out finds it shown. The new label keeps its
	 * default visibility.
	 */
	public void setText(SharedVariables scr, Group group, String amount, int y) {
		amountLabel.setVisible(false);
		amountLabel = new MultiStrokeLabel(amount, var.file.buttonfontatlas, 
						container, var.width);
		amountLabel.setX(var.width / 2 - amountLabel.getWidth() / 2);
		amountLabel.setY((int)(topLines[0].getY() - background.getHeight() * 0.35f));
		amountLabel.setColor(1f, 0.95686275f, 0.29019608f, 1f);
		amountLabel.setStrokeColor(0.00784313725f, 0.00784313725f, 0.00784313725f, 1f);
		amountLabel.setZIndex(50);
	}

	public void setVis(boolean visible) {
		container.setVisible(visible);
		background.setVisible(visible);
		lines[0].setVisible(visible);
		lines[1].setVisible(visible);
		topLines[0].setVisible(visible);
		topLines[1].setVisible(visible);
		reset.setVisible(visible);
		ok.setVisible(visible);
		amountLabel.setVisible(visible);

		if (!visible)
			var.shade.setVisible(false);
	}

	/**
	 * Close while shown slides out over one second and fades the overlay; content stays visible
	 * for that. A later close call made after any running action has finished hides the content.
	 * An open while shown only shows the content once the slide is over.
	 */
	public void setVisible(boolean open) {
		if (!open) {
			if (onscreen) {
				setVis(true);
				container.addAction(Actions.moveTo(0f, var.height + ok.getHeight(), 1.0f, Interpolation.swingOut));
				var.shade.fadeOut(0.75f);
				onscreen = false;
			} else if (container.getActions().size == 0)
				setVis(false);
		} else {
			if (!onscreen) {
				var.file.playSound("button");
				setVis(true);
				onscreen = true;

				container.setY(var.height + ok.getHeight());
				container.addAction(Actions.moveTo(0f, yPos, 1.0f, Interpolation.elasticOut));
				var.shade.fadeIn(0.75f);

			} else if (container.getActions().size == 0)
				setVis(true);
		}
	}
}
