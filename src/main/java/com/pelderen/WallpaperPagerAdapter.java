/*
 * ViewPager adapter that builds one padded ImageView per wallpaper page, reading all its data from
 * the wallpaper activity. The activity's useNetwork flag picks the source: drawable resource ids
 * decoded locally, or URLs loaded through Picasso. Page count and page content both follow the
 * same flag, so they agree only while the flag and the chosen list stay unchanged.
 */
package com.pelderen;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.pelderen.net.NetService;
import com.tmestudiosclocks.butterflylivewallpaper.R;

class WallpaperPagerAdapter extends PagerAdapter {
    wallpaper wallpaperActivity;
    wallpaper activity;

    WallpaperPagerAdapter(final com.pelderen.wallpaper parentActivity, final com.pelderen.wallpaper mainActivity) {
        wallpaperActivity = parentActivity;
        activity = mainActivity;
    }

    @Override
    public int getCount() {
        // In network mode this reads urls.length, so urls must be non-null; in local mode the
        // count comes from resourceIds.
        return activity.useNetwork ? activity.urls.length : activity.resourceIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, final Object object){
        // Each page's key object is the ImageView itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Create a new view to fill the page with image..
        ImageView mHeaderImage = new ImageView(activity);

        // Determine the amount of padding
        Resources r = activity.getResources();
        int padding = r.getDimensionPixelSize(R.dimen.padding_medium);
        mHeaderImage.setPadding(padding, padding, padding, padding);
        mHeaderImage.setScaleType(ScaleType.CENTER_INSIDE);
        // Index 0 puts the new view first among the container's children.
        container.addView(mHeaderImage,0);

        if (!activity.useNetwork) {
            int resid = activity.resourceIds.get(position);
            // Decodes a copy downscaled toward a 500x500 target instead of the full-size drawable,
            // to limit memory.
            Bitmap original = wallpaper.decodeSampledBitmap(activity.getResources(), resid, 500, 500);
            mHeaderImage.setImageBitmap(original);
        } else {
            // Load the remote image into the view
            NetService.getPicasso().load(activity.urls[position]).placeholder(R.drawable.loading_wallpaper).fit().centerInside().noFade().into(mHeaderImage);
        }
        // The returned view becomes the page key that isViewFromObject and destroyItem receive.
        return mHeaderImage;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((ImageView) object);
    }
}
