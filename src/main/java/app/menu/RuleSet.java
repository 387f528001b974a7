package app.menu;

public class RuleSet {
public String gameName = "blackjack";
public int device ;
public boolean googlePlus;
public boolean gameCircle;
public boolean moreGames;
public boolean forceCursor;
public boolean overscan;
public boolean freeChips;
public boolean ads;
public long starterMoney;
public int confirmButton;
public int cancelButton;
public int hatXAxis;
public int hatYAxis;
public int stickXAxis;
public int stickYAxis;

	/**
	 * Unknown devices keep the defaults below. Each case overrides only the fields it names, so
	 * anything it omits keeps the default.
	 */
	public RuleSet(int device) {
		this.device=device;
		// defaults
		googlePlus=true;
		gameCircle=false;
		moreGames=true;
		forceCursor=false;
		overscan=false;
		freeChips=true;
		ads=true;
		starterMoney=5000;
		confirmButton=96;
		cancelButton=97;
		hatXAxis = 6;
		hatYAxis = 7;
		stickXAxis = 0;
		stickYAxis = 1;
		switch(device) {
		case 0:
			// Device 0 is the only device that changes confirmButton and cancelButton away from
			// 96 and 97.
			this.confirmButton=0;
			this.cancelButton=1;
			break;
		case 1:
			googlePlus=true;
			gameCircle=false;
			break;
		case 2:
			googlePlus=false;
			gameCircle=true;
			moreGames=false;
			forceCursor=true;
			overscan=true;
			ads=false;
			freeChips=false;
			confirmButton=96;
			cancelButton=97;
			break;
		case 3:
			// Unlike device 2, device 3 leaves gameCircle at its default of false.
			googlePlus=false;
			moreGames=false;
			forceCursor=true;
			overscan=true;
			ads=false;
			freeChips = false;
			confirmButton=96;
			cancelButton=97;
			break;
		case 4:
			googlePlus=false;
			gameCircle=true;
			moreGames=true;
			forceCursor=false;
			ads=true;
			confirmButton=96;
			cancelButton=97;
			break;
		case 5:
			freeChips=false;
			gameCircle=false;
			googlePlus=true;
			moreGames=true;
			forceCursor=false;
			overscan=false;
			ads=false;
			break;
		case 6:
			freeChips=false;
			googlePlus=false;
			gameCircle=false;
			moreGames=false;
			forceCursor=false;
			overscan=false;
			ads=false;
			break;
		case 99:
			gameCircle=false;
			googlePlus=false;
			break;
		}
	}

}
