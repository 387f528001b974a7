package com.nornetra.blackjack;

import com.badlogic.gdx.audio.Sound;

/**
 * One loaded sound and the name it is played by.
 */
public class SoundEntry {
	/**
	 * The name a caller gives to play this sample.
	 */
	public String string;
	public Sound sample;
}
