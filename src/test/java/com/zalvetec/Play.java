package com.zalvetec;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.zalvetec.desktop.DesktopLauncher;
import com.zalvetec.manager.ScreenManager;
import com.zalvetec.utils.GameUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Starts the game as its launcher does, once a JVM, and plays it as a player does: touches go
 * through the input processor that the play screen sets, and frames are rendered between them.
 */
public final class Play {

	public static final File PREFERENCES = new File(System.getProperty("user.home"), ".prefs/" + DesktopLauncher.PREFERENCES);

	private static Thread game;

	/** Starts the game with the demo marked seen or not, and a high score. */
	public static synchronized void start(boolean demoSeen, int highScore) throws Exception {
		if (game != null) return;
		PREFERENCES.getParentFile().mkdirs();
		Properties stored = new Properties();
		stored.setProperty("demoShown", String.valueOf(demoSeen));
		stored.setProperty("highScore", String.valueOf(highScore));
		try (OutputStream out = new FileOutputStream(PREFERENCES)) {
			stored.storeToXML(out, null);
		}
		game = new Thread(() -> DesktopLauncher.main(new String[0]));
		game.setDaemon(true);
		game.start();
		long end = System.currentTimeMillis() + 60000;
		while (Gdx.app == null || BaseClass.getManagerScreen() == null) {
			if (System.currentTimeMillis() > end) throw new AssertionError("the game did not start");
			Thread.sleep(50);
		}
		frames(3);
	}

	/** What a restarted program would read from its preferences. */
	public static Properties stored() throws Exception {
		Properties stored = new Properties();
		try (InputStream in = new FileInputStream(PREFERENCES)) {
			stored.loadFromXML(in);
		}
		return stored;
	}

	/** Runs code on the game's thread between two frames. */
	public static <T> T gl(Callable<T> code) throws Exception {
		FutureTask<T> task = new FutureTask<>(code);
		Gdx.app.postRunnable(task);
		try {
			return task.get(30, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			if (e.getCause() instanceof Error) throw (Error) e.getCause();
			throw (Exception) e.getCause();
		}
	}

	public static void frames(int n) throws Exception {
		for (int i = 0; i < n; i++) gl(() -> null);
	}

	/** Renders frames until the condition holds, at most max of them. */
	public static boolean until(int max, Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < max; i++) {
			if (gl(condition)) return true;
			frames(1);
		}
		return false;
	}

	/** A new game, as the game's own Run again (menu) or Restart (no menu) makes it. */
	public static void newGame(boolean menu) throws Exception {
		gl(() -> {
			GameUtils.getInstance().nullInstance();
			GameUtils.getInstance().MenuUI = menu;
			BaseClass.getManagerScreen().createScreen(ScreenManager.PLAYSCREEN);
			return null;
		});
		frames(2);
	}

	public static Object screen() {
		return ((com.badlogic.gdx.Game) Gdx.app.getApplicationListener()).getScreen();
	}

	public static GameUtils state() {
		return GameUtils.getInstance();
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** A field of the play screen, such as one of its buttons. */
	public static <T> T get(String name) throws Exception {
		return field(screen(), name);
	}

	/** Puts a finger on the actor at a point given as a share of its width and height. */
	public static void touchDown(Actor actor, float shareX, float shareY, int pointer) throws Exception {
		gl(() -> {
			Vector2 p = screenPoint(actor, shareX, shareY);
			return input().touchDown((int) p.x, (int) p.y, pointer, Input.Buttons.LEFT);
		});
	}

	/** Moves the finger that is down to another point of the actor. */
	public static void drag(Actor actor, float shareX, float shareY, int pointer) throws Exception {
		gl(() -> {
			Vector2 p = screenPoint(actor, shareX, shareY);
			return input().touchDragged((int) p.x, (int) p.y, pointer);
		});
	}

	public static void touchUp(Actor actor, int pointer) throws Exception {
		gl(() -> {
			Vector2 p = screenPoint(actor, 0.5f, 0.5f);
			return input().touchUp((int) p.x, (int) p.y, pointer, Input.Buttons.LEFT);
		});
	}

	public static void tap(Actor actor) throws Exception {
		touchDown(actor, 0.5f, 0.5f, 0);
		frames(1);
		touchUp(actor, 0);
		frames(1);
	}

	private static InputProcessor input() {
		return Gdx.input.getInputProcessor();
	}

	/** Where the actor is on the screen; an actor taken off the stage is touched where it was. */
	private static Vector2 screenPoint(Actor actor, float shareX, float shareY) {
		Stage stage = (Stage) input();
		if (actor.getStage() != null && actor.getStage() != stage) throw new AssertionError("not on the stage that takes input: " + actor);
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() * shareX, actor.getHeight() * shareY));
		return stage.stageToScreenCoordinates(p);
	}
}
