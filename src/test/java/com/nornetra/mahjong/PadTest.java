/*
 * Tests of cursor control from a game pad and the arrow keys: hat and stick axes set the cursor's
 * direction flags, with a dead zone on the stick, and pad buttons or the centre key press where
 * the cursor points. Device.axis and Device.pad plug a pad in if none is there, while plugPad
 * before start lets the game see a named pad from launch.
 */
package com.nornetra.mahjong;

import static com.nornetra.mahjong.MenuTest.count;
import static com.nornetra.mahjong.MenuTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.QUALIFIERS)
public class PadTest {

	/** Puts the cursor's hot spot on the middle of the menu's left preview. */
	static void pointAtLeftPreview(Device d) throws Exception {
		TouchPad pad = ((TouchPad[]) field(d.game().GameMenu, "touch"))[0];
		GameCursor c = d.game().var.cursor;
		// setCoords takes a point a full cursor width and height away from the hot spot, so both
		// sizes are taken off the preview's centre.
		c.setCoords((int) (pad.getX() + pad.getWidth() / 2 - c.getWidth()), (int) (pad.getY() + pad.getHeight() / 2 - c.getHeight()));
	}

	@Test
	public void aPadPressOnAPreviewOpensItAndItsBackButtonAsksToLeave() throws Exception {
		Device d = Device.start();
		// Axis 6 is AXIS_HAT_X in Device's list; even a move to 0 makes the cursor appear.
		d.axis(6, 0);
		assertEquals(1, count(d.show(), "cursor "));
		pointAtLeftPreview(d);
		d.pad(KeyEvent.KEYCODE_BUTTON_A);
		d.waitSeconds(1.3f);
		assertEquals(SharedVariables.gamescreen, d.game().var.gamemode);
		d.pad(KeyEvent.KEYCODE_BUTTON_B);
		d.pad(KeyEvent.KEYCODE_BUTTON_B);
		d.waitSeconds(1.2f);
		assertEquals(1, count(d.show(), "\"Do you want to leave this board?\""));
	}

	@Test
	public void theHatMovesTheCursorAndTheStickHasADeadZone() {
		Device d = Device.start();
		GameCursor c = d.game().var.cursor;
		// The hat only sets a direction flag; the cursor's x changes over the following frames.
		d.axis(6, 1);
		assertTrue(c.right && !c.left);
		int x = c.x;
		d.frames(3);
		assertTrue(c.x > x);
		d.axis(6, 0);
		assertFalse(c.right || c.left);
		d.axis(7, -1);
		assertTrue(c.up && !c.down);
		d.axis(7, 1);
		assertTrue(c.down);
		d.axis(7, 0);
		assertFalse(c.up || c.down);

		// Axes 0 and 1 are the stick's X and Y: 0.3 stays inside the dead zone, 0.6 is past it,
		// and going back to 0.3 clears the flag.
		d.axis(0, 0.3f);
		assertFalse(c.right || c.left);
		d.axis(0, 0.6f);
		assertTrue(c.right);
		d.axis(0, 0.3f);
		assertFalse(c.right);
		d.axis(1, -0.6f);
		assertTrue(c.up);
	}

	@Test
	public void aDetectedPadsCodesWinOverTheBuildsCodes() throws Exception {
		// A pad with this name is plugged in before start, so its own key codes are used: button A
		// then opens nothing, while code 189 opens the preview.
		Device.plugPad("iDroid:con");
		Device d = Device.start();
		pointAtLeftPreview(d);
		d.pad(KeyEvent.KEYCODE_BUTTON_A);
		d.waitSeconds(1.3f);
		assertEquals(SharedVariables.mainmenu, d.game().var.gamemode);
		d.pad(189);
		d.waitSeconds(1.3f);
		assertEquals(SharedVariables.gamescreen, d.game().var.gamemode);
	}

	@Test
	public void arrowKeysMoveTheCursorAndCentrePresses() throws Exception {
		Device d = Device.start();
		GameCursor c = d.game().var.cursor;
		int x = c.x;
		// An arrow key both activates the cursor and moves it, here to the left.
		d.key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertTrue(c.active);
		assertTrue(c.x < x);
		pointAtLeftPreview(d);
		d.key(KeyEvent.KEYCODE_DPAD_CENTER);
		d.waitSeconds(1.3f);
		assertEquals(SharedVariables.gamescreen, d.game().var.gamemode);
	}
}
