package com.zalvetec.utils;

/**
 * The shader for the trains; it draws as Shaders does.
 */
public class TrainShader extends Shaders {
}
