/*
 * Stand-in for the platform the game runs on (sign-in, cloud save, ads and billing). Not the real
 * services: sign-in is local, the cloud save is kept in memory, ads only print, a reward video is
 * always ready and counts as watched once shown, and billing always answers unpaid.
 */
package platform;

import com.nornetra.blackjack.ActionResolver;
import com.nornetra.blackjack.IActivityRequestHandler;
import com.nornetra.blackjack.IBannerRequestHandler;
import com.nornetra.blackjack.SaveVars;

public class PlatformStandIn implements ActionResolver, IActivityRequestHandler, IBannerRequestHandler {

	private boolean signedin;
	private boolean focus = true;
	private String cloudsave;
	private boolean rewardwatched;
	private final boolean[] purchased = new boolean[8];
	public String screenname;
	public String lastsku;

	/** Called by the window when it gains or loses focus. */
	public void setFocus(boolean focus) {
		this.focus = focus;
	}

	/** Billing never pays here; only a test's own call marks a pack as bought. */
	public void setPurchased(int id) {
		purchased[id] = true;
	}

	public boolean getSignedInGPGS() { return signedin; }
	public void loginGPGS() { signedin = true; }
	public void logoutGPGS() { signedin = false; }
	public void setScreenName(String screenname) { this.screenname = screenname; }
	public void submitScoreGPGS(long score) { System.out.println("score: " + score); }
	public void unlockAchievementGPGS(String achievement) { System.out.println("achievement: " + achievement); }
	public void getAchievementsGPGS() { System.out.println("achievements shown"); }
	public void getLeaderboardGPGS() { System.out.println("leaderboard shown"); }

	public void saveGame(SaveVars vars) { cloudsave = vars.toGString(); }

	/** Hands the last save back once, as a copy read from the cloud would arrive. */
	public SaveVars loadGamedata() {
		if (cloudsave == null) return null;
		SaveVars vars = new SaveVars();
		vars.fromGString(cloudsave);
		cloudsave = null;
		return vars;
	}

	public void showRewardVideo() { rewardwatched = true; }
	public boolean isRewardVideoReady() { return true; }

	public boolean rewardEarned() {
		boolean earned = rewardwatched;
		rewardwatched = false;
		return earned;
	}

	public boolean isPlusAvailable() { return true; }
	public boolean isBillingAvailable() { return true; }
	public void buyItem(String sku) { lastsku = sku; System.out.println("buy: " + sku); }

	public boolean hasPurchased(int id) {
		boolean bought = purchased[id];
		purchased[id] = false;
		return bought;
	}

	public boolean haveFocus() { return focus; }
	public void showAds(boolean show) { System.out.println("interstitial ad: " + show); }
	public void showBanner(boolean show) { System.out.println("banner ad: " + show); }
}
