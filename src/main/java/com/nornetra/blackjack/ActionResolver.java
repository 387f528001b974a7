/*
 * Platform services that the shared game code calls through: GPGS sign-in, scores, achievements
 * and leaderboards, saving and loading SaveVars, rewarded video, billing, and haveFocus, which
 * Blackjack polls every frame to pause.
 */
package com.nornetra.blackjack;

public interface ActionResolver {
    public boolean getSignedInGPGS();
    public void loginGPGS();
    public void logoutGPGS();
    public void setScreenName(String screenname);
    public void submitScoreGPGS(long score);
    public void saveGame(SaveVars vars);
    public SaveVars loadGamedata();
    public void unlockAchievementGPGS(String achievement);
    public void getAchievementsGPGS();
    public void getLeaderboardGPGS();
    public void showRewardVideo();
    public boolean isRewardVideoReady();
    public boolean rewardEarned();
    public boolean isPlusAvailable();
    public boolean isBillingAvailable();
    public void buyItem(String sku);
    public boolean hasPurchased(int id);
    public boolean haveFocus();
}
