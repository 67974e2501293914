package com.pelderen;

import android.app.WallpaperManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.tmestudiosclocks.butterflylivewallpaper.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Swipeable gallery of wallpapers, taken from bundled drawables or from URLs passed in the intent.
 */
public class wallpaper extends TmeActivity {
  public ArrayList<Integer> resourceIds;
	public ViewPager pager;
  boolean useNetwork;
  public String [] urls;

    /**
       * Given sampleSize factor to bring down the image to the defined WIDTH and HEIGHT.
       *
       * reqWidth: the requested width of the resulting bitmap
       * reqHeight: the requested height of the resulting bitmap
       * WIDTH and HEIGHT are the boundaries of the view that holds the image. The real
       * size of the image is given by the width and height in options.outWidth and options.outHeight.
       */
      public static int calculateInSampleSize(
              BitmapFactory.Options options, int reqWidth, int reqHeight) {
          // Raw height and width of image
          final int height = options.outHeight;
          final int width = options.outWidth;
          int inSampleSize = 1;
          // No downsampling when both sides already fit. For example, 2000x1000 decoded for
          // 500x500 gives ratios 4 and 2, and the smaller, 2, is used.
          if (height > reqHeight || width > reqWidth) {

              // Calculate ratios of height and width to requested height and width respectively
              final int heightRatio = Math.round((float) height / (float) reqHeight);
              final int widthRatio = Math.round((float) width / (float) reqWidth);

              // Choose the SMALLEST ratio as inSampleSize value, this will guarantee
              // a final image with BOTH dimensions larger than or equal to the
              // requested height and width.
              inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
          }
          return inSampleSize;
      }

      public static Bitmap decodeSampledBitmap(Resources res,
                                                                int resId, int reqWidth, int reqHeight) {

          // First decode just the bounds of the bitmap into inJustDecodeBounds
          final BitmapFactory.Options options = new BitmapFactory.Options();
          // Bounds-only decoding reads outWidth and outHeight without allocating pixels.
          options.inJustDecodeBounds = true;
          BitmapFactory.decodeResource(res, resId, options);

          // Calculate inSampleSize.
          options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

          // Decode bitmap with inSampleSize set
          options.inJustDecodeBounds = false;
          return BitmapFactory.decodeResource(res, resId, options);
      }

	/**
	 * Local resources are set on the UI thread; network images go through a background task.
	 */
	private void setWallpaperAt(int position){
		if(!useNetwork){
			int resid=resourceIds.get(position);
			WallpaperManager wm = WallpaperManager.getInstance(getApplicationContext());
		  try {
		    wm.setResource(resid);
		    Toast.makeText(this, "Wallpaper set ok!", Toast.LENGTH_SHORT).show();
		  } catch (IOException e) {
		    Toast.makeText(this, "Wallpaper error!", Toast.LENGTH_SHORT).show();
		  }
        }else{
            new WallpaperSetTask(this,position).execute();
        }
	}
	
	private void loadWallpaperResources(){
    // 24 is only the initial capacity; the list grows as needed.
    resourceIds=new ArrayList<Integer>(24);
		Resources app_res = this.getResources();
		String packageName = getApplication().getPackageName();
		int wallpapersId = app_res.getIdentifier("wallpapers","array",getPackageName());
		// getIdentifier returns 0 when the "wallpapers" array is absent, which leaves the list
		// empty.
		if(wallpapersId>0){
		  String[] wallpapers = app_res.getStringArray(wallpapersId);
		
		  for (int i=0;i<wallpapers.length;i++){
			  int resId = app_res.getIdentifier(wallpapers[i], "drawable", packageName);
			  // Names with no matching drawable are skipped, so list positions need not match
			  // array indices.
			  if(resId!=0){
          resourceIds.add(resId);
        }
		  }
		}	
	}

    public void consumePendingCaller(){
        setWallpaperAt(pager.getCurrentItem());
    }

	@Override
	public void buttonClick(View v){
		super.buttonClick(v);
	}
	
	@Override
  public void onBackPressed(){    
      // Back press is handed to adHelper, which may show an ad first and finish later through
      // BackPressRouter.
      adHelper.onButtonClick(getClass().getSimpleName()+"onBackPressed",null);
  }
	  
	

  @Override
  public  void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    adHelper.showContentView(R.layout.wallpaper_selector_layout);

        // Without the extra, local resources are used; with it, wp_urls must be present or the
        // adapter has no data.
        useNetwork=getIntent().getBooleanExtra("use_wp_from_net",false);
        if(!useNetwork){
            loadWallpaperResources();
        }else{
            urls = getIntent().getStringArrayExtra("wp_urls");
        }

        pager = (ViewPager) findViewById(R.id.view_pager);
        WallpaperPagerAdapter imageAdapter = new WallpaperPagerAdapter(this,this);
        pager.setCurrentItem(0);
        pager.setAdapter(imageAdapter);
  }

  @Override
  public void onResume(){
    super.onResume();

        // Finishes any action that was deferred while an ad covered this activity.
        BackPressRouter.dispatchBackPress(this,adHelper.pendingButtonId);
        // Cleared so the same action is not repeated on the next resume.
        adHelper.pendingButtonId="";
  }

  @Override
  public void onPause(){
    super.onPause();
      adHelper.onPause();
  }

  @Override
  public void onStart(){
    super.onStart();

  }

  @Override
  public void onStop(){
    super.onStop();
  }

}
