package com.zalvetec.manager;

/**
 * What the game asks of the platform it runs on.
 */
public interface CallbackManager {

	boolean getDemoShown();

	void setDemoShown(boolean demoShown);

	int getHighScore();

	void saveHighScore(int highScore);

	void showInterstitialAd();
}
