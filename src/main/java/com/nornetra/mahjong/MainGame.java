package com.nornetra.mahjong;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * The game screen: the board of the chosen puzzle, the undo and hint buttons, the top panel with
 * the time, the in-game scroll, the win scroller, the messages, the first-run intro and the
 * leave-board question.
 */
public class MainGame {
	public static final int maxundo = 88;
	public static final int starthints = 9;
	public static final int matchexperience = 2;
	public static final int matchpoints = 10;
	private static final String winachievement = "YOUR_WIN_ACHIEVEMENT_ID";

	/**
	 * A removed pair as it stood on the board, so that undo can put it back.
	 */
	public static class Move {
		public BoardPos first = new BoardPos();
		public BoardPos second = new BoardPos();
	}

	public GameBoard board;
	public Move[] umove = new Move[maxundo];
	public int undoindex;
	public int remainingtiles;
	public int hintcounter;
	public boolean showintro;
	public Color green = new Color(0.5f, 1f, 0.5f, 1f);
	private Color hintcolor = new Color(1f, 0.5f, 0.5f, 1f);
	private SharedVariables var;
	private ScrollNavigation scroll;
	private WinScroller winner;
	private BounceMessage message;
	private IntroPage intro;
	private ExitClass leave;
	private TouchImage undo, hint;
	private StrokeLabel hintlabel;
	private BoardPos selected;
	private BoardPos hint1, hint2;
	private boolean won;
	private int startlevel;

	public MainGame(SharedVariables mvar) {
		var = mvar;
		for (int u = 0; u < maxundo; u++)
			umove[u] = new Move();
	}

	/**
	 * Creates the layers of the game screen in draw order, with the top panel, the board and the
	 * game's own parts; the menu and its exit question use some of these layers too.
	 */
	public void tileGroupSetup() {
		var.tilegroup = addGroup();
		var.toppanelgroup = addGroup();
		var.scrolleffectgroup = addGroup();
		var.scrollgroup = addGroup();
		var.controlgroup = addGroup();
		var.introgroup = addGroup();
		var.exitgamegroup = addGroup();

		var.tpanel = new TopPanel(var, var.toppanelgroup);
		board = new GameBoard(var, var.tilegroup, false);
		scroll = new ScrollNavigation(var, var.scrolleffectgroup, var.scrollgroup, var.controlgroup);

		TextureRegion white = var.file.gameatlas.findRegion("white");
		undo = new TouchImage(var.file.gameatlas.findRegion("undo"), white, var.controlgroup, var.cursor);
		hint = new TouchImage(var.file.gameatlas.findRegion("hint"), white, var.controlgroup, var.cursor);
		undo.setX((int) (var.width - undo.getWidth() * 1.5f));
		undo.setY((int) (var.height / 2 + undo.getHeight() * 0.25f));
		hint.setX(undo.getX());
		hint.setY((int) (var.height / 2 - hint.getHeight() * 1.25f));
		hintlabel = new StrokeLabel(" ", var.file.mainfontatlas, var.controlgroup);

		winner = new WinScroller(var, var.controlgroup);
		message = new BounceMessage(var, var.controlgroup);
		intro = new IntroPage(var, var.introgroup, var.lang.introtext, var.lang.playgame);
		leave = new ExitClass(var, var.exitgamegroup, var.lang.leaveboard, .7f);
		hideAll();
	}

	private Group addGroup() {
		Group g = new Group();
		var.gamestage.addActor(g);
		return g;
	}

	/**
	 * Deals the puzzle var.puzzleid afresh: a full board, all hints, nothing to undo, and the intro
	 * on the first run.
	 */
	public void reset() {
		selected = null;
		won = false;
		undoindex = 0;
		hintcounter = starthints;
		startlevel = var.level;
		board.load(var.puzzleid);
		remainingtiles = board.tilesingame;
		board.loadActors();
		updateHintCounter();
		if (showintro) intro.setVisible(true);
	}

	public void setVisible(boolean seeme) {
		board.setVisible(seeme);
		scroll.setVisible(seeme);
		undo.setVisible(seeme);
		hint.setVisible(seeme);
		hintlabel.setVisible(seeme);
		var.tpanel.ingame = seeme;
		var.tpanel.setVisible(seeme);
	}

	public void hideAll() {
		setVisible(false);
		winner.hideAll();
		message.hideAll();
		intro.setVisible(false);
		leave.setVis(false);
		leave.onscreen = false;
	}

	public void Logic() {
		setVisible(true);
		var.tpanel.update();
		scroll.update();
		// MasterClass also runs one frame while the screen fades in; play starts in mode 1.
		if (var.gamemode != SharedVariables.gamescreen) return;

		if (intro.active) {
			if (!intro.check()) showintro = false;
			return;
		}
		if (won) {
			var.backbutton = false;
			if (!winner.isActive()) {
				won = false;
				var.leaving = true;
				var.destinationmode = SharedVariables.mainmenu;
			}
			return;
		}
		if (leave.onscreen) {
			if (leave.ok.touched()) {
				var.file.playSound("ok");
				leave.setVisible(false);
				var.leaving = true;
				var.destinationmode = SharedVariables.mainmenu;
			}
			// Back while the question is up closes it like its other button, and the press is used up.
			if (leave.reset.touched() || var.backbutton) {
				var.backbutton = false;
				var.file.playSound("reset");
				leave.setVisible(false);
			}
			return;
		}
		if (var.backbutton) {
			var.backbutton = false;
			leave.setVisible(true);
			return;
		}
		boolean undotouched = undo.touched();
		boolean hinttouched = hint.touched();
		if (scroll.active || scroll.isMoving()) return;

		var.gametimer += Gdx.graphics.getDeltaTime();
		if (undotouched) undoMove();
		if (hinttouched) showHint();
		if (var.justTouched()) pick(var.getTouchX(), var.getTouchY());
	}

	/**
	 * The topmost tile drawn under the point, or null.
	 */
	private BoardPos tileAt(int px, int py) {
		for (int z = GameBoard.maxz - 1; z >= 0; z--) {
			BoardPos found = null;
			int foundindex = -1;
			for (int x = 0; x < GameBoard.maxx; x++)
				for (int y = 0; y < GameBoard.maxy; y++) {
					Image t = board.tile[z][x][y];
					if (board.pos[z][x][y].val == BoardPos.empty || t == null) continue;
					Vector2 local = t.stageToLocalCoordinates(new Vector2(px, py));
					if (local.x >= 0 && local.y >= 0 && local.x < t.getWidth() && local.y < t.getHeight() && t.getZIndex() > foundindex) {
						found = new BoardPos();
						found.fz = z;
						found.fx = x;
						found.fy = y;
						foundindex = t.getZIndex();
					}
				}
			if (found != null) return found;
		}
		return null;
	}

	private BoardPos at(BoardPos p) {
		return board.pos[p.fz][p.fx][p.fy];
	}

	private void tint(BoardPos p, Color c) {
		board.tile[p.fz][p.fx][p.fy].clearActions();
		board.tile[p.fz][p.fx][p.fy].setColor(c);
	}

	/**
	 * A free tile is picked and tinted; a second free tile of the same face removes the pair, the
	 * same tile again lets it go, and a blocked tile or another face does not match.
	 */
	private void pick(int px, int py) {
		BoardPos p = tileAt(px, py);
		if (p == null) return;
		if (!board.isOpen(board.pos, p.fz, p.fx, p.fy)) {
			var.file.playSound("bad");
		} else if (selected == null) {
			selected = p;
			tint(p, green);
			var.file.playSound("first");
		} else if (selected.fz == p.fz && selected.fx == p.fx && selected.fy == p.fy) {
			tint(selected, Color.WHITE);
			selected = null;
		} else if (at(selected).val != at(p).val) {
			var.file.playSound("bad");
		} else {
			match(selected, p);
		}
	}

	private void store(BoardPos p, BoardPos into) {
		into.val = at(p).val;
		into.mx = at(p).mx;
		into.my = at(p).my;
		into.fz = p.fz;
		into.fx = p.fx;
		into.fy = p.fy;
	}

	/**
	 * Takes a tile off the board; its actor stays, transparent, for undo.
	 */
	private void remove(BoardPos p) {
		at(p).val = BoardPos.empty;
		at(p).mx = false;
		at(p).my = false;
		tint(p, new Color(1, 1, 1, 0));
		board.shade[p.fz][p.fx][p.fy].setColor(1, 1, 1, 0);
	}

	private void match(BoardPos a, BoardPos b) {
		Move m = umove[undoindex++];
		store(a, m.first);
		store(b, m.second);
		remove(a);
		remove(b);
		selected = null;
		remainingtiles -= 2;
		var.file.playSound("match");
		var.tpanel.ebar.startUpdate(matchexperience);
		var.addExperience(matchexperience);
		var.leaderpoints += matchpoints;
		if (remainingtiles == 0)
			win();
		else
			prepHints();
	}

	private void restore(BoardPos p) {
		at(p).val = p.val;
		at(p).mx = p.mx;
		at(p).my = p.my;
		tint(p, Color.WHITE);
		board.shade[p.fz][p.fx][p.fy].setColor(Color.WHITE);
	}

	private void undoMove() {
		if (undoindex == 0) {
			message.show(var.lang.nomoreundo, 0f, 0.5f, 1f);
			return;
		}
		if (selected != null) tint(selected, Color.WHITE);
		selected = null;
		Move m = umove[--undoindex];
		restore(m.first);
		restore(m.second);
		remainingtiles += 2;
		var.file.playSound("undo");
		prepHints();
	}

	private void showHint() {
		if (hintcounter <= 0) {
			message.show(var.lang.allhintsused, 0f, 0.5f, 1f);
			return;
		}
		if (hint1 == null) return;
		if (selected != null) tint(selected, Color.WHITE);
		selected = null;
		hintcounter--;
		updateHintCounter();
		var.file.playSound("hint");
		for (BoardPos p : new BoardPos[] {hint1, hint2}) {
			tint(p, Color.WHITE);
			board.tile[p.fz][p.fx][p.fy].addAction(Actions.repeat(3, Actions.sequence(Actions.color(hintcolor, 0.25f), Actions.color(Color.WHITE, 0.25f))));
		}
	}

	/**
	 * Finds a free pair for the hint button. With tiles left and no free pair, it tells that there
	 * are no valid moves and opens the scroll to offer a shuffle.
	 */
	public void prepHints() {
		hint1 = null;
		hint2 = null;
		BoardPos[] free = new BoardPos[GameBoard.maxx * GameBoard.maxy * GameBoard.maxz];
		int n = 0;
		for (int z = 0; z < GameBoard.maxz; z++)
			for (int x = 0; x < GameBoard.maxx; x++)
				for (int y = 0; y < GameBoard.maxy; y++)
					if (board.pos[z][x][y].val != BoardPos.empty && board.isOpen(board.pos, z, x, y)) {
						BoardPos p = new BoardPos();
						p.fz = z;
						p.fx = x;
						p.fy = y;
						for (int f = 0; f < n && hint1 == null; f++)
							if (at(free[f]).val == at(p).val) {
								hint1 = free[f];
								hint2 = p;
							}
						free[n++] = p;
					}
		if (hint1 == null && remainingtiles > 0) {
			message.show(var.lang.novalidmoves, 0f, 0.5f, 1.5f);
			scroll.forceopen = true;
		}
	}

	public void updateHintCounter() {
		hintlabel.setText("" + hintcounter, var.file.mainfontatlas, var.controlgroup);
		hintlabel.setColor(1f, 0.9254902f, 0.5137255f, 1f);
		hintlabel.setStrokeColor(0, 0, 0, 1);
		hintlabel.setX((int) (hint.getX() + hint.getWidth() - hintlabel.getWidth() / 2));
		hintlabel.setY((int) (hint.getY() + hint.getHeight() - hintlabel.getHeight() / 2));
	}

	/**
	 * The board is cleared: the best time for the puzzle is kept, the score goes to the
	 * leaderboard, the win scroller runs and a level that unlocks puzzles is told.
	 */
	private void win() {
		won = true;
		var.ingamead = true;
		String key = "besttime" + var.puzzleid;
		var.besttime = var.prefs.getFloat(key, 0f);
		if (var.besttime == 0f || var.gametimer < var.besttime) {
			var.besttime = var.gametimer;
			var.prefs.putFloat(key, var.besttime);
			var.prefs.flush();
		}
		var.gameservices.submitScoreGPGS(var.leaderpoints);
		var.gameservices.unlockAchievementGPGS(winachievement);
		winner.start(var.lang.congratulations, var.timeToString(var.gametimer),
				var.lang.leaderboardpoints + " " + var.leaderpoints, var.lang.besttime + " " + var.timeToString(var.besttime));
		if (var.level > startlevel && startlevel < var.levelrequired(SharedVariables.totalpuzzles - 1))
			message.show(var.lang.level + " " + var.level + ": " + var.lang.unlocked, 1f, 1f, 2f);
	}
}
