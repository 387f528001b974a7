/*
 * Represents one blackjack card: its suit and rank, a face image and an optional back image shown
 * over the face until the card is turned. Cards get their values from setUp or copyFrom.
 * createActor then gives them an animated face, or createActorNoMove a hidden one; setBack and
 * createBack add a sliding back, and flip turns the card over. A turned back image is dropped
 * inside setVisible once its shrink ends, so setVisible has to be called again after flip. Dealing
 * and turning play sounds and update the shared counters in SharedVariables.
 */
package com.nornetra.blackjack;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Card 
{
	public char suit;
	public int val;
	public Image actor;
	public Image back;
	private TextureRegion texture;
	private int dealCenter;
	private Group group;
	private boolean flipping;
	private boolean overlayActive;
	private SharedVariables var;
	
	public Card(SharedVariables var) 
	{
		this.suit = '\0';
		this.val = 0;
		this.var = var;
	}

	// Updates the game's running card statistics for this card's rank
	private void updateScore() 
	{
		// For example, val 4, a five by getPoints, adds 1 to simplecount and 3 to complexcount;
		// val 0, an ace, adds 1 to acecount and subtracts 1 from simplecount.
		var.cardsplayed += 1;
		if (val == 0) var.acecount += 1;
		if (val > 0 && val < 6) var.simplecount += 1;
		if (val == 0 || val > 8) var.simplecount -= 1;
		if (val == 1 || val == 7) var.complexcount += 1;
		if (val == 2 || val == 3 || val == 5 || val == 6) var.complexcount += 2;
		if (val == 4) var.complexcount += 3;
		if (val == 8) var.complexcount -= 1;
		if (val > 8) var.complexcount -= 3;
	}

	private void playDealSound() 
	{
		// Position relative to the table centre, scaled to -1..1
		float pan = dealCenter < var.width / 2 ? -(float) (var.width / 2 - dealCenter) : (dealCenter - var.width / 2);
		// Both branches give dealCenter minus half the width, so dividing by half the width maps
		// the left edge to -1 and the right edge to 1; at width 800 and dealCenter 200 the pan is
		// -0.5.
		pan /= (var.width / 2);
		long soundId = var.file.playSoundID("dealcard");
		var.file.panSoundID("dealcard", soundId, pan);
	}

	public void clear() 
	{
		// 'X' with val 53 marks an empty card; isEmpty treats suit 'X' as true.
		this.suit = 'X';
		this.val = 53;
		this.texture = null;
		if (actor != null) 
		{
			actor.clear();
			actor.remove();
			actor = null;
		}
		clearOverlay();
	}

	public void clearOverlay() 
	{
		if (back != null) 
		{
			back.clear();
			back.remove();
			back = null;
		}
		overlayActive = false;
		flipping = false;
	}

	public void copyFrom(Card other) 
	{
		this.suit = other.suit;
		this.val = other.val;
		// Only the identity, texture and group are copied; this card's own images are dropped and
		// must be recreated with createActor or createActorNoMove.
		if (actor != null) 
		{
			actor.clear();
			actor.remove();
			actor = null;
		}
		clearOverlay();
		this.texture = other.texture;
		this.group = other.group;
	}

	public void createActor(Group parent, int startX, int startY, int offsetX, int offsetY, int targetX, float cardSpeed, float delaySeconds, int zOrder) 
	{
		// dealCenter is the horizontal position used to pan the deal sound.
		dealCenter = var.cardwidth / 2 + offsetX;
		int fromX = startX - offsetX;
		int diffX = targetX - fromX;
		int fromY = startY - offsetY;
		int diffY = 0 - fromY;
		// Duration scales with distance so the card moves at cardSpeed: from (0, 300) to (400, 0)
		// at 1000 pixels per second takes 0.5 seconds.
		float dist = (float) Math.sqrt(diffX * diffX + diffY * diffY);
		float duration = dist / cardSpeed;
		parent.addActor(actor = new Image(texture));
		actor.setOrigin(actor.getWidth() / 2f, actor.getHeight() / 2f);
		actor.setZIndex(zOrder);
		actor.setVisible(true);
		actor.setX(fromX);
		actor.setY(fromY);
		// After delaySeconds the card moves to (targetX, 0), and the deal sound plays 0.125
		// seconds before it arrives.
		actor.addAction(Actions.sequence(
			Actions.delay(delaySeconds), 
			Actions.parallel(
				Actions.moveTo(targetX, 0f, duration, Interpolation.pow2Out), 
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
		// The counters update when the deal starts, not when the card lands.
		updateScore();
	}

	public void createActorNoMove(Group parent, int deckX, int deckY, int offsetX, int cardIndex) 
	{
		parent.addActor(actor = new Image(texture));
		actor.setOrigin(actor.getWidth() / 2f, actor.getHeight() / 2f);
		actor.setZIndex(cardIndex);
		// Placed face down at the deck position without moving or counting; flip later shows it
		// and updates the counters.
		actor.setVisible(false);
		actor.setX(deckX + offsetX);
		actor.setY(deckY);
	}

	/**
	 * Requires setBack to have been called first, since back is used without a null
	 * check.
	 */
	public void createBack(Group world, int startX, int startY, int offsetX, int offsetY, int targetX, float cardSpeed, float delaySeconds, int zOrder) 
	{
		dealCenter = var.cardwidth / 2 + offsetX;
		int fromX = startX - offsetX;
		int diffX = targetX - fromX;
		int fromY = startY - offsetY;
		int diffY = 0 - fromY;
		float dist = (float) Math.sqrt(diffX * diffX + diffY * diffY);
		float duration = dist / cardSpeed;
		back.setOrigin(back.getWidth() / 2f, back.getHeight() / 2f);
		back.setZIndex(zOrder);
		back.setVisible(true);
		back.setX(fromX);
		back.setY(fromY);
		// Same path and timing as createActor, but the back moves at a steady speed and the
		// counters are not touched.
		back.addAction(Actions.sequence(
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

	public void flip() 
	{
		// Only an overlay has to be polled away once it has turned.
		flipping = back != null;
		if (back != null) 
		{
			back.setScale(1f, 1f);
			// The back narrows to nothing over 0.3 seconds, then the face widens from zero over
			// the next 0.3 seconds, which looks like the card turning over.
			back.addAction(Actions.scaleTo(0f, 1f, 0.3f));
		}
		actor.setScale(0f, 1f);
		actor.addAction(Actions.sequence(
			Actions.delay(0.3f), 
			Actions.scaleTo(1f, 1f, 0.3f)
		));
		actor.setVisible(true);
		var.file.playSound("flipcard");
		updateScore();
	}

	public int getPoints() 
	{
		// An ace counts 1, val 1 to 8 count 2 to 9, and val 9 and above count 10; for example, val
		// 11 gives 12, which is capped to 10.
		int v = val + 1;
		return v > 9 ? 10 : v;
	}

	public Boolean isEmpty() 
	{
		return suit == 'X';
	}

	public boolean isFlipped() 
	{
		// True while a back image set by setBack is still attached, until setVisible removes it
		// after a flip or clearOverlay runs.
		return overlayActive;
	}

	public void setBack(TextureRegion region, Group parent) 
	{
		parent.addActor(back = new Image(region));
		overlayActive = true;
	}

	public void setUp(char suitChar, int rankVal, TextureRegion texture, Group newGroup, GameCursor cursor, TextureRegion highlightTexture) 
	{
		this.suit = suitChar;
		this.val = rankVal;
		this.texture = texture;
		this.group = newGroup;
	}

	public void setVisible(boolean faceUp) 
	{
		// While a back is attached the argument is inverted, so setVisible(true) shows the back
		// and hides the face.
		if (overlayActive) faceUp = !faceUp;
		actor.setVisible(faceUp);
		if (back != null) back.setVisible(!faceUp);
		if (flipping) 
		{
			actor.setVisible(true);
			// Once the back's shrink finishes, the back is removed and the face takes its z index,
			// so the card stays at the same depth.
			if (back.getActions().size == 0) 
			{
				overlayActive = false;
				flipping = false;
				int z = back.getZIndex();
				back.clear();
				back.remove();
				back = null;
				actor.setZIndex(z);
			}
		}
	}
}
