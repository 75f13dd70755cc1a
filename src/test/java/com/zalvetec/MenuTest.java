/*
 * Tests the menu's buttons in a game whose demo has not been seen yet. Play.start does nothing if
 * a game already runs in this JVM, so that demo setting holds only when this class is the first to
 * start the game. Before each test, newGame(true) builds a new play screen with the menu showing.
 * The tests tap the sound, rate-us, play and demo actors, then check the shared state, the stored
 * preferences and the scene's motion.
 */
package com.zalvetec;

import static com.zalvetec.Play.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalvetec.render.Models;
import com.zalvetec.render.Render;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The menu's buttons, in a game whose demo has not been seen yet. */
public class MenuTest {

	@BeforeClass
	public static void startGame() throws Exception {
		start(false, 0);
	}

	@Before
	public void menu() throws Exception {
		newGame(true);
	}

	private static String upRegion(TextButton button) {
		// Returns the text of the up drawable's region, which the sound button is expected to read
		// "sound" or "soundoff".
		return ((TextureRegionDrawable) button.getStyle().up).getRegion().toString();
	}

	@Test
	public void soundButtonTurnsTheSoundOffAndOnForTheGameThatFollows() throws Exception {
		TextButton sound = get("soundButton");
		Render render = get("render");
		// Waits up to 60 frames for the menu scene's engine sound to start.
		assertTrue(until(60, () -> field(render.sound, "isCarEngineSoundPlaying")));
		tap(sound);
		assertFalse(state().isGameSoundPlay);
		assertEquals("soundoff", upRegion(sound));
		// Checked straight after the tap with no extra frame, so the sound must stop on the tap
		// itself.
		assertFalse(field(render.sound, "isCarEngineSoundPlaying"));
		frames(10);
		assertFalse("stays off in the menu", field(render.sound, "isCarEngineSoundPlaying"));
		tap(sound);
		assertTrue(state().isGameSoundPlay);
		assertEquals("sound", upRegion(sound));
		// Turned off once more before Play, so the game starts with sound off.
		tap(sound);
		tap(get("playButton"));
		assertFalse(state().MenuUI);
		assertFalse("the choice carries into the game", state().isGameSoundPlay);
	}

	@Test
	public void rateUsAsksForTheStorePageAndWithNoBrowserTheGameGoesOn() throws Exception {
		List<String> asked = new ArrayList<>();
		Net net = Gdx.net;
		// Wraps Gdx.net: every call except openURI goes to the real Net, while openURI records the
		// address and reports false, as if no browser could open it.
		Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[] {Net.class}, (proxy, method, args) -> {
			if (!method.getName().equals("openURI")) return method.invoke(net, args);
			asked.add((String) args[0]);
			return false;
		});
		try {
			tap(get("rateUs"));
		} finally {
			// Restored in finally, so later tests get the real Net even if the tap throws.
			Gdx.net = net;
		}
		assertEquals(1, asked.size());
		assertTrue(asked.get(0).startsWith("https://play.google.com/store/apps/details?id="));
		PerspectiveCamera camera = get("camera");
		float z = gl(() -> camera.position.z);
		frames(10);
		// The camera keeps moving after the failed open, so the menu scene has not stopped.
		assertTrue(gl(() -> camera.position.z) < z);
	}

	@Test
	public void playOpensTheGameBehindTheDemoImageOnce() throws Exception {
		tap(get("playButton"));
		assertFalse(state().MenuUI);
		for (String hud : new String[] {"speedSlider", "breakButton", "hornButton", "cameraButton", "gateButton", "pauseButton", "speedButton", "coinScoreButton"}) {
			// Each HUD actor must be on a stage once Play has been tapped.
			assertNotNull(hud, Play.<Actor>get(hud).getStage());
		}
		assertNull(Play.<Actor>get("playButton"));
		Actor demo = get("DemoImage");
		Models models = field(get("render"), "models");
		float z = gl(() -> models.getEnemy1().getTranslation().z);
		frames(10);
		// A tolerance of 0: the oncoming train must not move while the demo image is up.
		assertEquals("the scene stands still behind the demo", z, gl(() -> models.getEnemy1().getTranslation().z), 0);
		tap(demo);
		// Read from the file on disk, which setDemoShown writes through flush.
		assertEquals("true", stored().getProperty("demoShown"));
		assertNull("no demo in the game that follows", Play.<Actor>get("DemoImage"));
		assertTrue(state().isDemoImageHide);
		assertFalse(state().MenuUI);
	}
}
