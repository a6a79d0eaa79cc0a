/*
 * Drives the game screen on a simulated device under Robolectric. Each test starts the app, opens
 * the first puzzle through open(), then taps tiles and buttons and checks MainGame's fields, the
 * board arrays, saved preferences and the text on screen. The static helpers pick tiles straight
 * from board.pos with the same isOpen the game uses, so every tap lands on a tile whose state is
 * known. solve() searches for a full clearing order that clearBoard() replays by tapping. Some
 * checks assume the state Device.start() leaves, such as zero experience and points.
 */
package com.nornetra.mahjong;

import static com.nornetra.mahjong.MenuTest.count;
import static com.nornetra.mahjong.MenuTest.tiles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.graphics.Color;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.QUALIFIERS)
public class GameTest {

	/** Opens the left preview's puzzle and, on the first run, plays past the intro. */
	static MainGame open(Device d) {
		// The tap on besttime must hit. The tap on Play Game is not asserted, since that button
		// exists only while the intro shows.
		assertTrue(d.tapOn("besttime"));
		d.waitSeconds(1.3f);
		assertEquals(SharedVariables.gamescreen, d.game().var.gamemode);
		d.tapOn("\"Play Game\"");
		return d.game().BasicGame;
	}

	static BoardPos at(MainGame g, int z, int x, int y) {
		BoardPos p = new BoardPos();
		p.fz = z;
		p.fx = x;
		p.fy = y;
		// Only val is copied from the board; the shift flags are not read.
		p.val = g.board.pos[z][x][y].val;
		return p;
	}

	/** A free tile other than not, whose face equals (or, with same false, differs from) face; null if none. */
	static BoardPos free(MainGame g, int face, boolean same, BoardPos not) {
		for (int z = 0; z < GameBoard.maxz; z++)
			for (int x = 0; x < GameBoard.maxx; x++)
				for (int y = 0; y < GameBoard.maxy; y++) {
					int val = g.board.pos[z][x][y].val;
					if (val == BoardPos.empty || !g.board.isOpen(g.board.pos, z, x, y)) continue;
					if (not != null && not.fz == z && not.fx == x && not.fy == y) continue;
					// A negative face accepts any free tile; otherwise same picks an equal or a
					// different face. Example: face 5 with same false skips free tiles of face 5.
					if (face < 0 || (val == face) == same) return at(g, z, x, y);
				}
		return null;
	}

	static BoardPos[] freePair(MainGame g) {
		for (int z = 0; z < GameBoard.maxz; z++)
			for (int x = 0; x < GameBoard.maxx; x++)
				for (int y = 0; y < GameBoard.maxy; y++)
					if (g.board.pos[z][x][y].val != BoardPos.empty && g.board.isOpen(g.board.pos, z, x, y)) {
						// This looks for a second free tile of the same face, excluding the tile
						// itself.
						BoardPos other = free(g, g.board.pos[z][x][y].val, true, at(g, z, x, y));
						if (other != null) return new BoardPos[] {at(g, z, x, y), other};
					}
		return null;
	}

	static BoardPos blocked(MainGame g) {
		// The scan covers only layer 0 and skips the first and last column.
		for (int x = 1; x < GameBoard.maxx - 1; x++)
			for (int y = 0; y < GameBoard.maxy; y++)
				if (g.board.pos[0][x][y].val != BoardPos.empty && !g.board.isOpen(g.board.pos, 0, x, y)) return at(g, 0, x, y);
		return null;
	}

	static void tap(Device d, MainGame g, BoardPos p) {
		d.tapActor(g.board.tile[p.fz][p.fx][p.fy]);
	}

	static Color colour(MainGame g, BoardPos p) {
		return g.board.tile[p.fz][p.fx][p.fy].getColor();
	}

	/** Finds pairs that clear the board, in order, trying the free pairs depth first. */
	static boolean solve(MainGame g, List<BoardPos[]> moves, Set<String> dead) {
		// The key marks each cell only as filled or empty. Moves only empty cells, so occupancy
		// alone fixes the whole board, faces included.
		StringBuilder key = new StringBuilder();
		List<BoardPos> free = new ArrayList<BoardPos>();
		for (int z = 0; z < GameBoard.maxz; z++)
			for (int x = 0; x < GameBoard.maxx; x++)
				for (int y = 0; y < GameBoard.maxy; y++) {
					boolean tile = g.board.pos[z][x][y].val != BoardPos.empty;
					key.append(tile ? 'x' : '-');
					if (tile && g.board.isOpen(g.board.pos, z, x, y)) free.add(at(g, z, x, y));
				}
		if (key.indexOf("x") < 0) return true;
		// A layout already in dead was reached before and did not lead to a clear, since a clear
		// returns at once; cutting it off keeps the search from repeating work.
		if (!dead.add(key.toString())) return false;
		for (int i = 0; i < free.size(); i++)
			for (int j = i + 1; j < free.size(); j++) {
				BoardPos a = free.get(i), b = free.get(j);
				if (a.val != b.val) continue;
				// The pair is removed by emptying val alone and is put back after the recursive
				// call, so the board ends as it began and clearBoard can replay the moves by
				// tapping.
				g.board.pos[a.fz][a.fx][a.fy].val = BoardPos.empty;
				g.board.pos[b.fz][b.fx][b.fy].val = BoardPos.empty;
				moves.add(new BoardPos[] {a, b});
				boolean solved = solve(g, moves, dead);
				g.board.pos[a.fz][a.fx][a.fy].val = a.val;
				g.board.pos[b.fz][b.fx][b.fy].val = b.val;
				if (solved) return true;
				moves.remove(moves.size() - 1);
			}
		return false;
	}

	static void clearBoard(Device d, MainGame g) {
		List<BoardPos[]> moves = new ArrayList<BoardPos[]>();
		assertTrue(solve(g, moves, new HashSet<String>()));
		for (BoardPos[] pair : moves) {
			tap(d, g, pair[0]);
			tap(d, g, pair[1]);
		}
		// Each pair of taps selects one tile and matches the other, so once every move is replayed
		// no tiles remain.
		assertEquals(0, g.remainingtiles);
	}

	@Test
	public void anUnlockedPreviewOpensItsPuzzleWithTheTimerRunningAndALockedOneDoesNot() {
		Device d = Device.start();
		MainGame g = open(d);
		assertEquals(tiles(0), g.remainingtiles);
		// Nine is MainGame.starthints, and nothing can be undone at the start.
		assertEquals(9, g.hintcounter);
		assertEquals(0, g.undoindex);
		float start = d.game().var.gametimer;
		d.waitSeconds(1);
		// The timer runs while the board is in play; half a second of slack allows for frame
		// timing.
		assertTrue(d.game().var.gametimer > start + 0.5f);
		// puzzleid 0 shows as Game 1, because TopPanel adds one.
		assertEquals(1, count(d.show(), "\"Game 1\""));

		d.tapOn("scroll");
		d.waitSeconds(1.2f);
		assertTrue(d.tapOn("scrollhome"));
		d.waitSeconds(1.3f);
		assertEquals(SharedVariables.mainmenu, d.game().var.gamemode);
		d.tapOn("menuup");
		d.waitSeconds(1.5f);
		d.tapOn("menuup");
		d.waitSeconds(1.5f);
		// The preview reached after two menuup presses must not open, so the mode stays the main
		// menu.
		assertTrue(d.tapOn("expstar"));
		d.waitSeconds(1.3f);
		assertEquals(SharedVariables.mainmenu, d.game().var.gamemode);
	}

	@Test
	public void onlyTwoFreeTilesOfOneFaceMatch() {
		Device d = Device.start();
		MainGame g = open(d);
		SharedVariables var = d.game().var;
		BoardPos[] pair = freePair(g);
		BoardPos other = free(g, pair[0].val, false, null);
		BoardPos stuck = blocked(g);

		// A blocked tile only plays the bad sound and is not selected, so it stays white.
		tap(d, g, stuck);
		assertEquals(Color.WHITE, colour(g, stuck));
		tap(d, g, pair[0]);
		assertEquals(g.green, colour(g, pair[0]));
		// A free tile of another face does not match the green one, and neither does a blocked
		// tile. The count is unchanged and the other tile is never tinted.
		tap(d, g, other);
		tap(d, g, stuck);
		assertEquals(tiles(0), g.remainingtiles);
		assertEquals(Color.WHITE, colour(g, other));

		// Tapping the selected tile again lets it go; after that the pair is selected afresh and
		// matches.
		tap(d, g, pair[0]);
		assertEquals(Color.WHITE, colour(g, pair[0]));
		tap(d, g, pair[0]);
		tap(d, g, pair[1]);
		assertEquals(tiles(0) - 2, g.remainingtiles);
		assertEquals(BoardPos.empty, g.board.pos[pair[1].fz][pair[1].fx][pair[1].fy].val);
		// The removed tile's actor stays on the board with zero alpha, so undo can bring it back.
		assertEquals(0f, colour(g, pair[0]).a, 0);
		assertEquals(1, g.undoindex);
		assertEquals(pair[1].val, g.umove[0].second.val);
		// This assumes experience and points start at zero.
		assertEquals(MainGame.matchexperience, var.experience);
		assertEquals(MainGame.matchpoints, var.leaderpoints);
	}

	@Test
	public void shiftedTilesAtTheBoardsEdgesAreJudgedAndLaidOut() {
		GameBoard board = open(Device.start()).board;
		// A right-shifted tile in the top row, in column 0 or inside, under an unshifted tile above to its right, is blocked.
		for (int x : new int[] {0, 3}) {
			board.reset();
			board.pos[0][x][7].val = 0;
			board.pos[0][x][7].mx = true;
			board.pos[1][x + 1][7].val = 0;
			assertFalse(board.isOpen(board.pos, 0, x, 7));
		}
		// A down-shifted tile on the bottom layer in row 1, with nothing to its left, gets its actor.
		board.reset();
		board.pos[0][3][1].val = 0;
		board.pos[0][3][1].my = true;
		board.loadActors();
		assertTrue(board.tile[0][3][1].isVisible());
	}

	@Test
	public void undoPutsBackThePairWithItsShiftsUntilThereIsNothingToUndo() {
		Device d = Device.start();
		MainGame g = open(d);
		BoardPos[] pair = freePair(g);
		// The shift flags are set directly so that undo can be seen putting them back; matching
		// clears mx, as remove() does.
		g.board.pos[pair[0].fz][pair[0].fx][pair[0].fy].mx = true;
		g.board.pos[pair[1].fz][pair[1].fx][pair[1].fy].my = true;
		tap(d, g, pair[0]);
		tap(d, g, pair[1]);
		assertFalse(g.board.pos[pair[0].fz][pair[0].fx][pair[0].fy].mx);

		assertTrue(d.tapOn("undo"));
		BoardPos first = g.board.pos[pair[0].fz][pair[0].fx][pair[0].fy];
		BoardPos second = g.board.pos[pair[1].fz][pair[1].fx][pair[1].fy];
		assertEquals(pair[0].val, first.val);
		assertEquals(pair[1].val, second.val);
		// Each tile gets back its own shifts from its Move entry, not the other tile's.
		assertTrue(first.mx && !first.my && second.my && !second.mx);
		assertEquals(1f, colour(g, pair[0]).a, 0);
		assertEquals(tiles(0), g.remainingtiles);
		assertEquals(0, g.undoindex);

		assertTrue(d.tapOn("undo"));
		d.waitSeconds(0.8f);
		assertEquals(1, count(d.show(), "\"No more undo\""));
	}

	@Test
	public void hintsShowAFreePairUntilTheyAreUsedUp() {
		Device d = Device.start();
		MainGame g = open(d);
		assertTrue(d.tapOn("hint"));
		assertEquals(8, g.hintcounter);
		// The label beside the hint button now reads 8.
		assertEquals(1, count(d.show(), "\"8\""));
		// Tiles that carry actions are taken as the flashing pair, since showHint adds a repeating
		// colour action to its two tiles.
		List<BoardPos> flashing = new ArrayList<BoardPos>();
		for (int z = 0; z < GameBoard.maxz; z++)
			for (int x = 0; x < GameBoard.maxx; x++)
				for (int y = 0; y < GameBoard.maxy; y++)
					if (g.board.tile[z][x][y] != null && g.board.tile[z][x][y].hasActions()) {
						assertTrue(g.board.isOpen(g.board.pos, z, x, y));
						flashing.add(at(g, z, x, y));
					}
		assertEquals(2, flashing.size());
		assertEquals(flashing.get(0).val, flashing.get(1).val);

		// Setting the counter directly reaches the used-up branch without spending the other eight
		// hints.
		g.hintcounter = 0;
		assertTrue(d.tapOn("hint"));
		d.waitSeconds(0.8f);
		assertEquals(1, count(d.show(), "\"All hints used\""));
	}

	@Test
	public void withNoValidMovesTheScrollOffersAShuffleThatDealsAgain() {
		Device d = Device.start();
		MainGame g = open(d);
		// Two free tiles of different faces are kept and every other cell is emptied, so tiles
		// remain but no pair can match.
		BoardPos keep1 = free(g, -1, true, null);
		BoardPos keep2 = free(g, keep1.val, false, keep1);
		for (int z = 0; z < GameBoard.maxz; z++)
			for (int x = 0; x < GameBoard.maxx; x++)
				for (int y = 0; y < GameBoard.maxy; y++)
					if (!(z == keep1.fz && x == keep1.fx && y == keep1.fy) && !(z == keep2.fz && x == keep2.fx && y == keep2.fy))
						g.board.pos[z][x][y].val = BoardPos.empty;
		g.remainingtiles = 2;
		// prepHints is called directly because the board was edited outside play. It shows the
		// message and forces the scroll open.
		g.prepHints();
		d.waitSeconds(1.5f);
		String show = d.show();
		assertEquals(1, count(show, "\"No valid moves\""));
		assertEquals(1, count(show, "scrollshuffle "));

		assertTrue(d.tapOn("scrollshuffle"));
		d.waitSeconds(1.3f);
		assertEquals(SharedVariables.gamescreen, d.game().var.gamemode);
		assertEquals(tiles(0), g.remainingtiles);
		// The shuffle deals a full board again and restarts the timer.
		assertTrue(d.game().var.gametimer < 0.5f);
	}

	@Test
	public void clearingTheBoardWinsKeepsTheBestTimeAndTellsTheNewLevel() {
		Device d = Device.start();
		MainGame g = open(d);
		SharedVariables var = d.game().var;
		// This is one short of expPerLevel(1), so the experience from the first match is expected
		// to reach level 2.
		var.experience = var.expPerLevel(1) - 1;
		clearBoard(d, g);
		float time = var.gametimer;
		assertTrue(var.ingamead);
		assertEquals(time, var.prefs.getFloat("besttime0", 0), 0);
		// The score recorded under the leaderboard id must equal the points gathered while
		// clearing.
		assertEquals(Long.valueOf(var.leaderpoints), Leaderboards.scores.get("YOUR_LEADERBOARD_ID"));
		d.waitSeconds(2.5f);
		String show = d.show();
		assertEquals(1, count(show, "\"Congratulations!\""));
		assertEquals(1, count(show, "\"Level 2: New puzzles unlocked\""));
		assertEquals(2, var.level);

		// Once the win scroller finishes, Logic sends the game to the main menu, and the winning
		// time then shows there.
		d.waitSeconds(6);
		assertEquals(SharedVariables.mainmenu, var.gamemode);
		assertEquals(1, count(d.show(), "\"" + var.timeToString(time) + "\""));
	}

	@Test
	public void theBestTimeIsOnlyEverLowered() {
		Device d = Device.start();
		// win() writes the time only when gametimer is smaller, so a stored best of 1 second is
		// expected to survive this clear.
		d.game().var.prefs.putFloat("besttime0", 1f);
		clearBoard(d, open(d));
		assertEquals(1f, d.game().var.prefs.getFloat("besttime0", 0), 0);
	}

	@Test
	public void backAsksToLeaveTheBoardAndOkGoesToTheMenu() {
		Device d = Device.start();
		open(d);
		d.key(KeyEvent.KEYCODE_BACK);
		d.waitSeconds(1.2f);
		assertEquals(1, count(d.show(), "\"Do you want to leave this board?\""));
		// reset is the question's other button; it closes the question without leaving the board.
		assertTrue(d.tapOn("reset"));
		assertEquals(0, count(d.show(), "\"Do you want to leave this board?\""));
		assertEquals(SharedVariables.gamescreen, d.game().var.gamemode);

		// Back while the question is up closes it, and the press is used up.
		d.key(KeyEvent.KEYCODE_BACK);
		d.waitSeconds(1.2f);
		d.key(KeyEvent.KEYCODE_BACK);
		assertEquals(0, count(d.show(), "\"Do you want to leave this board?\""));
		assertFalse(d.game().var.backbutton);

		d.key(KeyEvent.KEYCODE_BACK);
		d.waitSeconds(1.2f);
		assertTrue(d.tapOn("ok"));
		d.waitSeconds(1.3f);
		assertEquals(SharedVariables.mainmenu, d.game().var.gamemode);
		// Going back to the menu must not finish the activity.
		assertFalse(d.activity.isFinishing());
	}

	@Test
	public void theFirstGameShowsTheIntroUntilBackWithoutRunningTheTimer() {
		Device d = Device.start();
		assertTrue(d.tapOn("besttime"));
		d.waitSeconds(2);
		MainGame g = d.game().BasicGame;
		assertEquals(1, count(d.show(), "\"" + d.game().var.lang.introtext + "\""));
		// Logic returns while the intro is active, before gametimer advances, so the time stays at
		// zero.
		assertEquals(0f, d.game().var.gametimer, 0);
		d.key(KeyEvent.KEYCODE_BACK);
		// Back closes the intro as its button would, and showintro turns false so it does not come
		// back.
		assertEquals(0, count(d.show(), "\"Play Game\""));
		assertFalse(g.showintro);
		assertEquals(SharedVariables.gamescreen, d.game().var.gamemode);
	}

	@Test
	public void leavingInAGameSavesItAndStartingAgainResumesIt() {
		Device d = Device.start();
		MainGame g = open(d);
		BoardPos[] pair = freePair(g);
		tap(d, g, pair[0]);
		tap(d, g, pair[1]);
		d.tapOn("hint");
		d.waitSeconds(1);
		float time = d.game().var.gametimer;
		// Every cell value is recorded in z, x, y order so it can be compared after the restart.
		int[] vals = new int[GameBoard.maxz * GameBoard.maxx * GameBoard.maxy];
		int i = 0;
		for (int z = 0; z < GameBoard.maxz; z++)
			for (int x = 0; x < GameBoard.maxx; x++)
				for (int y = 0; y < GameBoard.maxy; y++)
					vals[i++] = g.board.pos[z][x][y].val;

		d.restart();
		g = d.game().BasicGame;
		assertEquals(SharedVariables.gamescreen, d.game().var.gamemode);
		i = 0;
		for (int z = 0; z < GameBoard.maxz; z++)
			for (int x = 0; x < GameBoard.maxx; x++)
				for (int y = 0; y < GameBoard.maxy; y++)
					assertEquals(vals[i++], g.board.pos[z][x][y].val);
		assertEquals(tiles(0) - 2, g.remainingtiles);
		assertEquals(1, g.undoindex);
		assertEquals(pair[0].val, g.umove[0].first.val);
		assertEquals(8, g.hintcounter);
		// The timer after the restart must be at least the time recorded before it.
		assertTrue(d.game().var.gametimer >= time);
		// Undo still works after the restart and puts the pair back.
		assertTrue(d.tapOn("undo"));
		assertEquals(tiles(0), g.remainingtiles);
	}
}
