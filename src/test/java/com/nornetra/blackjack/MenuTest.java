/*
 * Drives the main menu through a GameHarness that builds the game as the launcher does: each test
 * presses touch actors or sends keys, then checks the shared variables, the platform object and
 * the app the harness exposes. Private menu actors are reached by name through GameHarness.field,
 * so renaming a field in Menu breaks these tests when they run rather than when they compile.
 */
package com.nornetra.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;

/** The main menu as the launcher builds it: start, sign-in, free chips, sound, back key. */
public class MenuTest {

	/**
	 * A new harness per test, so each one starts on the main menu with the harness's starting
	 * money, sound and sign-in state.
	 */
	private GameHarness h;
	private Menu menu;

	@Before
	public void start() {
		h = new GameHarness();
		menu = h.main.GameMenu;
	}

	@Test
	public void startsFromTheSplashOnTheMainMenu() {
		assertEquals(0, h.var.gamemode);
		MenuOption[] items = GameHarness.field(menu, "menuitem");
		for (MenuOption item : items) assertTrue(item.touch.isVisible());
	}

	@Test
	public void signInThenPopupWithLeaderboardAchievementsAndSignOut() {
		// The same button signs in on the first press and opens the popup on the second, once
		// signed in.
		TouchImage google = GameHarness.field(menu, "googlebutton");
		h.press(google.touch);
		assertTrue(h.platform.getSignedInGPGS());
		assertFalse(h.var.googlepopup);

		h.press(google.touch);
		assertTrue(h.var.googlepopup);
		h.frames(60);
		TouchImage[] items = GameHarness.field(menu, "googleplusimages");
		// Popup items by index: 2 opens the leaderboard, 1 the achievements, 0 signs out and
		// closes the popup.
		h.press(items[2].touch);
		assertEquals("Leaderboard", h.platform.screenname);
		h.press(items[1].touch);
		assertEquals("Achievements", h.platform.screenname);
		h.press(items[0].touch);
		assertFalse(h.platform.getSignedInGPGS());
		assertFalse(h.var.googlepopup);
	}

	@Test
	public void freeChipsOfferPaysTheRewardOnce() {
		long before = h.var.totalmoney;
		assertTrue(h.var.rewardready);
		h.press(h.var.rewardvideo.touch);
		assertTrue(h.var.rewardvideopopup.onscreen);
		h.frames(90);
		h.press(h.var.rewardvideopopup.ok.touch);
		h.frames(10);
		assertEquals(before + h.var.lang.rewardamount, h.var.totalmoney);
		// A second press after the payout must leave the total unchanged, so rewardamount is added
		// only once.
		h.press(h.var.rewardvideo.touch);
		h.frames(10);
		assertEquals(before + h.var.lang.rewardamount, h.var.totalmoney);
	}

	@Test
	public void soundButtonToggles() {
		TouchImage on = GameHarness.field(menu, "soundon");
		TouchImage off = GameHarness.field(menu, "soundoff");
		assertTrue(h.var.enablesound);
		h.press(on.touch);
		assertFalse(h.var.enablesound);
		h.press(off.touch);
		assertTrue(h.var.enablesound);
	}

	@Test
	public void backKeyExits() {
		// With exitad left unset, the back key quits at once; the next test sets exitad and
		// expects a dialog first.
		h.key(Keys.ESCAPE);
		assertTrue(h.app.exited);
	}

	@Test
	public void backKeyWithExitAdAsksFirst() {
		h.var.lang.exitad = true;
		h.key(Keys.BACK);
		assertFalse(h.app.exited);
		ExitClass exitapp = GameHarness.field(menu, "exitapp");
		assertTrue(exitapp.onscreen);
		h.frames(90);
		h.press(exitapp.ok.touch);
		assertTrue(h.app.exited);
	}
}
