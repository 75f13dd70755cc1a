/*
 * Tests the driving controls by touching the play screen's slider and buttons and reading the
 * scene's positions and flags. InGame starts a new game before each test, and the @Before here
 * then looks up the new screen's camera and slider by reflection. Every read of game state goes
 * through gl, so it happens on the game's thread between frames, and each frames call lets whole
 * frames render.
 */
package com.zalvetec;

import static com.zalvetec.Play.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import org.junit.Before;
import org.junit.Test;

/** The driving controls, in a game started with the demo already seen. */
public class DrivingTest extends InGame {

	private PerspectiveCamera camera;
	private Slider slider;

	@Before
	public void controls() throws Exception {
		// JUnit runs InGame's @Before first, so these lookups reach the screen that newGame has
		// just built.
		camera = get("camera");
		slider = get("speedSlider");
	}

	private float cameraZ() throws Exception {
		return gl(() -> camera.position.z);
	}

	private boolean sound(String flag) throws Exception {
		// The sound flags are private, so they are read by reflection on the game's thread.
		return gl(() -> field(render.sound, flag));
	}

	@Test
	public void sliderDrivesTheTrainForwardAndRunsDownWhenLetGo() throws Exception {
		float trainZ = gl(() -> models.getPlayerTrain().getTranslation().z);
		float skyZ = gl(() -> models.getSkyModel().getTranslation().z);
		// Touching at 98% of the slider's height pushes it to the top; the test expects that to
		// give speed 200.
		touchDown(slider, 0.5f, 0.98f, 0);
		assertTrue("the passed piece is laid again ahead", until(400, () -> models.getEnvo().getTranslation().z < -50));
		gl(() -> {
			assertTrue(camera.position.z < -10);
			assertEquals(200, state().speed);
			// The text must be a number with a non-zero first digit, followed by " Km/h", with
			// optional spaces around it, so a reading of 0 fails.
			assertTrue(((TextButton) get("speedButton")).getText().toString().matches("\\s*[1-9]\\d* Km/h\\s*"));
			assertTrue("engine sound at speed", field(render.sound, "isCarEngineSoundPlaying"));
			// A decrease in z means the train has moved forward, here by more than 9 units.
			assertTrue(models.getPlayerTrain().getTranslation().z < trainZ - 9);
			assertTrue(models.getSkyModel().getTranslation().z < skyZ - 9);
			return null;
		});
		touchUp(slider, 0);
		frames(10);
		// The value is sampled twice, 10 frames apart, to show that it keeps falling after the
		// finger lifts.
		float value = gl(slider::getValue);
		assertTrue(value < 200);
		frames(10);
		assertTrue(gl(slider::getValue) < value);
	}

	@Test
	public void brakeStopsTheTrainWhileHeldAndItStaysStopped() throws Exception {
		Actor brake = get("breakButton");
		touchDown(slider, 0.5f, 0.98f, 0);
		frames(60);
		touchUp(slider, 0);
		// The second press checks that the brake still works after the train has been started
		// again.
		for (int press = 0; press < 2; press++) {
			touchDown(brake, 0.5f, 0.5f, 0);
			frames(2);
			assertTrue("brake sound", sound("isGameBrakeSound"));
			// carRace is negative while the train moves forward, so a value of 0 or more means it
			// has stopped.
			assertTrue(until(120, () -> state().carRace >= 0));
			assertEquals(0, state().speed);
			touchUp(brake, 0);
			frames(2);
			assertFalse("the brake sound ends with the brake", sound("isGameBrakeSound"));
			float z = cameraZ();
			frames(30);
			// A tolerance of 0 means the camera must not move at all.
			assertEquals("stays stopped", z, cameraZ(), 0);
			touchDown(slider, 0.5f, 0.98f, 0);
			frames(30);
			touchUp(slider, 0);
			assertTrue("moves again once the slider is raised", cameraZ() < z);
		}
	}

	@Test
	public void sliderDragWhileBrakeIsHeldDoesNotMoveTheTrain() throws Exception {
		Actor brake = get("breakButton");
		touchDown(brake, 0.5f, 0.5f, 0);
		float z = cameraZ();
		// Pointer 1 is a second finger, dragged from 20% to 98% of the slider while pointer 0
		// holds the brake.
		touchDown(slider, 0.5f, 0.2f, 1);
		drag(slider, 0.5f, 0.98f, 1);
		frames(60);
		assertEquals(z, cameraZ(), 0);
		touchUp(slider, 1);
		touchUp(brake, 0);
	}

	@Test
	public void hornSoundsWhileHeld() throws Exception {
		Actor horn = get("hornButton");
		touchDown(horn, 0.5f, 0.5f, 0);
		frames(2);
		assertTrue(render.sound.isHornSoundPlaying);
		// The sounds are stopped on the game's thread; the frames that follow must turn the horn
		// back on, because it is still held.
		assertFalse("stopped", gl(() -> { render.stopSounds(); return render.sound.isHornSoundPlaying; }));
		frames(2);
		assertTrue("sounds again while still held", render.sound.isHornSoundPlaying);
		touchUp(horn, 0);
		frames(2);
		assertFalse(render.sound.isHornSoundPlaying);
	}

	@Test
	public void cameraButtonSwitchesBetweenLeftAndRight() throws Exception {
		Actor button = get("cameraButton");
		tap(button);
		frames(80);
		// 0.5 is the right view, and -0.1 is the left one that show starts with; each check allows
		// 0.011 of slack after 80 frames.
		assertEquals(0.5f, gl(() -> camera.position.x), 0.011f);
		tap(button);
		frames(80);
		assertEquals(-0.1f, gl(() -> camera.position.x), 0.011f);
	}

	@Test
	public void oncomingTrainComesOnIsSentBackAheadAndSpeedsUpToFour() throws Exception {
		float z = gl(() -> models.getEnemy1().getTranslation().z);
		frames(30);
		assertTrue("comes toward the player", gl(() -> models.getEnemy1().getTranslation().z) > z);
		boolean sentBack = false;
		float lastZ = z, lastSpeed = state().trainInitialSpeed;
		long lastStep = -1;
		// This loop has no frame limit. Each gl call waits for one posted runnable, so the state
		// is sampled about once per frame until the speed reaches 4.
		while (state().trainInitialSpeed < 4) {
			float[] now = gl(() -> new float[] {models.getEnemy1().getTranslation().z, state().trainInitialSpeed,
					models.getPlayerCar().getTranslation().z, com.badlogic.gdx.Gdx.graphics.getFrameId()});
			if (now[0] < lastZ) {
				sentBack = true;
				// A drop in z means the oncoming train was moved back, and it must then be 50
				// units ahead of the player's car, within 1.5.
				assertEquals("sent back 50 ahead of the player", now[2] - 50, now[0], 1.5f);
			}
			if (now[1] != lastSpeed) {
				assertEquals(lastSpeed + 1, now[1], 0);
				// Starting from speed 1, the steps to 2, 3 and 4 give two gaps between frame ids,
				// and each gap must be 501 frames, give or take 1.
				if (lastStep >= 0) assertEquals("a step every 500 frames", 501, (long) now[3] - lastStep, 1);
				lastStep = (long) now[3];
			}
			lastZ = now[0];
			lastSpeed = now[1];
		}
		assertTrue(sentBack);
		frames(600);
		assertEquals("no faster than 4", 4, state().trainInitialSpeed, 0);
	}
}
