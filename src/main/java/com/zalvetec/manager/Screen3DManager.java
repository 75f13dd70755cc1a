/*
 * Gives a 3D screen its drawing tools: show builds a model batch, a perspective camera at the
 * driver's view, an ambient-lit environment, a decal batch tied to that camera, a sprite batch and
 * a stage for the HUD. render clears the screen to a sky colour and advances the stage, but draws
 * nothing, so the drawing is left to the extending screen after it. resize keeps the stage and the
 * camera matched to the window. show must run before resize, render or dispose, because they use
 * the fields it sets.
 */
package com.zalvetec.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Base of the 3D screens: the batches, the camera, the lights and the stage for the HUD.
 */
public abstract class Screen3DManager implements Screen {

	protected ModelBatch modelBatch;
	protected PerspectiveCamera camera;
	protected Stage stage;
	protected Environment lights;
	protected DecalBatch decalBatch;
	protected SpriteBatch batch;

	@Override
	public void show() {
		modelBatch = new ModelBatch();
		// The driver's view: eye height 0.45, looking down the track along -Z.
		camera = new PerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		camera.position.set(-0.1f, 0.45f, 0);
		camera.lookAt(-0.1f, 0.3f, -10);
		// Anything nearer than 0.1 or farther than 300 units along the view is clipped.
		camera.near = 0.1f;
		camera.far = 300;
		camera.update();
		lights = new Environment();
		lights.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.6f, 0.6f, 0.6f, 1));
		// The strategy sorts and blends decals by their distance from this camera, so it must
		// share the same camera object that resize updates.
		decalBatch = new DecalBatch(new CameraGroupStrategy(camera));
		batch = new SpriteBatch();
		stage = new Stage();
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0.5f, 0.75f, 1, 1);
		// Clearing depth as well as colour gives each frame's depth test a fresh start.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		stage.act(delta);
	}

	public void fixUpdate(double delta) {
	}

	@Override
	public void resize(int width, int height) {
		// Passing true centres the stage's camera on the new viewport.
		stage.getViewport().update(width, height, true);
		// The viewport is set in pixels, so the aspect ratio follows the window, for example 16:9
		// at 1280 by 720.
		camera.viewportWidth = width;
		camera.viewportHeight = height;
		camera.update();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
		modelBatch.dispose();
		decalBatch.dispose();
		batch.dispose();
		stage.dispose();
	}
}
