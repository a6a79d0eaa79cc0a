package com.nornetra.mahjong;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

/**
 * A stroke label that wraps its text at word breaks into lines no wider than the width it is
 * given, each line centred. Its y is the bottom of the first line; the others follow below it.
 */
public class MultiStrokeLabel extends StrokeLabel {
	private int maxwidth;
	private float lineheight;

	public MultiStrokeLabel(String mtext, TextureAtlas matlas, Group mgroup, int mwidth) {
		super(mtext, matlas, mgroup);
		setText(mtext, matlas, mgroup, mwidth);
	}

	public void setText(String mtext, TextureAtlas matlas, Group mgroup, int mwidth) {
		maxwidth = mwidth;
		setText(mtext, matlas, mgroup);
	}

	@Override
	protected void layout() {
		Array<String> rows = new Array<String>();
		String row = "";
		for (String word : text.split(" ")) {
			String longer = row.isEmpty() ? word : row + " " + word;
			if (!row.isEmpty() && measure(longer) > maxwidth) {
				rows.add(row);
				row = word;
			} else {
				row = longer;
			}
		}
		rows.add(row);
		TextureRegion sample = glyph('A', 0);
		lineheight = sample == null ? 0 : sample.getRegionHeight();
		float widest = 0;
		for (String r : rows) widest = Math.max(widest, measure(r));
		for (int i = 0; i < rows.size; i++)
			addLine(rows.get(i), (widest - measure(rows.get(i))) / 2f, -i * lineheight);
		width = widest;
		height = rows.size * lineheight;
	}

	public float getLineHeight() {
		return lineheight;
	}
}
