/*
 * Computer opponent for a blackjack table. getBet sizes each wager from the wallets, round
 * counters and card counts held in SharedVariables. getPlay chooses hit, stand, double or split
 * against the dealer's first card, either through BasicStrat directly or through a count-based
 * deviation table whose noaction result falls back to BasicStrat. minChipsNeeded and aiCanDouble
 * hold back a reserve of one minimum bet per later round from strategy bets and doubles.
 */
package com.nornetra.blackjack;

public class AIPlayer {

	private SharedVariables var;
	/**
	 * Play strategy, compared in getPlay against basicstrategy, countsimple and countcomplex.
	 */
	public int type = basicstrategy;
	/**
	 * Bet strategy switched on in getBet; the default countsimple has value 1, the same as
	 * brutecomplex, so that case runs.
	 */
	public int bettype = countsimple;

	/**
	 * Action codes returned by getPlay; noaction only comes out of the count tables and is
	 * replaced by BasicStrat before getPlay returns.
	 */
	public static final int hit=0;
	public static final int stand=1;
	public static final int doubledown=2;
	public static final int split=3;
	public static final int noaction=4;

	/**
	 * Several codes share values (brutesimple and basicstrategy are 0, countsimple and
	 * brutecomplex are 1), so a switch or comparison cannot tell those pairs apart.
	 */
	public static final int brutesimple=0;
	public static final int countsimple=1;
	public static final int countcomplex=2;
	public static final int brutecomplex=1;
	public static final int basicstrategy=0;
	
	public AIPlayer(SharedVariables v) {
		var = v;
	}

	/**
	 * player is 1-based, hence wallet[player-1]. The strategy bet applies only when the wallet
	 * exceeds the reserve plus one minbet; first-round and last-round rules then override it, and
	 * the clamps at the end apply to every path.
	 */
	public long getBet(int player) {
		long tot=0;
		if (var.wallet[player-1]>minChipsNeeded()+var.table.minbet) {
			// chips not reserved for the remaining rounds
			int avail=(int)(var.wallet[player-1]-minChipsNeeded());
			tot=var.table.minbet;
			switch(bettype) {
			case brutesimple:
				// Ahead of or level with wallet[1], the bet grows with the count: avail 860 with
				// 15 rounds left gives 860/15=57 at count 1 and 430 at count 2 or more.
				if (var.wallet[player-1]>=var.wallet[1]) {
					if (var.simpleTrueCount()<1) tot=var.table.minbet;
					if (var.simpleTrueCount()>0) {
						// The divisor counts this round too, so roundcount must stay below
						// totalrounds or this divides by zero.
						tot=avail/(var.table.totalrounds-var.table.roundcount);
						if (tot>avail/2) tot=avail/2;
					}
					if (var.simpleTrueCount()> 1) tot=avail/2;

				} else
				{
					// Behind wallet[1], bet the gap plus minbet when avail covers it, else the
					// gap, else all of avail; gap 200, minbet 10, avail 500 gives 210.
					int delta = (int)(var.wallet[1]-var.wallet[player-1]);
					if (var.table.minbet+delta<=avail) tot=delta+var.table.minbet;
					else if (delta<=avail) tot=delta;
					else tot=avail;
					// A positive count lifts the catch-up bet to at least half of avail.
					if (var.simpleTrueCount()>0 && tot<avail/2 ) { 
						tot=avail/(var.table.totalrounds-var.table.roundcount);
						if (tot<avail/2)  tot=avail/2;
					}
					if (var.simpleTrueCount()>1) tot=avail/2;
				}
				break;
			case brutecomplex:
				if (var.wallet[player-1]>=var.wallet[1]) {
					if (var.complexTrueCount()<1) tot=var.table.minbet;
					// Complex count: above 0 spreads avail over the remaining rounds, above 2 bets
					// at least half of it, above 5 bets all of it.
					if (var.complexTrueCount()>0) tot=avail/(var.table.totalrounds-var.table.roundcount);
					if (var.complexTrueCount()> 2 )  {
						tot=avail/(var.table.totalrounds-var.table.roundcount);
						if (tot<avail/2) tot=avail/2;
					}
					if (var.complexTrueCount()> 5) tot=avail;
				} else
				{
					int delta = (int)(var.wallet[1]-var.wallet[player-1]);
					if (var.table.minbet+delta<=avail) tot=delta+var.table.minbet;
					else if (delta<=avail) tot=delta;
					else tot=avail;
					if (var.complexTrueCount()>2 && tot<avail/2)  {
						tot=avail/(var.table.totalrounds-var.table.roundcount);
						if (tot<avail/2) tot=avail/2;
					}
					if (var.complexTrueCount()> 5) tot=avail;
				}
				break;
			default:

			}
		} else { 
			tot=var.table.minbet;
		}
		// The first round ignores the strategy and randomly bets minbet or twice minbet.
		if (var.table.roundcount==0) {
			if (var.truerandom.nextInt(2)==0) tot=var.table.minbet*2; else tot=var.table.minbet;
		}
		if (var.table.roundcount==var.table.totalrounds-1) {  //last round, take it all
			if (var.wallet[player-1]>=var.wallet[1]) {
				tot=var.table.minbet;
				// Ahead by less than wallet[1], bet enough that a win leaves a lead of more than
				// twice wallet[1]: own 300 against 200 gives 400-300+10=110.
				if ((int)(var.wallet[player-1]-var.wallet[1])<var.wallet[1]) tot= 2*var.wallet[1]-var.wallet[player-1]+10;
			} else {
				// Behind, bet the gap plus minbet plus 10: own 300 against 500 with minbet 10
				// gives 220.
				tot=(int)(var.wallet[1]-var.wallet[player-1])+var.table.minbet+10; 
				if (bettype==brutesimple && var.simpleTrueCount()>2 && tot<var.wallet[player-1]/2) tot = var.wallet[player-1]/2;
				if (bettype==brutecomplex && var.complexTrueCount()>6 && tot<var.wallet[player-1]/2) tot = var.wallet[player-1]/2;
			}
		}

		// Clamp order matters: the minbet floor comes last, so it wins over the wallet cap when
		// the wallet is below minbet.
		if (tot>var.wallet[player-1]) tot=var.wallet[player-1]; 
		tot=10*(int)Math.ceil(tot/10);
		if (tot>var.table.maxbet) tot=var.table.maxbet;
		if (tot<var.table.minbet) tot=var.table.minbet;
		return tot;
	}

	/**
	 * Only a complete two-card-or-more hand at hard 16 or less and soft 17 or less, not yet
	 * doubled, reaches a strategy.
	 */
	public int getPlay(CardHand player,CardHand dealer) {	
		int play= hit;
		boolean actiondecided=false;

		if (player.score.hard<=16 && player.score.soft<=17 && !player.card[1].isEmpty() && !player.doubled) {
			if (type==basicstrategy) {
				actiondecided=true;
				play=BasicStrat(player,dealer);
			}
			if (type==countsimple) {
				if (!actiondecided) { 
					play=SimpleCountStrat(player,dealer);
					if(play==noaction) play=BasicStrat(player,dealer);
					actiondecided=true;
				}
			}
			if (type==countcomplex) { 
				if (!actiondecided) {
					play=ComplexCountStrat(player,dealer);
					if(play==noaction) play=BasicStrat(player,dealer);
					actiondecided=true;
				}
			}
		} else {
			// With no second card the default hit stands; otherwise the hand stands on hard 17+,
			// soft 18+, or after doubling.
			if (!player.card[1].isEmpty()) play=stand;
			actiondecided=true;
		}

		// A type matching none of the three strategies stands.
		if (!actiondecided)  play=stand;
		return play;
	}

	/**
	 * Each matching rule overwrites play, so a later match wins. Rules mix the running simplecount
	 * with simpleTrueCount(). Returns noaction when none match, which tells getPlay to use
	 * BasicStrat.
	 */
	private int SimpleCountStrat(CardHand player, CardHand dealer) {
		int play=noaction;
		if (player.score.hard==16 && dealer.card[0].val==8 && var.simpleTrueCount()>4)  play=stand;
		if (player.score.hard==16 && dealer.card[0].val>8 && var.simplecount>-1) play=stand;
		if (player.score.hard==15 && dealer.card[0].val>8 && var.simpleTrueCount()>3) play=stand;
		if (player.score.hard==13 && dealer.card[0].val==1 && var.simplecount<0) play=hit;
		if (player.score.hard==13 && dealer.card[0].val==2 && var.simpleTrueCount()<-1) play=hit;
		if (player.score.hard==12 && dealer.card[0].val==1 && var.simpleTrueCount()>3) play=stand;
		if (player.score.hard==12 && dealer.card[0].val==2 && var.simpleTrueCount()>1) play=stand;
		if (player.score.hard==12 && dealer.card[0].val==3 && var.simplecount<0) play=hit;
		if (player.score.hard==12 && dealer.card[0].val==4 && var.simpleTrueCount()<-1) play=hit;
		if (player.score.hard==12 && dealer.card[0].val==5 && var.simplecount<0) play=hit;
		// Doubling deviations need both the hand's own permission and enough chips beyond the
		// reserve.
		if (player.canDouble() && aiCanDouble()) {
			if (player.score.hard==11 && dealer.card[0].val==0 && var.simpleTrueCount()>0) play=doubledown;
			if (player.score.hard==10 && dealer.card[0].val==0 && var.simpleTrueCount()>3) play=doubledown;
			if (player.score.hard==10 && dealer.card[0].val>8  && var.simpleTrueCount()>3) play=doubledown;
		}
		return play;
	}
	/**
	 * Same rule table driven by the complex count, with higher thresholds for hard 16 against val
	 * 8 (above 5) and for doubling 10 (above 4).
	 */
	private int ComplexCountStrat(CardHand player, CardHand dealer) {
		int play=noaction;
		if (player.score.hard==16 && dealer.card[0].val==8 && var.complexTrueCount()>5)  play=stand;
		if (player.score.hard==16 && dealer.card[0].val>8 && var.complexcount>-1) play=stand;
		if (player.score.hard==15 && dealer.card[0].val>8 && var.complexTrueCount()>3) play=stand;
		if (player.score.hard==13 && dealer.card[0].val==1 && var.complexcount<0) play=hit;
		if (player.score.hard==13 && dealer.card[0].val==2 && var.complexTrueCount()<-1) play=hit;
		if (player.score.hard==12 && dealer.card[0].val==1 && var.complexTrueCount()>3) play=stand;
		if (player.score.hard==12 && dealer.card[0].val==2 && var.complexTrueCount()>1) play=stand;
		if (player.score.hard==12 && dealer.card[0].val==3 && var.complexcount<0) play=hit;
		if (player.score.hard==12 && dealer.card[0].val==4 && var.complexTrueCount()<-1) play=hit;
		if (player.score.hard==12 && dealer.card[0].val==5 && var.complexcount<0) play=hit;
		if (player.canDouble() && aiCanDouble()) {
			if (player.score.hard==11 && dealer.card[0].val==0 && var.complexTrueCount()>0) play=doubledown;
			if (player.score.hard==10 && dealer.card[0].val==0 && var.complexTrueCount()>4) play=doubledown;
			if (player.score.hard==10 && dealer.card[0].val>8 && var.complexTrueCount()>4) play=doubledown;
		}
		return play;

	}
	/**
	 * Minimum bets for the rounds after this one: minbet 10, 20 rounds, roundcount 5 gives
	 * 10*14=140.
	 */
	public int minChipsNeeded() {
		return var.table.minbet *( var.table.totalrounds - var.table.roundcount -1);
	}

	/**
	 * Reads the active seat rather than taking a parameter; wallet is indexed seat-1 while hand is
	 * indexed by seat directly.
	 */
	public boolean aiCanDouble() {
		return (var.wallet[var.table.activeplayer-1]>=minChipsNeeded() + var.hands.hand[var.table.activeplayer].bet);
	}

	/**
	 * Hard totals below 10 always hit.
	 */
	private int noAceNoSplit(CardHand player,CardHand dealer) {
		int play=hit;
		if ((player.score.hard >= 10)) { 
			if (player.score.hard ==10 || player.score.hard ==11) {
				// Hard 10 against dealer val 0 or above 8 hits; other 10s and 11s double when
				// allowed and otherwise stay at hit.
				if ((player.score.hard==10) && ((dealer.card[0].val==0) || (dealer.card[0].val>8))) play=hit;
				else if (player.canDouble() && aiCanDouble())  play=doubledown;
			}
			if (player.score.hard==12) {
				if (dealer.card[0].val==1 || dealer.card[0].val==2) play=hit;
				if (dealer.card[0].val==3 || dealer.card[0].val==4 || dealer.card[0].val==5) play=stand;
				// Hard 12 stands only against dealer val 3 to 5; hard 13 and up stands against val
				// 1 to 5.
				if (dealer.card[0].val>5 || dealer.card[0].val==0) play=hit;	
			}
			if (player.score.hard>12) {
				if (dealer.card[0].val<6 && dealer.card[0].val!=0) play=stand;
				else play=hit;	
			}
		}
		return play;
	}


	/**
	 * Hands with an ace or a fundable fresh pair take the second branch; everything else goes to
	 * noAceNoSplit.
	 */
	private int BasicStrat(CardHand player,CardHand dealer) {
		int play=stand;
		// A pair counts here only as the first two cards, splittable by the hand and affordable by
		// the AI.
		if (!player.hasAce() && !( (player.card[0].val==player.card[1].val && player.card[2].isEmpty() && player.canSplit() && aiCanDouble()) )) {
			play=noAceNoSplit(player,dealer);
		}	
		else {	
			play = hit;
			// Ace-holding hands default to hit and stand only when neither of the first two cards
			// has val 0.
			if ((player.card[0].val != 0) && (player.card[1].val != 0)) play= stand; 
			if ((player.card[0].val == player.card[1].val) && player.card[2].isEmpty()) {
				// A pair splits if possible, then the hard-total rules below can replace the
				// split: a pair totalling hard 8 against dealer val 6 hits.
				if (player.canSplit() && aiCanDouble()) play = split; else
					play=noAceNoSplit(player,dealer);
				if (player.score.hard ==4 && dealer.card[0].val>6) 		 play=hit; 
				if (player.score.hard ==6 && dealer.card[0].val>7) 		 play=hit;
				if (player.score.hard ==8) {
					if (dealer.card[0].val<3) play=hit;
					if (dealer.card[0].val>5) play=hit;
				}
				// A pair totalling hard 10 doubles unless the dealer shows val above 8 or 0, or
				// the double cannot be funded.
				if (player.score.hard==10) if (dealer.card[0].val>8 || dealer.card[0].val==0 || !aiCanDouble()) play=hit; else play=doubledown;
				if (player.score.hard==12 && (dealer.card[0].val>6 || dealer.card[0].val==0)) play=hit;
				if (player.score.hard==14 && (dealer.card[0].val>7 || dealer.card[0].val==0)) play=hit;	
			}		
		}
		return play;	
	}

}
