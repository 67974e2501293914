package com.pelderen;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelderen.net.NetService;

import java.io.IOException;

/**
 * Sets the device wallpaper from a network image on a background thread, then toasts the outcome.
 * doInBackground delegates to setWallpaperInBackground, and onPostExecute delegates to showResult,
 * which calls the base onPostExecute first.
 */
class WallpaperSetTask extends AsyncTask<Void, Void, Boolean> {
    wallpaper wallpaper;
    int position;

    WallpaperSetTask(final com.pelderen.wallpaper wallpaper, final int pos) {
        this.wallpaper=wallpaper;
        position = pos;
    }

    protected Boolean setWallpaperInBackground(Void... params) {
        // succ becomes true only after setBitmap returns, so any caught failure ends in the error
        // toast.
        boolean succ = false;
        WallpaperManager wm = WallpaperManager.getInstance(wallpaper.getApplicationContext());
        try {
            // The larger screen side is used for both dimensions, so a 1080x1920 screen requests
            // 1920x1920.
            int maxsize = Math.max(BasicApplication.screenWidth,BasicApplication.screenHeight);
            final String rez = String.valueOf(maxsize) + "x" + String.valueOf(maxsize);
            // Every digits-x-digits pair in the URL is rewritten to that size: .../800x600/a.jpg
            // becomes .../1920x1920/a.jpg.
            final String url = wallpaper.urls[position].replaceAll("[0-9]+x[0-9]+", rez);
            // Picasso's synchronous get() must run off the main thread, which holds here. Skipping
            // the memory cache keeps this full-size bitmap out of Picasso's memory cache.
            Bitmap bmp = NetService.getPicasso().load(url).skipMemoryCache().get();
            wm.setBitmap(bmp);
            succ = true;
        }catch (IOException e) {
            e.printStackTrace();
        }catch (RuntimeException e) {
            e.printStackTrace();
        }catch (OutOfMemoryError e){

        }catch (Exception e){

        }

        return succ;
    }

    protected void showResult(final Boolean result) {
        super.onPostExecute(result);
        if (result) {
            Toast.makeText(BasicApplication.getAppContext(), "Wallpaper set ok!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(BasicApplication.getAppContext(), "Wallpaper error!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return setWallpaperInBackground(params);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        showResult(aBoolean);
    }
}
