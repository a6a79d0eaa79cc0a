/*
 * Lists the platform services the game calls: in-app billing, Play Games sign-in, scores and
 * achievements, saved-game storage, focus checks and analytics screen names. AndroidLauncher
 * supplies all of them on Android.
 */
package com.nornetra.mahjong;

public interface ActionResolver {
    public boolean isBillingAvailable();
    public void buyItem(String sku);
    public boolean hasPurchased(int purchase);

    public boolean getSignedInGPGS();
    public void loginGPGS();
    public void logoutGPGS();
    public void submitScoreGPGS(long score);
    public void unlockAchievementGPGS(String achievementId);
    public void getLeaderboardGPGS();
    public void getAchievementsGPGS();
    public boolean isPlusAvailable();

    public void saveGame(SaveVars gamevars);
    public SaveVars loadGamedata();
    public boolean haveFocus();

    public void setScreenName(String screenname);
}
