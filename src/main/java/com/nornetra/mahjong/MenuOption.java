/*
 * Keeps a stroke label centred on a touch button: moving the button or changing the label's glyph
 * spacing places the label again, and showing, hiding or restacking the button carries the label
 * along.
 */
package com.nornetra.mahjong;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A touch button with a stroke label centred on its background; fontfix moves the label up or down.
 */
public class MenuOption extends TouchImage {
	public StrokeLabel label;
	public int fontfix;

	public MenuOption(TextureRegion region, String text, TextureAtlas font, TextureRegion white, Group group, GameCursor cursor) {
		super(region, white, group, cursor);
		label = new StrokeLabel(text, font, group);
		label.setVisible(false);
	}

	/**
	 * Centres the label on the button and shifts it up by fontfix; the int casts keep it on whole
	 * pixels.
	 */
	private void placeLabel() {
		label.setX((int) (getX() + (getWidth() - label.getWidth()) / 2));
		label.setY((int) (getY() + (getHeight() - label.getHeight()) / 2 + fontfix));
	}

	@Override
	public void setX(float x) {
		super.setX(x);
		placeLabel();
	}

	@Override
	public void setY(float y) {
		super.setY(y);
		placeLabel();
	}

	@Override
	public void setVisible(boolean seeme) {
		super.setVisible(seeme);
		// label is still null on the first call, which the TouchImage constructor makes before
		// this class assigns it.
		if (label != null) label.setVisible(seeme);
	}

	@Override
	public void setZIndex(int z) {
		super.setZIndex(z);
		// This keeps the label above the press overlay, which sits one above the image.
		label.setZIndex(image.getZIndex() + 2);
	}

	public void setAdjustX(float adjust) {
		label.setAdjustX(adjust);
		placeLabel();
	}

	public void setColor(float r, float g, float b, float a) {
		label.setColor(r, g, b, a);
	}

	public void setStrokeColor(float r, float g, float b, float a) {
		label.setStrokeColor(r, g, b, a);
	}
}
