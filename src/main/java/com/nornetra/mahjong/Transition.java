package com.nornetra.mahjong;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * The fade between screens: in mode 2 the screen fades to black over fadetime, in mode 3 the new
 * screen fades in from black. At each end it hands over to MasterClass through var.leaving.
 */
public class Transition {
	private SharedVariables var;
	private Image black;
	private float timer;

	public void Init(SharedVariables mvar) {
		var = mvar;
		black = new Image(var.file.gameatlas.findRegion("white"));
		black.setSize(var.width, var.height);
		black.setVisible(false);
		var.gamestage.addActor(black);
	}

	public void LogicIn() {
		fade(false);
	}

	public void LogicOut() {
		fade(true);
	}

	private void fade(boolean out) {
		timer += Gdx.graphics.getDeltaTime();
		float f = Math.min(timer / SharedVariables.fadetime, 1f);
		black.toFront();
		black.setColor(0, 0, 0, out ? 1 - f : f);
		black.setVisible(!(out && f == 1f));
		if (f == 1f) {
			timer = 0;
			var.leaving = true;
		}
	}
}
