package com.nornetra.blackjack;

public class GameLang {

	//game texts
	public String achievements, basicgame, basictext, blackjack, bust, buyinsurance;
	public String computer, deal, dealer, dealerace, doubledown, draw, entryfee, exitgame;
	public String game, gameover, hit, insurance, leaderboard, lose, mainmenu, maximum, minimum;
	public String moregames, multihandgame, multitext, nocontinue, notenoughchipstour, player, prize;
	public String removeads, round, signout, split, stand, tournamentgame, tournamenttext, win, youwin;

	//iap
	public String notenoughchips, bettoolow;
	public String buyremove;//remove ads
	public String buychipsmenu,buychips,buyonly;
	
	public String dailybonus,free;//chips

	//rewarded video
	public String viewvideo=" "; //watch a video to get extra coins
	public String reward=" ";//button text rewarded video
	public long rewardamount=100L;//how many coins
	public long rewarddelaymins=5L;//how many minutes delay
	public boolean enablerewardvideos=false;
	public int standard;
	
	//tournament
	public String leavetable,playanother;
	
	/**
	 * Eight entries, matching the constructor loop; every slot is filled so none is null.
	 */
	public IAP[] iap=new IAP[8];
	
	public boolean showingad=false;
	
	public boolean exitad=false;
	
	public String url,privurl;//website and privacy page
	
	/**
	 * Interstitial ad limits, separate from rewarded videos.
	 */
	public int interstitialdelaysecs=45;//how many seconds till the next Interstitial ad (not rewarded video)
	public int maxinterstitials=5;//how many interstital are allowed per game
	
	public GameLang(){
		url="http://www.gamestudio.example";
		privurl="http://www.gamestudio.example/privacy/";
		for(int a=0;a<8;a++){
			iap[a]=new IAP();
		}
	}
}
