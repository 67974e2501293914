/*
 * Adapts GLSurfaceView to a live wallpaper engine, building the GL view only in onSurfaceCreated.
 * Until then every configuration, surface-change and visibility call is wrapped in a task and
 * queued. On creation the queue is replayed in arrival order, and each task calls back into the
 * engine, which now applies the call to the view. One lock guards both the view and the queue;
 * because Java monitors are reentrant, replayed tasks can re-enter the synchronized methods on the
 * same thread.
 */
package com.pelderen.service;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class GLEngine extends WallpaperService.Engine {
    
	private Object lock = new Object();
    final BaseWallpaperService service;
    GLSurfaceView glView = null;
    /**
     * Holds deferred calls in arrival order and is emptied only after a replay.
     */
    private List<Runnable> pendingActions = new ArrayList<Runnable>();
    
	public GLEngine(BaseWallpaperService service) {
		// Engine is an inner class of WallpaperService, so it must be built against the owning
		// service instance.
		service.super();
		this.service = service;
	}

	/**
     * The backing GLSurfaceView is only instantiated once a surface has been
     * created, so all GLSurfaceView calls made before that are queued and
     * replayed when the surface is created.
     */
    public void setEglContextClientVersion(int version) {
    	synchronized (lock) {
        	Method m = null;
            
        	try {
    			// The method is looked up by reflection. If the platform's GLSurfaceView lacks it,
    			// the call returns with nothing applied or queued.
    			m = GLSurfaceView.class.getMethod("setEGLContextClientVersion", int.class);
    		} catch (NoSuchMethodException e) {
    			return;
    		}

            if (glView != null) {
                try {
					m.invoke(glView, version);
				} catch (IllegalAccessException e) {
					return;
				} catch (InvocationTargetException e) {
					return;
				}
            } else {
                pendingActions.add(new ClientVersionTask(this,version));
            }
		}
    }

    public void setEglConfigChooser(int redSize, int greenSize, int blueSize,
            int alphaSize, int depthSize, int stencilSize) {

    	synchronized (lock) {
            if (glView != null) {
                glView.setEGLConfigChooser(redSize, greenSize, blueSize,
                        alphaSize, depthSize, stencilSize);
            } else {
                pendingActions.add(new ConfigChooserTask(this , redSize, greenSize, blueSize, alphaSize,
                        depthSize, stencilSize));
            }
		}
    }

    public void setRenderer(GLSurfaceView.Renderer renderer) {
    	synchronized (lock) {
            if (glView != null) {
                glView.setRenderer(renderer);
            	// keep rendering paused while the wallpaper is not visible
                if (!isVisible())
                    glView.onPause();
            } else {
                pendingActions.add(new RendererTask(this,renderer));
            }
		}
    }

    protected void setPreserveEglContextOnPause(boolean preserveOnPause) {
    	synchronized (lock) {
        	Method m = null;
            
        	try {
				m = GLSurfaceView.class.getMethod("setPreserveEGLContextOnPause", boolean.class);
			} catch (NoSuchMethodException e) {
				return;
			}

        	if (glView != null) {
                try {
					m.invoke(glView, preserveOnPause);
				} catch (IllegalAccessException e) {
					return;
				} catch (InvocationTargetException e) {
					return;
				}
            } else {
                pendingActions.add(new PreserveContextTask(this,preserveOnPause));
            }
        }
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
    	
    	synchronized (lock) {
        	
            if (glView != null) {
                glView.surfaceChanged(holder, format, width, height);
            } else {
                pendingActions.add(new SurfaceChangedTask(this, holder, format, width, height));
            }
        }
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
    	synchronized (lock) {
	        if (glView == null) {
	            // The service serves as the context, and GLView renders into this engine's surface
	            // holder.
	            glView = new GLView(this, service);
	            
	            //flush all callbacks received before this one
	            for (Runnable r : pendingActions) {
	                // Each task re-enters the engine on this thread; with glView now set, the call
	                // applies to the view instead of being queued again.
	                r.run();
	            }

	            // Cleared so that a later surface creation, which reuses the view, does not replay
	            // old calls.
	            pendingActions.clear();
	        }
	        // Runs on every surface creation, including the first, after any queued setup has been
	        // applied.
	        glView.surfaceCreated(holder);
		}
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
    	synchronized (lock) {
    		// A surface destroyed before any view was created has nothing to release.
    		if (glView != null)
    			glView.surfaceDestroyed(holder);
		}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (lock) {
            // The view is never attached to a window, so no detach would stop its GL thread.
            if (glView != null)
                ((GLView) glView).onDestroy();
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        
        synchronized (lock) {
            if (glView != null) {
	        	if (isVisible)
	        		glView.onResume();
	        	else
	        		glView.onPause();
	        	
                // Returning here keeps a direct visibility change out of the queue.
                return;
            }
            
            // Queued behind earlier tasks, so on replay a hidden state pauses the view after any
            // earlier-queued renderer has been set.
            pendingActions.add(new VisibilityTask(this,isVisible));
		}
    }
}
