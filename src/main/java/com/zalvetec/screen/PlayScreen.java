/*
 * Runs the train game's play screen, which serves as a start menu or as the in-game HUD depending
 * on the shared GameUtils.MenuUI flag. show() loads assets, resets the shared round flags and
 * builds a Render bound to the inherited model batch, camera, stage, lights and decal batch. It
 * then creates the widgets, whose listeners write into the GameUtils singleton. Each render() call
 * reads that singleton back to advance mission text, ease the camera, bleed off throttle, settle
 * passengers at stations, choose the sign image, animate pressed buttons and run the pause and
 * game-over dialogs before stage.draw(). show() must run before render(), because render uses the
 * widgets and the Render that show() creates.
 */
package com.zalvetec.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalvetec.BaseClass;
import com.zalvetec.manager.AssetsManager;
import com.zalvetec.manager.CallbackManager;
import com.zalvetec.manager.Screen3DManager;
import com.zalvetec.manager.ScreenManager;
import com.zalvetec.render.Render;
import com.zalvetec.utils.DialogueBox;
import com.zalvetec.utils.GameUtils;

import java.util.Random;

/**
 * Main PlayScreen Class
 */
public class PlayScreen extends Screen3DManager {
	/**
	 * Screen-local mirror of the brake being held; render() only uses it to shrink and restore
	 * breakButton, while the shared brake state lives in GameUtils.isBreakButtonPressed.
	 */
	private boolean isBreakPressed = false;
	/**
	 * Styles are built one per widget in show(); several of them have their up/down drawables
	 * swapped or nulled every frame in render() to change what the widget shows.
	 */
	private TextButton.TextButtonStyle playButtonStyle,scoreButtonStyle, speedButtonStyle,
			closeCallButtonStyle, pauseButtonStyle, hornButtonStyle, gateButtonStyle, gameOverButtonStyle,
			breakButtonStyle, cameraButtonStyle,messageButtonStyle,coinScoreButtonStyle,
			soundButtonStyle,rateUsButtonStyle,nextStationButtonStyle,missionButtonStyle;
	/**
	 * TextButtons are used here mostly as image holders and text labels; the four closeCall
	 * buttons share one style with no drawables, so only their floating text is visible.
	 */
	private TextButton playButton, speedButton, closeCallButton1, closeCallButton11, closeCallButton2, closeCallButton22,pauseButton, hornButton, gateButton,
			scoreButton, gameOverButton, breakButton, cameraButton,messageButton,coinScoreButton,nextStationButton,
			soundButton,rateUs, missionButton;
	/**
	 * Flipped on each touch-down of soundButton; in menu mode show() seeds it from
	 * GameUtils.isGameSoundPlay so the first tap moves away from the stored setting.
	 */
	private boolean isSoundOn = true;
	private TextureAtlas gamePlayUI;
	private TextureAtlas signUI;
	/**
	 * Set on pause touch-down only when the game is not already paused and cleared on touch-up;
	 * render() turns it into the pressed-shrink effect on pauseButton.
	 */
	private boolean isPausedButtonPressed = false;
	/**
	 * Set on the first game-over frame so the stage clear, interstitial request and banner setup
	 * happen once per game over.
	 */
	private boolean isGameOverAnimationEnded = false;
	/**
	 * Banner x position; starts just off the left edge at -5 and grows 12 px per game-over frame.
	 * For example, with a 1280 px screen and a 200 px wide banner, the threshold is 1380, which is
	 * passed after 116 frames.
	 */
	private float gameOverTextPositionX = -5;
	/**
	 * Vertical throttle running from 0 to 200 in steps of 1; its value is copied into
	 * GameUtils.speed, and render() lowers it by 1 on every frame it is not being dragged.
	 */
	private Slider speedSlider;
	/**
	 * 3D world renderer created in show() from the inherited batches, camera, stage and lights;
	 * render() calls startRendering on it each frame and uses it for sounds.
	 */
	private Render render;
	/**
	 * Gradient texture drawn at half alpha over the whole screen while the game is over or paused.
	 */
	private Texture pauseBackground;
	/**
	 * Frame counter for the next-station banner. Starting at 300 means the first increment gives
	 * 301, so the banner stays hidden and isNextStationTextShown is not raised until state 4
	 * resets it to 0.
	 */
	private int showNextStation = 300;
	/**
	 * Guards the game-over result dialog so its buttons are added to dialogueBox only once.
	 */
	private boolean isGameOverShown = false;
	/**
	 * Logo drawn rotated at the top of the menu view.
	 */
	private TextureRegion logoImage;
	/**
	 * Direction of the pulse animation: false while numOfScale grows towards 1.5, true while it
	 * shrinks back to 1. It is shared by the gate pulse (gameplay) and the play-button pulse
	 * (menu), which never run in the same frame.
	 */
	private boolean scale = false;
	/**
	 * Press flags written by the menu button listeners; they stay false in gameplay mode, which
	 * keeps render() from touching the menu buttons that were not created.
	 */
	private boolean isPlayButtonPressed, isRateButtonPressed, isSoundButtonPressed;
	/**
	 * Each "Scaled" flag records whether the 10 px press shrink is currently applied, so render()
	 * shrinks a button once on press and restores it once on release instead of shrinking it every
	 * frame.
	 */
	private boolean isRaceButtonScaled, isBreakButtonScaled, isPausedMenuShown, isPlayButtonScaled, isSoundButtonScaled, isRateButtonScaled, isPauseButtonScaled;
	private boolean isGateButtonScaled;
	/**
	 * dialogueBox is created at the end of show() and filled at game over; dialogueBoxPaused is
	 * rebuilt each time the pause menu opens.
	 */
	DialogueBox dialogueBox,dialogueBoxPaused;
	/**
	 * Pulse amount that moves between 1 and 1.5 at 0.5 units per second; each frame it is added
	 * to, or subtracted from, the pulsing button's width and height.
	 */
	float numOfScale = 1;
	/**
	 * 0 while the opening mission text is up, 1 once it ends, then incremented each time a mission
	 * is completed.
	 */
	private int missionNumber = 0;
	/**
	 * Frame counter for the mission text; each message stays up for 300 frames and the counter is
	 * reset to 0 afterwards.
	 */
	private int showMissionNumber = 0;
	private int GameOverTime = 0;
	/**
	 * Random 1 to 10 passengers added on a completed station stop.
	 */
	private int newPassengers = 0;
	/**
	 * Static, so the renderer can clear it once the station is passed. Each new screen starts
	 * it false.
	 */
	public static boolean isScoreAdded = false;
	/**
	 * Full-screen tutorial overlay; it is only built and added when the callback manager reports
	 * the demo has not been shown.
	 */
	private TextButton DemoImage;
	private TextButton.TextButtonStyle DemoImageButtonStyle;
	/**
	 * otherPassengers holds the passengers picked up since the last completed milestone and is
	 * recomputed only while a mission check runs.
	 */
	int firstMissionPassengers = 0, otherPassengers = 0;
	/**
	 * True until the opening "Pick 25 passengers" text has run its 300 frames.
	 */
	private boolean isGameStart = true;
	/**
	 * True while a mission-complete message is pending or on screen; it blocks new mission checks
	 * until the message has been shown for 300 frames.
	 */
	private boolean showMessage = false;
	/**
	 * Text of the current mission-complete message, built when a milestone is reached.
	 */
	private String messageForMission = "";
	/**
	 * Passenger total at the last completed milestone: 25 after mission 1, then 15 more for each
	 * later mission.
	 */
	private int previousPassengersAdded = 0;
	/**
	 * The close-call label positions start at half the screen height; the division is integer
	 * before widening to float, and Gdx.graphics must be ready when the screen object is
	 * constructed.
	 */
	private float speedVal = 0f, closeCallPositionY1 = Gdx.graphics.getHeight() / 2, closeCallPositionY11 = Gdx.graphics.getHeight() / 2, closeCallPositionY22 = Gdx.graphics.getHeight() / 2 ,closeCallPositionY2 = Gdx.graphics.getHeight() / 2;
	/**
	 * Platform hooks used here for the demo-shown flag, high score storage and the interstitial
	 * ad.
	 */
	private CallbackManager cbManager;


	/**
	 * Only stores the callback manager; all widgets and the renderer are created later in show().
	 */
	public PlayScreen(CallbackManager cbManager) {
		this.cbManager = cbManager;
	}

	@Override
	public void show() {
		// Base setup runs first so that stage, camera, modelBatch, lights and decalBatch exist
		// before the Render on the lines below is built from them.
		super.show();
		// Assets are loaded before any AssetsManager.get call below; every texture and atlas
		// lookup in show() depends on it.
		AssetsManager.getInstance().loadAssets();
		// Each new PlayScreen starts a fresh round: the static collision flag and the shared
		// game-over flag, score and score guard would otherwise carry over from the previous
		// screen instance.
		Render.isCollided = false;
		GameUtils.getInstance().isGameOver = false;
		GameUtils.getInstance().gameScore = 0;
		isScoreAdded = false;
		render = new Render(modelBatch, camera, stage, lights, decalBatch);
		gamePlayUI = AssetsManager.getInstance().get("sprites/menuui");
		pauseBackground = AssetsManager.getInstance().get("images/gradientbackground.png");
		signUI = AssetsManager.getInstance().get("sprites/signui");

		//speed bar
		Slider.SliderStyle sliderStyle = new Slider.SliderStyle();
		// Slider track and knob come from the menu UI atlas regions.
		sliderStyle.background = new TextureRegionDrawable(gamePlayUI.findRegion("speedbar"));
		sliderStyle.knob = new TextureRegionDrawable(gamePlayUI.findRegion("speedpdl"));
		// Vertical orientation is the fourth argument, so dragging up raises the value from 0
		// towards 200.
		speedSlider = new Slider(0f, 200f, 1f, true, sliderStyle);
		// Sized a quarter of the width by a third of the height and placed so its right edge sits
		// half its own width from the screen edge. For example, on a 1280 px wide screen the width
		// is 320 and x is 1280 - 480 = 800.
		speedSlider.setSize(Gdx.graphics.getWidth()/4, Gdx.graphics.getHeight() / 3);
		speedSlider.setPosition(Gdx.graphics.getWidth() - speedSlider.getWidth() - speedSlider.getWidth() / 2, 0);


		logoImage = new TextureRegion((Texture) AssetsManager.getInstance().get("images/logo.png"));

		// Next-station banner; the station image is only its initial background, since render()
		// replaces up/down with the score region while counting or with null to hide it.
		nextStationButtonStyle = new TextButton.TextButtonStyle();
		nextStationButtonStyle.font = AssetsManager.getInstance().font;
		nextStationButtonStyle.up = new TextureRegionDrawable(new TextureRegion((Texture) AssetsManager.getInstance().get("images/station.png")));
		nextStationButtonStyle.down = new TextureRegionDrawable(new TextureRegion((Texture) AssetsManager.getInstance().get("images/station.png")));
		nextStationButton = new TextButton("", nextStationButtonStyle);
		nextStationButton.setSize(Gdx.graphics.getWidth() / 4, Gdx.graphics.getHeight() / 5);
		nextStationButton.setPosition(Gdx.graphics.getWidth() / 2 - nextStationButton.getWidth() / 2, Gdx.graphics.getHeight() / 2 + nextStationButton.getHeight() / 2);
		// Label scale is density times 0.45, so text grows with screen density.
		nextStationButton.getLabel().setFontScale(Gdx.graphics.getDensity() * 0.9f / 2.0f);
		nextStationButton.getLabel().setColor(Color.WHITE);

		missionButtonStyle = new TextButton.TextButtonStyle();
		missionButtonStyle.font = AssetsManager.getInstance().font;
		missionButtonStyle.up = new TextureRegionDrawable(new TextureRegion((Texture) AssetsManager.getInstance().get("images/station.png")));
		missionButtonStyle.down = new TextureRegionDrawable(new TextureRegion((Texture) AssetsManager.getInstance().get("images/station.png")));
		// Mission text banner, shown with score_bg while a mission message is up and hidden by
		// nulling its drawables.
		missionButton = new TextButton("", missionButtonStyle);
		missionButton.setSize(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 5);
		// Centred horizontally with its bottom edge at H/2 + h/2. For example, with H = 720 the
		// height is 144 and y is 360 + 72 = 432.
		missionButton.setPosition(Gdx.graphics.getWidth() / 2 - missionButton.getWidth() / 2, Gdx.graphics.getHeight() / 2 + missionButton.getHeight() / 2);
		missionButton.getLabel().setFontScale(Gdx.graphics.getDensity() * 0.9f / 2.0f);
		missionButton.getLabel().setColor(Color.WHITE);
		
		// Starting in state 5 keeps the sign hidden during play, because render() only shows the
		// missed sign for 5 after game over and otherwise falls through to the hidden branch.
		GameUtils.getInstance().showMessageNumber = 5;

		// The overlay is added last in the gameplay branch, so it covers every HUD widget and
		// takes touches first until dismissed.
		if (!cbManager.getDemoShown()) {
			DemoImageButtonStyle = new TextButton.TextButtonStyle();
			DemoImageButtonStyle.font = AssetsManager.getInstance().font;
			DemoImageButtonStyle.up = new TextureRegionDrawable(new TextureRegion((Texture) AssetsManager.getInstance().get("images/demo.png")));
			DemoImageButtonStyle.down = new TextureRegionDrawable(new TextureRegion((Texture) AssetsManager.getInstance().get("images/demo.png")));
			DemoImage = new TextButton("", DemoImageButtonStyle);
			DemoImage.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			DemoImage.setPosition(0, 0);
			DemoImage.getLabel().setColor(Color.YELLOW);
			DemoImage.addListener(new ClickListener(){
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
					// On release the demo is marked as seen and a fresh play screen is created,
					// whose show() then skips building the overlay.
					cbManager.setDemoShown(true);
					BaseClass.getManagerScreen().createScreen(ScreenManager.PLAYSCREEN);
				}

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// The flag is also set on press, so render() reports the overlay as hidden
					// through isDemoImageHide from the next frame even before release.
					cbManager.setDemoShown(true);
					return super.touchDown(event, x, y, pointer, button);
				}
			});
		}

		// Fires on any value change, including the per-frame decay in render() and the brake's
		// setValue(0), so speed and the race flag follow the slider however it moves.
		speedSlider.addListener(new ChangeListener(){

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Any value above 0 counts as accelerating; reaching 0 clears the race flag.
				GameUtils.getInstance().speed = (int) speedSlider.getValue();
				if(speedSlider.getValue() > 0 ){
					GameUtils.getInstance().isRaceButtonPressed = true;
				}else{
					GameUtils.getInstance().isRaceButtonPressed = false;
				}
			}
		});
		// Keeps GameUtils.speed in step with the slider through the whole touch sequence; while
		// the brake is held, drag updates are ignored.
		speedSlider.addListener(new DragListener(){

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				GameUtils.getInstance().speed = (int) speedSlider.getValue();
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				GameUtils.getInstance().speed = (int) speedSlider.getValue();
			}

			@Override
			public float getStageTouchDownY() {
				// Syncs speed whenever the stage touch-down Y is queried, then returns the base
				// value unchanged.
				GameUtils.getInstance().speed = (int) speedSlider.getValue();
				return super.getStageTouchDownY();
			}

			@Override
			public void drag(InputEvent event, float x, float y, int pointer) {
				super.drag(event, x, y, pointer);
				if(!GameUtils.getInstance().isBreakButtonPressed) {
					GameUtils.getInstance().speed = (int) speedSlider.getValue();
					if (speedSlider.getValue() > 0) {
						GameUtils.getInstance().isRaceButtonPressed = true;
					} else {
						GameUtils.getInstance().isRaceButtonPressed = false;
					}
				}
			}

			@Override
			public void dragStart(InputEvent event, float x, float y, int pointer) {
				super.dragStart(event, x, y, pointer);
			}

			@Override
			public void dragStop(InputEvent event, float x, float y, int pointer) {
				super.dragStop(event, x, y, pointer);
			}
		});

		breakButtonStyle = new TextButton.TextButtonStyle();
		breakButtonStyle.font = AssetsManager.getInstance().font;
		breakButtonStyle.up = new TextureRegionDrawable(new TextureRegion((Texture) AssetsManager.getInstance().get("images/break_pdl.png")));
		breakButtonStyle.down = new TextureRegionDrawable(new TextureRegion((Texture) AssetsManager.getInstance().get("images/break_pdl.png")));
		breakButton = new TextButton("", breakButtonStyle);
		// Square of one tenth of the screen width on both sides, placed at the right edge below
		// the middle. For example, with W = 1280 and H = 720 the size is 128 and y is 360 - 160 =
		// 200.
		breakButton.setSize(Gdx.graphics.getWidth() / 10, Gdx.graphics.getWidth() / 10);
		breakButton.setPosition(Gdx.graphics.getWidth() - breakButton.getWidth(), Gdx.graphics.getHeight() / 2 - breakButton.getHeight() - breakButton.getHeight() / 4);
		breakButton.getLabel().setFontScale(Gdx.graphics.getDensity() * 1.2f / 2.0f);
		breakButton.getLabel().setColor(Color.YELLOW);
        
        cameraButtonStyle = new TextButton.TextButtonStyle();
        cameraButtonStyle.font = AssetsManager.getInstance().font;
        cameraButtonStyle.up = new TextureRegionDrawable(new TextureRegion((Texture) AssetsManager.getInstance().get("images/cameraButton.png")));
        cameraButtonStyle.down = new TextureRegionDrawable(new TextureRegion((Texture) AssetsManager.getInstance().get("images/cameraButton.png")));
        cameraButton = new TextButton("", cameraButtonStyle);
        cameraButton.setSize(Gdx.graphics.getWidth() / 10, Gdx.graphics.getWidth() / 10);
        // Placed at the right edge starting at mid-height, directly above the brake button.
        cameraButton.setPosition(Gdx.graphics.getWidth() - cameraButton.getWidth(), Gdx.graphics.getHeight() / 2);
        cameraButton.getLabel().setFontScale(Gdx.graphics.getDensity() * 1.2f / 2.0f);
        cameraButton.getLabel().setColor(Color.YELLOW);
        
        cameraButton.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return super.touchDown(event, x, y, pointer, button);
            }
            
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
              
                // Clears the shared setZ flag, then flips the camera target between left and
                // right; if the target is neither value, it is left unchanged.
                GameUtils.getInstance().setZ = false;
                if(GameUtils.getInstance().CAMERA_TARGETPOSITION == GameUtils.getInstance().CAMERA_LEFT) {
                    GameUtils.getInstance().CAMERA_TARGETPOSITION = GameUtils.getInstance().CAMERA_RIGHT;
                } else if(GameUtils.getInstance().CAMERA_TARGETPOSITION == GameUtils.getInstance().CAMERA_RIGHT) {
                    GameUtils.getInstance().CAMERA_TARGETPOSITION = GameUtils.getInstance().CAMERA_LEFT;
                }
            }
        });

		// Holds the station sign; render() swaps its image according to
		// GameUtils.showMessageNumber or hides it by nulling up/down.
		messageButtonStyle = new TextButton.TextButtonStyle();
		messageButtonStyle.font = AssetsManager.getInstance().font;
		messageButtonStyle.up = new TextureRegionDrawable(new TextureRegion((Texture) AssetsManager.getInstance().get("images/stop.png")));
		messageButtonStyle.down = new TextureRegionDrawable(new TextureRegion((Texture) AssetsManager.getInstance().get("images/stop.png")));
		messageButton = new TextButton("", messageButtonStyle);
		messageButton.setSize(Gdx.graphics.getWidth() / 9,  Gdx.graphics.getHeight() /8);
		// Centred horizontally, then shifted left by a seventh of its width, and raised to 1.5
		// times its own height above the bottom.
		messageButton.setPosition(Gdx.graphics.getWidth() / 2 - messageButton.getWidth() / 2 - messageButton.getWidth() / 7, messageButton.getHeight() + messageButton.getHeight() / 2);
		messageButton.getLabel().setFontScale(Gdx.graphics.getDensity() * 1.2f / 2.0f);
		messageButton.getLabel().setColor(Color.YELLOW);

		// Top-right counter whose text is GameUtils.coinMessage, which render() rebuilds as the
		// passenger count, a newline, and twice the count plus coins.
		coinScoreButtonStyle = new TextButton.TextButtonStyle();
		coinScoreButtonStyle.font = AssetsManager.getInstance().font;
		coinScoreButtonStyle.up = new TextureRegionDrawable(signUI.findRegion("score"));
		coinScoreButtonStyle.down = new TextureRegionDrawable(signUI.findRegion("score"));
		coinScoreButton = new TextButton(GameUtils.getInstance().coinMessage, coinScoreButtonStyle);
		coinScoreButton.setSize(Gdx.graphics.getWidth() / 10,  Gdx.graphics.getWidth() / 10);
		coinScoreButton.setPosition(Gdx.graphics.getWidth() - coinScoreButton.getWidth(), Gdx.graphics.getHeight() - coinScoreButton.getHeight());
		coinScoreButton.getLabel().setFontScale(0.8f * Gdx.graphics.getDensity() / 2.0f);
		coinScoreButton.getLabel().setColor(Color.YELLOW);

		hornButtonStyle = new TextButton.TextButtonStyle();
		hornButtonStyle.font = AssetsManager.getInstance().font;
		hornButtonStyle.up = new TextureRegionDrawable(gamePlayUI.findRegion("hornoff"));
		hornButtonStyle.down = new TextureRegionDrawable(gamePlayUI.findRegion("hornon"));
		hornButton = new TextButton("", hornButtonStyle);
		hornButton.setSize(Gdx.graphics.getWidth() / 10, Gdx.graphics.getWidth() / 10);
		hornButton.setPosition(0, Gdx.graphics.getHeight() / 2);
		hornButton.getLabel().setFontScale(Gdx.graphics.getDensity() * 1.2f / 2.0f);
		hornButton.getLabel().setColor(Color.YELLOW);
		// The horn plays only while the button is held: touch-down raises playHorn and touch-up
		// clears it, with the down image showing the sounding state.
		hornButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				GameUtils.getInstance().playHorn = true;
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				GameUtils.getInstance().playHorn = false;
				super.touchUp(event, x, y, pointer, button);
			}
		});
		
		
		// Door control at the bottom left, a seventh of the width by a third of the height;
		// render() switches its image between open and closed and pulses it while the train waits
		// at a station.
		gateButtonStyle = new TextButton.TextButtonStyle();
		gateButtonStyle.font = AssetsManager.getInstance().font;
		gateButtonStyle.up = new TextureRegionDrawable(new TextureRegion((Texture) AssetsManager.getInstance().get("images/doorclose.png")));
		gateButtonStyle.down = new TextureRegionDrawable(new TextureRegion((Texture) AssetsManager.getInstance().get("images/doorclose.png")));
		gateButton = new TextButton("", gateButtonStyle);
		gateButton.setSize(Gdx.graphics.getWidth() / 7, Gdx.graphics.getHeight() / 3);
		gateButton.setPosition(0, 0);
		gateButton.getLabel().setFontScale(Gdx.graphics.getDensity() * 1.2f / 2.0f);
		gateButton.getLabel().setColor(Color.YELLOW);
		

		gameOverButtonStyle = new TextButton.TextButtonStyle();
		gameOverButtonStyle.font = AssetsManager.getInstance().font;
		gameOverButtonStyle.up = new TextureRegionDrawable(new TextureRegion((Texture) AssetsManager.getInstance().get("images/game_over.png")));
		gameOverButtonStyle.down = new TextureRegionDrawable(new TextureRegion((Texture) AssetsManager.getInstance().get("images/game_over.png")));
		// Left at its default size and started at x = -10; render() slides it right 12 px per
		// game-over frame.
		gameOverButton = new TextButton("", gameOverButtonStyle);
		gameOverButton.setPosition(-10, Gdx.graphics.getHeight() / 2 - gameOverButton.getHeight() / 2);
		gameOverButton.getLabel().setFontScale(Gdx.graphics.getDensity() * 1.2f / 2.0f);
		gameOverButton.getLabel().setColor(Color.YELLOW);

		// The style has only a font and no drawables, so the four close-call buttons show nothing
		// but their text, which render() sets and clears.
		closeCallButtonStyle = new TextButton.TextButtonStyle();
		closeCallButtonStyle.font = AssetsManager.getInstance().font;
		closeCallButton1 = new TextButton("", closeCallButtonStyle);
		closeCallButton1.setPosition(Gdx.graphics.getWidth() / 2 - closeCallButton1.getWidth() / 2, Gdx.graphics.getHeight() / 2 - closeCallButton1.getWidth() / 2);
		closeCallButton1.getLabel().setFontScale(Gdx.graphics.getDensity() * 1.2f / 2.0f);
		closeCallButton1.getLabel().setColor(Color.WHITE);

		closeCallButton11 = new TextButton("", closeCallButtonStyle);
		closeCallButton11.setPosition(Gdx.graphics.getWidth() / 2 - closeCallButton11.getWidth() / 2, Gdx.graphics.getHeight() / 2 - closeCallButton11.getWidth() / 2);
		closeCallButton11.getLabel().setFontScale(Gdx.graphics.getDensity() * 1.2f / 2.0f);
		closeCallButton11.getLabel().setColor(Color.WHITE);

		closeCallButton2 = new TextButton("", closeCallButtonStyle);
		closeCallButton2.setPosition(Gdx.graphics.getWidth() / 2 - closeCallButton2.getWidth() / 2, Gdx.graphics.getHeight() / 2 - closeCallButton2.getWidth() / 2);
		closeCallButton2.getLabel().setFontScale(Gdx.graphics.getDensity() * 1.2f / 2.0f);
		closeCallButton2.getLabel().setColor(Color.WHITE);

		closeCallButton22 = new TextButton("", closeCallButtonStyle);
		closeCallButton22.setPosition(Gdx.graphics.getWidth() / 2 - closeCallButton22.getWidth() / 2, Gdx.graphics.getHeight() / 2 - closeCallButton22.getWidth() / 2);
		closeCallButton22.getLabel().setFontScale(Gdx.graphics.getDensity() * 1.2f / 2.0f);
		closeCallButton22.getLabel().setColor(Color.WHITE);

		speedButtonStyle = new TextButton.TextButtonStyle();
		speedButtonStyle.font = AssetsManager.getInstance().font;
		speedButtonStyle.up = new TextureRegionDrawable(new TextureRegion((Texture) AssetsManager.getInstance().get("images/score_bg.png")));
		speedButtonStyle.down = new TextureRegionDrawable(new TextureRegion((Texture) AssetsManager.getInstance().get("images/score_bg.png")));
		// Speed readout at the top centre, a sixth of the width by a seventh of the height.
		speedButton = new TextButton("", speedButtonStyle);
		speedButton.setSize(Gdx.graphics.getWidth() /6,  Gdx.graphics.getHeight() /7);
		speedButton.setPosition(Gdx.graphics.getWidth() / 2 - speedButton.getWidth() / 2, Gdx.graphics.getHeight() - speedButton.getHeight());
		speedButton.getLabel().setFontScale(Gdx.graphics.getDensity() * 0.9f / 2.0f);
		speedButton.getLabel().setColor(Color.WHITE);

		scoreButtonStyle = new TextButton.TextButtonStyle();
		scoreButtonStyle.font = AssetsManager.getInstance().font;
		scoreButtonStyle.up = new TextureRegionDrawable(gamePlayUI.findRegion("score"));
		scoreButtonStyle.down = new TextureRegionDrawable(gamePlayUI.findRegion("score"));
		scoreButton = new TextButton("", scoreButtonStyle);
		scoreButton.setPosition(Gdx.graphics.getWidth() - scoreButton.getWidth(), Gdx.graphics.getHeight() - scoreButton.getHeight());
		scoreButton.getLabel().setFontScale(0.7f*Gdx.graphics.getDensity() / 2.0f);
		scoreButton.getLabel().setColor(Color.WHITE);

		pauseButtonStyle = new TextButton.TextButtonStyle();
		pauseButtonStyle.font = AssetsManager.getInstance().font;
		pauseButtonStyle.up = new TextureRegionDrawable(gamePlayUI.findRegion("pause"));
		pauseButtonStyle.down = new TextureRegionDrawable(gamePlayUI.findRegion("pause"));
		// Pause button in the top-left corner, square at a tenth of the screen width.
		pauseButton = new TextButton("", pauseButtonStyle);
		pauseButton.setSize(Gdx.graphics.getWidth() / 10, Gdx.graphics.getWidth() / 10);
		pauseButton.setPosition(0, Gdx.graphics.getHeight() - pauseButton.getHeight());
		pauseButton.getLabel().setFontScale(0.7f*Gdx.graphics.getDensity() / 2.0f);
		pauseButton.getLabel().setColor(Color.WHITE);
		
		
		
		// Touch-down records the press only when not already paused; touch-up pauses
		// unconditionally, and render() then notices isGamePaused and opens the pause menu once.
		pauseButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (!GameUtils.getInstance().isGamePaused) {
					isPausedButtonPressed = true;
				}
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				GameUtils.getInstance().isGamePaused = true;
				isPausedButtonPressed = false;
			}
		});
		// Taps count only while the train is stopped at a station. Each accepted tap bumps
		// gateButtonClicks, sets gateClicked and leaves showMessageNumber at 4, the close-door
		// state that render() acts on.
		gateButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if(GameUtils.getInstance().isTrainStoppedAtStation && GameUtils.getInstance().isStation) {
					GameUtils.getInstance().gateButtonClicks ++ ;
					GameUtils.getInstance().gateClicked = true;
					if(GameUtils.getInstance().gateButtonClicks >= 2) {
						GameUtils.getInstance().showMessageNumber = 0;
					}
					GameUtils.getInstance().showMessageNumber = 4;
				}
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
			}
		});
		// Pressing the brake raises the brake flag, clears the race flag and zeroes the slider;
		// setValue(0) also fires the ChangeListener, which writes speed 0.
		breakButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				GameUtils.getInstance().isBreakButtonPressed = true;
				GameUtils.getInstance().isRaceButtonPressed = false;
				isBreakPressed = true;
				speedSlider.setValue(0);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// On release both shared flags drop, but the slider stays at 0 until the player
				// drags it again.
				super.touchUp(event, x, y, pointer, button);
				isBreakPressed = false;
				GameUtils.getInstance().isBreakButtonPressed = false;
				GameUtils.getInstance().isRaceButtonPressed = false;
			}
		});

		// The gameplay HUD is added only outside the menu. The order of addActor calls sets draw
		// order, with later actors on top.
		if(!GameUtils.getInstance().MenuUI) {
			stage.addActor(breakButton);
			stage.addActor(speedButton);
			stage.addActor(speedSlider);
			stage.addActor(pauseButton);
			stage.addActor(closeCallButton1);
			stage.addActor(closeCallButton11);
			stage.addActor(closeCallButton2);
			stage.addActor(closeCallButton22);
			stage.addActor(hornButton);
			stage.addActor(coinScoreButton);
			stage.addActor(gateButton);
			stage.addActor(messageButton);
			stage.addActor(cameraButton);
			stage.addActor(nextStationButton);
			stage.addActor(missionButton);

			if (!cbManager.getDemoShown()) {
				stage.addActor(DemoImage);
			}
		}

		// Menu mode adds only the play, sound and rate buttons; the gameplay widgets above are
		// built but never added to the stage.
		if(GameUtils.getInstance().MenuUI) {
			playButtonStyle = new TextButton.TextButtonStyle();
			playButtonStyle.font = AssetsManager.getInstance().font;
			playButtonStyle.up = new TextureRegionDrawable(gamePlayUI.findRegion("play"));
			playButtonStyle.down = new TextureRegionDrawable(gamePlayUI.findRegion("play"));
			playButton = new TextButton("", playButtonStyle);
			playButton.setSize(Gdx.graphics.getWidth() / 6, Gdx.graphics.getHeight() / 9);
			playButton.setPosition(Gdx.graphics.getWidth() - playButton.getWidth() - playButton.getWidth(), Gdx.graphics.getHeight() / 2 - playButton.getHeight() / 2);
			playButton.getLabel().setFontScale(Gdx.graphics.getDensity() * 1.2f / 2.0f);
			playButton.getLabel().setColor(Color.YELLOW);
			stage.addActor(playButton);
			playButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// MenuUI is cleared on press and again on release, and release creates a new
					// play screen whose show() takes the gameplay branch.
					GameUtils.getInstance().MenuUI = false;
					isPlayButtonPressed = true;
					return super.touchDown(event, x, y, pointer, button);
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
					GameUtils.getInstance().MenuUI = false;
					isPlayButtonPressed = false;
					BaseClass.getManagerScreen().createScreen(ScreenManager.PLAYSCREEN);
				}
			});
			
			soundButtonStyle = new TextButton.TextButtonStyle();
			soundButtonStyle.font = AssetsManager.getInstance().font;
			soundButtonStyle.up = new TextureRegionDrawable(gamePlayUI.findRegion("sound"));
			soundButtonStyle.down = new TextureRegionDrawable(gamePlayUI.findRegion("sound"));
			soundButton = new TextButton("", soundButtonStyle);
			soundButton.setSize(Gdx.graphics.getWidth()/7,Gdx.graphics.getHeight()/6);
			soundButton.getLabel().setFontScale(Gdx.graphics.getDensity()*1.2f/2.0f);
			soundButton.setPosition(Gdx.graphics.getWidth()-soundButton.getWidth(), Gdx.graphics.getHeight()-soundButton.getHeight()-soundButton.getHeight()/2);
			soundButton.getLabel().setColor(Color.YELLOW);
			stage.addActor(soundButton);
			// The icon and toggle state start from the stored sound setting so the first tap turns
			// it the other way.
			isSoundOn = GameUtils.getInstance().isGameSoundPlay;
			if(GameUtils.getInstance().isGameSoundPlay) {
				soundButton.getStyle().up = new TextureRegionDrawable(gamePlayUI.findRegion("sound"));
			}else{
				soundButton.getStyle().up = new TextureRegionDrawable(gamePlayUI.findRegion("soundoff"));
			}
			
			// Toggles on touch-down rather than on click. Turning sound off also stops the sounds
			// the renderer is playing, while turning it on only sets the flag.
			soundButton.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					isSoundButtonPressed = true;
					if(isSoundOn){
						isSoundOn = false;
						soundButton.getStyle().up = new TextureRegionDrawable(gamePlayUI.findRegion("soundoff"));
						soundButton.getStyle().down = new TextureRegionDrawable(gamePlayUI.findRegion("soundoff"));
						GameUtils.getInstance().isGameSoundPlay = false;
						render.stopSounds();
					}else{
						isSoundOn = true;
						soundButton.getStyle().up = new TextureRegionDrawable(gamePlayUI.findRegion("sound"));
						soundButton.getStyle().down = new TextureRegionDrawable(gamePlayUI.findRegion("sound"));
						GameUtils.getInstance().isGameSoundPlay = true;
					}
					return super.touchDown(event, x, y, pointer, button);
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
					isSoundButtonPressed = false;
				}
			});
			
			rateUsButtonStyle = new TextButton.TextButtonStyle();
			rateUsButtonStyle.font = AssetsManager.getInstance().font;
			rateUsButtonStyle.up = new TextureRegionDrawable(gamePlayUI.findRegion("rateus"));
			rateUsButtonStyle.down = new TextureRegionDrawable(gamePlayUI.findRegion("rateus"));
			rateUs = new TextButton("",rateUsButtonStyle);
			rateUs.setSize(Gdx.graphics.getWidth() /6,Gdx.graphics.getHeight() /9);
			rateUs.setPosition(Gdx.graphics.getWidth() - rateUs.getWidth(), rateUs.getHeight());
			rateUs.getLabel().setFontScale(Gdx.graphics.getDensity() * 1.2f / 2.0f);
			rateUs.getLabel().setColor(Color.YELLOW);
			// On release, clears the press flag and opens an external URI through Gdx.net.
			rateUs.addListener(new ClickListener(){
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
					isRateButtonPressed = false;
					Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.racinggame");
				}

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					isRateButtonPressed = true;
					return super.touchDown(event, x, y, pointer, button);
				}
			});
			stage.addActor(rateUs);
		}
		
		// Built empty here and filled with the score text and buttons only when the game-over
		// banner finishes.
		dialogueBox = new DialogueBox("", 0, 0, 0);
	}


    @Override
    public void render(float delta) {

        super.render(delta);
	
		// Mirrors the demo-seen flag into GameUtils every frame so other code can read it.
		if(cbManager.getDemoShown()){
			GameUtils.getInstance().isDemoImageHide = true;
		}else{
			GameUtils.getInstance().isDemoImageHide = false;
		}
		// The opening mission text is shown for 300 frames, then missionNumber becomes 1. Mission
		// checks are off until this finishes.
		if(isGameStart && !GameUtils.getInstance().MenuUI){
			if(showMissionNumber < 300) {
				showMissionNumber ++;
				// The score_bg background is recreated each frame while the text is up; nulling
				// up/down afterwards leaves only empty text, which hides the banner.
				missionButtonStyle.up = new TextureRegionDrawable(new TextureRegion((Texture) AssetsManager.getInstance().get("images/score_bg.png")));
				missionButtonStyle.down = new TextureRegionDrawable(new TextureRegion((Texture) AssetsManager.getInstance().get("images/score_bg.png")));
				missionButton.setText("Pick 25 passengers to complete this mission");
			}else{
				missionButtonStyle.up = null;
				missionButtonStyle.down = null;
				missionButton.setText("");
				showMissionNumber = 0;
				missionNumber = 1;
				isGameStart = false;
			}
		}else if(!isGameStart && GameUtils.getInstance().isNextStationTextShown){
			if(missionNumber == 1 && GameUtils.getInstance().passengerCount >= 25) {
				if(!showMessage) {
					missionNumber = 2;
					showMissionNumber = 0;
					messageForMission = "Mission 1 Completed \n Pick 40 Passengers to complete next mission";
					previousPassengersAdded = 25;
					showMessage = true;
				}
			}else if(missionNumber > 1) {
				if(!showMessage) {
					otherPassengers = GameUtils.getInstance().passengerCount - previousPassengersAdded;
					System.out.println("OTHER PASSENGERS ==========!!!!!!!!!!!!!!!!!!!============== " + otherPassengers);
					// Every later mission needs 15 more passengers than the last milestone.
					if (otherPassengers - 15 >= 0) {
						previousPassengersAdded += 15;
						showMessage = true;
						missionNumber++;
						messageForMission = "Mission " + (missionNumber - 1) + " Completed \n Pick " + (previousPassengersAdded + 15) +" Passengers to complete next mission";
					}
				}
			}
			// Each message stays for 300 frames. Clearing isNextStationTextShown at the end makes
			// the next check wait for another full next-station countdown.
			if(showMessage){
				if(showMissionNumber < 300) {
					showMissionNumber ++;
					missionButtonStyle.up = new TextureRegionDrawable(new TextureRegion((Texture) AssetsManager.getInstance().get("images/score_bg.png")));
					missionButtonStyle.down = new TextureRegionDrawable(new TextureRegion((Texture) AssetsManager.getInstance().get("images/score_bg.png")));
					missionButton.setText(messageForMission);
				}else{
					missionButtonStyle.up = null;
					missionButtonStyle.down = null;
					missionButton.setText("");
					showMessage = false;
					showMissionNumber = 0;
					GameUtils.getInstance().isNextStationTextShown = false;
				}
			}
		}
    	// The camera moves at most 0.01 per axis each frame towards x -0.1 (left) or 0.5 (right)
    	// at height 0.45. For example, moving from 0.5 to -0.1 takes about 60 frames.
    	if(GameUtils.getInstance().CAMERA_TARGETPOSITION == GameUtils.getInstance().CAMERA_LEFT) {
			if (camera.position.x < (-0.1f)) {
				camera.position.x = camera.position.x + 0.01f;
			}
			if (camera.position.x > (-0.1f)) {
				camera.position.x = camera.position.x - 0.01f;
			}
			if (camera.position.y > (0.45f)) {
				camera.position.y = camera.position.y - 0.01f;
			}
			if (camera.position.y < (0.45f)) {
				camera.position.y = camera.position.y + 0.01f;
			}
		}else if(GameUtils.getInstance().CAMERA_TARGETPOSITION == GameUtils.getInstance().CAMERA_RIGHT) {
			if (camera.position.x < (0.5f)) {
				camera.position.x = camera.position.x + 0.01f;
			}
			if (camera.position.x > (0.5f)) {
				camera.position.x = camera.position.x - 0.01f;
			}
			if (camera.position.y > (0.45f)) {
				camera.position.y = camera.position.y - 0.01f;
			}
			if (camera.position.y < (0.45f)) {
				camera.position.y = camera.position.y + 0.01f;
			}
		}
    	// When not being dragged, the throttle decays by 1 per frame and stops at 0, because a
    	// negative value is not applied. For example, a full 200 drains in 200 frames, and each
    	// setValue fires the ChangeListener.
    	if(!speedSlider.isDragging()) {
			speedVal = speedSlider.getValue() - 1;
			if (speedVal >= 0) {
				speedSlider.setValue(speedVal);
			}
		}
		// Speed is written unconditionally each frame so GameUtils follows the decayed slider
		// value.
		GameUtils.getInstance().speed = (int) speedSlider.getValue();

		System.out.println("====================  "+GameUtils.getInstance().carRace+" ===========================");
		// The engine sound plays while GameUtils.carRace is below -0.9 and is stopped otherwise,
		// in both cases only outside the menu.
		if(GameUtils.getInstance().carRace < -0.9f && !GameUtils.getInstance().MenuUI) {
			render.playEngineSound();
		}else if(!GameUtils.getInstance().MenuUI){
			render.stopEngineSound();
		}

	    // The gate runs in two taps. The first tap leaves gateButtonClicks at 1 and state 4, so
	    // the door shows open and the close-door branch further down runs. The second tap makes
	    // the counter 2, which lands here, where passengers are added once.
	    if(GameUtils.getInstance().gateButtonClicks == 1){
		    // After the first accepted gate tap, the door image switches to the open region.
		    gateButton.getStyle().up = new TextureRegionDrawable(gamePlayUI.findRegion("dooropen"));
		    gateButton.getStyle().down = new TextureRegionDrawable(gamePlayUI.findRegion("dooropen"));
	    }else{
	    	if(GameUtils.getInstance().showMessageNumber == 4){
	    		// isScoreAdded is the once-only guard. It is set here and cleared when the station
	    		// is laid again ahead, or a new screen starts.
	    		if(!isScoreAdded) {
				    // Resetting to state 0 sends the sign logic below into the hidden branch, and
				    // since state 4 had held showNextStation at 0, the next-station banner then
				    // counts up from 1.
				    GameUtils.getInstance().showMessageNumber = 0;
				    isScoreAdded = true;
				    // Adds 1 to 10 passengers. For example, with a count of 12 after adding and 5
				    // coins, coinMessage becomes "12\n29".
				    newPassengers = new Random().nextInt(10) + 1;
				    GameUtils.getInstance().passengerCount += newPassengers;
				    GameUtils.getInstance().coinMessage = GameUtils.getInstance().passengerCount + "\n" + (GameUtils.getInstance().passengerCount * 2 + GameUtils.getInstance().coins);
		    	}
			}
	    	gateButton.getStyle().up = new TextureRegionDrawable(gamePlayUI.findRegion("doorclose"));
	    	gateButton.getStyle().down = new TextureRegionDrawable(gamePlayUI.findRegion("doorclose"));
	    }

	    // The counter text is refreshed every frame from coinMessage.
	    coinScoreButton.setText(GameUtils.getInstance().coinMessage);

	    // Pressed feedback: the button shrinks by 10 px once and shifts by 5 px so its centre
	    // stays put, then returns to size on release. The same pattern is repeated below for the
	    // rate, sound, play and brake buttons.
	    if(isPausedButtonPressed && !isPauseButtonScaled) {
	    	isPauseButtonScaled = true;
		    pauseButton.setWidth(pauseButton.getWidth() - 10);
		    pauseButton.setHeight(pauseButton.getHeight() - 10);
		    pauseButton.setPosition(pauseButton.getX() + 5, pauseButton.getY() + 5);
	    }else if(!isPausedButtonPressed && isPauseButtonScaled){
		    isPauseButtonScaled = false;
		    pauseButton.setWidth(pauseButton.getWidth() + 10);
		    pauseButton.setHeight(pauseButton.getHeight() + 10);
		    pauseButton.setPosition(pauseButton.getX() - 5, pauseButton.getY() - 5);
	    }
		
		if(!GameUtils.getInstance().MenuUI) {
			if (GameUtils.getInstance().isTrainStoppedAtStation && GameUtils.getInstance().isStation) {
				// Before the door is opened, the open-door sign is requested once carRace is at
				// least -0.02.
				if (!GameUtils.getInstance().gateClicked) {
					if (GameUtils.getInstance().carRace >= -0.02f) {
						GameUtils.getInstance().showMessageNumber = 3;
					}
				}
				// The gate pulses while the train waits: numOfScale climbs from 1 to 1.5 at 0.5
				// per second and is added to each side, then falls back. At 60 fps each half takes
				// about 60 frames and changes the size by about 75 px, so the button returns near
				// its starting size. Shifting by half keeps it centred.
				if (numOfScale < 1.5f && !scale) {
					numOfScale += 0.5f * Gdx.graphics.getDeltaTime();
					gateButton.setWidth(gateButton.getWidth() + numOfScale);
					gateButton.setHeight(gateButton.getHeight() + numOfScale);
					gateButton.setPosition(gateButton.getX() - numOfScale / 2, gateButton.getY() - numOfScale / 2);
				} else {
					scale = true;
					numOfScale -= 0.5f * Gdx.graphics.getDeltaTime();
					gateButton.setWidth(gateButton.getWidth() - numOfScale);
					gateButton.setHeight(gateButton.getHeight() - numOfScale);
					gateButton.setPosition(gateButton.getX() + numOfScale / 2, gateButton.getY() + numOfScale / 2);
					if (numOfScale <= 1.0f) {
						scale = false;
					}
				}
			}
	        
	        // The sign shown follows showMessageNumber: 1 stop-here, 2 stop, 3 open door, 4 close
	        // door, and 5 missed (only after game over). Any other value hides the sign and runs
	        // the next-station countdown.
	        if(GameUtils.getInstance().showMessageNumber == 1 && !GameUtils.getInstance().isGameOver) {
		        messageButton.getStyle().up = new TextureRegionDrawable(signUI.findRegion("stophere"));
		        messageButton.getStyle().down = new TextureRegionDrawable(signUI.findRegion("stophere"));
	        }else if(GameUtils.getInstance().showMessageNumber == 2 && !GameUtils.getInstance().isGameOver){
		        messageButton.getStyle().up = new TextureRegionDrawable(signUI.findRegion("stop"));
		        messageButton.getStyle().down = new TextureRegionDrawable(signUI.findRegion("stop"));
	        }else if(GameUtils.getInstance().showMessageNumber == 3 && !GameUtils.getInstance().isGameOver){
		        messageButton.getStyle().up = new TextureRegionDrawable(signUI.findRegion("openDoor"));
		        messageButton.getStyle().down = new TextureRegionDrawable(signUI.findRegion("openDoor"));
	        }else if(GameUtils.getInstance().showMessageNumber == 4 && !GameUtils.getInstance().isGameOver){
		    	// While the passengers for this stop are not yet added, a next-station distance of
		    	// 1 to 4 km is drawn again each frame. showNextStation is held at 0 so the banner
		    	// starts fresh once the state changes.
		    	if(!isScoreAdded) {
				    messageButton.getStyle().up = new TextureRegionDrawable(signUI.findRegion("closeDoor"));
				    messageButton.getStyle().down = new TextureRegionDrawable(signUI.findRegion("closeDoor"));
				    GameUtils.getInstance().nextStationKm = new Random().nextInt(4) + 1;
				    if (GameUtils.getInstance().nextStationKm == 0) {
					    GameUtils.getInstance().nextStationKm = 2;
				    }
			    }
			    showNextStation = 0;
	        }else if(GameUtils.getInstance().showMessageNumber == 5 && GameUtils.getInstance().isGameOver){
		        messageButton.getStyle().up = new TextureRegionDrawable(signUI.findRegion("missed"));
		        messageButton.getStyle().down = new TextureRegionDrawable(signUI.findRegion("missed"));
	        }else{
		        messageButton.getStyle().up = null;
		        messageButton.getStyle().down = null;
		        
		        GameUtils.getInstance().coinMessage = GameUtils.getInstance().passengerCount + "\n" + (GameUtils.getInstance().passengerCount * 2 + GameUtils.getInstance().coins);
		        showNextStation++;
		        if(showNextStation < 300){
				    nextStationButtonStyle.up = new TextureRegionDrawable(gamePlayUI.findRegion("score"));
				    nextStationButtonStyle.down = new TextureRegionDrawable(gamePlayUI.findRegion("score"));
				    if (GameUtils.getInstance().nextStationKm == 0) {
					    GameUtils.getInstance().nextStationKm = 2;
				    }
				    nextStationButton.setText("NEXT STATION \n" + GameUtils.getInstance().nextStationKm + " km");
				    GameUtils.getInstance().isNextStationTextShown = false;
		        }else{
			        if(showNextStation == 300 ) {
				        GameUtils.getInstance().isNextStationTextShown = true;
			        }
		        	nextStationButtonStyle.up = null;
		        	nextStationButtonStyle.down = null;
		        	nextStationButton.setText("");
		        }
	        }
		}
	    // The rate, sound and play buttons exist only in menu mode; their press flags stay false
	    // in gameplay, so these blocks do not run there.
	    if(isRateButtonPressed && !isRateButtonScaled) {
		    isRateButtonScaled = true;
		    rateUs.setWidth(rateUs.getWidth() - 10);
		    rateUs.setHeight(rateUs.getHeight() - 10);
		    rateUs.setPosition(rateUs.getX() + 5, rateUs.getY() + 5);
	    }else if(!isRateButtonPressed && isRateButtonScaled){
		    isRateButtonScaled = false;
		    rateUs.setWidth(rateUs.getWidth() + 10);
		    rateUs.setHeight(rateUs.getHeight() + 10);
		    rateUs.setPosition(rateUs.getX() - 5, rateUs.getY() - 5);
	    }
	    
	    if(isSoundButtonPressed && !isSoundButtonScaled) {
		    isSoundButtonScaled = true;
		    soundButton.setWidth(soundButton.getWidth() - 10);
		    soundButton.setHeight(soundButton.getHeight() - 10);
		    soundButton.setPosition(soundButton.getX() + 5, soundButton.getY() + 5);
	    }else if(!isSoundButtonPressed && isSoundButtonScaled){
		    isSoundButtonScaled = false;
		    soundButton.setWidth(soundButton.getWidth() + 10);
		    soundButton.setHeight(soundButton.getHeight() + 10);
		    soundButton.setPosition(soundButton.getX() - 5, soundButton.getY() - 5);
	    }
	    
	    if(isPlayButtonPressed && !isPlayButtonScaled) {
		    isPlayButtonScaled = true;
		    playButton.setWidth(playButton.getWidth() - 10);
		    playButton.setHeight(playButton.getHeight() - 10);
		    playButton.setPosition(playButton.getX() + 5, playButton.getY() + 5);
	    }else if(!isPlayButtonPressed && isPlayButtonScaled){
		    isPlayButtonScaled = false;
		    playButton.setWidth(playButton.getWidth() + 10);
		    playButton.setHeight(playButton.getHeight() + 10);
		    playButton.setPosition(playButton.getX() - 5, playButton.getY() - 5);
	    }
	    
	    if(isBreakPressed && !isBreakButtonScaled) {
		    isBreakButtonScaled = true;
		    breakButton.setWidth(breakButton.getWidth() - 10);
		    breakButton.setHeight(breakButton.getHeight() - 10);
		    breakButton.setPosition(breakButton.getX() + 5, breakButton.getY() + 5);
	    }else  if(!isBreakPressed && isBreakButtonScaled){
		    isBreakButtonScaled = false;
		    breakButton.setWidth(breakButton.getWidth() + 10);
		    breakButton.setHeight(breakButton.getHeight() + 10);
		    breakButton.setPosition(breakButton.getX() - 5, breakButton.getY() - 5);
	    }
	   
	    // The menu's play-button pulse uses the same numOfScale and scale rules as the gate pulse;
	    // the two never run in the same frame because one needs MenuUI and the other needs it
	    // false.
	    if(GameUtils.getInstance().MenuUI) {
		    if (numOfScale < 1.5f && !scale) {
			    numOfScale += 0.5f * Gdx.graphics.getDeltaTime();
			    playButton.setWidth(playButton.getWidth() + numOfScale);
			    playButton.setHeight(playButton.getHeight() + numOfScale);
			    playButton.setPosition(playButton.getX() - numOfScale / 2, playButton.getY() - numOfScale / 2);
		    } else {
			    scale = true;
			    numOfScale -= 0.5f * Gdx.graphics.getDeltaTime();
			    playButton.setWidth(playButton.getWidth() - numOfScale);
			    playButton.setHeight(playButton.getHeight() - numOfScale);
			    playButton.setPosition(playButton.getX() + numOfScale / 2, playButton.getY() + numOfScale / 2);
			    if (numOfScale <= 1.0f) {
				    scale = false;
			    }
		    }
	    }
		
		// Runs once per pause. The stage is cleared and replaced by a dialog: "Run again" resets
		// GameUtils and starts a new play screen without touching MenuUI, and "Resume" unpauses
		// and re-adds the gameplay HUD actors.
		if(GameUtils.getInstance().isGamePaused && !isPausedMenuShown) {
			isPausedMenuShown = true;
			stage.clear();
			dialogueBoxPaused = new DialogueBox("", 2, 0, 0);
			dialogueBoxPaused.label.setText("");
			dialogueBoxPaused.button("Run again", new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					GameUtils.getInstance().nullInstance();
					BaseClass.getManagerScreen().createScreen(ScreenManager.PLAYSCREEN);
				}
			}).button("Resume", new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					GameUtils.getInstance().isGamePaused = false;
					isPausedMenuShown = false;
					stage.clear();
					stage.addActor(speedSlider);
					stage.addActor(breakButton);
					stage.addActor(speedButton);
					stage.addActor(closeCallButton1);
					stage.addActor(closeCallButton11);
					stage.addActor(closeCallButton2);
					stage.addActor(closeCallButton22);
					stage.addActor(pauseButton);
					stage.addActor(hornButton);
					stage.addActor(gateButton);
					stage.addActor(coinScoreButton);
					stage.addActor(messageButton);
					stage.addActor(cameraButton);
					stage.addActor(nextStationButton);
					stage.addActor(missionButton);
				}
			}).show(stage);
			// The dialog may extend past the stage bounds.
			dialogueBoxPaused.setKeepWithinStage(false);
		}
		// The 3D world is rendered after the HUD state updates and before the overlay and
		// stage.draw(), so widgets appear on top of the scene.
		render.startRendering(delta);
		// The input processor is reassigned each frame so this stage keeps receiving touches.
		Gdx.input.setInputProcessor(stage);
		// Live readouts update only while playing. A previousSpeedVal of 0 or below is shown as 0
		// km/h.
		if (!GameUtils.getInstance().isGameOver && !GameUtils.getInstance().isGamePaused) {
			scoreButton.setText("Score: " + GameUtils.getInstance().gameScore);
			if(GameUtils.getInstance().previousSpeedVal > 0) {
				speedButton.setText("  " + GameUtils.getInstance().previousSpeedVal + " Km/h  ");
			}else{
				speedButton.setText("  0 Km/h  ");
			}
			// Each close-call label rises from mid-screen at its own speed (2, 3.5, 3 and 2.5 px
			// per frame). Above three quarters of the height, its flag is cleared and the position
			// reset.
			if (GameUtils.getInstance().isCloseCall1) {
				closeCallButton1.getLabel().setText("CloseCall +10");
				closeCallPositionY1 += 2f;
				closeCallButton1.setText("CloseCall +10");
				closeCallButton1.setPosition(Gdx.graphics.getWidth() / 2 - closeCallButton1.getWidth() / 2, closeCallPositionY1);
				if(closeCallPositionY1 > Gdx.graphics.getHeight() - Gdx.graphics.getHeight() / 4) {
					GameUtils.getInstance().isCloseCall1 = false;
					closeCallPositionY1 = Gdx.graphics.getHeight() / 2;
				}
			}else{
				closeCallButton1.setText("");
			}

			if (GameUtils.getInstance().isCloseCall2) {
				closeCallButton11.getLabel().setText("CloseCall +10");
				closeCallPositionY11 += 3.5f;
				closeCallButton11.setText("CloseCall +10");
				closeCallButton11.setPosition(Gdx.graphics.getWidth() / 2 - closeCallButton11.getWidth() / 2, closeCallPositionY11);
				if(closeCallPositionY11 > Gdx.graphics.getHeight() - Gdx.graphics.getHeight() / 4) {
					GameUtils.getInstance().isCloseCall2 = false;
					closeCallPositionY11 = Gdx.graphics.getHeight() / 2;
				}
			}else{
				closeCallButton11.setText("");
			}

			if (GameUtils.getInstance().isCloseCall3) {
				closeCallButton2.getLabel().setText("CloseCall +10");
				 closeCallPositionY2 += 3.0f;
				closeCallButton2.setText("CloseCall +10");
				closeCallButton2.setPosition(Gdx.graphics.getWidth() / 2 - closeCallButton2.getWidth() / 2, closeCallPositionY2);
				if(closeCallPositionY2 > Gdx.graphics.getHeight() - Gdx.graphics.getHeight() / 4) {
					GameUtils.getInstance().isCloseCall3 = false;
					closeCallPositionY2 = Gdx.graphics.getHeight() / 2;
				}
			}else{
				closeCallButton2.setText("");
			}

			if (GameUtils.getInstance().isCloseCall4) {
				closeCallButton22.getLabel().setText("CloseCall +10");
				closeCallPositionY22 += 2.5f;
				closeCallButton22.setText("CloseCall +10");
				closeCallButton22.setPosition(Gdx.graphics.getWidth() / 2 - closeCallButton22.getWidth() / 2, closeCallPositionY22);
				if(closeCallPositionY22 > Gdx.graphics.getHeight() - Gdx.graphics.getHeight() / 4) {
					GameUtils.getInstance().isCloseCall4 = false;
					closeCallPositionY22 = Gdx.graphics.getHeight() / 2;
				}
			}else{
				closeCallButton22.setText("");
			}

		}
        // Darkens the scene with the gradient drawn at half alpha over the full screen while
        // paused or over.
        if (GameUtils.getInstance().isGameOver || GameUtils.getInstance().isGamePaused) {
            batch.begin();
            Color c = batch.getColor();
            batch.setColor(c.r, c.g, c.b, 0.5f);
            batch.draw(pauseBackground, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            batch.end();
        }
		// Game-over frames zero the speed, show the passenger count as the score and save it when
		// it beats the stored high score.
		if (GameUtils.getInstance().isGameOver && !GameUtils.getInstance().isGamePaused) {
			GameUtils.getInstance().speed = 0;
			scoreButton.setText("Score: " + GameUtils.getInstance().passengerCount);
			speedButton.setText(""+GameUtils.getInstance().speed);
			if (cbManager.getHighScore() < GameUtils.getInstance().passengerCount) {
				cbManager.saveHighScore(GameUtils.getInstance().passengerCount);
			}
			// Runs once per game over: the stage is cleared, the interstitial is requested and the
			// sliding game-over banner is added with the missed sign.
			if (!isGameOverAnimationEnded) {
				stage.clear();
				cbManager.showInterstitialAd();
				isGameOverAnimationEnded = true;
				stage.addActor(gameOverButton);
				stage.addActor(messageButton);
			}
			// The banner advances 12 px per frame, and once it passes the right edge by half its
			// width the result dialog is built.
			gameOverTextPositionX += 12f;
			gameOverButton.setPosition(gameOverTextPositionX, Gdx.graphics.getHeight() / 2 - gameOverButton.getHeight() / 2);
			GameOverTime++;
			// The result dialog is built once. "Run again" resets GameUtils and returns to the
			// menu by setting MenuUI, while "Restart" resets and goes straight into gameplay.
			if (!isGameOverShown && gameOverTextPositionX > Gdx.graphics.getWidth() + gameOverButton.getWidth() / 2) {
				stage.clear();
				isGameOverShown = true;
				dialogueBox.label.setText("Score : " + GameUtils.getInstance().passengerCount + " \nHigh Score : " + cbManager.getHighScore());
				dialogueBox.button("Run again", new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						GameUtils.getInstance().nullInstance();
						GameUtils.getInstance().MenuUI = true;
						BaseClass.getManagerScreen().createScreen(ScreenManager.PLAYSCREEN);
					}
				}).button("Restart", new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						GameUtils.getInstance().nullInstance();
						BaseClass.getManagerScreen().createScreen(ScreenManager.PLAYSCREEN);
					}
				}).show(stage);
				dialogueBox.setKeepWithinStage(false);
				Gdx.input.setInputProcessor(stage);
			}
		}
		
		// In the menu, the logo is drawn at a third of its region width from the left, half-way
		// up, sized W/3.5 by H/3 and rotated 30 degrees about its lower-left corner.
		if(GameUtils.getInstance().MenuUI) {
			batch.begin();
			batch.draw(logoImage,
					logoImage.getRegionWidth()/3,
					Gdx.graphics.getHeight()-Gdx.graphics.getHeight()/2,
					0,
					0,
					Gdx.graphics.getWidth()/3.5f,
					Gdx.graphics.getHeight()/3,
					1f,
					1f,
					30f);
			batch.end();
		}

		// The stage is drawn last so dialogs and widgets sit above the 3D scene, the overlay and
		// the logo.
		stage.draw();
	}

    @Override
    public void fixUpdate(double delta) {
        super.fixUpdate(delta);
    }

    @Override
    public void dispose () {
        super.dispose();
    }
}
