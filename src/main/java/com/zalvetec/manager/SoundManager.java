/*
 * Gives the game one place to start and stop its effect sounds, which are fetched from the shared
 * asset manager at construction, so the sounds queued in loadAssets must already be loaded. Each
 * sound has a flag that is set when it starts and cleared only by its stop method. The flags do
 * not follow actual playback, so a one-shot sound that has ended is not played again until its
 * stop method runs. Most play methods also require GameUtils.isGameSoundPlay.
 */
package com.zalvetec.manager;

import com.badlogic.gdx.audio.Sound;
import com.zalvetec.utils.GameUtils;

public class SoundManager {


	private Sound brakeSound,HornSound, carAccidentSound, carEngineSound,
			doorOpenSound;
	public boolean isHornSoundPlaying;
	private Sound gamePlaySound;
	private boolean isGamePlaySound = false;
	private boolean isGameBrakeSound = false;
	private boolean isCarCrashed = false;
	private boolean isCarEngineSoundPlaying = false;
	private boolean isDoorOpenSoundPlaying = false;

	public SoundManager() {
		setGamePlaySound();
	}

	/**
	 * AssetManager.get fails for an asset that is not loaded yet, so the gameplay sounds must be
	 * finished before this runs.
	 */
	private void setGamePlaySound() {
		brakeSound = AssetsManager.getInstance().get(
				"sounds/brake_sound.mp3");
		carEngineSound = AssetsManager.getInstance().get(
				"sounds/car_engine.mp3");
		HornSound = AssetsManager.getInstance().get(
				"sounds/train_horn.mp3");
		doorOpenSound = AssetsManager.getInstance().get(
				"sounds/openDoor.mp3");
	}
	/**
	 * Unlike horn, brake and engine, this plays whether or not isGameSoundPlay is set.
	 */
	public void playDoorOpenSound() {
		if (!isDoorOpenSoundPlaying) {
			doorOpenSound.play();
			isDoorOpenSoundPlaying = true;
		}
	}

	public void stopDoorOpenSound() {
		if (isDoorOpenSoundPlaying) {
			doorOpenSound.stop();
			isDoorOpenSoundPlaying = false;
		}
	}

	public void playGamePlaySound() {
		if (!isGamePlaySound) {
			if (GameUtils.getInstance().isGameSoundPlay) {
				isGamePlaySound = true;
			}
		}
	}


	public void playHornSound() {
		if (!isHornSoundPlaying) {
			if (GameUtils.getInstance().isGameSoundPlay) {
				HornSound.play();
				isHornSoundPlaying = true;
			}
		}
	}
	/**
	 * Stops without checking the flag, so it can be called even when the horn was never started.
	 */
	public void stopHornSound() {
	
			HornSound.stop();
			isHornSoundPlaying = false;
	
	}

	/**
	 * loop keeps the engine running until stopCarEngineSound or stopSound is called; those two
	 * methods do the same thing.
	 */
	public void playCarEngineSound() {
		if (!isCarEngineSoundPlaying) {
			if (GameUtils.getInstance().isGameSoundPlay) {
				// The engine starts here only while MenuUI is set. playEngineSound below skips
				// that check.
				if (GameUtils.getInstance().MenuUI) {
					isCarEngineSoundPlaying = true;
					carEngineSound.loop();
				}
			}
		}
	}

	
		public void playEngineSound() {
		if (!isCarEngineSoundPlaying) {
			if (GameUtils.getInstance().isGameSoundPlay) {
			
					isCarEngineSoundPlaying = true;
					carEngineSound.loop();
				
			}
		}
	}

	public void playCarCrashSound() {
		if (!isCarCrashed) {
			isCarCrashed = true;
		}
	}

	public void PlayGameBrakeSound() {
		if (!isGameBrakeSound) {
			if (GameUtils.getInstance().isGameSoundPlay) {
				brakeSound.play();
				isGameBrakeSound = true;
			}
		}
	}

	public void stopGameBrakeSound() {
		if (isGameBrakeSound) {
			brakeSound.stop();
			isGameBrakeSound = false;
		}
	}

	public void stopSound() {
		if (isCarEngineSoundPlaying) {
			carEngineSound.stop();
			isCarEngineSoundPlaying = false;
		}
	}

	public void stopCarEngineSound() {
		if (isCarEngineSoundPlaying) {
			carEngineSound.stop();
			isCarEngineSoundPlaying = false;
		}
	}
}
