package com.zalvetec;

import static com.zalvetec.Play.*;

import com.zalvetec.render.Models;
import com.zalvetec.render.Render;
import org.junit.Before;
import org.junit.BeforeClass;

/** A game started with the demo seen and no high score; each test begins a new game, as Restart does. */
public abstract class InGame {

	protected Render render;
	protected Models models;

	@BeforeClass
	public static void startGame() throws Exception {
		start(true, 0);
	}

	@Before
	public void game() throws Exception {
		newGame(false);
		render = get("render");
		models = field(render, "models");
	}
}
