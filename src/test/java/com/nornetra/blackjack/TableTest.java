/*
 * Plays blackjack rounds through the real buttons with a known shoe: sit picks a menu item and the
 * lowest table, then rewrites the first cards of var.deck, so that every hand is known. The tests
 * depend on the deal order being each seat and then the dealer, twice, so in a one-seat game the
 * ranks run player, dealer up card, player, dealer hole card, then hits. Each test bets with the
 * 10 chip, deals, acts, and waits for table.gameover before it checks totals, labels, card counts
 * and money. All helpers share the one harness made in start, and every wait fails after thirty
 * seconds.
 */
package com.nornetra.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Table play as a person plays it: a menu item, a table, chips and OK, then deal, hit, stand,
 * double, split and insurance, with the shoe arranged after the table shuffles it. The frames run
 * at the window's pace, since the table times its turn changes and the hole-card flip by the clock
 * and its card moves by frames.
 */
public class TableTest {

	/**
	 * Atlas name stems in rank order; a rank's index here is what setUp receives and what finds
	 * its spade image.
	 */
	private static final String[] RANKS = { "ace", "2", "3", "4", "5", "6", "7", "8", "9", "10", "jack", "queen", "king" };
	/**
	 * Indexes into RANKS, so ACE is 0 and KING is 12; these are not card values.
	 */
	private static final int ACE = 0, THREE = 2, FIVE = 4, SIX = 5, SEVEN = 6, EIGHT = 7, NINE = 8, TEN = 9, QUEEN = 11, KING = 12;

	/**
	 * A fresh preferences directory each test, deleted in end, so every test starts from the same
	 * money.
	 */
	private String prefsdir;
	private GameHarness h;
	private SharedVariables var;

	@Before
	public void start() {
		prefsdir = GameHarness.newPrefsDir();
		h = new GameHarness(prefsdir, true);
		var = h.var;
	}

	@After
	public void end() {
		GameHarness.deletePrefs(prefsdir);
	}

	/** Runs frames one window frame apart until the condition holds. */
	private void waitFor(BooleanSupplier condition) {
		// One frame then a 16 ms sleep on each pass; after thirty seconds it fails instead of
		// looping forever.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached");
			h.frame();
			GameHarness.sleep(16);
		}
	}

	/**
	 * From the menu, the menu item (0 basic, 1 multihand), then the lowest table (bets 10 to 100);
	 * the shoe the table shuffled then starts with the given ranks, all spades.
	 */
	private void sit(int item, int... ranks) {
		MenuOption[] items = GameHarness.field(h.main.GameMenu, "menuitem");
		h.press(items[item].touch);
		waitFor(() -> var.tselect.active);
		h.frames(60);
		TableOption[] tables = GameHarness.field(var.tselect, "table");
		h.press(tables[0].touch);
		// Card i of the array is the i-th card dealt; the cards are rewritten only after the table
		// press, so the shuffle on that press cannot undo them.
		for (int i = 0; i < ranks.length; i++) {
			var.deck.cards[i].setUp('S', ranks[i], var.file.cardatlas.findRegion(RANKS[ranks[i]] + "_of_spades"), var.cardgroup, var.cursor,
					var.file.tableatlas.findRegion("white"));
		}
		// Waits for gamemode 1, the table, only once the shoe is set.
		waitFor(() -> var.gamemode == 1);
	}

	/** Presses the 10 chip as many times as asked, then OK, and waits for the buttons. */
	private void bet(int tens) {
		// Chips take presses only after the chip group has stopped moving and the 10 chip is
		// enabled.
		waitFor(() -> var.chipgroup.getActions().size == 0 && var.chips.chips[0].button.dotouch);
		for (int i = 0; i < tens; i++) h.press(var.chips.chips[0].button.touch);
		h.press(var.chips.ok.touch);
		waitFor(() -> var.buttons.deal.dotouch);
	}

	private void tap(GameButton button) {
		// dotouch tells whether the button takes presses, so waiting for it keeps a press from
		// being lost while the button is still animating.
		waitFor(() -> button.dotouch);
		h.press(button.touch);
	}

	private void deal() {
		tap(var.buttons.deal);
		waitFor(() -> var.table.dealdone);
	}

	private void waitForEnd() {
		waitFor(() -> var.table.gameover);
	}

	/**
	 * The score label's text, such as "7-17" for a soft hand, or "?" for the dealer while the hole
	 * card is down.
	 */
	private static String total(CardHand hand) {
		StrokeLabel label = GameHarness.field(hand, "scorelabel");
		return label.getText();
	}

	private static String name(CardHand hand) {
		StrokeLabel label = GameHarness.field(hand, "namelabel");
		return label.getText();
	}

	/** The balance the score panel shows. */
	private String balance() {
		// The panel's money label, which drops as chips are placed, before totalmoney itself
		// changes.
		ScoreClass score = GameHarness.field(var.score, "mscore");
		FixedStrokeLabel label = GameHarness.field(score, "moneylabel");
		return label.getText();
	}

	private void assertShows(Card card, int rank) {
		assertTrue(card.actor.isVisible());
		// Compares regions by identity with the atlas entry, which proves the card shows that
		// rank's spade image.
		assertSame(var.file.cardatlas.findRegion(RANKS[rank] + "_of_spades"), ((TextureRegionDrawable) card.actor.getDrawable()).getRegion());
	}

	// issue 4: cards, totals, the hole card and the counts

	@Test
	public void dealtHandShowsItsCardsAndItsTotal() {
		// Player ace and six, dealer ten up and seven in the hole.
		sit(0, ACE, TEN, SIX, SEVEN);
		bet(1);
		tap(var.buttons.deal);
		Card first = var.hands.hand[2].card[0];
		// Checked right after the deal press, while the first card is still away from its resting
		// y of 0.
		assertNotEquals("the card starts at the shoe", 0f, first.actor.getY(), 1f);
		waitFor(() -> var.table.dealdone);

		CardHand player = var.hands.hand[2];
		assertEquals(2, player.cardsInHand());
		assertShows(player.card[0], ACE);
		assertShows(player.card[1], SIX);
		for (int i = 0; i < 2; i++) {
			// Cards in a hand sit mycardspacer apart along x, starting at 0: card i is at i *
			// mycardspacer.
			assertEquals(i * player.mycardspacer, player.card[i].actor.getX(), 0.5f);
			assertEquals(0, player.card[i].actor.getY(), 0.5f);
		}
		// Ace and six: the ace as 1 gives 7 and as 11 gives 17, shown as "7-17".
		assertEquals("7-17", total(player));

		CardHand dealer = var.hands.hand[0];
		assertShows(dealer.card[0], TEN);
		assertFalse("the hole card is face down", dealer.card[1].actor.isVisible());
		assertTrue(dealer.card[1].back.isVisible());
		assertEquals("?", total(dealer));

		tap(var.buttons.stand);
		waitForEnd();
		assertEquals("the soft total is final on standing", "17", total(player));
	}

	@Test
	public void holeCardFlipsAtTheDealersTurnAndOnlyThenEntersTheCounts() {
		// Player ten and six, dealer nine up and ace in the hole.
		sit(0, TEN, NINE, SIX, ACE);
		bet(1);
		deal();
		Card hole = var.hands.hand[0].card[1];
		// ten, nine and six: Card's weights give -1 + 0 + 1 simple and -3 - 1 + 2 complex
		assertEquals(3, var.cardsplayed);
		assertEquals(0, var.acecount);
		assertEquals(0, var.simplecount);
		assertEquals(-2, var.complexcount);
		assertTrue(hole.isFlipped());

		tap(var.buttons.stand);
		// The turn reaches the dealer, player 0, before the flip ends, so the counts still leave
		// out the hole card.
		waitFor(() -> var.table.activeplayer == 0);
		assertEquals("not before the flip", 3, var.cardsplayed);
		assertTrue(hole.isFlipped());
		waitFor(() -> !var.table.flipcard);
		// The flipped ace adds one card played, one ace, -1 to the simple count and nothing to the
		// complex count.
		assertEquals(4, var.cardsplayed);
		assertEquals(1, var.acecount);
		assertEquals(-1, var.simplecount);
		assertEquals(-2, var.complexcount);

		waitForEnd();
		CardHand dealer = var.hands.hand[0];
		assertFalse(hole.isFlipped());
		// Once the card is shown, its back is dropped.
		assertNull(hole.back);
		assertShows(hole, ACE);
		assertEquals("dealer stands on soft 20", 2, dealer.cardsInHand());
		assertEquals("20", total(dealer));
		assertEquals(4, var.cardsplayed);
	}

	// issue 5: rounds through the buttons, and the rules they rest on

	@Test
	public void basicRoundBetDealHitStandPaysTheOutcome() {
		long start = var.totalmoney;
		// Player ten and three (13), dealer ten and seven (17), then a five for the hit: 18 beats
		// 17.
		sit(0, TEN, TEN, THREE, SEVEN, FIVE);
		waitFor(() -> var.chipgroup.getActions().size == 0 && var.chips.chips[0].button.dotouch);
		h.press(var.chips.chips[0].button.touch);
		h.press(var.chips.chips[0].button.touch);
		assertEquals(20, var.hands.hand[2].bet);
		// Chip presses move the shown balance at once, but totalmoney changes only on OK.
		assertEquals("" + (start - 20), balance());
		assertEquals(start, var.totalmoney);
		h.press(var.chips.ok.touch);
		assertTrue(var.table.betplaced);
		assertEquals(start - 20, var.totalmoney);
		deal();
		assertEquals("13", total(var.hands.hand[2]));
		tap(var.buttons.hit);
		waitFor(() -> var.hands.hand[2].cardsInHand() == 3 && !var.table.isMoving());
		h.frames(2);
		assertEquals("18", total(var.hands.hand[2]));
		tap(var.buttons.stand);
		waitForEnd();
		assertEquals("17", total(var.hands.hand[0]));
		assertTrue(var.hands.hand[2].win);
		assertEquals(var.lang.win, name(var.hands.hand[2]));
		// Even money: the 20 staked comes back with 20 more.
		assertEquals(start + 20, var.totalmoney);
		waitFor(() -> var.playagain.onscreen);
	}

	@Test
	public void okRefusesABetUnderTheTableMinimumAndChipsPastItsMaximumGoDown() {
		long start = var.totalmoney;
		sit(0);
		// chips 0, 1 and 3 are the 10, 50 and 500 chips.
		GameButton ten = var.chips.chips[0].button, fifty = var.chips.chips[1].button, fivehundred = var.chips.chips[3].button;
		waitFor(() -> var.chipgroup.getActions().size == 0 && ten.dotouch);
		assertTrue(fifty.dotouch);
		assertFalse("500 is past the table's 100", fivehundred.dotouch);
		// OK with nothing on the table places no bet, since zero is under the minimum of 10.
		h.press(var.chips.ok.touch);
		assertFalse(var.table.betplaced);
		assertEquals(start, var.totalmoney);

		h.press(fifty.touch);
		h.press(fifty.touch);
		assertEquals(100, var.hands.hand[2].bet);
		// At the 100 maximum, chips that would go past it are disabled, and a press on one leaves
		// the bet as it is.
		assertFalse(ten.dotouch);
		assertFalse(fifty.dotouch);
		h.press(ten.touch);
		assertEquals(100, var.hands.hand[2].bet);
		h.press(var.chips.ok.touch);
		assertTrue(var.table.betplaced);
		assertEquals(start - 100, var.totalmoney);
	}

	@Test
	public void doubleTakesASecondStakeDealsOneCardAndEndsTheTurn() {
		long start = var.totalmoney;
		// Player six and five (11), dealer ten and eight (18); the double draws a nine for 20.
		sit(0, SIX, TEN, FIVE, EIGHT, NINE);
		bet(1);
		deal();
		tap(var.buttons.doubledown);
		CardHand player = var.hands.hand[2];
		// The second 10 leaves totalmoney as soon as the double is pressed.
		assertEquals(start - 20, var.totalmoney);
		assertEquals(20, player.bet);
		waitForEnd();
		assertEquals("one card only", 3, player.cardsInHand());
		assertTrue(player.doubled);
		assertEquals("20", total(player));
		// The doubled 20 wins even money: start - 20 + 40.
		assertEquals(start + 20, var.totalmoney);
	}

	@Test
	public void splitPlaysTwoHandsEachOnItsStakeAndCountsTheMovedCardOnce() {
		long start = var.totalmoney;
		// Player two eights, dealer ten and seven; after the split, the hits give the first hand a
		// ten (18) and the second a nine (17).
		sit(0, EIGHT, TEN, EIGHT, SEVEN, TEN, NINE);
		bet(1);
		deal();
		int played = var.cardsplayed, simple = var.simplecount, complex = var.complexcount;
		tap(var.buttons.split);
		assertEquals(start - 20, var.totalmoney);
		CardHand regular = var.hands.regularhand[2], split = var.hands.splithand[2];
		// Moving the second eight into the split hand leaves all counts unchanged; only newly
		// dealt cards add to them.
		assertEquals(played, var.cardsplayed);
		assertEquals(simple, var.simplecount);
		assertEquals(complex, var.complexcount);
		assertEquals(1, regular.cardsInHand());
		assertEquals(1, split.cardsInHand());
		assertShows(split.card[0], EIGHT);

		tap(var.buttons.hit);
		waitFor(() -> regular.cardsInHand() == 2 && !var.table.isMoving());
		assertEquals(played + 1, var.cardsplayed);
		tap(var.buttons.stand);
		// hand[2] switches to the split hand when the regular hand's turn ends.
		waitFor(() -> var.hands.hand[2] == split);
		tap(var.buttons.hit);
		waitFor(() -> split.cardsInHand() == 2 && !var.table.isMoving());
		tap(var.buttons.stand);
		waitForEnd();

		assertEquals("18", total(regular));
		assertEquals("17", total(split));
		assertEquals("every card dealt counted once", 6, var.cardsplayed);
		assertTrue(regular.win);
		assertTrue(split.draw);
		assertEquals(10, split.bet);
		// 20 staked in all, 20 back from the win and 10 back from the push: start + 10.
		assertEquals(start + 10, var.totalmoney);
	}

	@Test
	public void insuranceIsOfferedWhenTheDealerShowsAnAceAndPaysOnItsBlackjack() {
		long start = var.totalmoney;
		// Player ten and nine, dealer ace up and king in the hole, which is a dealer blackjack.
		sit(0, TEN, ACE, NINE, KING);
		bet(2);
		deal();
		waitFor(() -> var.insurance.ok.touch.isVisible() && var.insurancegroup.getActions().size == 0);
		assertFalse("no play while the offer is open", var.buttons.stand.dotouch);
		h.press(var.insurance.ok.touch);
		assertTrue(var.hands.hand[2].insurance);
		// Insurance costs half of the 20 bet.
		assertEquals(start - 20 - 10, var.totalmoney);
		tap(var.buttons.stand);
		waitForEnd();
		assertTrue(var.hands.hand[0].isBlackjack());
		assertFalse(var.hands.hand[2].win);
		// start - 30, then 30 back from the insurance (the 10 plus 20 at 2:1), while the 20 bet is
		// lost.
		assertEquals("the 19 loses, the insurance pays 2:1", start, var.totalmoney);
	}

	@Test
	public void multihandRoundPlaysThreeSeatsOnOneBetEach() {
		long start = var.totalmoney;
		// Seat 1 gets ten and nine (19), seat 2 ten and seven (17), seat 3 ten and eight (18), and
		// the dealer ten and seven (17).
		sit(1, TEN, TEN, TEN, TEN, NINE, SEVEN, EIGHT, SEVEN);
		waitFor(() -> var.chipgroup.getActions().size == 0 && var.chips.chips[0].button.dotouch);
		h.press(var.chips.chips[0].button.touch);
		// One chip press bets 10 on each of the three seats, so the balance drops by 30.
		assertEquals("" + (start - 30), balance());
		h.press(var.chips.ok.touch);
		for (int seat = 1; seat < 4; seat++) assertEquals(10, var.hands.hand[seat].bet);
		assertEquals(start - 30, var.totalmoney);
		deal();
		for (int seat = 1; seat < 4; seat++) {
			assertEquals(seat, var.table.activeplayer);
			assertTrue(var.table.isHuman());
			tap(var.buttons.stand);
			// After seat 3 the turn passes to the dealer, who is player 0.
			int next = seat == 3 ? 0 : seat + 1;
			waitFor(() -> var.table.activeplayer == next);
		}
		waitForEnd();
		assertEquals("19", total(var.hands.hand[1]));
		assertEquals("17", total(var.hands.hand[2]));
		assertEquals("18", total(var.hands.hand[3]));
		assertEquals("17", total(var.hands.hand[0]));
		assertTrue(var.hands.hand[1].win);
		assertTrue(var.hands.hand[2].draw);
		assertTrue(var.hands.hand[3].win);
		// Seats 1 and 3 each get 20 back from a win, and seat 2's push returns its 10.
		assertEquals(start - 30 + 20 + 10 + 20, var.totalmoney);
	}

	@Test
	public void blackjackEndsTheTurnAndPaysThreeToTwo() {
		long start = var.totalmoney;
		// Player ace and king, dealer ten and seven; 3:2 on the 20 bet is 30.
		sit(0, ACE, TEN, KING, SEVEN);
		bet(2);
		deal();
		waitForEnd();
		assertTrue(var.hands.hand[2].isBlackjack());
		assertEquals(var.lang.blackjack, name(var.hands.hand[2]));
		assertEquals(start + 30, var.totalmoney);
	}

	@Test
	public void bustEndsTheTurnAndLosesTheBet() {
		long start = var.totalmoney;
		// Player ten and six, dealer ten and seven; the hit draws a queen for 26.
		sit(0, TEN, TEN, SIX, SEVEN, QUEEN);
		bet(1);
		deal();
		tap(var.buttons.hit);
		waitForEnd();
		CardHand player = var.hands.hand[2];
		assertTrue(player.isBust());
		assertEquals(var.lang.bust, name(player));
		assertFalse(player.win || player.draw);
		assertEquals(start - 10, var.totalmoney);
	}

	@Test
	public void equalTotalsPushAndReturnTheBet() {
		long start = var.totalmoney;
		// Both hands total 18.
		sit(0, TEN, TEN, EIGHT, EIGHT);
		bet(1);
		deal();
		tap(var.buttons.stand);
		waitForEnd();
		assertTrue(var.hands.hand[2].draw);
		assertEquals(var.lang.draw, name(var.hands.hand[2]));
		assertEquals(start, var.totalmoney);
	}

	@Test
	public void playAgainBetsAndDealsAFreshRoundAndItsOtherButtonLeavesForTheMenu() {
		long start = var.totalmoney;
		// Round one is 18 against 18; round two deals the player nine and ten (19) against the
		// dealer's seven and ten (17), since the shoe carries on where round one stopped.
		sit(0, TEN, TEN, EIGHT, EIGHT, NINE, SEVEN, TEN, TEN);
		bet(1);
		deal();
		tap(var.buttons.stand);
		waitForEnd();
		Group again = GameHarness.field(var.playagain, "group");
		waitFor(() -> var.playagain.onscreen && again.getActions().size == 0);
		h.press(var.playagain.ok.touch);
		// Play again clears the bet and brings the chips back without leaving the table.
		assertFalse(var.table.betplaced);
		assertTrue(var.chips.onscreen);
		assertEquals("" + var.totalmoney, balance());
		assertEquals(0, var.hands.hand[2].cardsInHand());

		bet(2);
		deal();
		assertEquals("19", total(var.hands.hand[2]));
		assertTrue("the new hole card is face down", var.hands.hand[0].card[1].isFlipped());
		tap(var.buttons.stand);
		waitForEnd();
		assertEquals("17", total(var.hands.hand[0]));
		assertEquals(start + 20, var.totalmoney);

		waitFor(() -> var.playagain.onscreen && again.getActions().size == 0);
		// reset, the dialog's other button, ends the table and returns to the menu with the seat's
		// cards hidden.
		h.press(var.playagain.reset.touch);
		waitFor(() -> var.gamemode == 0);
		MenuOption[] items = GameHarness.field(h.main.GameMenu, "menuitem");
		assertTrue(items[0].touch.isVisible());
		assertFalse(var.hands.hand[2].group.isVisible());
	}

	@Test
	public void eachCardFliesInWithTheDealSoundPannedTowardItsSeat() {
		List<Float> pans = new ArrayList<>();
		SoundEntry[] sounds = GameHarness.field(var.file, "gamesound");
		for (SoundEntry sound : sounds) {
			// Swaps the dealcard sample for a recorder so the pan of each play can be read.
			if (sound != null && sound.string.equals("dealcard")) sound.sample = recording(pans);
		}
		sit(1);
		bet(1);
		deal();
		assertEquals("four seats, two cards each, the hole card's back too", 8, pans.size());
		// Exactly two pans below -0.3 and two above 0.3, so the other four, for seat 2 and the
		// dealer, lie within that range.
		assertEquals("seat 1, on the left", 2, pans.stream().filter(pan -> pan < -0.3f).count());
		assertEquals("seat 3, on the right", 2, pans.stream().filter(pan -> pan > 0.3f).count());
	}

	/** A sound that records the pan of each play. */
	private static Sound recording(List<Float> pans) {
		// A dynamic proxy for Sound: setPan's second argument is the pan and gets recorded, while
		// calls that return long, such as play, get 1 back as the sound id.
		return (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] { Sound.class }, (proxy, method, args) -> {
			if (method.getName().equals("setPan")) pans.add((Float) args[1]);
			return method.getReturnType() == long.class ? 1L : null;
		});
	}
}
