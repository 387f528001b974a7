/*
 * Keeps a shoe of 208 cards, four 52-card decks, as reusable Card objects. shuffle builds a random
 * permutation of 0 to 207, folds each value to a card index from 0 to 51, and sets each Card up
 * again through makeCard. It also resets the counting totals in SharedVariables. dealCard hands
 * out cards in order and reshuffles once all 208 have been dealt.
 */
package com.nornetra.blackjack;

public class CardDeck {
	public Card[]			cards			= new Card[208];
	private SharedVariables	var;
	private int[]			shufflearray	= new int[208];
	private int cardindex;

	public CardDeck(SharedVariables var) {
		this.var = var;
		for (int i = 0; i < 208; i++) {
			cards[i] = new Card(this.var);
		}
		shuffle();
	}

	public Card dealCard() {
		if (cardindex == 208) {
			shuffle();
		}
		return cards[cardindex++];
	}

	public void shuffle() {
		cardindex = 0;
		for (int a = 0; a < 208; a++) {
			// 209 lies outside the drawn range 0 to 207 and marks a slot as still free.
			shufflearray[a] = 209;
		}
		boolean checking = true;
		int count = 0;
		while (checking) {
			boolean found = false;
			int random;
			while (!found) {
				random = var.truerandom.nextInt(208);

				boolean checkuniq = false;
				count = 0;

				// scan until a free slot or a duplicate of the drawn value turns up
				while (!checkuniq) {
					if (shufflearray[count] == 209) {
						shufflearray[count] = random;
						found = true;
						checkuniq = true;
					} else if (shufflearray[count] == random) {
						checkuniq = true;
					} else {
						count++;
					}
				}
			}
			// Slots fill from the front, so a value placed at index 207 means all 208 slots hold
			// distinct values.
			if (count == 207)
				checking = false;
		}
		for (count = 0; count < 208; count++) {
			while (shufflearray[count] > 51) {
				shufflearray[count] -= 52;
			}
			makeCard(count, shufflearray[count]);
		}
		var.cardsplayed = 0;
		var.simplecount = 0;
		var.complexcount = 0;
		var.acecount = 0;
	}

	private void makeCard(int cardnum, int num2) {
		int type;

		// Each block of 13 values selects one suit, and num2 becomes a rank from 0 (ace) to 12
		// (king). For example, 36 gives the hearts branch and rank 10, so the region name is
		// "jack_of_hearts".
		if (num2 < 13) {
			type = 67;
		} else if (num2 < 26) {
			type = 83;
			num2 -= 13;
		} else if (num2 < 39) {
			type = 72;
			num2 -= 26;
		} else {
			type = 68;
			num2 -= 39;
		}

		String num = "";
		if (num2 < 10) {
			if (num2 == 0)
				// mark ace
				num += "ace";
			else
				num += num2 + 1;
		} else {
			switch (num2) {
			case 10:
				num += "jack";
				break;
			case 11:
				num += "queen";
				break;
			case 12:
				num += "king";
				break;
			}
		}
		String image = num + "_of_";
		switch (type) {
		case 67:
			image += "clubs";
			break;
		case 68:
			image += "diamonds";
			break;
		case 83:
			image += "spades";
			break;
		case 72:
			image += "hearts";
			break;
		}
		cards[cardnum].setUp((char) type, num2, var.file.cardatlas.findRegion(image), var.cardgroup, var.cursor, var.file.tableatlas.findRegion("white"));

	}
}
