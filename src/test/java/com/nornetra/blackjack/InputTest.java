/*
 * Drives a fresh game through GameHarness the way a player would, with each test on its own
 * preferences folder. The tests cover back and Escape at the table, arrows and Enter, a gamepad,
 * the daily wheel and the bonus tile. sitAtTable and the bet helpers must run in order: menu,
 * table list, wait for the chips, bet, then OK. Gamepad input arrives through PadManager, which
 * must be chosen before the harness starts, and the After method clears that choice so later tests
 * get the default manager.
 */
package com.nornetra.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.controllers.AbstractControllerManager;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

/** Input as a player gives it: the back key at the table, keyboard arrows and Enter, a gamepad, the daily bonus tile. */
public class InputTest {

	/**
	 * The headless backend has no gamepad manager; this one holds one pad and the listeners the
	 * game adds, so the test can send the pad's events as a real manager would.
	 */
	public static class PadManager extends AbstractControllerManager {
		/**
		 * These are the listeners the game registers; the test takes the first one and calls its
		 * events directly.
		 */
		private final Array<ControllerListener> listeners = new Array<>();

		public PadManager() {
			// The single pad is a proxy that answers only getName and returns false, zero or null
			// for every other call.
			controllers.add((Controller) Proxy.newProxyInstance(Controller.class.getClassLoader(), new Class<?>[] { Controller.class },
					(proxy, method, args) -> {
						if (method.getName().equals("getName")) return "Test pad";
						Class<?> type = method.getReturnType();
						if (type == boolean.class) return false;
						if (type == int.class) return 0;
						if (type == float.class) return 0f;
						return null;
					}));
		}

		@Override public void addListener(ControllerListener listener) { listeners.add(listener); }
		@Override public void removeListener(ControllerListener listener) { listeners.removeValue(listener, true); }
		@Override public Array<ControllerListener> getListeners() { return listeners; }
		@Override public void clearListeners() { listeners.clear(); }
	}

	/**
	 * JUnit creates a new instance for each test, so each test gets a new folder, which stop
	 * deletes afterwards.
	 */
	private final String dir = GameHarness.newPrefsDir();
	private GameHarness h;

	@After
	public void stop() {
		// Without this reset, a later harness would again pick PadManager.
		Controllers.preferredManager = null;
		GameHarness.deletePrefs(dir);
	}

	private MenuOption menuItem(int i) {
		// menuitem is private, so it is read through reflection.
		MenuOption[] items = GameHarness.field(h.main.GameMenu, "menuitem");
		return items[i];
	}

	/** Menu -> basic game -> the first table; waits until the chips have slid in. */
	private void sitAtTable() {
		h.press(menuItem(0).touch);
		// Sixty frames make one second of game time at the harness's 1/60 s per frame.
		h.frames(60);
		TableOption[] tables = GameHarness.field(h.var.tselect, "table");
		h.press(tables[0].touch);
		h.until(() -> h.var.gamemode == 1);
		// The bet chips can only be pressed once their slide in has ended and the chip group has
		// no actions left.
		h.until(() -> h.var.chipgroup.getActions().size == 0);
	}

	/** At the table: the minimum bet in the smallest chip, then OK. */
	private void betTheMinimumAndPressOk() {
		// This presses the smallest chip until the player's bet reaches minbet; the cap of 20
		// presses ends the loop even if a press never raises the bet.
		for (int i = 0; i < 20 && h.var.hands.hand[2].bet < h.var.table.minbet; i++) h.press(h.var.chips.chips[0].button.touch);
		h.press(h.var.chips.ok.touch);
	}

	/** The minimum bet and OK, then frames until the hand is under way. */
	private void placeBet() {
		betTheMinimumAndPressOk();
		// The hand is under way once the bet is placed and the chip panel has left the screen.
		h.until(() -> h.var.table.betplaced && !h.var.chips.onscreen);
	}

	@Test
	public void backKeyAtTheTableAsksToLeaveAndOkReturnsToTheMenu() {
		h = new GameHarness(dir, true);
		sitAtTable();
		placeBet();
		h.key(Keys.BACK);
		assertTrue(h.var.exitgame.onscreen);
		// Only the dialog is shown; the game stays in table mode until OK is pressed.
		assertEquals(1, h.var.gamemode);
		// This gives the dialog time to finish appearing before its OK is pressed.
		h.frames(90);
		h.press(h.var.exitgame.ok.touch);
		h.until(() -> h.var.gamemode == 0);
		assertTrue(menuItem(0).touch.isVisible());
	}

	@Test
	public void leaveDialogEatsRepeatedBackAndCancelKeepsPlaying() {
		h = new GameHarness(dir, true);
		sitAtTable();
		placeBet();
		h.key(Keys.ESCAPE);
		assertTrue(h.var.exitgame.onscreen);
		// The second Escape while the dialog is open must neither start leaving nor close the
		// dialog.
		h.key(Keys.ESCAPE);
		h.frames(90);
		assertTrue(h.var.exitgame.onscreen);
		assertFalse(h.var.leaving);
		assertEquals(1, h.var.gamemode);
		// reset is the dialog's cancel button.
		h.press(h.var.exitgame.reset.touch);
		assertFalse(h.var.exitgame.onscreen);
		h.frames(120);
		assertEquals(1, h.var.gamemode);
		// Cancelling must also clear the pending back flag, or the next frame would ask again.
		assertFalse(h.var.backbutton);
	}

	@Test
	public void backKeyAsTheChipsSlideAwayAfterOkAsksToLeave() {
		h = new GameHarness(dir, true);
		sitAtTable();
		betTheMinimumAndPressOk();
		// The chip group still has actions here, so the back key arrives during the slide away
		// that OK started.
		assertTrue(h.var.chipgroup.getActions().size > 0);
		h.key(Keys.BACK);
		assertTrue(h.var.exitgame.onscreen);
		h.frames(120);
		assertFalse(h.var.leaving);
		assertEquals(1, h.var.gamemode);
	}

	/** A show call on a panel that is shown and has settled keeps it shown. */
	@Test
	public void showingTheLeaveOrPlayAgainPanelOnceMoreKeepsItShown() {
		h = new GameHarness(dir, true);
		sitAtTable();
		placeBet();
		h.key(Keys.BACK);
		// group is private, so it is read through reflection.
		Group exit = GameHarness.field(h.var.exitgame, "group");
		h.until(() -> exit.getActions().size == 0);
		h.var.exitgame.setVisible(true);
		assertTrue(h.var.exitgame.ok.touch.isVisible());
		h.var.playagain.setVisible(true, true, false);
		Group again = GameHarness.field(h.var.playagain, "group");
		h.until(() -> again.getActions().size == 0);
		h.var.playagain.setVisible(true, true, false);
		assertTrue(h.var.playagain.ok.touch.isVisible());
	}

	@Test
	public void backKeyWhileChoosingChipsLeavesWithoutAsking() {
		h = new GameHarness(dir, true);
		sitAtTable();
		assertTrue(h.var.chips.onscreen);
		h.key(Keys.BACK);
		assertFalse(h.var.exitgame.onscreen);
		h.until(() -> h.var.gamemode == 0);
		assertFalse(h.var.exitgame.onscreen);
	}

	@Test
	public void arrowsMoveTheCursorAndEnterPressesTheTileUnderIt() {
		h = new GameHarness(dir, true);
		GameCursor cursor = h.var.cursor;
		// This is the cursor's starting x, before any key is pressed.
		int x = cursor.x;
		h.stage().keyDown(Keys.RIGHT);
		h.frames(10);
		h.stage().keyUp(Keys.RIGHT);
		assertTrue(cursor.x > x);
		assertTrue(cursor.isActive());
		int right = cursor.x;
		h.frames(10);
		// After the key is released, ten more frames leave x unchanged, so movement lasts only
		// while the key is held.
		assertEquals(right, cursor.x);

		// the cursor starts over the buy-chips tile; the basic game tile is above it
		assertFalse(cursor.isOver(menuItem(0).touch));
		h.stage().keyDown(Keys.UP);
		h.until(() -> cursor.isOver(menuItem(0).touch));
		h.stage().keyUp(Keys.UP);
		h.frame();
		// key sends both Enter down and Enter up, and a complete press is what opens the tile
		// under the cursor.
		h.key(Keys.ENTER);
		h.frame();
		assertTrue(h.var.tselect.isActive());
		// Only the basic game tile was pressed, so the buy-chips popup must stay closed.
		assertFalse(h.var.payment.isActive());
	}

	/** The chips start their slide below the screen edge; the cursor hits a chip where it is drawn. */
	@Test
	public void cursorPressesAChipWhereItsLoweredPanelDrawsIt() {
		h = new GameHarness(dir, true);
		sitAtTable();
		GameCursor cursor = h.var.cursor;
		GameButton chip = h.var.chips.chips[1].button;
		// Lowering the chip group moves where the chips are drawn without changing their local
		// positions.
		h.var.chipgroup.setY(-100);
		Vector2 drawn = chip.touch.localToStageCoordinates(new Vector2(chip.touch.getWidth() / 2, chip.touch.getHeight() / 2));
		// The cursor goes 200 above where the chip is drawn, with the same width and height
		// offsets as below, so the two positions differ only vertically.
		cursor.setCoords((int) drawn.x - cursor.getWidth(), (int) drawn.y + 200 - cursor.getHeight());
		// This marks a complete press as pending, as pressing and releasing the cursor would.
		cursor.touchd = cursor.touchu = true;
		assertFalse(chip.touched());
		cursor.setCoords((int) drawn.x - cursor.getWidth(), (int) drawn.y - cursor.getHeight());
		// The same pending press now hits, so hit testing uses the chip's drawn stage position,
		// which includes the group's offset.
		assertTrue(chip.touched());
	}

	@Test
	public void enterAnywhereSpinsTheDailyWheelOnRelease() {
		// Passing false leaves no stored wheel day, so on loading newDate reports a new day and
		// the wheel opens.
		h = new GameHarness(dir, false);
		assertTrue(h.var.wheel.active);
		h.stage().keyDown(Keys.ENTER);
		h.frames(2);
		// The angle is still zero while Enter is held, which shows that the spin starts only on
		// release.
		assertEquals(0f, (float) GameHarness.field(h.var.wheel, "destangle"), 0f);
		h.stage().keyUp(Keys.ENTER);
		h.frames(2);
		assertTrue((float) GameHarness.field(h.var.wheel, "destangle") != 0f);
	}

	@Test
	public void gamepadDpadMovesTheCursorAndItsButtonsPressAndGoBack() {
		// This must be set before the harness is built, since Controllers picks its manager when
		// the game first uses it.
		Controllers.preferredManager = PadManager.class.getName();
		h = new GameHarness(dir, true);
		GameCursor cursor = h.var.cursor;
		assertTrue(cursor.isActive());
		Array<ControllerListener> listeners = Controllers.getListeners();
		// Exactly one listener means the game registered its pad handler once.
		assertEquals(1, listeners.size);
		ControllerListener pad = listeners.first();
		Controller controller = Controllers.getControllers().first();

		int x = cursor.x;
		// A value of 1 on the horizontal axis moves the cursor right, and 0 stops it.
		pad.axisMoved(controller, h.var.build.horaxis, 1);
		h.frames(10);
		pad.axisMoved(controller, h.var.build.horaxis, 0);
		assertTrue(cursor.x > x);
		int right = cursor.x;
		h.frames(10);
		assertEquals(right, cursor.x);

		// A value of -1 on the vertical axis moves the cursor up toward the basic game tile.
		pad.axisMoved(controller, h.var.build.veraxis, -1);
		h.until(() -> cursor.isOver(menuItem(0).touch));
		pad.axisMoved(controller, h.var.build.veraxis, 0);
		h.frame();
		pad.buttonDown(controller, h.var.build.buttoncode);
		h.frame();
		pad.buttonUp(controller, h.var.build.buttoncode);
		h.frames(2);
		assertTrue(h.var.tselect.isActive());

		// Only a button up is sent for the back code, and that alone closes the table list without
		// leaving the menu.
		pad.buttonUp(controller, h.var.build.backbuttoncode);
		h.frames(2);
		assertFalse(h.var.tselect.isActive());
		assertEquals(0, h.var.gamemode);
	}

	@Test
	public void dailyBonusPaysOnlyOnceItsTimerHasRunOut() {
		h = new GameHarness(dir, true);
		// bonusamount is private, so it is read through reflection.
		long bonusamount = GameHarness.field(h.var.bonus, "bonusamount");
		long money = h.var.totalmoney;

		// exactly an hour left: the countdown reads 1:00:00, and the bonus is not ready yet
		long later = System.currentTimeMillis() + 3_600_500;
		h.var.bonus.bonustimer = later;
		h.press(h.var.bonus.touch);
		assertEquals(money, h.var.totalmoney);
		// A press before the timer runs out must leave the timer unchanged as well as the money.
		assertEquals(later, h.var.bonus.bonustimer);

		// A timer one second in the past counts as run out.
		h.var.bonus.bonustimer = System.currentTimeMillis() - 1000;
		h.press(h.var.bonus.touch);
		assertEquals(money + bonusamount, h.var.totalmoney);
		// bonusmaxtime is in seconds, so the new timer must lie at least bonusmaxtime minus one
		// minute ahead, in milliseconds.
		assertTrue(h.var.bonus.bonustimer > System.currentTimeMillis() + (h.var.bonus.bonusmaxtime - 60) * 1000);

		// Right after a payout the timer has been pushed forward, so a third press pays nothing.
		h.press(h.var.bonus.touch);
		assertEquals(money + bonusamount, h.var.totalmoney);
	}
}
