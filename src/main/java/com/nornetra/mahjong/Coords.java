/*
 * Integer x, y, z position plus an active flag, initially false.
 */
package com.nornetra.mahjong;

public class Coords {

	public int x, y, z;
	public boolean active;

	public Coords() {
		active = false;
	}

}
