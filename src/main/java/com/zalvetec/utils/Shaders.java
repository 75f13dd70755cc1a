/*
 * Draws the scene's model parts with one small GLSL program. init compiles it once, begin binds it
 * for each batch and sets the camera matrix and depth state, render sets each part's world
 * transform and its texture or colour and then draws it, and dispose frees the program. So init
 * must come before begin, and begin before render. compareTo always returns 0 and canRender always
 * returns true, so this shader takes every renderable and asks for no ordering.
 */
package com.zalvetec.utils;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Draws each model part with its material's diffuse texture where it has one, else with its
 * diffuse colour, shaded a little by the face's direction.
 */
public class Shaders implements Shader {

	/**
	 * The normal is turned by the world matrix with w set to 0, which drops the translation. The
	 * light factor runs from 0.7 for faces turned away from the fixed direction up to about 1.0
	 * for faces turned towards it.
	 */
	private static final String VERTEX = "attribute vec3 a_position;\n"
			+ "attribute vec3 a_normal;\n"
			+ "attribute vec2 a_texCoord0;\n"
			+ "uniform mat4 u_projViewTrans;\n"
			+ "uniform mat4 u_worldTrans;\n"
			+ "varying vec2 v_texCoord0;\n"
			+ "varying float v_light;\n"
			+ "void main() {\n"
			+ "  v_texCoord0 = a_texCoord0;\n"
			+ "  vec3 normal = normalize((u_worldTrans * vec4(a_normal, 0.0)).xyz);\n"
			+ "  v_light = 0.7 + 0.3 * max(dot(normal, vec3(0.27, 0.8, 0.53)), 0.0);\n"
			+ "  gl_Position = u_projViewTrans * u_worldTrans * vec4(a_position, 1.0);\n"
			+ "}\n";
	/**
	 * The flag is a float tested against 0.5, not for equality, and alpha is forced to 1, so every
	 * fragment comes out opaque.
	 */
	private static final String FRAGMENT = "#ifdef GL_ES\n"
			+ "precision mediump float;\n"
			+ "#endif\n"
			+ "uniform sampler2D u_texture;\n"
			+ "uniform vec4 u_color;\n"
			+ "uniform float u_useTexture;\n"
			+ "varying vec2 v_texCoord0;\n"
			+ "varying float v_light;\n"
			+ "void main() {\n"
			+ "  vec4 color = u_useTexture > 0.5 ? texture2D(u_texture, v_texCoord0) : u_color;\n"
			+ "  gl_FragColor = vec4(color.rgb * v_light, 1.0);\n"
			+ "}\n";

	private ShaderProgram program;
	private RenderContext context;

	@Override
	public void init() {
		// This static setting affects every ShaderProgram built afterwards: setting a uniform or
		// attribute that the program lacks is ignored instead of throwing.
		ShaderProgram.pedantic = false;
		program = new ShaderProgram(VERTEX, FRAGMENT);
		if (!program.isCompiled()) {
			// A failed compile throws at once, carrying the GLSL log.
			throw new GdxRuntimeException(program.getLog());
		}
	}

	@Override
	public int compareTo(Shader other) {
		return 0;
	}

	@Override
	public boolean canRender(Renderable renderable) {
		return true;
	}

	@Override
	public void begin(Camera camera, RenderContext context) {
		// Kept for render, which binds textures through it, so render is only valid after begin.
		this.context = context;
		program.bind();
		program.setUniformMatrix("u_projViewTrans", camera.combined);
		context.setDepthTest(GL20.GL_LEQUAL);
		context.setDepthMask(true);
		// No culling, so both sides of every face are drawn.
		context.setCullFace(GL20.GL_NONE);
	}

	@Override
	public void render(Renderable renderable) {
		program.setUniformMatrix("u_worldTrans", renderable.worldTransform);
		TextureAttribute texture = (TextureAttribute) renderable.material.get(TextureAttribute.Diffuse);
		if (texture != null) {
			// bind returns the texture unit the texture now occupies, and that unit number is what
			// the sampler uniform takes.
			program.setUniformi("u_texture", context.textureBinder.bind(texture.textureDescription));
			program.setUniformf("u_useTexture", 1);
		} else {
			ColorAttribute color = (ColorAttribute) renderable.material.get(ColorAttribute.Diffuse);
			// A part with neither a diffuse texture nor a diffuse colour is drawn white.
			program.setUniformf("u_color", color != null ? color.color : Color.WHITE);
			program.setUniformf("u_useTexture", 0);
		}
		renderable.meshPart.render(program);
	}

	@Override
	public void end() {
	}

	@Override
	public void dispose() {
		// Only the program is owned here; the render context belongs to the caller.
		program.dispose();
	}
}
