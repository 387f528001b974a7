package app.menu;

// Notified when the game's toggle state changes
public interface ToggleListener {

	/**
	 * Receives the new sound on/off state.
	 */
	void setEnabled(boolean value);
	
}
