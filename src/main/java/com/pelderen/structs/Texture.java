package com.pelderen.structs;

/**
 * Pixel data of one image for the native renderer, with the particle systems that use it.
 */
public class Texture {
	public int w;
	public int h;
	/**
	 * Null after release, so hand it to the native side before calling it.
	 */
	public byte[] data;
	public String[] psNames;

	/**
	 * Drops the pixel data once the native side has its own copy.
	 */
	public void release() {
		data = null;
	}
}
