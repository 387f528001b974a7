/*
 * Keeps a 208-card shoe of four 52-card decks as reusable Card objects and hands them out in order
 * through draw. shuffle builds a random permutation of 0..207 and folds each value into a rank
 * from 0 to 51. It then reassigns every Card's suit, rank and texture to match and resets the
 * game's placement, score, bonus and ace counters.
 */
package app.menu;

public class Deck 
{
	public Card[] cards = new Card[208];
	
	private int nextIndex;
	private int[] deckOrder = new int[208];
	private GameScreen2 game;
	
	public Deck(GameScreen2 game) 
	{
		this.game = game;
		for (int i = 0; i < 208; i++) 
		{
			cards[i] = new Card(this.game);
		}
		shuffle();
	}

	private void initCard(int index, int rank) 
	{
		char prefix;
		// Each block of 13 values is one suit: 0-12 clubs, 13-25 spades, 26-38 hearts, 39-51
		// diamonds; for example, 30 becomes hearts with rank 4.
		if (rank < 13) 
		{
			prefix = 'C';
		} 
		else if (rank < 26) 
		{
			rank -= 13;
			prefix = 'S';
		} 
		else if (rank < 39) 
		{
			rank -= 26;
			prefix = 'H';
		} 
		else 
		{
			rank -= 39;
			prefix = 'D';
		}

		String rankName = "";
		// Rank 0 is the ace, 1 to 9 name the cards 2 to 10, and 10 to 12 are the court cards, so
		// value 30 loads the region "5_of_hearts".
		if (rank < 10) 
		{
			if (rank == 0) 
			{
				rankName = "" + "ace";
			} 
			else 
			{
				rankName = "" + (rank + 1);
			}
		} 
		else 
		{
			switch (rank) 
			{
				case 10:
					rankName = "" + "jack";
					break;
				case 11:
					rankName = "" + "queen";
					break;
				case 12:
					rankName = "" + "king";
					break;
			}
		}

		String textureName = rankName + "_of_";
		// The cases are the char codes of 'C', 'D', 'H' and 'S'.
		switch (prefix) 
		{
			case 67:
				textureName = textureName + "clubs";
				break;
			case 68:
				textureName = textureName + "diamonds";
				break;
			case 72:
				textureName = textureName + "hearts";
				break;
			case 83:
				textureName = textureName + "spades";
				break;
		}
		
		cards[index].assign(prefix, rank, 
			game.assets.cardAtlas.findRegion(textureName),
			game.cardGroup, 
			game.cursor, 
			game.assets.uiAtlas.findRegion("white")
		);
	}

	public Card draw() 
	{
		// Drawing past the last card reshuffles, which also resets the game counters.
		if (nextIndex == 208) 
			shuffle();
		return cards[nextIndex++];
	}

	public void shuffle() 
	{
		nextIndex = 0;
		
		for (int i = 0; i < 208; i++)
			deckOrder[i] = 209;
			
		int replay = 1;
		int index = 0;

		// Fill deckOrder with distinct random values until the last slot is taken
		while (replay == 1) 
		{
			boolean duplicateFree = false;
			while (!duplicateFree) 
			{
				int num = game.random.nextInt(208);
				boolean check = false;
				int j = 0;
				// Scans from the start: the first empty slot takes num, while meeting num earlier
				// means a duplicate and a fresh draw.
				while (!check) 
				{
					if (deckOrder[j] == 209) 
					{
						deckOrder[j] = num;
						check = true;
						duplicateFree = true;
					} 
						else if (deckOrder[j] == num) 
					{
						check = true;
					}
					j += 1;
				}
				index = j - 1;
			}
			if (index == 207) 
				replay = 0;
		}

		// Map the four 52-card decks onto card indices 0..51
		for (int m = 0; m < 208; m++) 
		{
			int value = deckOrder[m];
			// Folds 0..207 down to 0..51, so every rank appears four times; for example, 150
			// becomes 46.
			while (value > 51) 
			{
				value -= 52;
				deckOrder[m] = value;
			}
			initCard(m, value);
		}
		game.cardsPlaced = 0;
		game.score = 0;
		game.bonus = 0;
		game.aces = 0;
	}
}
