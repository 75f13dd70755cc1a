package com.zalvetec.manager;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.zalvetec.screen.PlayScreen;

public class ScreenManager {

	public static final int PLAYSCREEN = 0;

	private final Game game;
	private final CallbackManager callbackManager;

	public ScreenManager(Game game, CallbackManager callbackManager) {
		this.game = game;
		this.callbackManager = callbackManager;
	}

	/**
	 * Shows a new screen of the given kind and disposes the one it replaces.
	 */
	public void createScreen(int screen) {
		Screen previous = game.getScreen();
		if (screen == PLAYSCREEN) {
			game.setScreen(new PlayScreen(callbackManager));
		}
		if (previous != null) {
			previous.dispose();
		}
	}
}
