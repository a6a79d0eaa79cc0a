package com.nornetra.mahjong;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * The bar at the top of the menu and the game: the experience bar with the level and, while a game
 * is shown (ingame), the puzzle's name and the time played.
 */
public class TopPanel {
	public ExperienceBar ebar;
	public boolean ingame;
	private SharedVariables var;
	private Image back;
	private StrokeLabel gamelabel;
	private FixedStrokeLabel timelabel;
	private Group group;

	public TopPanel(SharedVariables mvar, Group mgroup) {
		var = mvar;
		group = mgroup;
		group.setTouchable(Touchable.disabled);
		back = new Image(var.file.gameatlas.findRegion("toppanel"));
		group.addActor(back);
		back.setWidth(var.width);
		back.setPosition(0, var.height - back.getHeight());

		ebar = new ExperienceBar(var, group);
		ebar.setX((int) back.getHeight());
		ebar.setY((int) (back.getY() + (back.getHeight() - var.file.gameatlas.findRegion("expback").getRegionHeight()) / 2));

		gamelabel = new StrokeLabel(" ", var.file.mainfontatlas, group);
		timelabel = new FixedStrokeLabel(" ", var.file.mainfontatlas, group);
		timelabel.timermode = true;
		setVisible(false);
	}

	public int getY() {
		return (int) back.getY();
	}

	public void setVisible(boolean seeme) {
		back.setVisible(seeme);
		ebar.setVisible(seeme);
		gamelabel.setVisible(seeme && ingame);
		timelabel.setVisible(seeme && ingame);
	}

	/**
	 * Runs the bar's fill and, in a game, shows its name and time; labels are rebuilt only when
	 * their text changes.
	 */
	public void update() {
		ebar.update();
		if (!ingame) return;
		setLabel(gamelabel, var.lang.game + " " + (var.puzzleid + 1), var.width / 2f, 0.5f);
		setLabel(timelabel, var.timeToString(var.gametimer), var.width - back.getHeight() / 2, 1f);
	}

	private void setLabel(StrokeLabel label, String text, float x, float align) {
		if (text.equals(label.text)) return;
		label.setText(text, var.file.mainfontatlas, group);
		label.setColor(1f, 0.9254902f, 0.5137255f, 1f);
		label.setStrokeColor(0, 0, 0, 1);
		label.setX((int) (x - label.getWidth() * align));
		label.setY((int) (back.getY() + (back.getHeight() - label.getHeight()) / 2));
	}
}
