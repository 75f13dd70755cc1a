package com.zalvetec.model;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;

/**
 * A piece of the scene that keeps its position and the size of its model.
 */
public class Envo extends ModelInstance {

	private final Vector3 translation = new Vector3();
	private final BoundingBox boundingbox = new BoundingBox();

	public Envo(Model model) {
		super(model);
		calculateBoundingBox(boundingbox);
	}

	/**
	 * The position, read from the transform.
	 */
	public Vector3 getTranslation() {
		return transform.getTranslation(translation);
	}

	public void setTranslation() {
		getTranslation();
	}

	public void setTranslationValue() {
		setTranslation();
	}

	/**
	 * The model's own box, as it was built, without the transform.
	 */
	public BoundingBox getBoundingbox() {
		return boundingbox;
	}
}
