package com.nornetra.mahjong;

/**
 * The progress kept in the cloud save: leaderboard points, level, experience and whether ads show.
 */
public class SaveVars {
	public long leaderpoints;
	public int level = 1;
	public long experience;
	public boolean showads = true;
}
