// Stand-in for gdx-controllers-android's AndroidControllers (not served by any registry): the
// controller manager over Android's game pads. Pads are listed from Android's input devices and
// found again when one of them sends an event; their key events arrive as buttonDown and buttonUp
// with the Android key code as the button index, their joystick motion as axisMoved with the
// axis's index among the pad's motion ranges. Events reach the listeners on the render thread.
package com.badlogic.gdx.controllers.android;

import android.content.Context;
import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.ControllerManager;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

public class AndroidControllers implements ControllerManager, View.OnKeyListener, View.OnGenericMotionListener, InputManager.InputDeviceListener {
	private final Array<Controller> controllers = new Array<Controller>();
	private final Array<ControllerListener> listeners = new Array<ControllerListener>();
	private final IntMap<Pad> pads = new IntMap<Pad>();

	/** One game pad: its name, its motion ranges' axes and the last values seen. */
	static class Pad implements Controller {
		final String name;
		final int[] axes;
		final float[] values;
		final IntMap<Boolean> buttons = new IntMap<Boolean>();

		Pad(InputDevice device) {
			name = device.getName();
			axes = new int[device.getMotionRanges().size()];
			for (int i = 0; i < axes.length; i++) axes[i] = device.getMotionRanges().get(i).getAxis();
			values = new float[axes.length];
		}

		public boolean getButton(int buttonCode) { return buttons.get(buttonCode, false); }
		public float getAxis(int axisCode) { return axisCode < values.length ? values[axisCode] : 0; }
		public PovDirection getPov(int povCode) { return PovDirection.center; }
		public boolean getSliderX(int sliderCode) { return false; }
		public boolean getSliderY(int sliderCode) { return false; }
		public Vector3 getAccelerometer(int accelerometerCode) { return Vector3.Zero; }
		public void setAccelerometerSensitivity(float sensitivity) { }
		public String getName() { return name; }
		/**
		 * Listeners added to a single pad are dropped in this stub, while the library's Android
		 * controllers also pass each event to their own listeners, not only to the manager's.
		 */
		public void addListener(ControllerListener listener) { }
		public void removeListener(ControllerListener listener) { }
	}

	public AndroidControllers() {
		AndroidInput input = (AndroidInput) Gdx.input;
		input.addKeyListener(this);
		input.addGenericMotionListener(this);
		for (int id : InputDevice.getDeviceIds()) findPad(id);
		InputManager manager = (InputManager) ((Context) Gdx.app).getSystemService(Context.INPUT_SERVICE);
		manager.registerInputDeviceListener(this, null);
	}

	private static boolean isPad(InputDevice device) {
		return device != null && ((device.getSources() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
				|| (device.getSources() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK);
	}

	/** The pad with this device id, added and announced on first sight; null for other devices. */
	private Pad findPad(int id) {
		Pad pad = pads.get(id);
		if (pad != null) return pad;
		InputDevice device = InputDevice.getDevice(id);
		if (!isPad(device)) return null;
		final Pad added = new Pad(device);
		pads.put(id, added);
		controllers.add(added);
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				for (ControllerListener l : listeners) l.connected(added);
			}
		});
		return added;
	}

	@Override
	public boolean onKey(View view, final int keyCode, KeyEvent event) {
		final Pad pad = findPad(event.getDeviceId());
		if (pad == null) return false;
		if (event.getRepeatCount() > 0) return true;
		final boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
		pad.buttons.put(keyCode, down);
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				for (ControllerListener l : listeners) {
					if (down) l.buttonDown(pad, keyCode);
					else l.buttonUp(pad, keyCode);
				}
			}
		});
		return true;
	}

	@Override
	public boolean onGenericMotion(View view, MotionEvent event) {
		final Pad pad = findPad(event.getDeviceId());
		if (pad == null || event.getAction() != MotionEvent.ACTION_MOVE) return false;
		for (int i = 0; i < pad.axes.length; i++) {
			final float value = event.getAxisValue(pad.axes[i]);
			if (value == pad.values[i]) continue;
			pad.values[i] = value;
			final int axis = i;
			Gdx.app.postRunnable(new Runnable() {
				public void run() {
					for (ControllerListener l : listeners) l.axisMoved(pad, axis, value);
				}
			});
		}
		return true;
	}

	@Override
	public void onInputDeviceAdded(int deviceId) {
		findPad(deviceId);
	}

	@Override
	public void onInputDeviceRemoved(int deviceId) {
		final Pad pad = pads.remove(deviceId);
		if (pad == null) return;
		controllers.removeValue(pad, true);
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				for (ControllerListener l : listeners) l.disconnected(pad);
			}
		});
	}

	@Override
	public void onInputDeviceChanged(int deviceId) {
	}

	public Array<Controller> getControllers() { return controllers; }
	public void addListener(ControllerListener listener) { listeners.add(listener); }
	public void removeListener(ControllerListener listener) { listeners.removeValue(listener, true); }
	public Array<ControllerListener> getListeners() { return listeners; }
	public void clearListeners() { listeners.clear(); }
}
