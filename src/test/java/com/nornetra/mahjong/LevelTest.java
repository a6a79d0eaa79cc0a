/*
 * Tests the level rules of SharedVariables for the generic Android build: experience must pass a
 * level's need before the level rises, the excess is kept, levels stop at 99, and a level unlocks
 * puzzles two at a time.
 */
package com.nornetra.mahjong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelTest {

	@Test
	public void experienceLevelsUpOnlyPastTheLevelsNeedAndStopsAt99() {
		SharedVariables var = new SharedVariables(GameBuild.genericAndroid);
		var.level = 1;
		// Experience exactly equal to level 1's need is not enough to level up; one more point is,
		// and the need is taken off, leaving 1 at level 2.
		var.experience = var.expPerLevel(1);
		var.levelUp();
		assertEquals(1, var.level);
		var.addExperience(1);
		assertEquals(2, var.level);
		assertEquals(1, var.experience);

		var.level = 98;
		var.experience = 0;
		// This is enough for level 98 and three times level 99's need, so the level would pass 99
		// if it were not capped.
		var.addExperience(var.expPerLevel(98) + var.expPerLevel(99) * 3);
		assertEquals(99, var.level);
	}

	@Test
	public void levelsUnlockPuzzlesTwoALevel() {
		SharedVariables var = new SharedVariables(GameBuild.genericAndroid);
		assertTrue(var.isUnlocked(1, 0));
		assertFalse(var.isUnlocked(4, 1));
		assertTrue(var.isUnlocked(5, 2));
		assertFalse(var.isUnlocked(101, 49));
		assertTrue(var.isUnlocked(101, 50));
	}
}
