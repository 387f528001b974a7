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
public int confirmButton;
public int cancelButton;
public int hatXAxis;
public int hatYAxis;
public int stickXAxis;
public int stickYAxis;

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
		confirmButton=96;
		cancelButton=97;
		hatXAxis = 6;
		hatYAxis = 7;
		stickXAxis = 0;
		stickYAxis = 1;
		switch(mode) {
		case 0:
			// Mode 0 is the only mode that changes confirmButton and cancelButton away from 96
			// and 97.
			this.confirmButton=0;
			this.cancelButton=1;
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
			confirmButton=96;
			cancelButton=97;
			break;
		case 3:
			// Unlike mode 2, mode 3 leaves splitAllowed at its default of false.
			dealerStands=false;
			insuranceAllowed=false;
			surrenderAllowed=true;
			lateSurrender=true;
			dealerPeeks=false;
			hitOnSoft17 = false;
			confirmButton=96;
			cancelButton=97;
			break;
		case 4:
			dealerStands=false;
			splitAllowed=true;
			insuranceAllowed=true;
			surrenderAllowed=false;
			dealerPeeks=true;
			confirmButton=96;
			cancelButton=97;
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
