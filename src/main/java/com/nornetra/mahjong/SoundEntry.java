package com.nornetra.mahjong;

import com.badlogic.gdx.audio.Sound;

/**
 * Pairs a sound sample with a name string.
 */
public class SoundEntry {
	/**
	 * Fields are package-private, so only this package reads or sets them.
	 */
	String string;
	Sound sample;

}
