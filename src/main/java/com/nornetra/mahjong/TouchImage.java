/*
 * Turns a scene2d image into a polled button. A listener records finger releases over the image,
 * and touched(), called by the owner each frame, merges them with presses of the on-screen cursor
 * and refreshes the pressed look. The pressed look scales and darkens the image by the set effects
 * and shows a translucent white overlay kept on the image's bounds. That look changes only when
 * touched() or a colour setter runs.
 */
package com.nornetra.mahjong;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * A button image that reports one touch, or one press of the on-screen cursor over it, once through
 * touched(). While it is held a light white overlay shows, with the scale and colour effects its
 * caller set. It starts hidden until its caller shows it.
 */
public class TouchImage {
	protected Image image;
	private Image white;
	private GameCursor cursor;
	/**
	 * touching means a finger is down on the image, clicked holds a release over it that has not
	 * yet been reported, and cursorfired marks the current cursor press as already reported.
	 */
	private boolean touching, clicked, cursorfired;
	private float effectscalex = 1, effectscaley = 1, coloreffect = 1;
	protected Color basecolor = new Color(1, 1, 1, 1);

	public TouchImage(TextureRegion region, TextureRegion whiteregion, Group group, GameCursor mcursor) {
		cursor = mcursor;
		image = new Image(region);
		group.addActor(image);
		white = new Image(whiteregion);
		white.setTouchable(Touchable.disabled);
		white.setColor(1, 1, 1, 0.35f);
		group.addActor(white);
		image.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				touching = true;
				// Returning true claims the touch, so touchUp is delivered to this listener.
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				touching = false;
				// hit() tests the release point, so sliding off the image before lifting cancels
				// the click.
				if (image.hit(x, y, true) != null) clicked = true;
			}
		});
		setVisible(false);
		showPressed(false);
	}

	/**
	 * True once for each touch released over the image and each cursor press over it.
	 */
	public boolean touched() {
		boolean result = clicked;
		clicked = false;
		boolean over = cursor.touchd && image.isVisible() && image.ascendantsVisible() && cursor.isOver(image);
		// A cursor press fires when touchd and touchu are both set over the visible image;
		// cursorfired then blocks repeats of the same press.
		if (over && cursor.touchu && !cursorfired) {
			result = true;
			cursorfired = true;
		}
		// Only after touchd clears can a later cursor press fire again.
		if (!cursor.touchd) cursorfired = false;
		showPressed(image.isVisible() && (touching || (over && !cursor.touchu)));
		return result;
	}

	private void showPressed(boolean pressed) {
		// With the origin at the centre, the effect scale grows or shrinks the image around its
		// middle.
		image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
		image.setScale(pressed ? effectscalex : 1, pressed ? effectscaley : 1);
		float c = pressed ? coloreffect : 1;
		// Alpha stays that of basecolor, so a base with zero alpha, as TouchPad sets, stays
		// invisible while pressed.
		image.setColor(basecolor.r * c, basecolor.g * c, basecolor.b * c, basecolor.a);
		white.setBounds(image.getX(), image.getY(), image.getWidth(), image.getHeight());
		white.setOrigin(image.getOriginX(), image.getOriginY());
		white.setScale(image.getScaleX(), image.getScaleY());
		white.setVisible(pressed);
	}

	public void setEffectScale(float x, float y) {
		effectscalex = x;
		effectscaley = y;
	}

	public void setColorEffect(float c) {
		coloreffect = c;
	}

	public void setDark() {
		basecolor.set(0.4f, 0.4f, 0.4f, 1);
		showPressed(false);
	}

	public void resetColor() {
		basecolor.set(1, 1, 1, 1);
		showPressed(false);
	}

	public void setVisible(boolean seeme) {
		image.setVisible(seeme);
		if (!seeme) {
			// Clearing this stops a hidden button from keeping its pressed look when it is shown
			// again.
			touching = false;
			white.setVisible(false);
		}
	}

	public void setX(float x) {
		image.setX(x);
		white.setX(x);
	}

	public void setY(float y) {
		image.setY(y);
		white.setY(y);
	}

	public void setSize(float w, float h) {
		image.setSize(w, h);
		white.setSize(w, h);
	}

	public float getX() {
		return image.getX();
	}

	public float getY() {
		return image.getY();
	}

	public float getWidth() {
		return image.getWidth();
	}

	public float getHeight() {
		return image.getHeight();
	}

	public void setZIndex(int z) {
		image.setZIndex(z);
		// The overlay is kept one above the image so it covers it.
		white.setZIndex(image.getZIndex() + 1);
	}
}
