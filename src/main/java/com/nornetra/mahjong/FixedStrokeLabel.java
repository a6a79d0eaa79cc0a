package com.nornetra.mahjong;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A stroke label for numbers: in timermode every digit takes the width of the widest digit, so
 * a running time keeps its place.
 */
public class FixedStrokeLabel extends StrokeLabel {
	public boolean timermode;

	public FixedStrokeLabel(String mtext, TextureAtlas matlas, Group mgroup) {
		super(mtext, matlas, mgroup);
	}

	@Override
	protected float advance(char c, TextureRegion region) {
		if (!timermode || !Character.isDigit(c)) return super.advance(c, region);
		float widest = 0;
		for (char d = '0'; d <= '9'; d++) {
			TextureRegion r = glyph(d, 0);
			if (r != null) widest = Math.max(widest, super.advance(d, r));
		}
		return widest;
	}
}
