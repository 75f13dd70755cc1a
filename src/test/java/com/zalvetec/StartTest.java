/*
 * Starts the game once for the whole class, then checks that it opens on the play screen with the
 * menu showing, the three menu buttons on a stage, and the camera moving toward negative z.
 */
package com.zalvetec;

import static com.zalvetec.Play.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zalvetec.screen.PlayScreen;
import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {

	@BeforeClass
	public static void startGame() throws Exception {
		start(true, 0);
	}

	@Test
	public void opensOnTheMenuAndItsSceneMovesForward() throws Exception {
		assertTrue(screen() instanceof PlayScreen);
		assertTrue(state().MenuUI);
		for (String button : new String[] {"playButton", "soundButton", "rateUs"}) {
			assertNotNull(button, Play.<Actor>get(button).getStage());
		}
		PerspectiveCamera camera = get("camera");
		// The camera is read on the game's thread through gl, before and after the thirty frames;
		// the test passes only if z has dropped by more than 0.1.
		float z = gl(() -> camera.position.z);
		frames(30);
		assertTrue(gl(() -> camera.position.z) < z - 0.1f);
	}
}
