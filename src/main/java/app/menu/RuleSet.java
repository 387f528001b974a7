package app.menu;

public class RuleSet {
public String gameName = "blackjack";
public int mode ;
public boolean dealerStands;
public boolean splitAllowed;
public boolean insuranceAllowed;
public boolean surrenderAllowed;
public boolean lateSurrender;
public boolean hitOnSoft17;
public boolean dealerPeeks;
public long timeLimit;
public int keyPrev;
public int keyNext;
public int slotA;
public int slotB;
public int startIndex;
public int stepSize;

	/**
	 * Unknown modes keep the defaults below. Each case overrides only the fields it names, so
	 * anything it omits keeps the default.
	 */
	public RuleSet(int mode) {
		this.mode=mode;
		// defaults
		dealerStands=true;
		splitAllowed=false;
		insuranceAllowed=true;
		surrenderAllowed=false;
		lateSurrender=false;
		hitOnSoft17=true;
		dealerPeeks=true;
		timeLimit=5000;
		keyPrev=96;
		keyNext=97;
		slotA = 6;
		slotB = 7;
		startIndex = 0;
		stepSize = 1;
		switch(mode) {
		case 0:
			// Mode 0 is the only mode that changes keyPrev and keyNext away from 96 and 97.
			this.keyPrev=0;
			this.keyNext=1;
			break;
		case 1:
			dealerStands=true;
			splitAllowed=false;
			break;
		case 2:
			dealerStands=false;
			splitAllowed=true;
			insuranceAllowed=false;
			surrenderAllowed=true;
			lateSurrender=true;
			dealerPeeks=false;
			hitOnSoft17=false;
			keyPrev=96;
			keyNext=97;
			break;
		case 3:
			// Unlike mode 2, mode 3 leaves splitAllowed at its default of false.
			dealerStands=false;
			insuranceAllowed=false;
			surrenderAllowed=true;
			lateSurrender=true;
			dealerPeeks=false;
			hitOnSoft17 = false;
			keyPrev=96;
			keyNext=97;
			break;
		case 4:
			dealerStands=false;
			splitAllowed=true;
			insuranceAllowed=true;
			surrenderAllowed=false;
			dealerPeeks=true;
			keyPrev=96;
			keyNext=97;
			break;
		case 5:
			hitOnSoft17=false;
			splitAllowed=false;
			dealerStands=true;
			insuranceAllowed=true;
			surrenderAllowed=false;
			lateSurrender=false;
			dealerPeeks=false;
			break;
		case 6:
			hitOnSoft17=false;
			dealerStands=false;
			splitAllowed=false;
			insuranceAllowed=false;
			surrenderAllowed=false;
			lateSurrender=false;
			dealerPeeks=false;
			break;
		case 99:
			splitAllowed=false;
			dealerStands=false;
			break;
		}
	}

}
