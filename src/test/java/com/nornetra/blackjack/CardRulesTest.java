/*
 * Checks HandScore's hard and soft totals for lists of ranks, and the true counts of
 * SharedVariables, which need only a bare SharedVariables and no table.
 */
package com.nornetra.blackjack;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The rules under table play that need no table: hand totals and the true counts. */
public class CardRulesTest {

	/** Ranks as the deck holds them: 0 ace, 1..9 two to ten, 10..12 jack, queen, king. */
	private static HandScore hand(int... ranks) {
		HandScore score = new HandScore();
		for (int rank : ranks) score.add(rank);
		return score;
	}

	private static void assertTotals(int hard, int soft, HandScore score) {
		assertEquals("hard", hard, score.hard);
		assertEquals("soft", soft, score.soft);
	}

	@Test
	public void handTotalsCountOneAceAsElevenWhileItFitsAndFacesAsTen() {
		assertTotals(16, 16, hand(8, 6));
		assertTotals(20, 20, hand(10, 11));
		assertTotals(13, 13, hand(12, 2));
		// Ace plus six: hard 1+6=7 and soft 7+10=17.
		assertTotals(7, 17, hand(0, 5));
		assertTotals(2, 12, hand(0, 0));
		// Ace, six and nine give a hard total of 16, and counting the ace as eleven would make 26,
		// so soft stays at 16.
		assertTotals(16, 16, hand(0, 5, 8));
		assertTotals(21, 21, hand(0, 12));
		assertTotals(21, 21, hand(0, 0, 8));
		assertTotals(21, 21, hand(4, 0, 4));
		// Ten, six and six make 22; with no ace both totals show the bust.
		assertTotals(22, 22, hand(9, 5, 5));
	}

	@Test
	public void trueCountsDivideTheRunningCountsByTheDecksLeftInTheShoe() {
		SharedVariables var = new SharedVariables(GameBuild.PC);
		var.simplecount = 8;
		var.complexcount = -12;
		var.cardsplayed = 0;
		// (208-0)/52 gives 4 decks, so 8/4=2 and -12/4=-3.
		assertEquals(2, var.simpleTrueCount());
		assertEquals(-3, var.complexTrueCount());
		var.cardsplayed = 104;
		// (208-104)/52 gives 2 decks, so 8/2=4.
		assertEquals(4, var.simpleTrueCount());
		assertEquals(-6, var.complexTrueCount());
		var.cardsplayed = 200;
		// (208-200)/52 is 0, which Math.max raises to 1.
		assertEquals("under a deck left counts as one", 8, var.simpleTrueCount());
		assertEquals(-12, var.complexTrueCount());
	}
}
