package com.nornetra.blackjack;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class TableHands {
	private SharedVariables variables;
	public CardHand [] hand=new CardHand[4];	//Active hand (original or split)
	public CardHand [] regularhand=new CardHand[4];	//Original hand
	public CardHand [] splithand=new CardHand[4]; //Hand created when player splits
	private Group [] handgroup=new Group[4];
	public static final float showsplittimer=1.0f;
	
		
	//Setup and initialize all hands.
	public TableHands(SharedVariables v,Group mygroup){
		variables=v;
		for(int i=0;i<4;i++){
			handgroup[i]=new Group();
			mygroup.addActor(handgroup[i]);
			regularhand[i]=new CardHand(variables,handgroup[i]);
			regularhand[i].setVisible(false);
			regularhand[i].first=true;
			splithand[i]=new CardHand(variables,handgroup[i]);
			splithand[i].setVisible(false);
		}
		regularhand[0].hideblank=true;
		regularhand[0].showbetchip=false;
		splithand[0].showbetchip=false;
		clear();
		zeroBets();
	}
	
	//Set all hand bets to zero
	public void zeroBets(){
		for(int i=0;i<4;i++){
			hand[i].bet=0;
		}
	}
	
	//Set the zindex of a certain hand
	public void setZIndex(int index, int zindex){
		handgroup[index].setZIndex(zindex);
	}
	
	//Show splitting hand.
	public void showSplit(int handnum){
		//Set panning
		float pan=0;
		// Pan runs from -1 at the left screen edge to +1 at the right, measured at the card's
		// center; e.g. width 800, x 200 gives -(400-200)/400 = -0.5.
		int x=(int)(regularhand[handnum].group.getX()+variables.cardwidth/2);
		if(x<variables.width/2) pan=((float) -(variables.width/2-x))/(float) (variables.width/2);
		else pan=((float) (x-variables.width/2))/(float) (variables.width/2);
		long id=variables.file.playSoundID("focusup");
		variables.file.panSoundID("focusup", id, pan);
		
		//Set origin depending on hand position
		switch(handnum){
		case 1:regularhand[handnum].setOrigin(variables.cardwidth*2, variables.cardheight);break;
		case 2:regularhand[handnum].setOrigin(variables.cardwidth*2, (int)(variables.cardheight*0.4f));break;
		case 3:regularhand[handnum].setOrigin(0, variables.cardheight);break;
		}
		
		
		//Set label and split regular hand, prepare split hand
		regularhand[handnum].setLabel(variables.lang.split);
		regularhand[handnum].setSplit();
		// The second card moves to the split hand first, then is cleared here and handindex drops
		// so the regular hand keeps only its first card.
		splithand[handnum].card[0].copyFrom(regularhand[handnum].card[1]);
		regularhand[handnum].card[1].clear();
		regularhand[handnum].handindex--;
		splithand[handnum].setSplit();
		splithand[handnum].card[0].createActorNoMove(splithand[handnum].group,0,0,variables.cardspacer,0);
		// The split hand gets a bet equal to the original one, and that amount is taken from the
		// player's money below.
		splithand[handnum].bet=regularhand[handnum].bet;
		
		//Take money
		switch(variables.gametype){
		case 1:
		case 2:variables.totalmoney-=splithand[handnum].bet;break;
		case 3:variables.wallet[handnum-1]-=splithand[handnum].bet;break;
		}
	
		//Set zindex, set splithand visible, get score of hands
		if(handnum==2){
			regularhand[handnum].setZIndex(0);
			splithand[handnum].setZIndex(100);
		}
		else{
			regularhand[handnum].setZIndex(100);
			splithand[handnum].setZIndex(0);
		}
		splithand[handnum].setVisible(true);
		splithand[handnum].setLabelString(variables.lang.split);
		splithand[handnum].setLabel(variables.lang.split);
		splithand[handnum].getScore();
		splithand[handnum].setScoreLabel(false);
		regularhand[handnum].getScore();
		regularhand[handnum].setScoreLabel(false);
		
		//Set move actions
		splithand[handnum].group.setX(regularhand[handnum].group.getX());
		splithand[handnum].group.setY(regularhand[handnum].group.getY());
		splithand[handnum].card[0].actor.addAction(Actions.moveTo(0, 0,0.5f));
		splithand[handnum].group.addAction(Actions.moveTo(splithand[handnum].splitlocr.x, splithand[handnum].splitlocr.y, showsplittimer,Interpolation.elasticOut));
		regularhand[handnum].group.addAction(Actions.moveTo(regularhand[handnum].splitlocl.x, regularhand[handnum].splitlocl.y, showsplittimer,Interpolation.elasticOut));
	
		//Center up splithands
		regularhand[handnum].splitCardSpacer();
		splithand[handnum].splitCardSpacer();
	}
	
	//Set one hand actor location
	public void setLoc(int handnum, int x, int y){
		regularhand[handnum].setLoc(x, y);
		splithand[handnum].setLoc(x, y);
	}
	
	//Set left split location
	public void setSplitLocL(int handnum, int x, int y){
		regularhand[handnum].splitlocl.x=x;
		regularhand[handnum].splitlocl.y=y;
	}
	
	//Set right split location
	public void setSplitLocR(int handnum, int x, int y){
		splithand[handnum].splitlocr.x=x;
		splithand[handnum].splitlocr.y=y;
	}
	
	/**
	 * After this call, play goes on with the split hand; handindex 1 means its next card goes into
	 * the second slot.
	 */
	public void setToSplitHand(int handnum){
		hand[handnum]=splithand[handnum];
		splithand[handnum].donedeal=true;
		splithand[handnum].handindex=1;
	}
	
	/**
	 * Whichever hand is active is drawn above the other one.
	 */
	public void setCorrectZ(int handnum){
		if(hand[handnum]==regularhand[handnum]){
			splithand[handnum].setZIndex(0);
			regularhand[handnum].setZIndex(10);
		}
		else{
			regularhand[handnum].setZIndex(0);
			splithand[handnum].setZIndex(10);
		}
	}
	
	//Check if a move action is in progress
	public boolean isMoving(int handnum){
		return regularhand[handnum].isMoving()||splithand[handnum].isMoving();
	}
	
	public void stopWinnerFX(){
		variables.file.stopSound("winner");
		// Seat 0 is the dealer, so the winner effects are only driven for seats 1 to 3.
		for(int i=1;i<4;i++){
			regularhand[i].winfx.stop();
			splithand[i].winfx.stop();
		}
	}
	
	public void updateWinnerFX(){
		for(int i=1;i<4;i++){
			regularhand[i].winfx.update();
			splithand[i].winfx.update();
		}
	}
	
	//Set the labels and do the pop ups when table game is showing
	public void show(){
		//Set label color and set labels
		hand[0].setLabel(variables.lang.dealer);
		hand[0].adjustColor();
		
		hand[2].setLabel(variables.lang.player);
		hand[2].adjustColor();
		
		//Set extra labels for two player game
		if(variables.gametype==2){
			hand[1].setLabel(variables.lang.player);
			hand[1].adjustColor();
			hand[3].setLabel(variables.lang.player);
			hand[3].adjustColor();
		}
		
		//Set extra labels for computer players
		if(variables.gametype==3){
			hand[1].setLabel(variables.lang.computer);
			hand[1].adjustColor();
			hand[3].setLabel(variables.lang.computer);
			hand[3].adjustColor();
		}
		
		//set hands and do hand pop ups
		for(int i=0;i<4;i++){
			//Do hand pop ups
			if(((variables.gametype==1)&&(i==2||i==0))||variables.gametype!=1) regularhand[i].setVisible(true); //Do pop ups
			variables.hands.hand[i].setX(variables.hands.hand[i].loc.x);
		    variables.hands.hand[i].setY(variables.hands.hand[i].loc.y);
			hand[i].setDark();
		}
		//Hide dealer bet chips
		variables.hands.regularhand[0].hideSmallChip();
		variables.hands.splithand[0].hideSmallChip();
	}
	
	public void fadeSmallChip(){
		for(int i=1;i<4;i++){
			regularhand[i].fadeSmallChip();
		}
	}
	
	public void showSmallChip(){
		for(int i=1;i<4;i++){
			regularhand[i].showSmallChip();
		}
	}
	
	//Hide all hands
	public void hideAll(){
		for(int i=0;i<4;i++){
			regularhand[i].setVisible(false);
			splithand[i].setVisible(false);
		}
	}
	
	//Setup initial hands for a new table round
	public void clear(){
		// Every seat goes back to its regular hand at 0.7 scale and its base location; split hands
		// are cleared, hidden and reset to full scale.
		for(int i=0;i<4;i++){
			hand[i]=regularhand[i];
			regularhand[i].clear();
			regularhand[i].group.setScale(CardHand.small,CardHand.small);
			regularhand[i].setX(regularhand[i].loc.x);
			regularhand[i].setY(regularhand[i].loc.y);
			// The dealer's blank spot stays hidden.
			if(i!=0) regularhand[i].blankspot.setVisible(true);
			splithand[i].clear();
			splithand[i].setVisible(false);
			splithand[i].group.setScale(1.0f,1.0f);	
		}
	}

}
