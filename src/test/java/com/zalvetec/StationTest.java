/*
 * Drives the player car through the game shared with InGame, using the speed slider and the brake
 * button, and checks station stops, passenger counts, missions and the level crossing. The helpers
 * ending in Now read widgets directly and are meant for lambdas that already run on the game's
 * thread, such as those given to until; sign and text wrap them in gl so the test thread can call
 * them.
 */
package com.zalvetec;

import static com.zalvetec.Play.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalvetec.render.Models;
import org.junit.Test;

/** Stations, passengers, missions and the level crossing, in a game started with the demo seen. */
public class StationTest extends InGame {

	/** The sign shown; on the game's thread. */
	static String signNow() throws Exception {
		TextureRegionDrawable up = (TextureRegionDrawable) Play.<TextButton>get("messageButton").getStyle().up;
		// The sign is named by its region's toString; with no up drawable the result is null,
		// which drive's StringBuilder records as "null".
		return up == null ? null : up.getRegion().toString();
	}

	static String sign() throws Exception {
		return gl(StationTest::signNow);
	}

	/** A button's text; on the game's thread. */
	static String textNow(String button) throws Exception {
		return Play.<TextButton>get(button).getText().toString();
	}

	static String text(String button) throws Exception {
		return gl(() -> textNow(button));
	}

	/** Runs at full speed until the car passes z, then brakes to a stop. Returns the signs seen. */
	static String drive(Models models, float z) throws Exception {
		Slider slider = get("speedSlider");
		Actor brake = get("breakButton");
		StringBuilder signs = new StringBuilder();
		// Pressing near the top of the slider gives full speed; each frame logs the current sign
		// so callers can check which signs appeared on the way.
		touchDown(slider, 0.5f, 0.98f, 0);
		assertTrue(until(900, () -> {
			signs.append(signNow()).append(' ');
			return models.getPlayerCar().getTranslation().z < z;
		}));
		touchUp(slider, 0);
		touchDown(brake, 0.5f, 0.5f, 0);
		// Braking is held until carRace is no longer negative, for at most 120 frames.
		assertTrue(until(120, () -> {
			signs.append(signNow()).append(' ');
			return state().carRace >= 0;
		}));
		touchUp(brake, 0);
		frames(2);
		return signs.toString();
	}

	/** Stops at the first station, opens and closes the doors and waits for its gate. */
	static void stopAtStation(Models models) throws Exception {
		// Stopping short of -4.5 must have shown the stop sign; the sign then switches to
		// openDoor.
		assertTrue("stop sign on the way in", drive(models, -4.5f).contains("stop "));
		assertFalse(state().isGameOver);
		assertEquals("openDoor", sign());
		Actor gate = get("gateButton");
		tap(gate);
		// The first gate tap opens the doors and the second closes them.
		assertEquals("dooropen", gl(() -> ((TextureRegionDrawable) Play.<TextButton>get("gateButton").getStyle().up).getRegion().toString()));
		assertEquals("closeDoor", sign());
		tap(gate);
		frames(2);
		// After closing, the next station is announced between 1 and 4 km away.
		assertTrue(text("nextStationButton").matches("NEXT STATION \n[1-4] km"));
		// isDandaSlide is read by reflection from the render object.
		assertTrue(until(600, () -> (boolean) field(get("render"), "isDandaSlide")));
	}

	@Test
	public void stationStopTakesPassengersOnceAndTheStationIsLaidAhead() throws Exception {
		stopAtStation(models);
		int passengers = state().passengerCount;
		assertTrue(passengers >= 1 && passengers <= 10);
		// The score text shows passengers, then coins at two per passenger, so 3 passengers read
		// "3\n6".
		assertEquals(passengers + "\n" + passengers * 2, text("coinScoreButton"));
		float stationZ = gl(() -> models.getStation().getTranslation().z);
		// Driving on past the station must not add passengers again, and the station is moved more
		// than 40 units further along negative z.
		drive(models, -17);
		assertFalse(state().isGameOver);
		assertEquals("passengers are added once", passengers, state().passengerCount);
		assertTrue("laid again ahead", gl(() -> models.getStation().getTranslation().z) < stationZ - 40);
	}

	@Test
	public void gateTapAwayFromAStationCountsNothing() throws Exception {
		tap(get("gateButton"));
		frames(5);
		assertEquals(0, state().gateButtonClicks);
		assertEquals(0, state().passengerCount);
	}

	@Test
	public void missionsAsk25PassengersThen15MoreEachTime() throws Exception {
		assertEquals("Pick 25 passengers to complete this mission", text("missionButton"));
		frames(310);
		assertEquals("", text("missionButton"));
		// With 24 passengers, one stop that adds at least one passenger reaches 25 and completes
		// mission 1; the next target is 40, which is 25 plus 15.
		gl(() -> state().passengerCount = 24);
		stopAtStation(models);
		assertTrue(until(400, () -> textNow("missionButton").startsWith("Mission 1 Completed")));
		assertTrue(text("missionButton").contains("Pick 40 Passengers"));
		assertTrue(until(400, () -> textNow("missionButton").isEmpty()));
		// Setting 40 and raising isNextStationTextShown makes the mission check run again, so
		// mission 2 completes and asks for 55.
		gl(() -> {
			state().passengerCount = 40;
			state().isNextStationTextShown = true;
			return null;
		});
		frames(2);
		assertTrue(text("missionButton").startsWith("Mission 2 Completed \n Pick 55"));
	}

	@Test
	public void levelCrossingPaysOnceTheCarHasCrossed() throws Exception {
		stopAtStation(models);
		int passengers = state().passengerCount;
		drive(models, -31);
		// The crossing pays 10 coins once the crossing car has moved past x 5, so 4 passengers
		// give a total of 18.
		assertTrue(until(900, () -> state().coins == 10));
		frames(2);
		assertTrue(models.getEnemy_11().getTranslation().x > 5);
		assertTrue(text("coinScoreButton").endsWith("\n" + (passengers * 2 + 10)));
		assertTrue(until(300, () -> state().gameScore == 10));
		drive(models, -50);
		assertFalse(state().isGameOver);
	}

	@Test
	public void runningThroughTheCrossingBeforeTheCarEndsTheGame() throws Exception {
		stopAtStation(models);
		// Holding full speed without braking reaches the crossing while the car's x is still below
		// 3, which ends the game with no coins.
		touchDown(get("speedSlider"), 0.5f, 0.98f, 0);
		assertTrue(until(900, () -> state().isGameOver));
		assertTrue(models.getEnemy_11().getTranslation().x < 3);
		assertEquals(0, state().coins);
	}
}
