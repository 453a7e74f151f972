package com.almebex.faranumar.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.almebex.faranumar.GameStage;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

/**
 * Plays the device's part for a game that AndroidLauncher started under Robolectric: it creates the
 * surface, draws frames in real time and sends touches and keys through the GLSurfaceView.
 */
final class GameHost {
	static final int WIDTH = 480, HEIGHT = 800;

	final ActivityController<AndroidLauncher> controller;
	final AndroidLauncher activity;
	final AndroidGraphics graphics;
	final GL10 gl = (GL10) ((EGL10) EGLContext.getEGL()).eglGetCurrentContext().getGL();

	GameHost() {
		// A phone's player knows the songs' files; Robolectric's must be told.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		graphics.onSurfaceCreated(gl, null);
		graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
		frames(0.1f);
	}

	GameStage stage() {
		return field(activity.getApplicationListener(), "stage");
	}

	/** Draws frames until the stage has moved on by this many seconds, at most 1/30 s a frame. */
	void frames(float seconds) {
		float passed = 0;
		do {
			sleep(34);
			graphics.onDrawFrame(gl);
			passed += Math.min(graphics.getDeltaTime(), 1 / 30f);
		} while (passed < seconds);
	}

	/** The actor's centre, where a finger on the screen would touch it. */
	Vector2 centre(Actor actor) {
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		return stage().stageToScreenCoordinates(point);
	}

	void tap(Actor actor) {
		Vector2 point = centre(actor);
		touch(MotionEvent.ACTION_DOWN, point.x, point.y);
		touch(MotionEvent.ACTION_UP, point.x, point.y);
		frames(1f);
	}

	/** Drags a finger up from the actor's centre by this part of the screen's height. */
	void dragUp(Actor actor, float heightPart) {
		Vector2 point = centre(actor);
		touch(MotionEvent.ACTION_DOWN, point.x, point.y);
		for (int step = 1; step <= 4; step++) {
			touch(MotionEvent.ACTION_MOVE, point.x, point.y - HEIGHT * heightPart * step / 4);
		}
		touch(MotionEvent.ACTION_UP, point.x, point.y - HEIGHT * heightPart);
		frames(0.1f);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		graphics.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		frames(0);
	}

	void press(int keyCode) {
		View view = graphics.getView();
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frames(1f);
	}

	/** Pauses the activity while a second thread draws, as the render thread would. */
	void pause() throws InterruptedException {
		AtomicBoolean paused = new AtomicBoolean();
		Thread renderer = new Thread(() -> {
			while (!paused.get()) {
				graphics.onDrawFrame(gl);
				sleep(10);
			}
		});
		renderer.start();
		controller.pause();
		paused.set(true);
		renderer.join();
	}

	/** How many interstitials the ad service's stand-in has shown. */
	int interstitialsShown() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowLog.getLogsForTag("InterstitialAd").size();
	}

	/** The game's preferences, where a test may leave what an earlier game would have saved. */
	static SharedPreferences savedData() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("SavedData.pref", Context.MODE_PRIVATE);
	}

	/** A field of the game's, read as the game holds it. */
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException exception) {
				// Declared further up.
			} catch (IllegalAccessException exception) {
				throw new AssertionError(exception);
			}
		}
		throw new AssertionError("no field " + name);
	}

	/** Row i of a scrollable menu. */
	static Actor row(Object menu, int i) {
		Array<?> rows = field(menu, "itemArray");
		return field(rows.get(i), "item");
	}

	static String text(Object owner, String labelName) {
		return GameHost.<Label>field(owner, labelName).getText().toString();
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException exception) {
			Thread.currentThread().interrupt();
		}
	}
}
