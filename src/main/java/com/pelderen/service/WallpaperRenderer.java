/*
 * Adds no members to GLSurfaceView.Renderer; implementers supply the same drawing callbacks.
 */
package com.pelderen.service;

import android.opengl.GLSurfaceView;

public interface WallpaperRenderer extends GLSurfaceView.Renderer{

}
