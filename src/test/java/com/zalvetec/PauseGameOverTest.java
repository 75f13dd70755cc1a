/*
 * Tests pause, run again, restart and game over in a running game, including the interstitial
 * request and the stored high score. The helpers walk the whole stage tree to count dialogs and to
 * find buttons by their exact text, so a dialog's buttons are found as well; the walk must run on
 * the game's thread. Several tests first stop at a station so that the passenger count is above
 * zero, which lets a reset or a score be observed.
 */
package com.zalvetec;

import static com.zalvetec.Play.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zalvetec.utils.DialogueBox;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Pause, game over and the high score, in a game started with the demo seen and no high score. */
public class PauseGameOverTest extends InGame {

	/** The actors of that kind on the stage, dialogs' buttons included; on the game's thread. */
	private static <T extends Actor> List<T> onStage(Class<T> kind) throws Exception {
		List<T> found = new ArrayList<>();
		// A fresh list is filled on each call, so the result shows the stage as it is at that
		// moment.
		collect(Play.<Stage>get("stage").getRoot(), kind, found);
		return found;
	}

	/**
	 * Depth-first: a Group that matches is added and also searched, so nested matches are found
	 * too.
	 */
	private static <T extends Actor> void collect(Group group, Class<T> kind, List<T> found) {
		for (Actor actor : group.getChildren()) {
			if (kind.isInstance(actor)) found.add(kind.cast(actor));
			if (actor instanceof Group) collect((Group) actor, kind, found);
		}
	}

	private static TextButton button(String text) throws Exception {
		return gl(() -> {
			for (TextButton button : onStage(TextButton.class)) {
				if (button.getText().toString().equals(text)) return button;
			}
			// Thrown inside gl, so gl rethrows it as this same Error, and the test fails with the
			// missing text.
			throw new AssertionError("no button " + text);
		});
	}

	private float enemyZ() throws Exception {
		return gl(() -> models.getEnemy1().getTranslation().z);
	}

	@Test
	public void pauseStopsTheSceneAndResumeGoesOn() throws Exception {
		touchDown(get("speedSlider"), 0.5f, 0.5f, 0);
		frames(20);
		touchUp(get("speedSlider"), 0);
		tap(get("pauseButton"));
		assertTrue(state().isGamePaused);
		// Exactly one dialog must be on the stage.
		assertEquals(1, (int) gl(() -> onStage(DialogueBox.class).size()));
		PerspectiveCamera camera = get("camera");
		float z = gl(() -> camera.position.z), enemy = enemyZ();
		frames(30);
		// A tolerance of 0: neither the camera nor the oncoming train may move while paused.
		assertEquals("the scene stops", z, gl(() -> camera.position.z), 0);
		assertEquals(enemy, enemyZ(), 0);
		assertNull("no HUD under the dialog", Play.<Actor>get("speedSlider").getStage());
		// Called only for its check; it throws if the pause dialog has no Run again button.
		button("Run again");
		tap(button("Resume"));
		assertFalse(state().isGamePaused);
		for (String hud : new String[] {"speedSlider", "breakButton", "hornButton", "cameraButton", "gateButton", "pauseButton", "speedButton",
				"coinScoreButton", "messageButton", "missionButton", "nextStationButton"}) {
			assertNotNull(hud, Play.<Actor>get(hud).getStage());
		}
		// 0.3 of slack allows for the frames that pass during the taps.
		assertEquals("goes on where it was", z, gl(() -> camera.position.z), 0.3f);
		frames(10);
		assertTrue(enemyZ() > enemy);
	}

	@Test
	public void secondPauseTouchWhilePausedBuildsNoSecondDialog() throws Exception {
		Actor pause = get("pauseButton");
		tap(pause);
		// The second tap lands while the game is paused; the check below demands that no second
		// dialog appears.
		tap(pause);
		frames(2);
		assertEquals(1, (int) gl(() -> onStage(DialogueBox.class).size()));
	}

	@Test
	public void runAgainFromPauseStartsAFreshGame() throws Exception {
		StationTest.stopAtStation(models);
		Object before = screen();
		tap(get("pauseButton"));
		tap(button("Run again"));
		frames(2);
		// Run again must put a new screen object in place.
		assertNotSame(before, screen());
		assertFalse(state().isGamePaused);
		assertFalse("straight into the game", state().MenuUI);
		assertEquals(0, state().passengerCount);
		// Looked up again, because the new screen has its own renderer and models.
		models = field(get("render"), "models");
		StationTest.stopAtStation(models);
		assertTrue("the first station takes passengers again", state().passengerCount > 0);
	}

	@Test
	public void gameOverShowsTheScoreAndKeepsTheBestOne() throws Exception {
		List<String> ads = new ArrayList<>();
		ApplicationLogger logger = Gdx.app.getApplicationLogger();
		// The logger proxy passes every call on to the old logger and records the messages tagged
		// "Ads", which is the tag DesktopLauncher logs interstitial requests under.
		Gdx.app.setApplicationLogger((ApplicationLogger) Proxy.newProxyInstance(ApplicationLogger.class.getClassLoader(),
				new Class<?>[] {ApplicationLogger.class}, (proxy, method, args) -> {
					if ("Ads".equals(args[0])) ads.add((String) args[1]);
					return method.invoke(logger, args);
				}));
		StationTest.stopAtStation(models);
		int passengers = state().passengerCount;
		touchDown(get("speedSlider"), 0.5f, 0.98f, 0);
		// Waits up to 900 frames at full slider.
		assertTrue("running through the crossing too soon", until(900, () -> state().isGameOver));
		frames(2);
		assertEquals("missed", StationTest.sign());
		assertNotNull(Play.<Actor>get("messageButton").getStage());
		Actor banner = get("gameOverButton");
		float x = gl(banner::getX);
		frames(2);
		// The banner's x grows between two frames while it slides across.
		assertTrue("the banner slides across", gl(banner::getX) > x);
		assertTrue(until(300, () -> !onStage(DialogueBox.class).isEmpty()));
		// One interstitial request per game over.
		assertEquals(1, ads.size());
		// With 5 passengers, for example, the label reads "Score : 5 \nHigh Score : 5", because
		// the stored high score started at 0.
		assertEquals("Score : " + passengers + " \nHigh Score : " + passengers, gl(() -> Play.<DialogueBox>get("dialogueBox").label.getText().toString()));
		assertEquals(String.valueOf(passengers), stored().getProperty("highScore"));

		tap(button("Restart"));
		assertFalse("straight into a new game", state().MenuUI);
		assertFalse(state().isGameOver);
		touchDown(get("speedSlider"), 0.5f, 0.98f, 0);
		assertTrue("passing the station without the gate taps", until(600, () -> state().isGameOver));
		assertTrue(until(300, () -> !onStage(DialogueBox.class).isEmpty()));
		// A score of 0 does not beat the stored best, so that best is shown and kept.
		assertEquals("Score : 0 \nHigh Score : " + passengers, gl(() -> Play.<DialogueBox>get("dialogueBox").label.getText().toString()));
		assertEquals("kept when not beaten", String.valueOf(passengers), stored().getProperty("highScore"));

		tap(button("Run again"));
		// Run again, unlike Restart, brings back the menu.
		assertTrue("back to the menu", state().MenuUI);
		assertNotNull(Play.<Actor>get("playButton").getStage());
	}
}
