package com.zalvetec.utils;

/**
 * The game state shared by the screens and the renderer.
 */
public class GameUtils {

	private static GameUtils instance;

	public final int CAMERA_LEFT = 0;
	public final int CAMERA_RIGHT = 1;
	public final int CAMERA_CENTER = 2;
	public int CAMERA_TARGETPOSITION = CAMERA_LEFT;
	public boolean setZ;

	/** True while the menu is shown. Only the start sets it, so a new game skips the menu. */
	public boolean MenuUI = false;
	public boolean isGameSoundPlay = true;
	public boolean isDemoImageHide;
	public boolean isGamePaused;
	public boolean isGameOver;
	public boolean hideTrainModel;

	/** Slider value, 0 to 200. */
	public int speed;
	public int previousSpeedVal;
	/** The train's speed along z, negative while it moves forward. */
	public float carRace;
	public int gameSpeed;
	public float trainInitialSpeed = 1;
	public boolean isRaceButtonPressed;
	public boolean isBreakButtonPressed;
	public boolean playHorn;

	public boolean isStation;
	public boolean isTrainStoppedAtStation;
	public int gateButtonClicks;
	public boolean gateClicked;
	public int showMessageNumber;
	public int nextStationKm;
	public boolean isNextStationTextShown;

	public int passengerCount;
	public int coins;
	public int gameScore;
	public String coinMessage = "0\n0";
	public boolean isCloseCall1, isCloseCall2, isCloseCall3, isCloseCall4;

	public static GameUtils getInstance() {
		if (instance == null) {
			instance = new GameUtils();
		}
		return instance;
	}

	/**
	 * Drops the shared state; the next getInstance starts fresh.
	 */
	public void nullInstance() {
		instance = null;
	}
}
