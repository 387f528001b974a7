/*
 * Builds the five blackjack action buttons (deal, hit, stand, double, split) from the game's table
 * atlas and button font, all with the same tint, shade, layer 5 and top position 60. Deal is
 * centred on the screen and the other four are spaced by a margin to either side of it. Each
 * button starts hidden with input disabled. updateButtons and setEnabled later change them as a
 * group through the public button fields.
 */
package app.menu;

import com.badlogic.gdx.graphics.Color;

public class PlayerActionPanel {
	
	GameScreen2 game;
	
	private Color highlightColor;
	private Color shadowColor;
	
	public CardButton2 dealButton, hitButton, standButton, doubleButton, splitButton;
	
	public PlayerActionPanel(GameScreen2 game){
		
		this.game = game;
		
		int middleX = game.screenWidth/2;
		
		// Colour channels are given as 0-255 values divided by 255 to fit Color's 0-1 range.
		highlightColor = new Color(1, (0xf4 / 255f), (0x4a / 255f), 1);
		shadowColor = new Color((0x14 / 255f), (0x14 / 255f), (0x14 / 255f), 1);
		
		//deal button
		dealButton = new CardButton2(game.assets.tableAtlas.findRegion("deal"), game.layout.dealX, game.assets.buttonFontAtlas, game.assets.tableAtlas.findRegion("white"),
		game.buttonY, game.buttonHeight);
		dealButton.setLayer(5);
		dealButton.setTint(highlightColor.r, highlightColor.g, highlightColor.b, highlightColor.a);
		dealButton.setShade(shadowColor.r, shadowColor.g, shadowColor.b, shadowColor.a);
		dealButton.setShown(false);
		
		// Centres deal horizontally, e.g. screenWidth 800 and front width 100 give a left edge of
		// 350.
		dealButton.setLeft(middleX - dealButton.getFrontWidth() / 2);
		dealButton.setTop(60);
		dealButton.pop();
		dealButton.inputEnabled = false;
		
		// The other buttons are placed from deal's left edge. The margin is 1.5 button widths by
		// default and wider for some layout variants. With width 100 and margin 150: hit 500,
		// stand 650, double 200, split 50.
		int buttonMiddle = middleX - dealButton.getFrontWidth() / 2;
		int buttonMargin = (int) (dealButton.getFrontWidth() * 1.5f);
		if(game.layout.variant == 1 || game.layout.variant == 2 || game.layout.variant == 5
		|| game.layout.variant == 8 || game.layout.variant == 10 || game.layout.variant == 12 || game.layout.variant == 13){
			buttonMargin = (int) (dealButton.getFrontWidth() * 1.85f);
		}
		if(game.layout.variant == 11){
			buttonMargin = (int) (dealButton.getFrontWidth() * 2.1f);
		}
		if(game.layout.variant == 14){
			buttonMargin = (int) (dealButton.getFrontWidth() * 2.15f);
		}
		if(game.layout.variant == 3 || game.layout.variant == 9){
			buttonMargin = (int) (dealButton.getFrontWidth() * 2.25f);
		}
		
		hitButton = new CardButton2(game.assets.tableAtlas.findRegion("hit"), game.layout.hitX, game.assets.buttonFontAtlas, game.assets.tableAtlas.findRegion("white"),
		game.buttonY, game.buttonHeight);
		hitButton.setLayer(5);
		hitButton.setTint(highlightColor.r, highlightColor.g, highlightColor.b, highlightColor.a);
		hitButton.setShade(shadowColor.r, shadowColor.g, shadowColor.b, shadowColor.a);
		hitButton.setShown(false);
		
		hitButton.setLeft(buttonMiddle + buttonMargin);
		hitButton.setTop(60);
		// Deal calls pop() while the other four call prepare(), so deal starts in a different
		// state.
		hitButton.prepare();
		hitButton.inputEnabled = false;
		
		standButton = new CardButton2(game.assets.tableAtlas.findRegion("stand"), game.layout.standX, game.assets.buttonFontAtlas, game.assets.tableAtlas.findRegion("white"),
		game.buttonY, game.buttonHeight);
		standButton.setLayer(5);
		standButton.setTint(highlightColor.r, highlightColor.g, highlightColor.b, highlightColor.a);
		standButton.setShade(shadowColor.r, shadowColor.g, shadowColor.b, shadowColor.a);
		standButton.setShown(false);
		
		standButton.setLeft(buttonMiddle + (buttonMargin * 2));
		standButton.setTop(60);
		standButton.prepare();
		standButton.inputEnabled = false;
		
		doubleButton = new CardButton2(game.assets.tableAtlas.findRegion("double"), game.layout.doubleX, game.assets.buttonFontAtlas, game.assets.tableAtlas.findRegion("white"),
		game.buttonY, game.buttonHeight);
		doubleButton.setLayer(5);
		doubleButton.setTint(highlightColor.r, highlightColor.g, highlightColor.b, highlightColor.a);
		doubleButton.setShade(shadowColor.r, shadowColor.g, shadowColor.b, shadowColor.a);
		doubleButton.setShown(false);
		
		doubleButton.setLeft(buttonMiddle - buttonMargin);
		doubleButton.setTop(60);
		doubleButton.prepare();
		doubleButton.inputEnabled = false;
		
		splitButton = new CardButton2(game.assets.tableAtlas.findRegion("split"), game.layout.splitX, game.assets.buttonFontAtlas, game.assets.tableAtlas.findRegion("white"),
		game.buttonY, game.buttonHeight);
		splitButton.setLayer(5);
		splitButton.setTint(highlightColor.r, highlightColor.g, highlightColor.b, highlightColor.a);
		splitButton.setShade(shadowColor.r, shadowColor.g, shadowColor.b, shadowColor.a);
		splitButton.setShown(false);
		
		splitButton.setLeft(buttonMiddle - (buttonMargin * 2));
		splitButton.setTop(60);
		splitButton.prepare();
		splitButton.inputEnabled = false;
		
	}
	
	/**
	 * Calls pop() on every button that is not highlighted, leaving highlighted ones as they are,
	 * and disables input on all five.
	 */
	public void updateButtons() {
		
		if(!dealButton.highlighted) dealButton.pop();
		dealButton.inputEnabled = false;
		if(!hitButton.highlighted) hitButton.pop();
		hitButton.inputEnabled = false;
		if(!standButton.highlighted) standButton.pop();
		standButton.inputEnabled = false;
		if(!doubleButton.highlighted) doubleButton.pop();
		doubleButton.inputEnabled = false;
		if(!splitButton.highlighted) splitButton.pop();
		splitButton.inputEnabled = false;
		
	}
	
	/**
	 * Only shows or hides the buttons; inputEnabled is not changed here.
	 */
	public void setEnabled(boolean enabled){
		
		dealButton.setShown(enabled);
		hitButton.setShown(enabled);
		standButton.setShown(enabled);
		doubleButton.setShown(enabled);
		splitButton.setShown(enabled);
		
	}

}
