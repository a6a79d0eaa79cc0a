package com.nornetra.mahjong;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * An invisible touch area of a given size, such as one over a puzzle preview. Only the white
 * overlay shows while it is held.
 */
public class TouchPad extends TouchImage {

	public TouchPad(TextureRegion white, Group group, GameCursor cursor, float w, float h) {
		super(white, white, group, cursor);
		basecolor.a = 0;
		image.setColor(basecolor);
		setSize(w, h);
	}
}
