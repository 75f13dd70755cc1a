/*
 * Holds one shared libGDX AssetManager that also owns the gameplay font and a static UI skin. Menu
 * assets are queued and then loaded at once with a blocking finishLoading. Gameplay models, the
 * cockpit texture and sounds are only queued by loadAssets, so they must be finished through
 * update or finishLoading before other code calls get on them.
 */
package com.zalvetec.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class AssetsManager extends AssetManager {

	public static Skin SKIN;
	public BitmapFont font;

	private static AssetsManager instance;

	/**
	 * Private, so instances come only from getInstance; the font is built straight from files,
	 * outside the manager's queue, and is ready as soon as the singleton exists.
	 */
	private AssetsManager() {

		font = new BitmapFont(Gdx.files.internal("font/gameplay.fnt"),
				Gdx.files.internal("font/gameplay.png"), false);
	}

	/**
	 * Creates the instance lazily on the first call and returns that same object on later calls.
	 */
	public static AssetsManager getInstance() {
		if (instance == null) {
			instance = new AssetsManager();
		}

		return instance;
	}

	public void loadMenuScreenAsset() {
		TextureAtlas atlas = new TextureAtlas(
				Gdx.files.internal("font/uiskin.atlas"));
		// The skin is built directly rather than through the manager, and each call replaces the
		// static SKIN.
		SKIN = new Skin(Gdx.files.internal("font/uiskin.json"), atlas);

		load("sprites/menuui", TextureAtlas.class);
		load("sprites/signui", TextureAtlas.class);
		load("images/break_pdl.png", Texture.class);
		load("images/gradientbackground.png", Texture.class);
		load("images/game_over.png", Texture.class);
		load("images/doorclose.png", Texture.class);
		load("images/dooropen.png", Texture.class);
		load("images/score_bg.png", Texture.class);
		load("images/stop.png", Texture.class);
		load("images/g.png", Texture.class);
		load("images/demo.png", Texture.class);
		load("images/cameraButton.png", Texture.class);
		load("images/station.png", Texture.class);
		load("images/logo.png", Texture.class);

		// Blocks until every queued asset is loaded, including anything queued earlier by
		// loadAssets.
		finishLoading();
	}

	public void loadAssets() {
		load("models/enemy_1.g3db", Model.class);
		load("models/sky.g3db", Model.class);
		load("models/green_track.g3db", Model.class);
		load("models/brown_track.g3db", Model.class);
		load("models/station.g3db", Model.class);
		load("models/cockpit.jpg", Texture.class);
		load("models/car.g3db", Model.class);
		load("models/enemy_11.g3db", Model.class);
		load("models/playerTrain.g3db", Model.class);

		load("sounds/brake_sound.mp3", Sound.class);
		load("sounds/train_horn.mp3", Sound.class);
		load("sounds/car_engine.mp3", Sound.class);
		load("sounds/openDoor.mp3", Sound.class);
	}

}
