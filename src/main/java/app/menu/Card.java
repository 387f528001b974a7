package app.menu;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import motion.Easing;

public class Card 
{
	public char suit;
	public int rank;
	public Image frontImage;
	public Image overlayImage;
	private TextureRegion texture;
	private int dealCenter;
	private Group group;
	private boolean flipping;
	private boolean overlayActive;
	private GameScreen2 game;
	
	public Card(GameScreen2 game) 
	{
		this.suit = '\0';
		this.rank = 0;
		this.game = game;
	}

	// Updates the game's running card statistics for this card's rank
	private void updateScore() 
	{
		// Totals for the game: face-down rank 0 and ranks above 8 lower score, ranks 1 to 5 raise
		// it; bonus weights run from +3 for rank 4 to -3 for ranks above 8.
		game.cardsPlaced += 1;
		if (rank == 0) game.aces += 1;
		if (rank > 0 && rank < 6) game.score += 1;
		if (rank == 0 || rank > 8) game.score -= 1;
		if (rank == 1 || rank == 7) game.bonus += 1;
		if (rank == 2 || rank == 3 || rank == 5 || rank == 6) game.bonus += 2;
		if (rank == 4) game.bonus += 3;
		if (rank == 8) game.bonus -= 1;
		if (rank > 8) game.bonus -= 3;
	}

	private void playDealSound() 
	{
		// Position relative to the table centre, scaled to -1..1
		float pan = dealCenter < game.tableWidth / 2 ? -(float) (game.tableWidth / 2 - dealCenter) : (dealCenter - game.tableWidth / 2);
		pan /= (game.tableWidth / 2);
		long soundId = game.assets.play("dealcard");
		game.assets.setPitch("dealcard", soundId, pan);
	}

	public void reset() 
	{
		// 'X' with rank 53 marks an empty card; isFaceUp treats suit 'X' as true.
		this.suit = 'X';
		this.rank = 53;
		this.texture = null;
		if (frontImage != null) 
		{
			frontImage.clear();
			frontImage.remove();
			frontImage = null;
		}
		clearOverlay();
	}

	public void clearOverlay() 
	{
		if (overlayImage != null) 
		{
			overlayImage.clear();
			overlayImage.remove();
			overlayImage = null;
		}
		overlayActive = false;
	}

	public void copyFrom(Card other) 
	{
		this.suit = other.suit;
		this.rank = other.rank;
		if (frontImage != null) 
		{
			frontImage.clear();
			frontImage.remove();
			frontImage = null;
		}
		clearOverlay();
		this.texture = other.texture;
		// Shares the texture and group references rather than duplicating them; the images are
		// rebuilt when the card is next dealt or placed.
		this.group = other.group;
	}

	public void dealTo(Group parent, int startX, int startY, int offsetX, int offsetY, int targetX, float cardSpeed, float delaySeconds, int zOrder) 
	{
		// The deal always ends at y = 0; duration is distance / cardSpeed, so a 300-pixel path at
		// 600 px/s takes 0.5 s.
		dealCenter = game.screenWidth / 2 + offsetX;
		int fromX = startX - offsetX;
		int diffX = targetX - fromX;
		int fromY = startY - offsetY;
		int diffY = 0 - fromY;
		float dist = (float) Math.sqrt(diffX * diffX + diffY * diffY);
		float duration = dist / cardSpeed;
		parent.addActor(frontImage = new Image(texture));
		frontImage.setOrigin(frontImage.getWidth() / 2f, frontImage.getHeight() / 2f);
		frontImage.setZIndex(zOrder);
		frontImage.setVisible(true);
		frontImage.setX(fromX);
		frontImage.setY(fromY);
		frontImage.addAction(Actions.sequence(
			Actions.delay(delaySeconds), 
			Actions.parallel(
				Actions.moveTo(targetX, 0f, duration, Easing.dealMove), 
				Actions.sequence(
					Actions.delay(duration - 0.125f), 
					Actions.run(new Runnable() 
					{
						@Override
						public void run() 
						{
							playDealSound();
						}
					})
				)
			)
		));
		// The card is counted when the deal starts, not when the animation ends.
		updateScore();
	}

	public void placeFaceDown(Group parent, int deckX, int deckY, int offsetX, int cardIndex) 
	{
		parent.addActor(frontImage = new Image(texture));
		frontImage.setOrigin(frontImage.getWidth() / 2f, frontImage.getHeight() / 2f);
		frontImage.setZIndex(cardIndex);
		frontImage.setVisible(false);
		frontImage.setX(deckX + offsetX);
		frontImage.setY(deckY);
	}

	/**
	 * Requires setOverlay to have been called first, since overlayImage is used without a null
	 * check.
	 */
	public void moveOverlay(Group world, int startX, int startY, int offsetX, int offsetY, int targetX, float cardSpeed, float delaySeconds, int zOrder) 
	{
		dealCenter = game.screenWidth / 2 + offsetX;
		int fromX = startX - offsetX;
		int diffX = targetX - fromX;
		int fromY = startY - offsetY;
		int diffY = 0 - fromY;
		float dist = (float) Math.sqrt(diffX * diffX + diffY * diffY);
		float duration = dist / cardSpeed;
		overlayImage.setOrigin(overlayImage.getWidth() / 2f, overlayImage.getHeight() / 2f);
		overlayImage.setZIndex(zOrder);
		overlayImage.setVisible(true);
		overlayImage.setX(fromX);
		overlayImage.setY(fromY);
		overlayImage.addAction(Actions.sequence(
			Actions.delay(delaySeconds), 
			Actions.parallel(
				Actions.moveTo(targetX, 0f, duration), 
				Actions.sequence(
					Actions.delay(duration - 0.125f), 
					Actions.run(new Runnable() 
					{
						@Override
						public void run() 
						{
							playDealSound();
						}
					})
				)
			)
		));
	}

	/**
	 * The overlay narrows to zero width in 0.3 s, then the front widens over the next 0.3 s, like
	 * a card turning over.
	 */
	public void flip() 
	{
		flipping = true;
		if (overlayImage != null) 
		{
			overlayImage.setScale(1f, 1f);
			overlayImage.addAction(Actions.scaleTo(0f, 1f, 0.3f));
		}
		frontImage.setScale(0f, 1f);
		frontImage.addAction(Actions.sequence(
			Actions.delay(0.3f), 
			Actions.scaleTo(1f, 1f, 0.3f)
		));
		frontImage.setVisible(true);
		game.assets.playSound("flipcard");
		updateScore();
	}

	public int getDisplayValue() 
	{
		int v = rank + 1;
		// Ranks 0 to 8 show 1 to 9; rank 9 and the three face ranks all count 10.
		return v > 9 ? 10 : v;
	}

	public Boolean isFaceUp() 
	{
		return suit == 'X' ? true : false;
	}

	public boolean isOverlayActive() 
	{
		return overlayActive;
	}

	public void setOverlay(TextureRegion region, Group parent) 
	{
		parent.addActor(overlayImage = new Image(region));
		overlayActive = true;
	}

	public void assign(char suitChar, int rankVal, TextureRegion texture, Group newGroup, Cursor cursor, TextureRegion highlightTexture) 
	{
		this.suit = suitChar;
		this.rank = rankVal;
		this.texture = texture;
		this.group = newGroup;
	}

	public void setFaceUp(boolean faceUp) 
	{
		// An active overlay inverts the requested side, so the overlay shows when faceUp is true.
		if (overlayActive) faceUp = !faceUp;
		frontImage.setVisible(faceUp);
		if (overlayImage != null) overlayImage.setVisible(!faceUp);
		if (flipping) 
		{
			frontImage.setVisible(true);
			// Once the flip animation finishes, the overlay is removed and the front takes its z
			// slot; this runs only when a polling call sees no actions left.
			if (overlayImage.getActions().size == 0) 
			{
				overlayActive = false;
				flipping = false;
				int z = overlayImage.getZIndex();
				overlayImage.clear();
				overlayImage.remove();
				overlayImage = null;
				frontImage.setZIndex(z);
			}
		}
	}
}
