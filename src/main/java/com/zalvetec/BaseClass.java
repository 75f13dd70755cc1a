package com.zalvetec;

import com.badlogic.gdx.Game;
import com.zalvetec.manager.AssetsManager;
import com.zalvetec.manager.CallbackManager;
import com.zalvetec.manager.ScreenManager;
import com.zalvetec.utils.GameUtils;

/**
 * The game. Loads every asset before the first screen, then opens the play screen on its menu.
 */
public class BaseClass extends Game {

	private static ScreenManager managerScreen;
	private final CallbackManager callbackManager;

	public BaseClass(CallbackManager callbackManager) {
		this.callbackManager = callbackManager;
	}

	public static ScreenManager getManagerScreen() {
		return managerScreen;
	}

	@Override
	public void create() {
		AssetsManager.getInstance().loadAssets();
		// finishLoading in here also loads what loadAssets queued.
		AssetsManager.getInstance().loadMenuScreenAsset();
		GameUtils.getInstance().MenuUI = true;
		managerScreen = new ScreenManager(this, callbackManager);
		managerScreen.createScreen(ScreenManager.PLAYSCREEN);
	}
}
