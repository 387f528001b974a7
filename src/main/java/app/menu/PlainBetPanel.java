package app.menu;

import anim.Easing;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Same layout as BetPanel without title or money icon; its amount can be rebuilt through
 * resetAmount and it slides out on close.
 */
public class PlainBetPanel {
	public PressableImage okButton;
	private MultiLineLabel amountLabel;
	private Group container;
	private Image background;
	private GameScreen2 screen;
	private Image[] lines = new Image[2];
	private Image[] cornerLines = new Image[2];
	private int yPos;
	public PressableImage resetButton;
	public boolean shown;

	public PlainBetPanel(GameScreen2 scr, Group group, String amount, int y)
	{
		this.screen = scr;
		this.container = group;
		this.yPos = y;
		
		background = new Image(screen.game.assets.getRegion("white"));
		background.setVisible(false);
		container.addActor(background);
		background.setColor(0f, 0f, 0f, 0.5f);
		background.setHeight((int)(screen.screenHeight * 0.25f));
		background.setWidth(screen.screenWidth);
		background.setX(0);

		/* Bottom line & buttons */
		resetButton = new PressableImage(screen.game.assets.getRegion("betreset"),
				screen.game.assets.getRegion("white"), container, screen.buttonContext);

		lines[0] = new Image(screen.game.assets.getRegion("line"));
		lines[0].setWidth(screen.screenWidth / 2);
		lines[0].setX(0);
		// background.getY() is still 0 here, so the bottom lines land just below the container
		// origin and the band is then raised onto them.
		lines[0].setY((int)(background.getY() - lines[0].getHeight()));
		lines[0].setVisible(false);
		container.addActor(lines[0]);

		lines[1] = new Image(screen.game.assets.getRegion("line"));
		lines[1].setWidth(screen.screenWidth / 2);
		lines[1].setOrigin(lines[1].getWidth() / 2f, lines[1].getHeight() / 2f);
		lines[1].setX(screen.screenWidth / 2);
		lines[1].setScale(-1f, 1f);
		lines[1].setY((int)(background.getY() - lines[1].getHeight()));
		lines[1].setVisible(false);
		container.addActor(lines[1]);

		background.setY(lines[0].getY() + lines[0].getHeight());

		/* Top line */
		cornerLines[0] = new Image(screen.game.assets.getRegion("line"));
		cornerLines[0].setWidth(screen.screenWidth / 2);
		cornerLines[0].setX(0);
		// Top lines are placed after the band has moved up, so they sit on its upper edge.
		cornerLines[0].setY((int)(background.getY() + background.getHeight()));
		cornerLines[0].setVisible(false);
		container.addActor(cornerLines[0]);
		
		cornerLines[1] = new Image(screen.game.assets.getRegion("line"));
		cornerLines[1].setWidth(screen.screenWidth / 2);
		cornerLines[1].setOrigin(cornerLines[1].getWidth() / 2f, cornerLines[1].getHeight() / 2f);
		cornerLines[1].setX(screen.screenWidth / 2);
		cornerLines[1].setScale(-1f, 1f);
		cornerLines[1].setY((int)(background.getY() + background.getHeight()));
		cornerLines[1].setVisible(false);
		container.addActor(cornerLines[1]);

		resetButton.setX(screen.screenWidth / 2 - resetButton.getWidth() * 3);
		resetButton.setY((int)(lines[0].getY()
					   + lines[0].getHeight() / 2f 
					   - resetButton.getHeight() / 2f));
		resetButton.setVisible5(false);

		okButton = new PressableImage(screen.game.assets.getRegion("betok"),
				screen.game.assets.getRegion("white"), container, screen.buttonContext);
		okButton.setX(screen.screenWidth / 2 + okButton.getWidth() * 2);
		okButton.setY((int)(lines[0].getY()
					  + lines[0].getHeight() / 2f
					  - okButton.getHeight() / 2f));
		okButton.setVisible5(false);

		amountLabel = new MultiLineLabel(amount, screen.game.font, 
								container, screen.screenWidth);
		amountLabel.setX(screen.screenWidth / 2 - amountLabel.getMaxHeight() / 2);
		amountLabel.setY((int)(cornerLines[0].getY() - background.getHeight() * 0.35f));
		amountLabel.setTextColor(1f, 0.95686275f, 0.29019608f, 1f);
		amountLabel.setShadowColor(0.00784313725f, 0.00784313725f, 0.00784313725f, 1f);
		amountLabel.setVisible(false);

		background.setZIndex(0);
		cornerLines[0].setZIndex(5);
		cornerLines[1].setZIndex(5);
		lines[0].setZIndex(5);
		lines[1].setZIndex(5);
		resetButton.setZIndex(50);
		okButton.setZIndex(50);
		amountLabel.setFontSize(50);
		
		// Parked an extra OK-button height above the screen so the buttons, which hang below the
		// container origin, are fully off screen.
		container.setY(screen.screenHeight + okButton.getHeight());
		shown = false;
	}

	/**
	 * The parameters are ignored; the screen, container and width come from the fields. A new
	 * label is created and the previous one is not taken out of the container here. The new label
	 * keeps its default visibility.
	 */
	public void resetAmount(GameScreen2 scr, Group group, String amount, int y) {
		amountLabel = new MultiLineLabel(amount, screen.game.font, 
						container, screen.screenWidth);
		amountLabel.setX(screen.screenWidth / 2 - amountLabel.getMaxHeight() / 2);
		amountLabel.setY((int)(cornerLines[0].getY() - background.getHeight() * 0.35f));
		amountLabel.setTextColor(1f, 0.95686275f, 0.29019608f, 1f);
		amountLabel.setShadowColor(0.00784313725f, 0.00784313725f, 0.00784313725f, 1f);
		amountLabel.setFontSize(50);
	}

	public void setContentVisible(boolean visible) {
		container.setVisible(visible);
		background.setVisible(visible);
		lines[0].setVisible(visible);
		lines[1].setVisible(visible);
		cornerLines[0].setVisible(visible);
		cornerLines[1].setVisible(visible);
		resetButton.setVisible5(visible);
		okButton.setVisible5(visible);
		amountLabel.setVisible(visible);

		if (!visible)
			screen.plainBetOverlay.setShown(false);
	}

	/**
	 * Close while shown slides out over one second and fades the overlay; content stays visible
	 * for that. A later close or open call made after any running action has finished hides the
	 * content. An open while shown only hides the content once the slide is over.
	 */
	public void setOpen(boolean open) {
		if (!open) {
			if (shown) {
				setContentVisible(true);
				container.addAction(Actions.moveTo(0f, screen.screenHeight + okButton.getHeight(), 1.0f, Easing.SLIDE_OUT));
				screen.plainBetOverlay.fadeOut(0.75f);
				shown = false;
			} else if (container.getActions().size == 0)
				setContentVisible(false);
		} else {
			if (!shown) {
				screen.game.playSound("button");
				setContentVisible(true);
				shown = true;

				container.setY(screen.screenHeight + okButton.getHeight());
				container.addAction(Actions.moveTo(0f, yPos, 1.0f, Easing.SLIDE_IN));
				screen.plainBetOverlay.fadeIn(0.75f);

			} else if (container.getActions().size == 0)
				setContentVisible(false);
		}
	}
}
