/*
 * Shows the player's money on a backing image, with a chip-shop button to its right and an icon
 * centred on its left edge, and opens and drives the chip shop from that button. setX and setY
 * place every part relative to the backing image, with the amount right-aligned inside it.
 * refreshAmount shows the money left after the current stake and plays a short spin on the icon.
 */
package app.menu;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class MoneyDisplay {
	public Group group;
	private GameScreen2 screen;
	public Image icon;
	private PressableImage chipButton;
	private Image backImage;
	private BitmapLabel amountText;
	private int digitWidth;

	public MoneyDisplay(GameScreen2 scr, Group grp) {
		screen = scr;
		group = grp;
		
		icon = new Image(screen.game.assets.getRegion("money"));
		amountText = new BitmapLabel("999999999988", scr.game.font, group);
		amountText.setText("8", screen.game.font, group);
		// Width of one "8" glyph, used as the right margin: the amount ends half of it before the
		// backing image's right edge.
		digitWidth = (int)amountText.getTextWidth();
		amountText.setText("" + scr.money, screen.game.font, group);
		amountText.setLabelVisible(false);
		amountText.setTextColor(0.98039216f, 0.98039216f, 0.98039216f, 1f);
		amountText.setShadowColor(0.078431375f, 0.078431375f, 0.078431375f, 1f);
		
		backImage = new Image(screen.game.assets.getRegion("moneyback"));
		backImage.setVisible(false);
		group.addActor(backImage);
		
		chipButton = new PressableImage(screen.game.assets.getRegion("pluschips"),
										screen.game.assets.getRegion("white"),
										group, screen.buttonContext);
		chipButton.setVisible(false);

		icon.setVisible(false);
		// A centre origin makes the rotation and scale in refreshAmount pivot about the icon's
		// middle.
		icon.setOrigin(icon.getWidth() / 2, icon.getHeight() / 2);
		group.addActor(icon);

		backImage.setZIndex(10);
		amountText.setLayer(50);
		icon.setZIndex(500);
	}
	
	public void update() {
		// Opens the shop once per click; while it is active, clicks no longer reopen it, and the
		// shop is updated on every call, starting with the call that opened it.
		if (chipButton.consumeClick() && !screen.chipShop.active) {
			screen.chipShop.setActive(true);
			screen.chipShop.open();
		}

		if (screen.chipShop.active) screen.chipShop.update();
	}

	public int getBackHeight() {
		return (int)backImage.getHeight();
	}

	public int getBackWidth() {
		return (int)backImage.getWidth();
	}

	public void hideButton() {
		chipButton.setVisible(false);
	}

	public void setShown(boolean val) {
		backImage.setVisible(val);
		chipButton.setVisible(val);
		amountText.setLabelVisible(val);
		icon.setVisible(val);
	}
	
	public void setX(int x) {
		backImage.setX(x);
		chipButton.setX((int)(x + backImage.getWidth()));
		// Right-aligns the amount: a back at 100 and 200 wide, with a digit 20 wide and text 60
		// wide, gives 100 + 200 - 10 - 60 = 230, so the text ends at 290.
		amountText.setOffsetX(backImage.getX() + backImage.getWidth()
								- digitWidth / 2
								- amountText.getTextWidth());
		icon.setX((int)(backImage.getX() - icon.getWidth() / 2));
	}

	public void setY(int y) {
		backImage.setY(y);
		chipButton.setY(y);
		amountText.setOffsetY(backImage.getY());
		icon.setY((int)(backImage.getY() 
						+ (backImage.getHeight() / 2f 
						- icon.getHeight() / 2f)));
	}

	public void refreshAmount() {
		// game mode 2 stakes three times the bet
		if (screen.gameMode != 2)
		{
			// Money 1000 with a bet of 50 shows 950, or 850 in mode 2.
			amountText.setText("" + (screen.money - screen.table.bet), 
								screen.game.font, group);
		}
		else 
		{
			amountText.setText("" + (screen.money - (screen.table.bet * 3)), 
								screen.game.font, group);
		}

		amountText.setTextColor(1f, 0.90980392157f, 0.57254901961f, 1f);
		amountText.setShadowColor(0.00784313725f, 0.00784313725f, 0.00784313725f, 1f);
		// The offset is recomputed because the new text can change width.
		amountText.setOffsetX(backImage.getX() + backImage.getWidth()
								- digitWidth / 2
								- amountText.getTextWidth());
		amountText.setOffsetY(backImage.getY());

		amountText.setLayer(50);

		// A spin starts only when no action is running, so repeated refreshes never stack spins;
		// each spin lasts 0.5 s and ends at rotation 0 and scale 1.
		if (icon.getActions().size == 0) {
			icon.setScale(1, 1);
			icon.addAction(Actions.sequence(Actions.parallel(Actions.rotateTo(-90f, 0.25f), 
												 Actions.scaleTo(0.95f, 0.85f, 0.25f)),
											Actions.parallel(Actions.rotateTo(0f, 0.25f), 
												 Actions.scaleTo(1.0f, 1.0f, 0.25f))));
		}
	}
}
