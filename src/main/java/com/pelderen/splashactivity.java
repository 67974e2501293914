/*
 * Entry activity that shows the splash layout, registers for GCM and can send the user to set the
 * app's live wallpaper. setActiveTheme first triggers a rate notification, then opens the live
 * wallpaper preview for WallpaperService. If that intent fails, it falls back to the generic
 * chooser and shows a hint toast.
 */
package com.pelderen;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.pelderen.gcm.GcmRegistrar;
import com.pelderen.wallpapers.WallpaperService;
import com.tmestudiosclocks.butterflylivewallpaper.R;

public class splashactivity extends EntryActivity {

    @Override
    void setupViews() {
        GcmRegistrar.checkAndRegister(this);
    }

    public void setActiveTheme() {
      adHelper.showRateNotification();

        try{
            final Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(
                splashactivity.this, WallpaperService.class));
            startActivity(intent);
        }catch(Exception e){
            // If no activity handles the preview intent, startActivity throws and the general live
            // wallpaper chooser opens instead, with a toast telling the user what to pick.
            startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
            Toast.makeText(this, R.string.toast_select_wallpaper, Toast.LENGTH_LONG).show();
        }
    }

  /** Called when the activity is first created. */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.startWithLayout(savedInstanceState, R.layout.splashactivity_layout, true);
 }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume as well as at setup, so Play Services availability is checked again
        // whenever the activity returns.
        GcmRegistrar.checkPlayServices(this);
    }

}
