package com.zalvetec.model;

import com.badlogic.gdx.graphics.g3d.Model;

/**
 * What the player drives.
 */
public class Player extends Envo {

	public Player(Model model) {
		super(model);
	}
}
