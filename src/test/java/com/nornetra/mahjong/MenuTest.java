/*
 * Robolectric tests that run the real game through Device on its fixed 1920 x 1080 screen and read
 * Device.show(), a text list of visible actors as "name x y w h" lines ending in "mode n". The
 * helpers count lines of that text and compare the menu's previews with the 'x' tiles of the
 * puzzle files. Each test starts a fresh Device, then taps, presses keys or waits frames before
 * checking the screen, the game's variables or the activity.
 */
package com.nornetra.mahjong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.QUALIFIERS)
public class MenuTest {

	/**
	 * Reads a private field by reflection; getDeclaredField sees only fields declared on the
	 * owner's own class, not inherited ones.
	 */
	static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/**
	 * Counts lines starting with the prefix; callers end each prefix with a space or a closing
	 * quote so that a name does not also count longer names beginning with it.
	 */
	static int count(String show, String line) {
		int n = 0;
		for (String l : show.split("\n")) if (l.startsWith(line)) n++;
		return n;
	}

	/** Tiles of one puzzle file: every 'x' in it. */
	static int tiles(int puzzle) {
		String text = com.badlogic.gdx.Gdx.files.internal("data/puzzles/" + puzzle + ".txt").readString();
		// Each 'x' is one tile, counted by the drop in length when all are removed: "xx.x" is 4
		// long, "." is 1, giving 3.
		return text.length() - text.replace("x", "").length();
	}

	/** The number of tiles the show lists left, or right, of the screen's middle. */
	static int previewTiles(String show, boolean left) {
		int n = 0;
		for (String l : show.split("\n")) {
			String[] w = l.split(" ");
			// A tile line has five words and an all-digit name; quoted label names such as "\"1\""
			// fail \d+ and are left out, and w[1] is the left x compared with 960.
			if (w.length == 5 && w[0].matches("\\d+") && (Integer.parseInt(w[1]) < Device.WIDTH / 2) == left) n++;
		}
		return n;
	}

	@Test
	public void startShowsTheMenuWithPuzzlesZeroAndOne() {
		Device d = Device.start();
		String show = d.show();
		// The menu opens on page 0, with puzzle 0 previewed on the left and puzzle 1 on the right.
		assertTrue(show.endsWith("mode 0"));
		assertEquals(tiles(0), previewTiles(show, true));
		assertEquals(tiles(1), previewTiles(show, false));
		// Both previewed puzzles are unlocked and unplayed, so each shows a best time of zero.
		assertEquals(2, count(show, "besttime "));
		assertEquals(2, count(show, "\"0:00:00\""));
		for (String item : new String[] {"menuup ", "menudown ", "soundon ", "musicon ", "removeadsen ", "googleplus ", "\"Privacy Policy \"", "toppanel ", "expstar ", "\"1\" "})
			assertEquals(item, 1, count(show, item));
		// The language strings must be the ones from the Android resources, not defaults.
		GameLang lang = d.game().var.lang;
		assertEquals(d.activity.getString(R.string.leaveboard), lang.leaveboard);
		assertEquals(d.activity.getString(R.string.introtext), lang.introtext);
		assertEquals(0, lang.standard);
	}

	@Test
	public void arrowsPageThroughThePuzzlesAndLockedOnesShowTheirLevel() throws Exception {
		Device d = Device.start();
		Menu menu = d.game().GameMenu;
		TouchImage up = (TouchImage) field(menu, "menuup"), down = (TouchImage) field(menu, "menudown");
		// On page 0 there is no page below, so the down arrow is tinted darker (red under 1) while
		// up keeps full colour.
		assertTrue(down.image.getColor().r < 1);
		assertEquals(1f, up.image.getColor().r, 0);

		// Each arrow tap starts a page move that is given 1.5 s of frames to finish before
		// checking.
		assertTrue(d.tapOn("menuup"));
		d.waitSeconds(1.5f);
		assertEquals(1, d.game().var.currentpage);
		assertEquals(tiles(2), previewTiles(d.show(), true));
		assertEquals(0, count(d.show(), "expstar ") - 1);

		assertTrue(d.tapOn("menuup"));
		d.waitSeconds(1.5f);
		String show = d.show();
		// For a level-1 player, page 2's puzzles 4 and 5 are locked: no best times, and each shows
		// a "2", the level it needs, matching isUnlocked(4, 1) being false in LevelTest.
		assertEquals(tiles(4), previewTiles(show, true));
		assertEquals(3, count(show, "expstar "));
		assertEquals(2, count(show, "\"2\""));
		assertEquals(0, count(show, "besttime "));

		assertTrue(d.tapOn("menudown"));
		d.waitSeconds(1.5f);
		assertEquals(1, d.game().var.currentpage);

		// Jumps straight to page 50, the last, and lets two frames redraw it; puzzle 101 is then
		// on the right, the up arrow is dimmed, and tapping it keeps the page at 50.
		d.game().var.currentpage = 50;
		menu.setIcons(false, true);
		d.frames(2);
		assertTrue(up.image.getColor().r < 1);
		assertEquals(tiles(101), previewTiles(d.show(), false));
		d.tapOn("menuup");
		d.waitSeconds(1.5f);
		assertEquals(50, d.game().var.currentpage);
	}

	@Test
	public void soundAndMusicSwitchOffAndOnAndAreKeptAcrossARestart() {
		Device d = Device.start();
		assertTrue(d.tapOn("soundon"));
		assertTrue(d.tapOn("musicon"));
		assertFalse(d.game().var.enablesound);
		assertFalse(d.game().var.enablemusic);

		// After a restart the switched-off settings come back from storage, and the icons show
		// under their off names.
		d.restart();
		String show = d.show();
		assertEquals(1, count(show, "soundoff "));
		assertEquals(1, count(show, "musicoff "));
		assertTrue(d.tapOn("soundoff"));
		assertTrue(d.tapOn("musicoff"));
		assertTrue(d.game().var.enablesound);
		assertTrue(d.game().var.enablemusic);
	}

	/**
	 * Finds the AdView among the children of the content view's first child; null if there is
	 * none.
	 */
	static View banner(Device d) {
		ViewGroup layout = (ViewGroup) d.activity.findViewById(android.R.id.content);
		layout = (ViewGroup) layout.getChildAt(0);
		for (int i = 0; i < layout.getChildCount(); i++)
			if (layout.getChildAt(i) instanceof AdView) return layout.getChildAt(i);
		return null;
	}

	@Test
	public void backQuitsAtOnce() {
		Device d = Device.start();
		// Without the exit ad preference, back finishes the activity with no question.
		d.key(KeyEvent.KEYCODE_BACK);
		d.frames(2);
		assertTrue(d.activity.isFinishing());
	}

	@Test
	public void withTheExitAdBackAsksWithTheBannerAndTheOtherButtonCloses() {
		// The preference is written before start so the game reads it while launching.
		RuntimeEnvironment.getApplication().getSharedPreferences("videopokerads", 0).edit().putBoolean("exitad", true).commit();
		Device d = Device.start();
		d.key(KeyEvent.KEYCODE_BACK);
		d.waitSeconds(1.2f);
		String show = d.show();
		assertEquals(1, count(show, "\"Do you want to exit the game?\""));
		assertEquals(1, count(show, "ok "));
		assertEquals(View.VISIBLE, banner(d).getVisibility());
		assertFalse(d.activity.isFinishing());

		// The dialog's other button is named "reset"; tapping it closes the dialog and hides the
		// banner without finishing the activity.
		assertTrue(d.tapOn("reset"));
		d.frames(3);
		assertEquals(0, count(d.show(), "ok "));
		assertEquals(View.GONE, banner(d).getVisibility());
		assertFalse(d.activity.isFinishing());
	}

	@Test
	public void privacyLinkOpensThePolicy() {
		Device d = Device.start();
		assertTrue(d.tapOn("\"Privacy Policy \""));
		d.frames(2);
		// Device installs a browser for http and https links, so the ACTION_VIEW intent resolves
		// and is recorded as started.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(d.game().var.lang.privurl, intent.getDataString());
	}
}
