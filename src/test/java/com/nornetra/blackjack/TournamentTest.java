package com.nornetra.blackjack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;

/**
 * The tournament as a person plays it: the menu's tournament item, a table, the entry fee
 * confirm, rounds against the two computer players with chips, deal and stand, and the standings
 * after each round. The shoe is arranged after the table shuffles it. Frames run fast, but at the
 * window's pace while the dealer's hole card waits for its flip: that wait is timed by the clock,
 * and at the window's pace the dealer's focus move covers it.
 */
public class TournamentTest {

	private static final String[] RANKS = { "ace", "2", "3", "4", "5", "6", "7", "8", "9", "10", "jack", "queen", "king" };
	/**
	 * Index into RANKS, as in TableTest.
	 */
	private static final int SEVEN = 6, EIGHT = 7, TEN = 9;
	/** Two cards a seat, dealt seats 1 to 3 then the dealer, twice: the player's 20 beats the dealer's 18, the computers' 17 loses. */
	private static final int[] PLAYER_WINS = { TEN, TEN, TEN, TEN, SEVEN, TEN, SEVEN, EIGHT };
	/** The same, with the player on 17: every seat loses. */
	private static final int[] ALL_LOSE = { TEN, TEN, TEN, TEN, SEVEN, SEVEN, SEVEN, EIGHT };
	/**
	 * The four ids printed when a win takes totaltourneywon from 49 to 50, in the order printed.
	 */
	private static final String[] ACHIEVEMENTS = { "CgkI8Nv2sOEUEAIQBg", "CgkI8Nv2sOEUEAIQBw", "CgkI8Nv2sOEUEAIQCA", "CgkI8Nv2sOEUEAIQCQ" };

	private String prefsdir;
	private GameHarness h;
	private SharedVariables var;
	private PrintStream stdout;
	private ByteArrayOutputStream printed = new ByteArrayOutputStream();

	/** The stand-in prints the achievements it unlocks; what is printed is also kept here. */
	@Before
	public void start() {
		stdout = System.out;
		// Sends System.out both to the console and into printed. It flushes at each line, so no
		// output is held back.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				stdout.write(b);
				printed.write(b);
			}
		}, true));
		prefsdir = GameHarness.newPrefsDir();
		h = new GameHarness(prefsdir, true);
		var = h.var;
	}

	@After
	public void end() {
		// Restores the console before anything else runs.
		System.setOut(stdout);
		GameHarness.deletePrefs(prefsdir);
	}

	private void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached");
			h.frame();
			// The frames run fast, except while the hole card waits for its clock-timed flip.
			GameHarness.sleep(var.table.flipcard ? 16 : 1);
		}
	}

	private TableOption[] openTables() {
		MenuOption[] items = GameHarness.field(h.main.GameMenu, "menuitem");
		// Menu item 2 is the tournament.
		h.press(items[2].touch);
		waitFor(() -> var.tselect.active);
		h.frames(60);
		return GameHarness.field(var.tselect, "table");
	}

	/** Picks the table and waits for the confirm to finish sliding in. */
	private void pick(TableOption table) {
		h.press(table.touch);
		// The confirm slides in with exitgamegroup, so this waits for its actions to end.
		waitFor(() -> var.exitgamegroup.getActions().size == 0);
	}

	/** The confirm's lines as shown, blank lines left out. */
	private List<String> confirmText() {
		MultiStrokeLabel label = GameHarness.field(var.confirmtournament, "amountLabel");
		StrokeLabel[] lines = GameHarness.field(label, "line");
		List<String> shown = new ArrayList<>();
		for (StrokeLabel line : lines) {
			if (line.actor[0] != null && line.actor[0].isVisible()) shown.add(line.getText());
		}
		return shown;
	}

	private void enter(int table) {
		// Table 0 costs 100 and pays 300, and table 1 costs 1000 and pays 3000.
		pick(openTables()[table]);
		h.press(var.confirmtournament.ok.touch);
		waitFor(() -> var.gamemode == 1);
	}

	/** Presses the chip as many times as asked, then OK, and waits for the deal button. */
	private void bet(int chip, int times) {
		// Also waits for the standings' shade to lift, since it covers the chips between rounds.
		waitFor(() -> var.chipgroup.getActions().size == 0 && var.chips.chips[chip].button.dotouch && !var.shade.active());
		for (int i = 0; i < times; i++) h.press(var.chips.chips[chip].button.touch);
		h.press(var.chips.ok.touch);
		waitFor(() -> var.buttons.deal.dotouch);
	}

	/** The shoe, from the next card on, holds these ranks, all spades. */
	private void arrange(int... ranks) {
		// Starts at cardindex, because earlier rounds have already drawn from the shoe.
		int next = GameHarness.field(var.deck, "cardindex");
		for (int i = 0; i < ranks.length; i++) {
			var.deck.cards[next + i].setUp('S', ranks[i], var.file.cardatlas.findRegion(RANKS[ranks[i]] + "_of_spades"), var.cardgroup,
					var.cursor, var.file.tableatlas.findRegion("white"));
		}
	}

	/** Deals the arranged cards, stands on the player's turn and waits for the standings. */
	private void play(int... ranks) {
		arrange(ranks);
		h.press(var.buttons.deal.touch);
		// The player sits at seat 2, so the stand is pressed once the turn and the button both
		// reach it.
		waitFor(() -> var.table.activeplayer == 2 && var.buttons.stand.dotouch);
		h.press(var.buttons.stand.touch);
		waitFor(() -> var.roundfx.active);
	}

	private void round(int... ranks) {
		bet(0, 1);
		play(ranks);
	}

	/** A tap (Enter) on the standings, once the cards lie still, moves on. */
	private void tap() {
		// Enter acts as the tap, sent only once the cards lie still.
		waitFor(() -> !var.table.isMoving());
		h.key(Keys.ENTER);
		h.frames(2);
	}

	private String title() {
		StrokeLabel title = GameHarness.field(var.roundfx, "titleLabel");
		return title.getText();
	}

	/** The standings rows, top first, as "name chips". */
	private String[] rows() {
		StrokeLabel[] names = GameHarness.field(var.roundfx, "nameLabels");
		FixedStrokeLabel[] chips = GameHarness.field(var.roundfx, "countBadges");
		String[] rows = new String[3];
		for (int i = 0; i < 3; i++) {
			assertTrue(names[i].actor[0].isVisible());
			rows[i] = names[i].getText() + " " + chips[i].getText();
		}
		return rows;
	}

	private boolean prizeShown() {
		StrokeLabel chips = GameHarness.field(var.roundfx, "chipLabel");
		return chips.actor[0].isVisible();
	}

	private List<String> achievements() {
		List<String> unlocked = new ArrayList<>();
		// Collects each line of the form "achievement: <id>", trimmed.
		for (String line : printed.toString().split("\n")) {
			if (line.startsWith("achievement: ")) unlocked.add(line.substring("achievement: ".length()).trim());
		}
		return unlocked;
	}

	// the entry confirm

	@Test
	public void choosingATableAsksToConfirmTheEntryFeeAndPrize() {
		pick(openTables()[1]);
		assertTrue(var.confirmtournament.onscreen);
		assertEquals(List.of("Entry fee : 1000", "Prize : 3000"), confirmText());
		assertTrue(var.confirmtournament.ok.touch.isVisible());
		// A fresh save starts at 5000, and the confirm takes nothing yet.
		assertEquals(5000, var.totalmoney);
		assertEquals(0, var.gamemode);
	}

	@Test
	public void okTakesTheFeeAndStartsTheTable() {
		enter(1);
		// Table 1's fee of 1000 is taken, the player's tournament wallet holds 1000, and the pot
		// is three times the fee.
		assertEquals(4000, var.totalmoney);
		assertEquals(3, var.gametype);
		assertEquals(3000, var.tourneypot);
		assertEquals(1000, var.wallet[1]);
		assertEquals("the computers' first bets come from their wallets", 1000, var.wallet[0] + var.table.bets[1]);
		assertEquals(1000, var.wallet[2] + var.table.bets[3]);
		assertEquals(0, var.table.roundcount);
		waitFor(() -> var.chips.onscreen && var.chipgroup.getActions().size == 0);
		assertTrue(var.chips.ok.touch.isVisible());
	}

	@Test
	public void cancelLeavesTheMoneyAloneAndTheNextPickShowsOnlyItsOwnFee() {
		TableOption[] tables = openTables();
		pick(tables[1]);
		MultiStrokeLabel first = GameHarness.field(var.confirmtournament, "amountLabel");
		h.press(var.confirmtournament.reset.touch);
		assertFalse(var.confirmtournament.onscreen);
		assertEquals(5000, var.totalmoney);
		assertEquals(0, var.tourneypot);
		assertEquals(0, var.gamemode);
		assertTrue("the tables stay up", var.tselect.active);

		// picked again while the dialog still slides away
		pick(tables[0]);
		assertEquals(List.of("Entry fee : 100", "Prize : 300"), confirmText());
		StrokeLabel[] lines = GameHarness.field(first, "line");
		assertFalse("the first table's fee is gone", lines[0].actor[0].isVisible());
		assertEquals(5000, var.totalmoney);
	}

	@Test
	public void feeNotCoveredAsksNothingAndExactlyTheFeeIsEnough() {
		TableOption[] tables = openTables();
		// At 999 the 1000 fee is not covered, so no confirm opens and only the warning shows.
		var.totalmoney = 999;
		h.press(tables[1].touch);
		assertFalse(var.confirmtournament.onscreen);
		StrokeLabel warning = GameHarness.field(var.tselect, "notenoughchips");
		assertEquals(var.lang.notenoughchipstour, warning.getText());
		assertEquals(999, var.totalmoney);

		var.totalmoney = 1000;
		pick(tables[1]);
		assertTrue(var.confirmtournament.onscreen);
		h.press(var.confirmtournament.ok.touch);
		// The exact fee is enough and leaves 0.
		assertEquals(0, var.totalmoney);
	}

	// rounds and standings

	@Test
	public void fiveRoundsEndOnStandingsThatPayTheWinnerThePrizeOnce() {
		// At 49, winning this tournament makes 50 wins and unlocks the achievements.
		var.totaltourneywon = 49;
		enter(0);
		for (int n = 1; n <= 4; n++) {
			round(PLAYER_WINS);
			assertEquals("Round " + n, title());
			tap();
			assertFalse(var.roundfx.active);
		}
		round(PLAYER_WINS);
		assertEquals(5, var.table.roundcount);
		assertEquals("You win!", title());
		// Each winning round adds 10 to the 100 start: 150.
		assertEquals("Player 150", rows()[0]);
		assertEquals(4900 + 300, var.totalmoney);
		assertEquals(50, var.totaltourneywon);
		assertArrayEquals(ACHIEVEMENTS, achievements().toArray());
		StrokeLabel prize = GameHarness.field(var.roundfx, "chipLabel");
		assertEquals("+300", prize.getText());
		assertTrue(prizeShown());

		waitFor(() -> var.gamemode == 0);
		assertEquals("paid once", 4900 + 300, var.totalmoney);
		assertEquals(50, var.totaltourneywon);
		assertEquals(4, achievements().size());
		assertFalse(var.roundfx.active);
	}

	@Test
	public void standingsRankThePlayersByChipsWithTiesToThePlayer() {
		enter(0);
		bet(0, 1);
		// Set after the bet is taken, so the player's 100 excludes the 10 staked. A win returns
		// 20, making 120, and the computers' lost bets are already out.
		var.wallet[0] = 50;
		var.wallet[1] = 100;
		var.wallet[2] = 200;
		play(PLAYER_WINS);
		assertEquals("Round 1", title());
		assertArrayEquals(new String[] { "Computer 200", "Player 120", "Computer 50" }, rows());
		tap();

		bet(0, 1);
		var.wallet[0] = 120;
		var.wallet[1] = 100;
		var.wallet[2] = 30;
		play(PLAYER_WINS);
		// At 120 each, the tie is ranked to the player.
		assertArrayEquals(new String[] { "Player 120", "Computer 120", "Computer 30" }, rows());
	}

	@Test
	public void onlyTheLastRoundsTopPlayerIsPaid() {
		var.totaltourneywon = 49;
		enter(0);
		round(PLAYER_WINS);
		assertEquals("Player 110", rows()[0]);
		assertFalse("topping an earlier round pays nothing", prizeShown());
		assertEquals(4900, var.totalmoney);
		for (int n = 2; n <= 4; n++) {
			tap();
			round(PLAYER_WINS);
		}
		tap();
		bet(0, 1);
		// A computer on 1000 tops the last round, so the player is not paid.
		var.wallet[0] = 1000;
		play(PLAYER_WINS);
		assertEquals("Game over", title());
		assertEquals("Computer 1000", rows()[0]);
		assertFalse(prizeShown());
		waitFor(() -> var.gamemode == 0);
		assertEquals(4900, var.totalmoney);
		assertEquals(49, var.totaltourneywon);
		assertTrue(achievements().isEmpty());
	}

	@Test
	public void playerLeftBelowTheMinimumEndsTheTournamentOnItsStandings() {
		enter(0);
		bet(2, 1);
		// Losing this bet leaves the wallet at 0, below the table's minimum.
		play(ALL_LOSE);
		assertEquals(0, var.wallet[1]);
		assertEquals(1, var.table.roundcount);
		assertEquals("Game over", title());
		StrokeLabel nocontinue = GameHarness.field(var.roundfx, "winnerLabel");
		assertEquals(var.lang.nocontinue, nocontinue.getText());
		assertTrue(nocontinue.actor[0].isVisible());
		assertFalse(prizeShown());
		waitFor(() -> var.gamemode == 0);
		assertEquals(1, var.table.roundcount);
		// The entry fee of 100 is not returned.
		assertEquals(4900, var.totalmoney);
	}
}
