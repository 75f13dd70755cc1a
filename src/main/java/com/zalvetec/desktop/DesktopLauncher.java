package com.zalvetec.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.zalvetec.BaseClass;
import com.zalvetec.manager.CallbackManager;

/**
 * The desktop start, and the desktop side of CallbackManager. The demo-seen flag and the high
 * score are kept in Preferences. showInterstitialAd is a stand-in for the ad network, which the
 * desktop has none of: it only logs the request.
 */
public class DesktopLauncher implements CallbackManager {

	public static final String PREFERENCES = "com.zalvetec.train";

	public static void main(String[] arg) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Train");
		config.setWindowedMode(1280, 720);
		config.setForegroundFPS(60);
		new Lwjgl3Application(new BaseClass(new DesktopLauncher()), config);
	}

	private Preferences preferences() {
		return Gdx.app.getPreferences(PREFERENCES);
	}

	@Override
	public boolean getDemoShown() {
		return preferences().getBoolean("demoShown", false);
	}

	@Override
	public void setDemoShown(boolean demoShown) {
		preferences().putBoolean("demoShown", demoShown).flush();
	}

	@Override
	public int getHighScore() {
		return preferences().getInteger("highScore", 0);
	}

	@Override
	public void saveHighScore(int highScore) {
		preferences().putInteger("highScore", highScore).flush();
	}

	@Override
	public void showInterstitialAd() {
		Gdx.app.log("Ads", "interstitial ad requested (stand-in: no ad network on the desktop)");
	}
}
