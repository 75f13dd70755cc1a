package com.zalvetec.model;

import com.badlogic.gdx.graphics.g3d.Model;

/**
 * Something on the track that the train must deal with: a train, the level-crossing car or the station.
 */
public class Hurdles extends Envo {

	public Hurdles(Model model) {
		super(model);
	}
}
