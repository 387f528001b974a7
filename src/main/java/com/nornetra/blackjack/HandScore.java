/*
 * Keeps a running blackjack total: hard counts aces as 1, soft counts the first ace as 11.
 */
package com.nornetra.blackjack;

public class HandScore {
	public int hard,soft;
	public boolean aceadded;
	
	public HandScore(){
		super();
		hard=0;
		soft=0;
		aceadded=false;
	}
	
	public void reset(){
		hard=0;
		soft=0;
		aceadded=false;
	}
	public void add(int card){
		// Zero-based input: 0 scores as an ace, 9 and above as 10.
		card++;
		//face cards count as 10
		if(card>10){card=10;}
		if(card==1){
			if(aceadded==false)
				soft=soft+11;
			else
				soft=soft+1;
			hard++;
			aceadded=true;
		}else{
			hard=hard+card;
			soft=soft+card;
		}
		if(soft==21){
			hard=21;
		}else if(aceadded==true&&soft>20){
			soft=hard;
		}
		
	}
}
