/*
 * Models one blackjack hand as eleven reusable Card slots plus a HandScore, together with the
 * scene2d Group that draws it: nameplate, score and name labels, bet chip, blank spot and win
 * effect. Cards are written in order by deal, then dealSecond and hit, with handindex pointing at
 * the next free slot. A slot that is empty marks the end of the hand for the counting and scoring
 * loops. getScore rebuilds the score from the slots and redraws the label, while focus,
 * removeFocus, setDark and restoreAllColor scale and tint the whole group. clear resets slots,
 * flags, spacing and labels between rounds.
 */
package com.nornetra.blackjack;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

//represent a hand
public class CardHand
{
	/**
	 * Scale used for hands out of focus; focus animates back to 1, and getWidth reports sizes at
	 * this scale.
	 */
	public static final float small=0.7f;
	//dim factor for hands out of focus
	public static final float darkval=0.8f;
	
	//cards in the hand, along with the score
	public Card card[];
	/**
	 * Rebuilt from the card slots by getScore, and zeroed there while any card is face down.
	 */
	public HandScore score;

	//graphics
	public Group group;
	public Coord loc;
	public Coord splitlocl;
	public Coord splitlocr;
	/**
	 * Start point of deal animations, set in setLoc; integer division applies, so with width 960
	 * and cardwidth 100 dealerx is 320*5-50=1550.
	 */
	int dealerx;
	int dealery;
	private Image nameplate;
	private Color fontcolor;
	private Color shadowfontcolor;
	private StrokeLabel scorelabel;
	private StrokeLabel namelabel;
	private String namestring;//what name to display
	private Image betchip;
	public Image blankspot;
	public WinHandEffect winfx;
	
	//some logical state booleans
	public boolean doubled;
	public boolean split;
	public boolean insurance;
	public boolean win;
	public boolean draw;
	public boolean done;
	/**
	 * Set true by focus and cleared by clear.
	 */
	public boolean donedeal;//flag to know when deal is completed
	public boolean dark;//flag for if dimmed
	
	public long bet; //store bet with hand

	//index into array
	public int handindex;

	/**
	 * Kept by setOriginVals so clear can put the group origin back after a round.
	 */
	private int ox, oy;//used to keep track of origins maintaining center of card
	
	/**
	 * Horizontal offset between consecutive cards; clear restores var.cardspacer and
	 * splitCardSpacer cuts it to 60%, so 40 becomes 24.
	 */
	public int mycardspacer;//may change on split
	public String playernamestring;//for display on cards...generally the player's name
	
	public AIPlayer ai;
	
	public boolean first;//for deal anim to know if we should do first card hold
	/**
	 * When true, setVisible keeps blankspot hidden.
	 */
	public boolean hideblank;
	public boolean showbetchip;
	SharedVariables var;
	
	public CardHand(SharedVariables s, Group parent)
	{
		var=s;
		ai=new AIPlayer(var);
		
		group=new Group();
		parent.addActor(group);
		// Allocated once and reused; clear empties the slots instead of replacing them.
		card=new Card[11];
		for (int i=0; i<11; i++)
			card[i]=new Card(var);
	
		score=new HandScore();
		bet=0;
		handindex=0;
		loc=new Coord();
		splitlocl=new Coord();
		splitlocr=new Coord();
		
		nameplate=new Image(var.file.tableatlas.findRegion("nameplate"));
		nameplate.setVisible(false);
		nameplate.setZIndex(1);
		nameplate.setX((int)-(nameplate.getWidth()*0.2438f));
		nameplate.setY((int)(var.cardheight-(nameplate.getHeight()*0.47f)));
		group.addActor(nameplate);
		
		fontcolor=new Color(0.25f, 0.25f, 0.25f, 1);
		shadowfontcolor=new Color(1, 1, 1, 0.25f);
		scorelabel=new StrokeLabel("?", var.file.buttonfontatlas, group);
		scorelabel.setVisible(false);
		namestring=" ";
		namelabel=new StrokeLabel(namestring, var.file.buttonfontatlas, group);
		namelabel.setVisible(false);
		
		betchip=new Image(var.file.tableatlas.findRegion("smallmoney"));
		betchip.setVisible(false);
		group.addActor(betchip);
		betchip.setX(0-betchip.getWidth()*1.15f);
		betchip.setY((int)(nameplate.getY()+nameplate.getHeight()-betchip.getHeight()*1.04f));
		
		blankspot=new Image(var.file.tableatlas.findRegion("blankspot"));
		blankspot.setVisible(false);
		group.addActor(blankspot);
		blankspot.setX(0);
		blankspot.setY(var.cardheight-blankspot.getHeight());
		blankspot.setZIndex(0);
		winfx=new WinHandEffect(var, group);
		
		// Stays hidden until deal calls setVisible(true).
		group.setVisible(false);
		
		// clear runs while playernamestring is still null, so the name label starts as a blank
		// string.
		score.reset();
		clear();
		playernamestring=var.lang.computer;

		first=false;
		hideblank=false;
		showbetchip=true;
	}
	
	public void setOriginVals(int x, int y)
	{
		ox=x;
		oy=y;
		// The origin is the pivot for the scaleTo actions in focus and removeFocus.
		setOrigin(ox, oy);//center scale and rotation
	}

	public void splitCardSpacer()
	{
		mycardspacer=(int)(var.cardspacer*0.6f);
	}
	
	public void setLoc(int xval, int yval)
	{
		loc.x=xval;
		loc.y=yval;
	
		//where someone might be dealt from
		dealerx=(var.width/3)*5-var.cardwidth/2;
		dealery=var.height+var.cardheight;		
		
	}

	public void setSplitLocL(int xval, int yval)
	{
		splitlocl.x=xval;
		splitlocl.y=yval;
	}

	public void setSplitLocR(int xval, int yval)
	{
		splitlocr.x=xval;
		splitlocr.y=yval;
	}

	public void setPlayerString(String s)
	{
		playernamestring=s;
	}
	
	public void setLabelString(String s)
	{
		namestring=s;
	}

	//sets the label shown on the nameplate
	public void setLabel(String message)
	{
		namelabel.setText(message, var.file.buttonfontatlas, group);
		namelabel.setVisible(true);
		namelabel.setZIndex(2);
		namelabel.setX((int)(nameplate.getWidth()*0.28f));
		namelabel.setY((int)(nameplate.getY()+nameplate.getHeight()-namelabel.getHeight()*0.95f));
		namelabel.setColor(fontcolor.r, fontcolor.g, fontcolor.b, fontcolor.a);
		namelabel.setStrokeColor(shadowfontcolor.r, shadowfontcolor.g, shadowfontcolor.b, shadowfontcolor.a);
		// Keeps the win effect above the label that was just reordered.
		winfx.setZIndex(500);
	}
	
	public void setOrigin(int neworiginx, int neworiginy)
	{
		group.setOrigin(neworiginx, neworiginy);
	}
	
	public void setZIndex(int value)
	{
		group.setZIndex(value);
	}
	
	public void removeFocus()
	{
		restoreAllColor();
		// Waits 0.8 s, then shrinks to small over 0.8 s; z-index 5 puts it below a focused hand at
		// 100.
		group.addAction(Actions.sequence(Actions.delay(0.8f), Actions.scaleTo(small, small, 0.8f, Interpolation.elasticIn)));
		group.setZIndex(5);
	}
	
	public void focus()
	{
		// Pan runs linearly from -1 at the left edge to 1 at the right edge: with width 800 and
		// x=200, pan is -(400-200)/400 = -0.5.
		int x=(int)(group.getX()+var.cardwidth/2);
		float pan=0;
		if (x<var.width/2)
			pan=-((var.width/2)-x)/(float)(var.width/2);
		else
			pan=(x-(var.width/2))/(float)(var.width/2);
		long id=var.file.playSoundID("focusup");
		var.file.panSoundID("focusup", id, pan);		
		donedeal=true;

		restoreAllColor();
		
		group.addAction(Actions.scaleTo(1, 1, 0.8f, Interpolation.elasticOut));
		group.setZIndex(100);//bring up
	}

	public boolean hasAce()
	{
		boolean ace=false;
		// Per the comment below, val 0 marks an ace.
		for (int i=0; !card[i].isEmpty(); i++)
			if (card[i].val==0)//ace
				ace=true;
		return ace;
	}
	
	public boolean canDouble()
	{
		if (doubled)//no more double
			return false;
		else if (card[1].isEmpty())//need start hand
			return false;
		else if (!card[2].isEmpty())//need only two cards
			return false;
		else
		{
			// Doubling needs exactly two cards totalling 10 or 11 and money to cover the bet;
			// gametype 3 checks the active player's own wallet at activeplayer-1.
			if ((score.hard==10 || score.hard==11 || score.soft==10 || score.soft==11))
			{
				if (var.gametype!=3)
					return (bet<=var.totalmoney);
				else
					return (bet<=var.wallet[var.table.activeplayer-1]);
			}
			else
				return false;
		}
	}

	public boolean canSplit()
	{
		// Only one split, and none after doubling.
		if (split || doubled)
			return false;
		else
			if (card[0].isEmpty() || card[1].isEmpty() || !card[2].isEmpty())
				return false;//need start hand
			else if (card[0].getPoints()!=card[1].getPoints())
					return false;
			else
			{
				// Money is compared against the bet of the hand at activeplayer in var.hands, not
				// against this hand's bet field.
				if (var.gametype!=3)
					return (var.totalmoney>=var.hands.hand[var.table.activeplayer].bet);
				else
					return (var.wallet[var.table.activeplayer-1]>=var.hands.hand[var.table.activeplayer].bet);
			}
	}

	
	public void setDouble()
	{
		doubled=true;
	}

	public void setSplit()
	{
		split=true;
	}
	
	
	//for dim mode
	public void adjustColor()
	{
		// Reapplies the dim tint only when the hand is already marked dark.
		if (dark)
			adjustAllColor(darkval, darkval, darkval, 1);		
	}
	
	public void setDark()
	{
		if (dark)
			adjustAllColor(darkval, darkval, darkval, 1);		
		// Unlike removeFocus, this snaps to the small scale with no animation.
		if (group.getScaleX()!=small)
			group.setScale(small, small);
		group.setZIndex(5);
	}
	
	public void restoreAllColor()
	{
		Array<Actor> children=group.getChildren();
		for (int i=0; i<children.size; i++)
			children.get(i).setColor(1, 1, 1, 1);
		scorelabel.setColor(fontcolor.r, fontcolor.g, fontcolor.b, fontcolor.a);
		scorelabel.setStrokeColor(shadowfontcolor.r, shadowfontcolor.g, shadowfontcolor.b, shadowfontcolor.a);
		namelabel.setColor(fontcolor.r, fontcolor.g, fontcolor.b, fontcolor.a);
		namelabel.setStrokeColor(shadowfontcolor.r, shadowfontcolor.g, shadowfontcolor.b, shadowfontcolor.a);		
		dark=false;
	}
	
	private void adjustAllColor(float r, float g, float b, float a)
	{
		Array<Actor> children=group.getChildren();
		for (int i=0; i<children.size; i++)
			children.get(i).setColor(r, g, b, a);
		// Labels keep their own colours scaled by the factor, so with darkval the font grey 0.25
		// becomes 0.2.
		scorelabel.setColor(fontcolor.r*r, fontcolor.g*g, fontcolor.b*b, fontcolor.a*a);
		scorelabel.setStrokeColor(shadowfontcolor.r*r, shadowfontcolor.g*g, shadowfontcolor.b*b, shadowfontcolor.a*a);
		namelabel.setColor(fontcolor.r*r, fontcolor.g*g, fontcolor.b*b, fontcolor.a*a);
		namelabel.setStrokeColor(shadowfontcolor.r*r, shadowfontcolor.g*g, shadowfontcolor.b*b, shadowfontcolor.a*a);
		
		dark=true;
	}
	
	public boolean isTwentyOne()
	{
		return score.hard==21;
	}
	
	public boolean isBlackjack()
	{
		// Blackjack means 21 on exactly two cards in a hand that was not split.
		if (score.hard==21)
		{
			if (card[2].isEmpty())//only 2 cards
				return !split;
			else
				return false;
		}
		else
			return false;
	}
	
	public boolean isBust()
	{
		return score.hard>21;
	}
	
	public int cardsInHand()
	{
		int i=0;
		while (!card[i].isEmpty())
			i++;
		return i;
	}
	
	public boolean isMoving()
	{
		// Reports whether any dealt card, card back or the group itself still has pending actions.
		boolean moving=false;
		int i=0;
		while (!card[i].isEmpty())
		{
			if (card[i].actor.getActions().size!=0)
				moving=true;//any card
			if (card[i].back!=null && card[i].back.getActions().size!=0)
				moving=true;//any back
			i++;
		}
		if (group.getActions().size!=0)//underlying animation is different that laid out positions of actors
			moving=true;
		return moving;
	}
	
	public void getScore()
	{
		score.reset();
		int i=0;
		// If any card is face down, the score is wiped and shown as "?".
		boolean facedown=false;
		while (!card[i].isEmpty())
		{
			if (card[i].isFlipped())
				facedown=true;
			score.add(card[i].val);
			i++;
		}
			

		String temp="";
		
		if (facedown)
		{
			score.reset();//don't expose useful info to player
			temp="?";
		}
		else
			temp=""+score.hard;
		
		// Once done is set, a soft total above hard that stays under 22 replaces hard: hard 7 and
		// soft 17 read "7-17" during play and "17" at the end.
		if (done && score.soft>score.hard && score.soft<22 )//dealer shows soft and does not bust
		{
			score.hard=score.soft;
			temp=""+score.hard;
			
		}
		
		if (score.hard!=score.soft && score.hard!=21)
			temp+="-"+score.soft;
		
		// The text is only redrawn while the nameplate and the group are visible.
		if (nameplate.isVisible() && group.isVisible())
		{
			scorelabel.setText(temp, var.file.buttonfontatlas, group);
			setScoreLabel(false);
		}
	}

	public void setScoreLabelText(String value)
	{
		scorelabel.setText(value, var.file.buttonfontatlas, group);
		setScoreLabel(true);
	}

	//set final score text...all at once
	public void setFinalScoreLabel()
	{
		// Setting done first lets getScore promote the soft total.
		done=true;
		getScore();
	}
	
	public void setScoreLabel(boolean dimmed)
	{
		
		scorelabel.setX(0);
		scorelabel.setZIndex(2);
		scorelabel.setY((int)(nameplate.getY()+nameplate.getHeight()-scorelabel.getHeight()*0.95f));

		if (!dimmed)
		{
			scorelabel.setColor(fontcolor.r, fontcolor.g, fontcolor.b, fontcolor.a);
			scorelabel.setStrokeColor(shadowfontcolor.r, shadowfontcolor.g, shadowfontcolor.b, shadowfontcolor.a);
		}
		else
		{
			scorelabel.setColor(fontcolor.r*darkval, fontcolor.g*darkval, fontcolor.b*darkval, fontcolor.a);
			scorelabel.setStrokeColor(shadowfontcolor.r*darkval, shadowfontcolor.g*darkval, shadowfontcolor.b*darkval, shadowfontcolor.a);
		}
		//set player label here for bust or blackjack
		if (score.hard==score.soft && score.hard>21)
			setLabel(var.lang.bust);
		if (isBlackjack())
			setLabel(var.lang.blackjack);
	}
	
	public void deal(float pause)
	{
		setLabel(namestring);
		
		scorelabel.setText("?", var.file.buttonfontatlas, group);
		setScoreLabel(false);
		
		group.setScale(small, small);
		score.reset();
		handindex=0;
		// deal writes slot 0 and resets handindex but does not empty later slots; clear does that.
		card[handindex].copyFrom(var.deck.dealCard());
		card[handindex].createActor(group, dealerx, dealery, loc.x, loc.y, handindex*mycardspacer, var.cardspeed, pause, handindex+512);
		handindex++;

		setVisible(true);
	}
	
	public void dealSecond(boolean hole, float pause)
	{
		card[handindex].copyFrom(var.deck.dealCard());//get a card
		if (!hole )//visible card
			card[handindex].createActor(group, dealerx, dealery, loc.x, loc.y, handindex*mycardspacer, var.cardspeed, pause, handindex+512);
		else//face down
		{
			// For a hole card, the face is placed at its final spot without moving, and only the
			// back flies in from the dealer point.
			card[handindex].createActorNoMove(group, loc.x, loc.y, handindex*mycardspacer, handindex+512);
			//show back
			card[handindex].setBack(var.file.cardatlas.findRegion("back"), group);
			card[handindex].createBack(group, dealerx, dealery, loc.x, loc.y, handindex*mycardspacer, var.cardspeed, pause, handindex+512);//up and flip down.
		}
		handindex++;//next card	
	}

	public void hit(float pause)
	{
		card[handindex].copyFrom(var.deck.dealCard());
		card[handindex].createActor(group, dealerx, dealery, loc.x, loc.y, handindex*mycardspacer, var.cardspeed, pause, handindex+512);
		handindex++;//move to next card
	}
	
	public void clear()
	{
		for (int i=0; i<11; i++)
			card[i].clear();
		handindex=0;
		win=false;
		draw=false;
		done=false;
		donedeal=false;
		split=false;
		doubled=false;
		insurance=false;
		score.reset();
		dark=false;
		group.setOrigin(ox, oy);
		mycardspacer=var.cardspacer;
		scorelabel.setText("?", var.file.buttonfontatlas, group);
		setScoreLabel(false);
		// Null name falls back to a blank label.
		if (playernamestring==null)
			setLabel(" ");
		else
			setLabel(playernamestring);
		
		winfx.stop();
	}
	
	public void fadeSmallChip()
	{
		betchip.setColor(1, 1, 1, 1);
		betchip.setVisible(true);
		// Starts opaque, then fades over 0.2 s; hideSmallChip only hides it once that action has
		// ended.
		betchip.addAction(Actions.fadeOut(0.2f));
	}

	public void hideSmallChip()
	{
		if (betchip.getActions().size==0)
			betchip.setVisible(false);
	}

	public void showSmallChip()
	{
		if (showbetchip)
		{
			betchip.setColor(1, 1, 1, 1);
			betchip.setVisible(true);
		}
	}

	public void setVisible(boolean visible)
	{
		group.setVisible(visible);
		for (int i=0; i<11; i++)
		if (!card[i].isEmpty())
			card[i].setVisible(visible);
		nameplate.setVisible(visible);
		if (visible && showbetchip)
		{
			// The chip is shown only while the table is neither dealing nor done dealing.
			if (var.table.dealing==false && var.table.dealdone==false)
				betchip.setVisible(true);
		}
		else
			betchip.setVisible(false);
		
		if (scorelabel!=null)
			scorelabel.setVisible(visible);
		if (namelabel!=null)
			namelabel.setVisible(visible);
		if (visible==false)
			winfx.stop();
		// Hidden first so it reappears only for a visible, unsplit hand without hideblank.
		blankspot.setVisible(false);//for status update
		if (visible && !hideblank)
		{
			if (split==true)
				blankspot.setVisible(false);
			else
				blankspot.setVisible(true);
		}
	}
	
	public int getLastCardWidth()
	{
		// Adds one spacer per dealt card, plus one card width: 3 cards with spacer 40 and width
		// 100 give 220.
		int w=0;//in case there are no cards
		for (int i=0; i<11; i++)
			if (!card[i].isEmpty())
				w+=mycardspacer;
		if (w!=0)
		{
			w+=var.cardwidth;//when there is an actual card dealt
		}
		return w;
	}
	
	public void setX(int newx)
	{
		group.setX(newx);
		for (int i=0; i<11; i++)
		if (!card[i].isEmpty())
		{
			// Puts each card back at index*spacer inside the group, whatever its earlier offset.
			card[i].actor.setX(i*mycardspacer);
			if (card[i].back!=null)
				card[i].back.setX(i*mycardspacer);				
		}
	}
	
	public void setY(int newy)
	{
		group.setY(newy);
		for (int i=0; i<11; i++)
		{
			if (!card[i].isEmpty())
			{
				card[i].actor.setY(0);
				// Z-index 5+i stacks later cards above earlier ones and above the nameplate at 1.
				card[i].actor.setZIndex(5+i);
				if (card[i].back!=null)
				{
					card[i].back.setY(0);
					card[i].back.setZIndex(5+i);
				}
			}
		}
	}
	
	public int getWidth()
	{
		// Takes the wider of the nameplate's right edge and the last card's right edge, then
		// scales it; w=300 with originX 50 gives 210+17.5, truncated to 227.
		int w=(int)(nameplate.getX()+nameplate.getWidth());
		if (handindex!=0)
		{
			if (card[handindex-1].actor.getX()+var.cardwidth > w)
				w=(int)(card[handindex-1].actor.getX()+var.cardwidth);
			
		}
		return (int)((int)(w*small)+(group.getOriginX()*small)/2);
	}

}
