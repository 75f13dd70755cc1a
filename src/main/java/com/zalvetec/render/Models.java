/*
 * Builds the scene's model instances from the loaded assets, places each one by setting a
 * translation on its transform, and hands them out through getters. initializeAllModels fixes the
 * order: the tracks are laid first because enemy_11 takes its z from the third track. Every model,
 * plus the g.png texture from the menu loading, must already be in the asset manager.
 */
package com.zalvetec.render;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.model.NodePart;
import com.badlogic.gdx.math.Vector3;
import com.zalvetec.manager.AssetsManager;
import com.zalvetec.model.Envo;
import com.zalvetec.model.Hurdles;
import com.zalvetec.model.Player;

public class Models {
	private Envo SkyModel;
	private Envo envo, envo1, envo2;
	private Player playerCar,CompleteTrainPlayer;
	private Hurdles enemy_1,enemy_11;
	private Hurdles station;
	private Hurdles train;

	public void initializeAllModels() {
		setEnvo();
		setPlayerCar();
		setupEnemies();
		setupSkyModel();
		setupStation();
		setupCompleteTrainPlayer();
	}
	private void setupCompleteTrainPlayer() {
		CompleteTrainPlayer = new Player(AssetsManager.getInstance().
				<Model> get("models/playerTrain.g3db"));
		CompleteTrainPlayer.transform.setToTranslation(1, 0, -1.5f);
		CompleteTrainPlayer.getTranslation();
	
	}
	public Player getPlayerTrain(){
		return CompleteTrainPlayer;
		
	}


	private void setupStation() {
		station = new Hurdles(AssetsManager.getInstance().
				<Model> get("models/station.g3db"));
		station.transform.setToTranslation(0, 0, -10);

		station.getNode("danda").globalTransform.rotate(Vector3.Y,
				0);

		// The first part of the node named stop has its diffuse texture replaced with g.png.
		Node stopNode = station.getNode("stop");
		NodePart stopPart = stopNode.parts.first();
		Material material = stopPart.material;
		material.set(TextureAttribute.createDiffuse(AssetsManager.
				getInstance().<Texture> get("images/g.png")));

		station.setTranslationValue();
	}

	public Hurdles getStation() {

		return station;
	}

	private void setupSkyModel() {

		SkyModel = new Envo(AssetsManager.getInstance().
				<Model> get("models/sky.g3db"));
		SkyModel.transform.setToTranslation(0, 0, -70);
		SkyModel.setTranslation();
	}

	public Envo getSkyModel() {
		return SkyModel;
	}

	private void setupEnemies() {
		enemy_1 = new Hurdles(AssetsManager.getInstance().
				<Model> get("models/enemy_1.g3db"));
		enemy_1.transform.setToTranslation(-.4f, 0, -5);
		// scale multiplies after the translation, so the instance stays at (-0.4, 0, -5) and only
		// its size grows 2.2 times.
		enemy_1.transform.scale(2.2f, 2.2f, 2.2f);
		enemy_1.setTranslationValue();
		enemy_11 = new Hurdles(AssetsManager.getInstance().
				<Model>get("models/enemy_11.g3db"));
		// Uses the player car's x of -3.5 and the third track piece's z, which is why setEnvo must
		// run before this.
		enemy_11.transform.setToTranslation(-3.5f, 0,envo2.getTranslation().z);
		enemy_11.setTranslationValue();
	
	}

	public Hurdles getEnemy_11() {
		return enemy_11;
	}
	public Hurdles getEnemy1() {
		return enemy_1;
	}

	// Lays the track pieces one after another along -Z
	public void setEnvo() {
		envo = new Envo(AssetsManager.getInstance().
				<Model> get("models/green_track.g3db"));
		envo1 = new Envo(AssetsManager.getInstance().
				<Model> get("models/green_track.g3db"));
		envo2 = new Envo(AssetsManager.getInstance().
				<Model> get("models/brown_track.g3db"));

		envo.transform.setToTranslation(0, 0, 0);
		envo.setTranslation();

		// Each piece is placed one bounding-box depth behind the previous one; for example, with a
		// depth of 20, envo sits at z 0, envo1 at -20 and envo2 at -20 - 20 + 0.5 = -39.5, so the
		// third piece is pulled 0.5 closer than a flush fit.
		envo1.transform.setToTranslation(0, 0,
				envo.getTranslation().z - envo.getBoundingbox().getDepth());
		envo1.setTranslation();

		envo2.transform.setToTranslation(0, 0,
				envo1.getTranslation().z - envo1.getBoundingbox().getDepth() + 0.5f);
		envo2.setTranslation();
	}

	public Envo getEnvo() {
		return envo;
	}

	public Envo getEnvo1() {
		return envo1;
	}

	public Envo getEnvo2() {
		return envo2;
	}

	/*
	 * car controls position
	 */
	private void setPlayerCar() {
		playerCar = new Player(AssetsManager.getInstance().
				<Model> get("models/car.g3db"));
		playerCar.transform.setToTranslation(-3.5f, -0.05f, -0.9f);
		playerCar.getTranslation();
	}

	public Player getPlayerCar() {
		return playerCar;
	}
}
