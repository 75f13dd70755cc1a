/*
 * Draws and advances the 3D scene of a driving game each frame: the player car, its train model,
 * the camera and the sky travel along negative z, while three environment pieces, a passing enemy
 * train and a station are moved back ahead once passed. startRendering is the per-frame entry
 * point; it renders, sets sounds and calls startMoving, which recycles scenery, turns the speed
 * input into motion, and then runs checkCollision. checkCollision runs two barrier ("danda")
 * animations, at the station and at the envo2 piece, and decides game over. Nearly all input and
 * game state is read from and written to the GameUtils singleton; the rest lives in this object's
 * fields.
 */
package com.zalvetec.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.zalvetec.manager.SoundManager;
import com.zalvetec.screen.PlayScreen;
import com.zalvetec.utils.GameUtils;
import com.zalvetec.utils.Shaders;
import com.zalvetec.utils.TrainShader;

import java.util.Random;

public class Render {

    public static boolean isCollided = false;
    private ModelBatch modelBatch;
    private PerspectiveCamera camera;
    private com.badlogic.gdx.utils.StringBuilder labelText;
    public SoundManager sound;
    FPSLogger logger = new FPSLogger();
    private Stage stage;
    Random r = new Random();
    private String[] colorCodes = new String[]{"#00f", "#f00", "#f0f", "#ff0", "#0f0", "#0ff"};
    private Environment lights;
    /**
     * Frame counter for the enemy train's speed steps; in the menu it keeps counting past 500
     * because the reset happens only in play.
     */
    private int trainSpeed = 0;
    /**
     * Set once the envo2 crossing train (enemy_11) has slid past x 5; it lets the envo2 barrier
     * reopen and blocks further sliding until translatePassedEnvo clears it.
     */
    private boolean isCarTranslatedMax = false;
    /**
     * Barrier animation counter, one per frame, shared by the station and envo2 barriers; several
     * recycle steps wait until it is back at 0.
     */
    private int rotateTime = 0;
    /**
     * True while a barrier is counting back down, so the counting-up branch in checkCollision is
     * skipped until it reaches 0.
     */
    private boolean trainStopped = false;
    private boolean trainStoppedVal = false;
    /**
     * True after a barrier has fully returned; it turns off the zone checks in checkCollision
     * until the station or envo2 is moved ahead again.
     */
    private boolean isDandaSlide = false;
    private int numOfGreen = 5;
    private int numberOfBrown = -1;
    public Shader shader;
    public TrainShader tShaders;
    private Models models;

    /**
     * Both shaders are built and initialised before the models load; every render call in this
     * class passes shader.
     */
    public Render(ModelBatch modelBatch, PerspectiveCamera camera, Stage stage, Environment lights, DecalBatch decalBatch) {
        this.shader = new Shaders();
        shader.init();
        tShaders = new TrainShader();
        tShaders.init();

        this.modelBatch = modelBatch;
        this.camera = camera;
        this.stage = stage;
        this.lights = lights;
        models = new Models();
        sound = new SoundManager();
        models.initializeAllModels();

    }

    /**
     * Stops each sound channel that SoundManager exposes here, including brake, engine, door and
     * horn.
     */
    public void stopSounds() {
        sound.stopSound();
        sound.stopGameBrakeSound();
        sound.stopCarEngineSound();
        sound.stopDoorOpenSound();
        sound.stopHornSound();
    }

    /**
     * Call once per frame between begin/end of the screen's render; delta is passed on to
     * startMoving and movement itself scales by Gdx.graphics.getDeltaTime().
     */
    public void startRendering(float delta) {
        modelBatch.begin(camera);
        modelBatch.render(models.getEnvo(), shader);

        modelBatch.render(models.getEnvo2(), shader);

        modelBatch.render(models.getEnvo1(), shader);
        modelBatch.render(models.getSkyModel(), shader);
        if (!GameUtils.getInstance().hideTrainModel) {
            modelBatch.render(models.getPlayerTrain(), shader);
        }
        if (!GameUtils.getInstance().MenuUI) {
            modelBatch.render(models.getEnemy1(), shader);
            modelBatch.render(models.getEnemy_11(), shader);
            modelBatch.render(models.getStation(), shader);
        }
        // The player car is drawn only when the camera target is the centre position.
        if (GameUtils.getInstance().CAMERA_TARGETPOSITION == GameUtils.getInstance().CAMERA_CENTER)
            modelBatch.render(models.getPlayerCar(), shader);
        modelBatch.end();
        // the enemy train speeds up every 500 frames, up to a maximum of 4
        trainSpeed++;
        // Example: at the 501st frame in play with trainInitialSpeed 3, it becomes 4 and the
        // counter restarts; at 4 only the counter resets.
        if (trainSpeed > 500) {
            if (!GameUtils.getInstance().MenuUI) {
                if (GameUtils.getInstance().trainInitialSpeed < 4)
                    GameUtils.getInstance().trainInitialSpeed += 1;
                trainSpeed = 0;
            }
        }
        if(!GameUtils.getInstance().MenuUI) {
            // Sounds and the enemy train move only in play, not paused, and once the demo image is
            // hidden.
            if( !GameUtils.getInstance().isGamePaused && GameUtils.getInstance().isDemoImageHide ) {
                if (GameUtils.getInstance().isGameSoundPlay) {
                    if (GameUtils.getInstance().isRaceButtonPressed) {
                        sound.playGamePlaySound();
                    }
                    if (GameUtils.getInstance().isBreakButtonPressed) {
                        sound.PlayGameBrakeSound();
                        sound.stopCarEngineSound();
                    } else {
                        sound.stopGameBrakeSound();
                    }
                    // The door sound plays only while gateButtonClicks is exactly 1; a second
                    // click stops it.
                    if (GameUtils.getInstance().gateButtonClicks == 1) {
                        sound.playDoorOpenSound();
                    }
                    else{
                        sound.stopDoorOpenSound();
                    }

                } else {
                    sound.stopGameBrakeSound();
                    sound.stopSound();
                }
                // The enemy train moves toward positive z, toward the player who travels toward
                // negative z, at trainInitialSpeed units per second.
                models.getEnemy1().transform.translate(0.0f, 0.0f, GameUtils.getInstance().trainInitialSpeed * Gdx.graphics.getDeltaTime());
                models.getEnemy1().setTranslationValue();
            }
            }

        // In the menu the scene always scrolls; in play it waits for the demo image to be hidden.
        // Game over or pause silences the engine.
        if (!GameUtils.getInstance().isGameOver && !GameUtils.getInstance().isGamePaused ) {
            if (GameUtils.getInstance().MenuUI) {
                startMoving(delta);
                sound.playCarEngineSound();
            }else{
                if(GameUtils.getInstance().isDemoImageHide){
                    startMoving(delta);
                    sound.playCarEngineSound();
                }
            }

        }else{
            sound.stopSound();
            sound.stopCarEngineSound();
        }

        stage.draw();
    }
    public void stopEngineSound(){
        sound.stopSound();
    }
    public void playEngineSound(){
        sound.playEngineSound();
    }

    /**
     * Order matters: scenery is recycled against last frame's positions, speed then sets carRace,
     * the moving models are shifted, and collision is checked on the new positions.
     */
    private void startMoving(float delta) {
        camera.update();
        translatePassedEnvo();
        translateStation();
        translatePassedTrain();
        if (GameUtils.getInstance().playHorn) {
            sound.playHornSound();
        } else {
            sound.isHornSoundPlaying = false;
        }
        // Accelerating: each frame previousSpeedVal chases speed by 2 and carRace drops by 0.05
        // until it passes -5. Example: speed 20, previous 15 gives previous 17 and carRace 0 to
        // -0.05.
        if (GameUtils.getInstance().speed > 10 && GameUtils.getInstance().speed > GameUtils.getInstance().previousSpeedVal) {
            GameUtils.getInstance().previousSpeedVal += 2;
            if (GameUtils.getInstance().carRace >= -5f) {
                GameUtils.getInstance().carRace = GameUtils.getInstance().carRace - 0.05f;
                GameUtils.getInstance().gameSpeed += 3;
            }
        } else if (GameUtils.getInstance().speed <= GameUtils.getInstance().previousSpeedVal) {
            // Slowing: previousSpeedVal falls by 1 a frame, and carRace eases back toward zero by
            // 0.02, which also lets gameSpeed drop but not below 2.
            GameUtils.getInstance().previousSpeedVal -= 1;
            if (GameUtils.getInstance().carRace <= 0) {
                if (GameUtils.getInstance().gameSpeed > 2) {
                    GameUtils.getInstance().gameSpeed--;
                }
                GameUtils.getInstance().carRace = GameUtils.getInstance().carRace + 0.02f;
            }
        } else {
            // Reached when speed is 10 or below yet above previousSpeedVal, so the car halts at
            // once.
            GameUtils.getInstance().carRace = 0;
            if(!GameUtils.getInstance().MenuUI) {
                sound.stopSound();
            }
        }
        // Braking takes 4 off speed per frame and pulls carRace up by 0.1; once carRace is not
        // negative, all speed values are zeroed together.
        if (GameUtils.getInstance().isBreakButtonPressed) {
            if (GameUtils.getInstance().speed > 0) {
                if (GameUtils.getInstance().gameSpeed > 2) {
                    GameUtils.getInstance().gameSpeed--;
                }
                GameUtils.getInstance().speed -= 4;
            }
            if (GameUtils.getInstance().carRace < 0) {
                GameUtils.getInstance().carRace = GameUtils.getInstance().carRace + 0.1f;
            } else {
                GameUtils.getInstance().speed = 0;
                GameUtils.getInstance().gameSpeed = 0;
                GameUtils.getInstance().previousSpeedVal = 0;
                sound.stopSound();
            }

        }

        // carRace is negative while moving forward along -z
        if (GameUtils.getInstance().carRace < 0) {
            camera.translate(0, 0, GameUtils.getInstance().carRace * Gdx.graphics.getDeltaTime());
            models.getPlayerCar().transform.translate(0, 0, GameUtils.getInstance().carRace * Gdx.graphics.getDeltaTime());
            models.getPlayerTrain().transform.translate(0, 0, GameUtils.getInstance().carRace * Gdx.graphics.getDeltaTime());
            models.getSkyModel().transform.translate(0, 0, GameUtils.getInstance().carRace * Gdx.graphics.getDeltaTime());
        }
        // The camera, car, train and sky shift by the same amount, so their offsets from each
        // other stay fixed.
        models.getPlayerCar().setTranslationValue();
        models.getPlayerTrain().setTranslationValue();


        // in the menu the scene keeps scrolling at a constant speed
        if (GameUtils.getInstance().MenuUI) {
            camera.translate(0, 0, Gdx.graphics.getDeltaTime() * -1.5f);
            models.getPlayerCar().transform.translate(0, 0, Gdx.graphics.getDeltaTime() * -1.5f);
            models.getPlayerTrain().transform.translate(0,0,Gdx.graphics.getDeltaTime() * -1.5f);
            models.getSkyModel().transform.translate(0, 0, Gdx.graphics.getDeltaTime() * -1.5f);
        }

        // Barriers and game over are skipped in the menu, where the scene only scrolls.
        if(!GameUtils.getInstance().MenuUI){
            checkCollision();
        }
    }

    /**
     * Keeps one enemy train in play by looping it once it is more than 50 units behind the car.
     */
    private void translatePassedTrain() {
        if (models.getEnemy1().getTranslation().z > models.getPlayerCar().getTranslation().z + 50.0f) {
            // trn moves it 100 back along world z, whatever the scale, so it comes on again 50
            // ahead of the car.
            models.getEnemy1().transform.trn(0, 0, -100.0f);
            models.getEnemy1().setTranslationValue();
        }
    }

    /**
     * Moves the station 50 units ahead of envo once its far edge is behind the car and no barrier
     * is animating, then clears the per-station flags so the next station starts fresh; it also
     * slides the envo2 crossing train.
     */
    private void translateStation() {
        // once the station is behind the car and the gate is back at rest, move it ahead again
        if ((models.getStation().getTranslation().z - models.getStation().getBoundingbox().getDepth()) > models.getPlayerCar().getTranslation().z && rotateTime == 0) {
            models.getStation().transform.setToTranslation(0, 0, models.getEnvo().getTranslation().z - 50.0f);
            PlayScreen.isScoreAdded = false;
            models.getStation().setTranslationValue();
            this.trainStoppedVal = false;
            this.trainStopped = false;
            this.isDandaSlide = false;
            GameUtils.getInstance().gateButtonClicks = 0;
            GameUtils.getInstance().gateClicked = false;
            if(!GameUtils.getInstance().isGameOver) {
                GameUtils.getInstance().showMessageNumber = 0;
            }
        }

        System.out.println("****************IN TRAIN TRANSLATION*******************");
        // The crossing train slides along x at 1.2 units a second once the envo2 barrier has run
        // 120 frames, outside the station zone. From its start at x -2.5 it needs 7.5 units, about
        // 6.25 seconds.
        if(rotateTime >= 120 &&  !isCarTranslatedMax && !GameUtils.getInstance().isStation) {
            System.out.println("****************IS TRAIN STOP IS TRUE*******************");
            models.getEnemy_11().transform.translate(1.2f * Gdx.graphics.getDeltaTime(), 0, 0);
            models.getEnemy_11().setTranslationValue();
            System.out.println("****************IS TRAIN STOP IS TRUE*******************" + models.getEnemy_11().getTranslation().x);
            // The 10 coins are awarded once per crossing, since isCarTranslatedMax stops the slide
            // afterwards.
            if (models.getEnemy_11().getTranslation().x > 5.0f) {
                GameUtils.getInstance().coins+=10;
                isCarTranslatedMax = true;
            }
        }
    }

    /**
     * Runs the station barrier first and the envo2 barrier second, each from entering its zone to
     * reopening, and flags game over if the train passes either one too early.
     */
    public void checkCollision() {
        // Station zone: the car has reached the station's z plus its depth and this barrier has
        // not finished yet.
        if (models.getPlayerCar().getTranslation().z < models.getStation().getTranslation().z + models.getStation().getBoundingbox().getDepth() && !isDandaSlide) {
            GameUtils.getInstance().isStation = true;
            // Counting up: the barrier turns about Y at 25 degrees a second for frames 0 to 199,
            // then holds until 220 so the player can act.
            if (rotateTime < 220 && !trainStopped) {
                rotateTime++;

                // A car still moving faster than 0.02 units a second while the barrier closes gets
                // message 2.
                if(rotateTime < 200) {
                    if(GameUtils.getInstance().carRace < -0.02f) {
                        GameUtils.getInstance().isTrainStoppedAtStation = true;
                        GameUtils.getInstance().showMessageNumber = 2;
                    }
                    models.getStation().getNode("danda").globalTransform.rotate(Vector3.Y, Gdx.graphics.getDeltaTime() * 25.0f);

                }
            } else if (GameUtils.getInstance().gateButtonClicks >= 2 && GameUtils.getInstance().gateClicked) {
                // Reached at 220 frames or while already reopening, but only after two gate
                // clicks; it counts back, turning the barrier the other way below 200, and marks
                // it done at 0.
                trainStopped = true;
                rotateTime--;
                if(rotateTime < 200) {
                    models.getStation().getNode("danda").globalTransform.rotate(Vector3.Y, Gdx.graphics.getDeltaTime() * -25.0f);

                }
                if (rotateTime <= 0) {
                    rotateTime = 0;
                    trainStopped = false;
                    this.isDandaSlide = true;
                }

            }
            // Sets the stopped flag once per station visit, when speed is 2 or less.
            if (GameUtils.getInstance().speed <= 2 && !trainStoppedVal) {
                trainStoppedVal = true;
                GameUtils.getInstance().isTrainStoppedAtStation = true;
            }
        }
        if(GameUtils.getInstance().gateButtonClicks > 2){
            GameUtils.getInstance().showMessageNumber = 0;
        }

         // Game over once the train is more than 0.5 units past the station's middle without the
         // barrier reopened after two clicks.
         if(models.getPlayerTrain().getTranslation().z + 0.5f < models.getStation().getTranslation().z - models.getStation().getBoundingbox().getDepth()/2) {
            GameUtils.getInstance().isTrainStoppedAtStation = false;
            if (!isDandaSlide || GameUtils.getInstance().gateButtonClicks < 2) {
                GameUtils.getInstance().isGameOver = true;
                GameUtils.getInstance().showMessageNumber = 5;
            }
        }
        System.out.println(" ENEMY 11 TRANSLATION : " + (models.getPlayerCar().getTranslation().z ));
        // Envo2 zone: same pattern as the station, but it turns about Z over 220 frames, holds
        // until 240, and reopens only after the crossing train has cleared (isCarTranslatedMax).
        if (models.getPlayerCar().getTranslation().z < models.getEnvo2().getTranslation().z + models.getEnvo2().getBoundingbox().getDepth()/2.0f && !isDandaSlide) {
            GameUtils.getInstance().isStation = false;
            if (rotateTime < 240 && !trainStopped) {
                rotateTime++;

                if(rotateTime < 220) {
                    models.getEnvo2().getNode("danda").globalTransform.rotate(Vector3.Z, Gdx.graphics.getDeltaTime() * 25.0f);
                }

            } else if (isCarTranslatedMax) {

                trainStopped = true;
                rotateTime--;
                if(rotateTime < 220) {
                    models.getEnvo2().getNode("danda").globalTransform.rotate(Vector3.Z, Gdx.graphics.getDeltaTime() * -25.0f);

                }
                // Reopening this barrier fully is worth 10 points.
                if (rotateTime <= 0) {
                    rotateTime = 0;
                    GameUtils.getInstance().gameScore += 10;
                    trainStopped = false;
                    this.isDandaSlide = true;
                }

            }
            if (GameUtils.getInstance().speed <= 2 && !trainStoppedVal) {

                trainStoppedVal = true;
                GameUtils.getInstance().isTrainStoppedAtStation = true;

            }
        }

        if (models.getPlayerTrain().getTranslation().z + 0.5f < models.getEnvo2().getTranslation().z - models.getEnvo2().getBoundingbox().getDepth()/2.5f) {
            GameUtils.getInstance().isTrainStoppedAtStation = false;
            if ((models.getEnemy_11().getTranslation().x < 3.0f || rotateTime > 150)) {
                GameUtils.getInstance().isGameOver = true;
                GameUtils.getInstance().showMessageNumber = 5;
            }
        }
    }


    // recycles each environment piece ahead of the next one once the camera has passed it
    private void translatePassedEnvo() {
        // A piece counts as passed when the camera is beyond its half depth; each is then placed
        // one depth ahead of the piece in front, in the chain envo, envo1, envo2.
        if (camera.position.z < models.getEnvo().getTranslation().z - models.getEnvo().getBoundingbox().getDepth() / 2.0f) {

            models.getEnvo().transform.setToTranslation(0, 0, (models.getEnvo2().getTranslation().z - models.getEnvo2().getBoundingbox().getDepth()));
            models.getEnvo().setTranslation();
        }
        if (camera.position.z < models.getEnvo1().getTranslation().z - models.getEnvo1().getBoundingbox().getDepth() / 2.0f) {
            models.getEnvo1().transform.setToTranslation(0, 0, (models.getEnvo().getTranslation().z - models.getEnvo().getBoundingbox().getDepth()));
            models.getEnvo1().setTranslation();
        }
        // Envo2 carries a barrier, so it waits for rotateTime 0 and is laid 0.5 units back into
        // envo1; moving it also re-arms that barrier.
        if (camera.position.z < models.getEnvo2().getTranslation().z - models.getEnvo2().getBoundingbox().getDepth() / 2.0f && rotateTime == 0) {
            isDandaSlide = false;
            models.getEnvo2().transform.setToTranslation(0, 0, (models.getEnvo1().getTranslation().z - models.getEnvo1().getBoundingbox().getDepth() + 0.5f));
            models.getEnvo2().setTranslation();
            // The crossing train is set back to x -2.5 at the new envo2 only when not stopped at a
            // station, which clears isCarTranslatedMax for the next crossing.
            if (!GameUtils.getInstance().isTrainStoppedAtStation) {
                isCarTranslatedMax = false;
                models.getEnemy_11().transform.setToTranslation(-2.5f, 0, models.getEnvo2().getTranslation().z);
                models.getEnemy_11().setTranslationValue();
            }
        }
    }

}
