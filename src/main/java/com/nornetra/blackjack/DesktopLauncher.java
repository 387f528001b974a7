/*
 * Opens a 1280x720 desktop window that cannot be resized and runs the game in it. One
 * PlatformStandIn is passed in as all three platform services and is told whenever the window
 * gains or loses focus. createGame builds the game without any window, so the test harness starts
 * the game through it as well. english fills every GameLang text and the four chip packs that
 * SharedVariables.passIAP later turns into BuyItems.
 */
package com.nornetra.blackjack;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3WindowAdapter;

import platform.PlatformStandIn;

/**
 * Starts the game in a desktop window, with the English texts and the platform stand-in.
 */
public class DesktopLauncher {

	public static void main(String[] arg) {
		// The platform is final so the anonymous focus listener below can use it, and the same
		// object later goes into the game.
		final PlatformStandIn platform = new PlatformStandIn();
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Blackjack");
		// This matches the 1280x720 virtual stage that SharedVariables.screenSetUp stretches over
		// the window, so a pixel of the stage is a pixel of the window.
		config.setWindowedMode(1280, 720);
		config.setResizable(false);
		config.setWindowListener(new Lwjgl3WindowAdapter() {
			@Override
			public void focusLost() {
				platform.setFocus(false);
			}

			@Override
			public void focusGained() {
				platform.setFocus(true);
			}
		});
		new Lwjgl3Application(createGame(platform), config);
	}

	public static Blackjack createGame(PlatformStandIn platform) {
		// The single platform object fills three constructor parameters at once.
		return new Blackjack(platform, platform, platform, english(), GameBuild.PC);
	}

	/**
	 * Every text the screens show; only characters the font atlases hold, and | as a line break
	 * where a text wraps.
	 */
	public static GameLang english() {
		GameLang lang = new GameLang();
		lang.achievements = "Achievements";
		lang.basicgame = "Basic Game";
		lang.basictext = "One hand against the dealer.";
		lang.blackjack = "Blackjack!";
		lang.bust = "Bust";
		lang.buyinsurance = "Buy insurance?";
		lang.computer = "Computer";
		lang.deal = "Deal";
		lang.dealer = "Dealer";
		lang.dealerace = "The dealer shows an ace.";
		lang.doubledown = "Double";
		lang.draw = "Push";
		lang.entryfee = "Entry fee";
		lang.exitgame = "Exit the game?";
		lang.game = "Game";
		lang.gameover = "Game over";
		lang.hit = "Hit";
		lang.insurance = "Insurance";
		lang.leaderboard = "Leaderboard";
		lang.lose = "Lose";
		lang.mainmenu = "Main menu";
		lang.maximum = "Max";
		lang.minimum = "Min";
		lang.moregames = "More games";
		lang.multihandgame = "Multihand Game";
		lang.multitext = "Play all three seats at once.";
		lang.nocontinue = "Not enough chips to go on.";
		lang.notenoughchipstour = "Not enough chips for the entry fee!";
		lang.player = "Player";
		lang.prize = "Prize";
		lang.removeads = "No ads";
		lang.round = "Round";
		lang.signout = "Sign out";
		lang.split = "Split";
		lang.stand = "Stand";
		lang.tournamentgame = "Tournament";
		lang.tournamenttext = "Five rounds against two computer players. Most chips wins the prize.";
		lang.win = "Win";
		lang.youwin = "You win!";
		lang.notenoughchips = "Not enough chips!";
		lang.bettoolow = "Bet too low!";
		lang.buyremove = "Any purchase also removes the ads.";
		lang.buychipsmenu = "Buy chips";
		lang.buychips = "Buy chips";
		lang.buyonly = "Chips for your account.";
		lang.dailybonus = "Daily bonus";
		lang.free = "Free";
		lang.viewvideo = "Watch a video to get free chips?";
		lang.reward = "Free chips";
		// The reward popup shows this amount as "+100".
		lang.rewardamount = 100L;
		lang.enablerewardvideos = true;
		lang.leavetable = "Leave the table?";
		lang.playanother = "Play another hand?";
		// Each row holds the price text, the chip count as text, the SKU and the bonus label, in
		// that order; the row index becomes the pack's index in lang.iap and later in var.buy.
		String[][] packs = { { "$0.99", "1000", "chips1000", " " }, { "$1.99", "2500", "chips2500", "+25%" },
				{ "$4.99", "7500", "chips7500", "+50%" }, { "$9.99", "20000", "chips20000", "+100%" } };
		// This writes into entries of lang.iap that must already exist, so GameLang has to provide
		// at least four IAP objects.
		for (int i = 0; i < packs.length; i++) {
			lang.iap[i].price = packs[i][0];
			lang.iap[i].gold = packs[i][1];
			// The chip count is parsed from the same string that is shown, so that string must
			// contain only digits or parseInt throws.
			lang.iap[i].goldamount = Integer.parseInt(packs[i][1]);
			lang.iap[i].sku = packs[i][2];
			lang.iap[i].percent = packs[i][3];
		}
		return lang;
	}
}
