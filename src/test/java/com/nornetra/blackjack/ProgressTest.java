/*
 * Checks what a second GameHarness on the same preferences directory reads back: money, sound, the
 * bonus timer, the merged cloud copy, bought chips and the daily wheel. Each test takes its own
 * directory from newDir, and the @After method deletes it, so tests never see one another's saves.
 * Progress is written either by the game's pause or by coming back from the table to the menu, and
 * a new harness on that directory then loads it. The wheel test builds its harnesses with false
 * where the others pass true, and expects the wheel to be open at start.
 */
package com.nornetra.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;

import platform.PlatformStandIn;

/** Progress kept across restarts, the cloud copy, bought chips and the daily wheel. */
public class ProgressTest {

	/**
	 * Every directory made during the test, so clean can remove them all even when an assertion
	 * fails partway.
	 */
	private final List<String> dirs = new ArrayList<>();

	@After
	public void clean() {
		for (String dir : dirs) GameHarness.deletePrefs(dir);
	}

	private String newDir() {
		String dir = GameHarness.newPrefsDir();
		dirs.add(dir);
		return dir;
	}

	/**
	 * The tests use index 0 to open the table list and index 3 to open the buy-chips screen.
	 */
	private static MenuOption menuItem(GameHarness h, int i) {
		MenuOption[] items = GameHarness.field(h.main.GameMenu, "menuitem");
		return items[i];
	}

	@Test
	public void moneySoundAndBonusTimerSurviveARestart() {
		String dir = newDir();
		GameHarness h = new GameHarness(dir, true);
		// True on a fresh directory; the restart below expects it false once a save exists.
		assertTrue(h.var.firsttimenoads);
		TouchImage soundon = GameHarness.field(h.main.GameMenu, "soundon");
		h.press(soundon.touch);
		long bonusamount = GameHarness.field(h.var.bonus, "bonusamount");
		long money = h.var.totalmoney;
		h.press(h.var.bonus.touch);
		assertEquals(money + bonusamount, h.var.totalmoney);
		long timer = h.var.bonus.bonustimer;
		// Pausing is what writes the progress in this test, before the second harness reads the
		// same directory.
		h.game.pause();

		// A second game on the same directory must load the money, the sound setting, the bonus
		// timer and firsttimenoads from the save.
		GameHarness again = new GameHarness(dir, true);
		assertEquals(money + bonusamount, again.var.totalmoney);
		assertFalse(again.var.enablesound);
		assertEquals(timer, again.var.bonus.bonustimer);
		assertFalse(again.var.firsttimenoads);
		TouchImage soundoff = GameHarness.field(again.main.GameMenu, "soundoff");
		assertTrue(soundoff.touch.isVisible());
	}

	@Test
	public void aTripToTheTableAndBackSavesWithoutAPause() {
		String dir = newDir();
		GameHarness h = new GameHarness(dir, true);
		long money = h.var.totalmoney;
		h.press(h.var.rewardvideo.touch);
		h.frames(90);
		h.press(h.var.rewardvideopopup.ok.touch);
		h.frames(10);
		assertEquals(money + h.var.lang.rewardamount, h.var.totalmoney);

		// No pause in this test: the trip to a table and back to the menu must save on its own,
		// which the fresh harness below checks.
		h.press(menuItem(h, 0).touch);
		h.frames(60);
		TableOption[] tables = GameHarness.field(h.var.tselect, "table");
		h.press(tables[0].touch);
		h.until(() -> h.var.gamemode == 1);
		h.until(() -> h.var.chipgroup.getActions().size == 0);
		h.key(Keys.BACK);// the chips are showing: it leaves at once
		h.until(() -> h.var.gamemode == 0);

		GameHarness again = new GameHarness(dir, true);
		assertEquals(money + h.var.lang.rewardamount, again.var.totalmoney);
	}

	@Test
	public void focusLostWhileLoadingDoesNotOverwriteSavedProgress() {
		String dir = newDir();
		GameHarness h = new GameHarness(dir, true);
		h.press(h.var.bonus.touch);
		long saved = h.var.totalmoney;
		h.game.pause();

		// a restart whose window loses focus on the splash, before the saved data is read
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// The game is built by hand, in the same way DesktopLauncher does, so that the platform
		// can report lost focus before create runs.
		config.updatesPerSecond = -1;
		config.preferencesDirectory = dir;
		Gdx.app = new GameHarness.TestApp(config);
		Gdx.graphics = new GameHarness.FixedGraphics();
		Gdx.gl = Gdx.gl20 = GameHarness.fakeGL();
		PlatformStandIn platform = new PlatformStandIn();
		platform.setFocus(false);
		Blackjack game = DesktopLauncher.createGame(platform);
		game.create();
		game.render();
		// Without focus, the game is paused from its first frame on.
		assertTrue(game.MainLoop.var.paused);
		// Renders with short sleeps until inSplash reaches 2, capped at 3000 tries so that a stuck
		// load cannot hang the test.
		for (int i = 0; i < 3000 && game.inSplash < 2; i++) {
			game.render();
			GameHarness.sleep(2);
		}
		assertEquals(2, game.inSplash);
		// Loading while paused must still show the saved total.
		assertEquals(saved, game.MainLoop.var.totalmoney);
		assertNull(platform.loadGamedata());
		// Getting focus back unpauses the game on the next frame.
		platform.setFocus(true);
		game.render();
		assertFalse(game.MainLoop.var.paused);
	}

	@Test
	public void cloudCopyMergesKeepingMoreMoneyAndAdsOff() {
		GameHarness h = new GameHarness(newDir(), true);
		long local = h.var.totalmoney;
		assertTrue(h.var.showads);

		// more money in the cloud wins
		h.platform.saveGame(save(local + 20000, 3, true));
		// Opening the table list is the point where each cloud copy is merged in, so it is pressed
		// again after every saveGame.
		h.press(menuItem(h, 0).touch);
		assertTrue(h.var.tselect.isActive());
		assertEquals(local + 20000, h.var.totalmoney);
		assertEquals(3, h.var.totaltourneywon);
		assertTrue(h.var.showads);
		// Back to the menu, with frames to let it return, before the next copy is saved.
		h.key(Keys.BACK);
		h.frames(60);

		// less money but no ads: the money stays, the ads go
		h.platform.saveGame(save(100, 0, false));
		h.press(menuItem(h, 0).touch);
		assertTrue(h.var.tselect.isActive());
		assertEquals(local + 20000, h.var.totalmoney);
		assertEquals(3, h.var.totaltourneywon);
		assertFalse(h.var.showads);
		h.key(Keys.BACK);
		h.frames(60);

		// a copy with ads on does not turn them back on
		h.platform.saveGame(save(100, 0, true));
		h.press(menuItem(h, 0).touch);
		assertTrue(h.var.tselect.isActive());
		assertFalse(h.var.showads);
	}

	/**
	 * Only the three fields the merge compares are set; every other field keeps the value SaveVars
	 * starts with.
	 */
	private static SaveVars save(long money, long tourneywon, boolean showads) {
		SaveVars save = new SaveVars();
		save.totalmoney = money;
		save.totaltourneywon = tourneywon;
		save.showads = showads;
		return save;
	}

	@Test
	public void buyChipsSendsTheSkuAndPaysOnlyWhenBought() {
		String dir = newDir();
		GameHarness h = new GameHarness(dir, true);
		long money = h.var.totalmoney;
		h.press(menuItem(h, 3).touch);
		assertTrue(h.var.payment.isActive());
		h.frames(60);
		// Pressing the third pack only sends its sku: money and ads stay as they were until the
		// platform reports the purchase.
		BuyItem pack = h.var.buy[2];
		h.press(pack.buygoldimage.touch);
		assertEquals(pack.sku, h.platform.lastsku);
		h.frames(30);
		assertEquals(money, h.var.totalmoney);
		assertTrue(h.var.showads);

		// After setPurchased(2), two frames are enough to pay the gold and turn the ads off, and
		// thirty more frames show the gold is not paid twice.
		h.platform.setPurchased(2);
		h.frames(2);
		assertEquals(money + pack.gold, h.var.totalmoney);
		assertFalse(h.var.showads);
		h.frames(30);
		assertEquals(money + pack.gold, h.var.totalmoney);

		// Restarted with no pause at all, the purchase and the ads flag are still there.
		GameHarness again = new GameHarness(dir, true);
		assertEquals(money + pack.gold, again.var.totalmoney);
		assertFalse(again.var.showads);
	}

	@Test
	public void tableListPlusShowsBuyChipsOverTheList() {
		GameHarness h = new GameHarness(newDir(), true);
		long money = h.var.totalmoney;
		h.press(menuItem(h, 0).touch);
		h.frames(60);
		// The plus button on the table list's score panel opens the same payment screen on top of
		// the list.
		TouchImage plus = GameHarness.field(h.var.tselect.mscore, "moneyplus");
		h.press(plus.touch);
		assertTrue(h.var.payment.isActive());
		h.frames(60);
		BuyItem pack = h.var.buy[1];
		h.press(pack.buygoldimage.touch);
		assertEquals(pack.sku, h.platform.lastsku);
		h.frames(30);
		assertEquals(money, h.var.totalmoney);

		// ESCAPE closes the payment screen and leaves the table list active beneath it.
		h.key(Keys.ESCAPE);
		assertFalse(h.var.payment.isActive());
		assertTrue(h.var.tselect.isActive());
	}

	@Test
	public void wheelOpensOnANewDaySpinsOnATapPaysOnceAndStaysShutThatDay() {
		String dir = newDir();
		GameHarness h = new GameHarness(dir, false);
		assertTrue(h.var.wheel.active);
		int[] prizes = GameHarness.field(h.var.wheel, "amount");
		long money = h.var.totalmoney;
		TouchImage button = GameHarness.field(h.var.wheel, "button");
		h.press(button.touch);
		h.until(() -> h.var.wheel.spun);
		// The win is the change in money, and it must equal one of the wheel's amount entries.
		long won = h.var.totalmoney - money;
		boolean aprize = false;
		for (int prize : prizes) aprize |= prize == won;
		assertTrue("won " + won, aprize);
		h.until(() -> !h.var.wheel.active);
		h.frames(60);
		assertEquals(money + won, h.var.totalmoney);
		assertFalse(h.var.wheel.active);
		h.game.pause();

		// Same day, same directory: the wheel stays shut, and ten frames later the total still
		// includes the win.
		GameHarness again = new GameHarness(dir, false);
		again.frames(10);
		assertFalse(again.var.wheel.active);
		assertEquals(money + won, again.var.totalmoney);
	}
}
