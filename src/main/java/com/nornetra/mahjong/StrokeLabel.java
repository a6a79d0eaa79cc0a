package com.nornetra.mahjong;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

/**
 * Text drawn glyph by glyph from a font atlas. Each character has a fill region (index 0), drawn in
 * the fill colour, over a stroke region of the same size (index 1), drawn in the stroke colour.
 * Regions are named after their characters, except "space" and "colon". The glyphs sit in one
 * group named after the text, whose x,y is the bottom-left corner of the text.
 */
public class StrokeLabel {
	protected Group group = new Group();
	protected TextureAtlas atlas;
	protected String text;
	protected float adjustx;
	protected float width, height;
	private Color fill = new Color(1, 1, 1, 1);
	private Color stroke = new Color(0, 0, 0, 1);
	private Array<Image> fills = new Array<Image>();
	private Array<Image> strokes = new Array<Image>();
	private TouchPad touch;

	public StrokeLabel(String mtext, TextureAtlas matlas, Group mgroup) {
		group.setTouchable(Touchable.disabled);
		setText(mtext, matlas, mgroup);
	}

	/**
	 * Rebuilds the glyphs for the new text, keeping position, colours and spacing. A label outside
	 * mgroup moves into it; one already inside it stays where it is.
	 */
	public void setText(String mtext, TextureAtlas matlas, Group mgroup) {
		text = mtext;
		atlas = matlas;
		if (!group.isDescendantOf(mgroup)) mgroup.addActor(group);
		group.setName(text);
		rebuild();
	}

	protected void rebuild() {
		group.clearChildren();
		fills.clear();
		strokes.clear();
		width = 0;
		height = 0;
		layout();
		for (Image i : strokes) group.addActor(i);
		for (Image i : fills) group.addActor(i);
		applyColours();
		placeTouch();
	}

	protected void layout() {
		addLine(text, 0, 0);
	}

	protected TextureRegion glyph(char c, int index) {
		String name = c == ' ' ? "space" : c == ':' ? "colon" : String.valueOf(c);
		return atlas.findRegion(name, index);
	}

	/**
	 * How far the next glyph starts: the cell width less the adjust share, so strokes can overlap.
	 */
	protected float advance(char c, TextureRegion region) {
		return region.getRegionWidth() * (1f - adjustx);
	}

	protected float measure(String line) {
		float x = 0, end = 0;
		for (int i = 0; i < line.length(); i++) {
			TextureRegion r = glyph(line.charAt(i), 0);
			if (r == null) continue;
			end = x + r.getRegionWidth();
			x += advance(line.charAt(i), r);
		}
		return end;
	}

	protected void addLine(String line, float x, float y) {
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			TextureRegion r = glyph(c, 0);
			if (r == null) continue;
			float gx = x + (advance(c, r) - r.getRegionWidth() * (1f - adjustx)) / 2f;
			Image s = new Image(glyph(c, 1));
			s.setPosition(gx, y);
			strokes.add(s);
			Image f = new Image(r);
			f.setPosition(gx, y);
			fills.add(f);
			width = Math.max(width, gx + r.getRegionWidth());
			height = Math.max(height, y + r.getRegionHeight());
			x += advance(c, r);
		}
	}

	private void applyColours() {
		for (Image i : fills) i.setColor(fill);
		for (Image i : strokes) i.setColor(stroke);
	}

	public void setColor(float r, float g, float b, float a) {
		fill.set(r, g, b, a);
		applyColours();
	}

	public void setStrokeColor(float r, float g, float b, float a) {
		stroke.set(r, g, b, a);
		applyColours();
	}

	public void setAdjustX(float madjust) {
		adjustx = madjust;
		rebuild();
	}

	/**
	 * Makes the label touchable through an invisible pad over it, reported by touched().
	 */
	public void setUpTouch(TextureRegion white, Group mgroup, GameCursor cursor) {
		touch = new TouchPad(white, mgroup, cursor, width, height);
		placeTouch();
	}

	public boolean touched() {
		return touch != null && touch.touched();
	}

	private void placeTouch() {
		if (touch == null) return;
		touch.setSize(width, height);
		touch.setX(group.getX());
		touch.setY(group.getY());
		touch.setVisible(group.isVisible());
	}

	public void setX(float x) {
		group.setX(x);
		placeTouch();
	}

	public void setY(float y) {
		group.setY(y);
		placeTouch();
	}

	public float getX() {
		return group.getX();
	}

	public float getY() {
		return group.getY();
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setVisible(boolean seeme) {
		group.setVisible(seeme);
		placeTouch();
	}

	public void setZIndex(int z) {
		group.setZIndex(z);
	}
}
