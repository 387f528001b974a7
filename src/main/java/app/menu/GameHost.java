/*
 * Declares the callbacks a game uses to reach its host: start, stop and exit hooks, state queries,
 * sound and music playback, credits, a PlayTimer profile and messages.
 */
package app.menu;

public interface GameHost {

	void onTick();
	boolean isReady();
	boolean isFinished();
	boolean isBusy();
	void onStart();
	void onStop();
	void onExit();
	boolean hasBet(int value);
	void playSound(String asset);
	void playMusic(String asset);
	void refresh();
	void addCredit(long entry);
	boolean isMuted();
	PlayTimer getProfile();
	void setProfile(PlayTimer value);
	boolean isPaused();
	void showMessage(String text);

}
