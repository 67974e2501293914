/*
 * Sets up a screen's layout with a banner, an AdMob interstitial and MobileCore ad units, loads
 * remote settings, and decides when the screen counts as ready. The normal call order is
 * showContentView, then setContentViewWithAds, then loadSettings; setContentViewWithAds creates
 * interstitialAd, so loadAdmob and showInterstitial need it to have run first. SettingsCallback,
 * the MobileCore listener and a 20-second timer all report to onLoadReady, which calls
 * onLoadComplete, and onLoadComplete reveals the screen only once. Clicks go through
 * onButtonClick, which either runs the action through onButtonPressed or shows an interstitial
 * first and keeps the action in pendingAction until onInterstitialClosed runs it. The settings
 * state shared with the rest of the app lives in BasicApplication's static settings,
 * cachedSettings and otherSettings, which applyRemoteSettings rewrites.
 */
package com.pelderen;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.common.storage.StorageUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mobilcore.MobileCore;
import com.overlay.OverlayHost;
import com.pelderen.analytics.EventTracker;
import com.pelderen.livewallpaper.WallpaperSettingsActivity;
import com.pelderen.net.NetService;
import com.pelderen.net.response.ButtonResponse;
import com.pelderen.net.response.SettingsResponse;
import com.pelderen.utils.IntentUtils;
import com.pelderen.utils.LocaleUtils;
import com.tmestudiosclocks.butterflylivewallpaper.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import retrofit.Callback;

public class AdManager  {

    /**
     * Set in loadSettings: settings or update only when a network fetch is started, and none when
     * saved settings are reused. SettingsCallback reads it to pick a storage key and writes
     * nothing for none.
     */
    NextScreen requestType;

    /**
     * Simple class name of the context, compared with "splashactivity", "AppUpdateActivity" and
     * "wallpaper" to choose behaviour for a particular screen.
     */
    protected String activityName;

    /**
     * Set by this screen's own applyRemoteSettings call; it stays 0 when its settings have no
     * buttons.
     */
    public Integer buttonCount = 0;


    /**
     * Looked up and labelled in applyRemoteSettings only for indexes below buttonCount, so any
     * button past that count stays null; onLoadComplete makes the looked-up buttons visible.
     */
    public Button firstButton;
    public Button secondButton;
    public Button thirdButton;

    /**
     * Set when the AdMob interstitial is shown.
     */
    public boolean admobShown;

    /**
     * Cleared on each setContentViewWithAds; when it is true, openWallpapers releases the context
     * references after starting the next screen.
     */
    public boolean pendingCleanup;

    private SharedPreferences prefs;

    private long eulaStartTime;

    private InterstitialAd interstitialAd;
    /**
     * Click count per action string for the life of this manager. From the third click of the same
     * action onward, onButtonClick runs the action with no interstitial.
     */
    private Map<String,Integer> clickCounts= new HashMap<String,Integer>();

    /**
     * Blocks a second interstitial while one is on screen; onInterstitialClosed clears it.
     */
    public Boolean interstitialShowing = false;
    /**
     * Action to run when the interstitial closes. onButtonPressed resets it to "" as its first
     * step.
     */
    protected String pendingAction;


    /**
     * Kept as the inverse of online by setContentViewWithAds; while it is true, every action runs
     * directly and showInterstitial returns at once.
     */
    private Boolean offline = false;

    /**
     * Holds the action when onButtonPressed is told to suppress the browser, and is reset to ""
     * when an action is dispatched.
     */
    public String pendingButtonId = "";
    /**
     * Set when back is pressed before the app is ready; it stops the onCreate interstitial from
     * showing.
     */
    public Boolean backPressedEarly = false;

    /**
     * loadAdmob sets this to "loading". AdMob stays a candidate in showInterstitial only in the
     * "ready" state.
     */
    String admobState = "";
    String placeholderState = "";

    /**
     * Set when MobileCore setup throws. It removes "mobilecore" from the interstitial order and
     * skips the stickee in onLoadComplete.
     */
    private Boolean mobileCoreFailed = false;
    /**
     * Becomes "ready" when MobileCoreReadyListener sees the offerwall unit ready. Until then,
     * showing MobileCore is tracked as a fallback.
     */
    String mobileCoreState = "";

    /**
     * Only the "ready" value keeps the custom interstitial in the show order. applyRemoteSettings
     * puts it back to "loading" whenever the on-create network is custom.
     */
    String customState = "loading";

    /**
     * Counts the times showInterstitial found no network to show.
     */
    private int noneReadyCount = 0;


    /**
     * Read by AdLayoutListener as well; while it is false, no layout adjustment is made.
     */
    Boolean online = true;

    /**
     * Keys such as "remoteSettings", "admob", "mobilecore", "customInterstitial" and "forceReady",
     * each set to true by onLoadReady. A missing key means not ready yet.
     */
    public Map<String,Boolean> readyFlags = new HashMap<String,Boolean>();

    /**
     * Set once in onLoadComplete, after which onLoadComplete does nothing. While it is false, back
     * presses on the splash and update screens force readiness instead of leaving.
     */
    public Boolean appReady = false;

    /**
     * True when the app package has an array resource named "wallpapers".
     */
    public Boolean hasWallpapers = false;
    /**
     * Computed in onLoadComplete from the cached settings; openWallpapers uses it to pass the
     * remote wallpaper URLs.
     */
    public Boolean hasNewWallpapers = false;

    private Context context;
    Activity activity;

    /**
     * Start time for the load timings sent by onLoadReady and onLoadComplete, reset in
     * setContentViewWithAds.
     */
    private long loadStartNanos;


    public void onSetup(){
        //override me.
    }

    public void onPause(){
    }

    /**
     * The context must be an Activity, because the cast throws otherwise. setDefaultValues with
     * readAgain false writes the wallpaper defaults only if they have not been applied before, so
     * saved user choices are kept.
     */
    public AdManager(Context context){
        this.context = context;
        activity = (Activity) this.context;
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);


        PreferenceManager.setDefaultValues(this.context, "wallpaper_settings", Context.MODE_PRIVATE, R.xml.wallpaper_settings, false);
    }



    /**
     * The layout is set first so that loadSettings can find the banner, base view and button
     * views.
     */
    public void showContentView(int res) {
        setContentViewWithAds(res, true);
        loadSettings();
    }

    /**
     * With withSlider true, the layout is wrapped in the MobileCore slider. Both catch blocks fall
     * back to a plain setContentView and set mobileCoreFailed, so the screen still gets its layout
     * when MobileCore or the ad setup throws.
     */
    public void setContentViewWithAds(int res, boolean withSlider){

        this.pendingCleanup = false;

        loadStartNanos = System.nanoTime();

        try {


            // The online result decides whether loadSettings fetches settings or forces readiness
            // at once with the bundled ones.
            if(StorageUtils.isNetworkAvailable(context)){
                online = true;
            }else{
                online = false;
            }
            offline = !online;
            //check whether the app ships its own wallpapers
            hasWallpapers = activity.getResources().getIdentifier("wallpapers", "array", activity.getPackageName()) > 0;

            activityName = this.context.getClass().getSimpleName();

            //LOAD ADS ADMOB
            interstitialAd = new InterstitialAd(activity);
            // The interstitial is only configured here. loadAdmob, called from loadSettings and
            // from showInterstitial retries, requests the actual ad.
            interstitialAd.setAdUnitId(this.context.getString(R.string.admob_interstitial_id));
            interstitialAd.setAdListener(new AdmobCallback(this));

            //LOAD MOBILECORE
            try{
                // Registers the slider and offerwall units; offerwall readiness comes back through
                // MobileCoreReadyListener, which feeds onLoadReady.
                MobileCore.init(activity, activity.getString(R.string.mobilecore_dev_hash), MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.SLIDER, MobileCore.AD_UNITS.OFFERWALL);

                MobileCore.setOfferwallReadyListener(new MobileCoreReadyListener(this));


                if(withSlider){

                    MobileCore.getSlider().setContentViewWithSlider(activity, res);
                }else{
                    activity.setContentView(res);
                }

            }catch(Exception e1){
                EventTracker.logException(e1);
                Log.e("AdLog", "MOBILECORE_ERROR ERROR", e1);
                this.activity.setContentView(res);
                mobileCoreFailed = true;
            }

        }catch(Exception e1){
            // Reached when something before the MobileCore block throws, such as the network check
            // or interstitial setup; the layout is still set so the screen can render.
            EventTracker.logException(e1);
            Log.e("AdLog", "MOBILECORE_ERROR ERROR", e1);
            this.activity.setContentView(res);
            mobileCoreFailed = true;
        }
    }


    /**
     * The view's tag must be a ButtonResponse, which applyRemoteSettings sets on the remote
     * buttons, banner and custom interstitial image. An empty url does nothing, and a missing id
     * is tracked as "not set".
     */
    public void openRemoteButton(View view){
        ButtonResponse info = (ButtonResponse) view.getTag();
        if(! TextUtils.isEmpty(info.url)){
            EventTracker.trackEvent("REMOTE_BUTTON_CLICK", (TextUtils.isEmpty(info.id) ? "not set":info.id) + "-" + info.url, null);
            Intent myIntent = IntentUtils.createUrlIntent(info.url);
            activity.startActivity(myIntent);
        }
    }

    /**
     * Closes any open overlay and clears interstitialShowing, then runs the stored action.
     * suppressLoading is passed on as suppressBrowser, so a true value stores the action in
     * pendingButtonId instead of dispatching it.
     */
    public void onInterstitialClosed(Boolean suppressLoading){
        if(activity instanceof OverlayHost ){
            if(((OverlayHost) activity).getOverlay().isOpen()){
                ((OverlayHost) activity).getOverlay().close();
            }
        }

        this.interstitialShowing = false;

        if(suppressLoading){
            onButtonPressed(pendingAction, true);
        }else{
            onButtonPressed(pendingAction, false);
        }

    }
    public void openUrl(String url) {

        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET drops the opened page from this task when the task
        // is reset from the launcher.
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        myIntent.setData(Uri.parse(url));
        this.context.startActivity(myIntent);
    }


    /**
     * Back presses from the splash and update screens are handled first. An open overlay is
     * closed, and a back press before the app is ready shows a toast and forces readiness; either
     * case consumes the press. Other actions are counted, then routed to a direct run, a remote
     * link, or an interstitial.
     */
    public void onButtonClick(String action, View view){

        //handle backpresses.
        if("splashactivityonBackPressed".equals(action) || "AppUpdateActivityonBackPressed".equals(action)){

            Boolean suppressBackIfOtherwiseHandled = false;

            //if mobilecore needs to handle the back press
            if(activity instanceof OverlayHost ){
                if(((OverlayHost) activity).getOverlay().isOpen()){
                    ((OverlayHost) activity).getOverlay().close();
                    suppressBackIfOtherwiseHandled = true;
                }
            }

            if(!appReady){
                Toast.makeText(context, R.string.double_back_to_exit, Toast.LENGTH_SHORT).show();
                backPressedEarly = true;

                onLoadReady("forceReady", "backPressedBeforeLoadComplete");
                suppressBackIfOtherwiseHandled = true;
            }

            if(suppressBackIfOtherwiseHandled){
                return;
            }

        }

        if("eula_yes".equals(action)){
            acceptEula();
        }else if("eula_no".equals(action)){
            rejectEula();
        }else{
            // A missing count starts at 1. For example, the third press of "set_theme_go" gives 3,
            // which makes the press run directly with no interstitial.
            Integer clicks = clickCounts.get(action) == null ? 1 : clickCounts.get(action)+1;
            clickCounts.put(action, clicks);
            Boolean forceInterstitial = false;

            Boolean backPressOverride = false;
            // A back press on the wallpaper screen can always get an interstitial; other back
            // presses depend on the interstitialOnBack setting.
            if("wallpaperonBackPressed".equals(action)){
                backPressOverride = true;
            }else{
                backPressOverride = BasicApplication.otherSettings.interstitialOnBack;
            }

            Log.e("AdLog", backPressOverride ? "BACK IS ON" : "BACK IS OFF");


            if("set_wallpaper_button".equals(action)){
                forceInterstitial = true;
            }

            // Remote links open their URL at once and never show an interstitial, though their
            // clicks are still counted.
            if("btn1".equals(action) || "btn2".equals(action) || "btn3".equals(action) || "remote_banner".equals(action) || "interstitial_image".equals(action) ){


                openRemoteButton(view);

            }else if(action.equals("set_settings")){

                onButtonPressed(action, false);

            }else if(action.equals("interstitial_close")){

                //close the custom interstitial.
                closeCustomInterstitial();

            }else if(clicks >= 3 || offline || (action.indexOf("onBackPressed") != -1 && !backPressOverride) ){
                // Runs directly when the action has had three or more clicks, when the device is
                // offline, or when it is a back press that is not allowed an interstitial.
                onButtonPressed(action, false);
            }else{
                // For "set_wallpaper_button", forceInterstitial makes showInterstitial also run
                // the action right away instead of waiting for the close.
                showInterstitial(action, forceInterstitial);
            }
        }
    }

    /**
     * Picks the first ready network from the configured order, shows it and records the action for
     * onInterstitialClosed. If an interstitial is already showing or the device is offline, it
     * returns without running the action.
     */
    public void showInterstitial(String action, Boolean forceInterstitial){

        //don't show interstitials when you're offline
        if(interstitialShowing || offline)
            return;

        String network;
        //order is a list.



        ArrayList<String> order = new ArrayList<String>(Arrays.asList(BasicApplication.otherSettings.interstitialOrder));

        //special case, onCreate can suppress all other actions
        if("onCreate".equals(action) && ("splashactivity".equals(activityName) || "AppUpdateActivity".equals(activityName) )){
            // For onCreate on the splash or update screen, the configured on-create network goes
            // in front so it is tried first. After an early back press, nothing is shown at all.
            order.add(0, BasicApplication.otherSettings.interstitialOnCreate);
            if(backPressedEarly){
                return;
            }
        }

        //go through list, and walk through the ones that should not be shown if they're not ready.
        //remove from list.
        Iterator<String> it = order.iterator();
        // The names are different strings, so at most one remove runs for each element, which the
        // iterator requires.
        while (it.hasNext()) {
            String listNetwork = it.next();

            //if mobilecore exists, but isn't loaded, remove it from the list so we don't show it
            if(("mobilecore".equals(listNetwork)) && this.mobileCoreFailed){
                it.remove();
            }

            //if admob was not loaded, remove it from the list so we don't show it
            if(("admob".equals(listNetwork)) && this.admobState != "ready"){
                it.remove();

                //attempt reloads!
                if(!"loading".equals(this.admobState)){
                    // A reload starts only when no load is already running, so repeated calls do
                    // not restart a request in flight.
                    loadAdmob();
                }
            }

            //if customInterstitial was not loaded, remove it from the list so we don't show it
            if(("custom".equals(listNetwork)) && this.customState != "ready"){
                it.remove();
            }

        }


        // For example, with order [custom, admob, mobilecore], custom not ready and admob still
        // loading, the pick is mobilecore. An empty list gives "noneReady".
        if(order.size() > 0){
            network = order.get(0);
        }else{
            network = "noneReady";
        }




        // MobileCore is removed only when its setup failed, so it can be picked before its
        // offerwall is ready; that case is tracked with a "-fallback" suffix.
        if("mobilecore".equals(network) && this.mobileCoreState != "ready"){
            EventTracker.trackEvent(activityName + "-inter." + action, "show-" + network + "-fallback", null);
        }else{
            EventTracker.trackEvent(activityName + "-inter." + action, "show-" + network, null);
        }





        Log.e("AdLog", "SHOW INTERSTITIAL should show: " + network);





        // At most one of these three blocks matches the chosen network.
        if("admob".equals(network)){
            interstitialAd.show();
            interstitialShowing = true;
            admobShown = true;
        }

        if("mobilecore".equals(network)){
            MobileCore.showOfferWall(activity, new ConfirmCallback(this));
            interstitialShowing = true;
        }

        if("custom".equals(network)){
            showCustomInterstitial();
            interstitialShowing = true;
        }





        pendingAction = action;

        // With nothing to show, the action runs right away. When the action is forced, it also
        // runs while the ad is still up. onButtonPressed clears pendingAction, so the later close
        // runs an empty action.
        if("noneReady".equals(network)){

            noneReadyCount++;
            pendingAction = action;
            onButtonPressed(pendingAction, false);

        }else if(forceInterstitial != null && forceInterstitial){
            pendingAction = action;
            onButtonPressed(action, false);
        }


    }


    /**
     * Each call sets readyFlags[load] and logs the elapsed time. forceReady completes at once: if
     * remote settings never arrived, it first copies the bundled settings into cachedSettings and
     * applies them. Otherwise completion needs remoteSettings plus the network named by
     * interstitialOnCreate. For example, with "admob", an admob report before the settings does
     * nothing, and the later remoteSettings report completes. onLoadComplete's appReady guard
     * makes repeat completions harmless.
     */
    public void onLoadReady(String load, String message){

        // With a null message, the tracked message is just the load name.
        String loadMessage = load + (message == null ? "" : message);
        EventTracker.trackTiming("LoadReadyTimers",  System.nanoTime() - loadStartNanos, load, message);

        if("forceReady".equals(load)){
            if(this.readyFlags.get("remoteSettings") == null){
                BasicApplication.cachedSettings = BasicApplication.settings;
                applyRemoteSettings();
                readyFlags.put("remoteSettings",  true);
            }
            onLoadComplete(loadMessage);
        }

        readyFlags.put(load, true);

       if(this.readyFlags.get("remoteSettings") !=null && this.readyFlags.get("remoteSettings") ){

                if(BasicApplication.otherSettings.interstitialOnCreate.equals("admob") && this.readyFlags.get("admob") != null && this.readyFlags.get("admob")){
                    this.onLoadComplete(loadMessage);
                }

                if(BasicApplication.otherSettings.interstitialOnCreate.equals("mobilecore") && this.readyFlags.get("mobilecore") != null && this.readyFlags.get("mobilecore")){
                    this.onLoadComplete(loadMessage);
                }

                if(BasicApplication.otherSettings.interstitialOnCreate.equals("custom") && this.readyFlags.get("customInterstitial") != null && this.readyFlags.get("customInterstitial")){
                    this.onLoadComplete(loadMessage);
                }

                // "none" needs no ad network, so ready settings are enough.
                if(BasicApplication.otherSettings.interstitialOnCreate.equals("none") ){
                    this.onLoadComplete(loadMessage);
                }
            }
    }

    /**
     * Requests the interstitial and the banner; a missing banner view throws inside the try and is
     * only logged. On the splash and update screens, it also gets settings, arms a readiness
     * timeout and attaches the layout listener.
     */
    public void loadSettings() {

        loadAdmob();

        try{
            ((AdView) activity.findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
        }catch(Exception e1){
            EventTracker.logException(e1);
        }

        if("splashactivity".equals(activityName) || "AppUpdateActivity".equals(activityName)){

            String requestParam = "";
            if("splashactivity".equals(activityName)){
                requestParam = "settings";
            }else{
                requestParam = "update";
            }


            requestType = NextScreen.none;
            if(online){
                if(requestParam.equals("settings")){

                    // Saved settings are reused without a network call. requestType then stays
                    // none, so SettingsCallback does not write them again.
                    SettingsResponse savedSettings =  StorageUtils.readObject(BasicApplication.getAppContext(), "SETTINGS_SETTINGS_KEY");
                    if(savedSettings == null){
                        requestType = NextScreen.settings;
                        NetService.getRestApi("cdn").getSettings(
                                5631,
                                BasicApplication.language,
                                BasicApplication.simCountry,
                                BasicApplication.networkOperator,
                                5647,
                                BasicApplication.screenWidth +"x" + BasicApplication.screenHeight,
                                "googleplay",
                                settingsCallback
                        );
                    }else{
                        // The callback runs synchronously here with a null Response, the same path
                        // a fetched result takes.
                        settingsCallback.success(savedSettings, null);
                    }



                }else if(requestParam.equals("update")){

                    SettingsResponse savedSettings =  StorageUtils.readObject(BasicApplication.getAppContext(), "SETTINGS_UPDATE_KEY");


                    if(savedSettings == null){
                        requestType = NextScreen.update;
                        NetService.getRestApi("cdn").getUpdates(
                                5631,
                                BasicApplication.language,
                                BasicApplication.simCountry,
                                BasicApplication.networkOperator,
                                5647,
                                BasicApplication.screenWidth +"x" + BasicApplication.screenHeight,
                                "googleplay",
                                settingsCallback
                        );
                    }else{
                        settingsCallback.success(savedSettings, null);
                    }
                }

                // After 20000 ms, ForceReadyTimerTask forces readiness, so the screen still opens
                // if settings or ads never report.
                new Handler().postDelayed(new ForceReadyTimerTask(this), 20000);
            }else{
                // With no network, the screen is forced ready at once using the bundled settings.
                onLoadReady("forceReady", "noInternet");
            }



            final View baseView = activity.findViewById(R.id.baseView);
            final AdView adView = (AdView) activity.findViewById(R.id.adView);
            final View extraBottomMarginView = activity.findViewById(R.id.extraBottomMargin);
            // The listener is never removed here, so it runs on every global layout pass of the
            // base view, growing extraBottomMargin when the banner overlaps the body's middle
            // band.
            baseView.getViewTreeObserver().addOnGlobalLayoutListener(new AdLayoutListener(this, baseView, adView, extraBottomMarginView));

        }
    }
    /**
     * Runs its body only once, guarded by appReady. It hides the spinner, reveals the screen
     * buttons and any remote buttons, and starts the portrait stickee when MobileCore works and
     * the settings ask for it.
     */
    public void onLoadComplete(String loadTime){

        if(!appReady){
            EventTracker.trackTiming("LoadReadyTimers",  System.nanoTime() - loadStartNanos, "LoadCompleteAppReady", loadTime);



            appReady = true;
            activity.findViewById(R.id.loading_circle).setVisibility(View.GONE);

            if("splashactivity".equals(activityName)){
                activity.findViewById(R.id.set_theme_go).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.set_settings).setVisibility(View.VISIBLE);

                activity.findViewById(R.id.store_view_theme).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.store_view_developer).setVisibility(View.VISIBLE);
            }

            try{
                // Any exception here, such as null cached settings or a null wallpaper list, is
                // logged, and hasNewWallpapers keeps its last value.
                hasNewWallpapers = BasicApplication.cachedSettings.thumbWallpapers != null && BasicApplication.cachedSettings.newWallpapers.size() > 0;
                if ("AppUpdateActivity".equals(activityName) ){
                    if(hasNewWallpapers){
                        activity.findViewById(R.id.see_wallpapers).setVisibility(View.VISIBLE);
                    }
                }
            }catch(Exception e1){
                EventTracker.logException(e1);
            }

            // buttonCount and the button fields come from the last applyRemoteSettings call, so a
            // count of 2 shows btn1 and btn2 only.
            if(buttonCount >= 1){
                firstButton.setVisibility(View.VISIBLE);
            }
            if(buttonCount >= 2){
                secondButton.setVisibility(View.VISIBLE);
            }
            if(buttonCount >= 3){
                thirdButton.setVisibility(View.VISIBLE);
            }

            if(!mobileCoreFailed && BasicApplication.otherSettings.showStickee){
                DisplayMetrics metrics = this.activity.getResources().getDisplayMetrics();
                Log.e("AdLog", "DM " + metrics.heightPixels + "x" + metrics.widthPixels);
                // Portrait only: for example, 1920x1080 shows the stickee spacer, while 1080x1920
                // skips it.
                if(metrics.heightPixels > metrics.widthPixels){

                    try{
                        activity.findViewById(R.id.stickeeSpacer).setVisibility(View.VISIBLE);

                            // If the stickee is not ready yet, StickeeReadyListener is registered
                            // instead of showing it now.
                            if(MobileCore.isStickeeReady()){
                                Log.e("AdLog", "stickee already ready");
                                MobileCore.showStickee(activity);
                            }else{
                                Log.e("AdLog", "stickee already set listener");
                                MobileCore.setStickeezReadyListener(new StickeeReadyListener(this));

                            }
                    }catch(Exception e){
                    }
                }
            }

            if(activity instanceof OverlayHost){
                if(((OverlayHost) activity).getOverlay().isOpen()){
                    ((OverlayHost) activity).getOverlay().addCallback(new PostLoadCallback(this));
                }
            }

        }
    }


    /**
     * Clears pendingAction first, then handles the local actions directly. Any other action is
     * either stored in pendingButtonId, when suppressBrowser is true, or handed to
     * BackPressRouter. "set_theme_go" casts the context to splashactivity, so it only works from
     * that screen.
     */
    public void onButtonPressed(String action, Boolean suppressBrowser){


        pendingAction = "";

        if("set_theme_go".equals(action)){

            //set theme
            EventTracker.trackAction("HOME", LocaleUtils.getUsString(R.string.button_set_active_theme));
            ((splashactivity) this.context).setActiveTheme();

        }else if("set_settings".equals(action)){

            //open settings
            EventTracker.trackAction("HOME", LocaleUtils.getUsString(R.string.btn_settings));
            openWallpaperSettings();

        }else if("store_view_theme".equals(action)){

            //open the theme store page
            EventTracker.trackAction("HOME", LocaleUtils.getUsString(R.string.button_theme_instructions));
            openThemeStore();

        }else if("store_view_developer".equals(action) || "store_view_developer_2".equals(action)){

            EventTracker.trackAction("HOME", LocaleUtils.getUsString(R.string.button_more_apps));
            openDeveloperStore();

        }else


        if("see_wallpapers".equals(action)){

            openWallpapers();



        }else if(suppressBrowser){


            this.pendingButtonId = action;

        }else{

            this.pendingButtonId = "";

            BackPressRouter.dispatchBackPress(this.context, action);
        }
    }

    /**
     * Needs interstitialAd, which setContentViewWithAds creates. The "loading" state stops
     * showInterstitial from starting duplicate reloads.
     */
    public void loadAdmob() {
        admobState = "loading";
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Remote thumbnail URLs are passed only when the cached settings listed new wallpapers.
     * CLEAR_TOP brings back an existing wallpaper screen instead of stacking another one.
     */
    public void openWallpapers(){
        Intent intentOne = new Intent(activity, wallpaper.class);
        intentOne.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if(hasNewWallpapers){
            intentOne.putExtra("use_wp_from_net", true);

            String[] urls =  BasicApplication.cachedSettings.thumbWallpapers.toArray(new String[0]);
            intentOne.putExtra("wp_urls",  urls);
        }

        activity.startActivity(intentOne);
        // The references are released only after startActivity, because starting the screen still
        // needs the activity.
        if(activity.isFinishing() || pendingCleanup){
            this.release();
        }
    }

    public void openWallpaperSettings(){
        Intent intentOne = new Intent(activity, WallpaperSettingsActivity.class);
        this.context.startActivity(intentOne);
    }

    public void openThemeStore(){
        openUrl(this.context.getString(R.string.googleplay_theme_url));
    }
    public void openDeveloperStore(){
        openUrl(this.context.getString(R.string.googleplay_developer_url_clocks));
    }


    /**
     * Hides the custom overlay and then runs the stored action through the normal close path.
     */
    public void closeCustomInterstitial(){
        activity.findViewById(R.id.interstitial_custom).setVisibility(View.GONE);
        onInterstitialClosed(false);
    }

    public void showCustomInterstitial(){
        activity.findViewById(R.id.interstitial_custom).setVisibility(View.VISIBLE);
    }

    public void onEulaDone(){
        this.onCreateInterstitial();
    }
    /**
     * Accepting stores eulaDecision 1 in the default preferences, while rejecting stores nothing.
     * Both track the elapsed whole seconds (for example, 4500 ms gives 4) and then try the
     * onCreate interstitial.
     */
    public void acceptEula(){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("eulaDecision", 1);
        editor.commit();
        EventTracker.trackEvent(activityName + "-EULA", "accept-timeElapsed", Long.valueOf(Math.round((System.currentTimeMillis()- this.eulaStartTime ) / 1000)));
        onEulaDone();
    }

    public void rejectEula(){
        EventTracker.trackEvent(activityName + "-EULA", "reject-timeElapsed", Long.valueOf(Math.round((System.currentTimeMillis()- this.eulaStartTime ) / 1000)));
        onEulaDone();
    }



    /**
     * Skipped on the wallpaper screen. forceInterstitial is null, so the action only runs at once
     * when no network is ready.
     */
    public void onCreateInterstitial(){
        if(!"wallpaper".equals(this.activityName)){
            showInterstitial("onCreate", null);
        }
    }


    /**
     * "[name]" in the title and body becomes the app name. The back stack built for RateActivity
     * sends back navigation to its parent, and the fixed notification id 1 makes a new notice
     * replace the previous one.
     */
    public void showRateNotification(){
        String title = this.context.getString(R.string.notification_title).replace("[name]", this.context.getString(R.string.app_name));
        String text = this.context.getString(R.string.notification_body).replace("[name]", this.context.getString(R.string.app_name));

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this.context)
                        .setSmallIcon(R.drawable.icon)
                        .setContentTitle(title)
                        .setContentText(text);

        Intent resultIntent = new Intent(this.context, RateActivity.class);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this.context);
        stackBuilder.addParentStack(RateActivity.class);
        stackBuilder.addNextIntent(resultIntent);

        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(1, mBuilder.build());
    }

    /**
     * Reads BasicApplication.cachedSettings, whether remote or saved, and fills in the remote
     * buttons and banner. It builds otherSettings, taking each missing field from the bundled
     * BasicApplication.settings. When no cached settings exist, the bundled ones become the cache.
     * Finally it starts loading the custom interstitial image when that is the on-create network.
     */
    public void applyRemoteSettings(){

        if(BasicApplication.cachedSettings != null){

            if(BasicApplication.cachedSettings.buttons != null){
                // Buttons beyond the third are counted but never shown. An exception while binding
                // is logged, and the count is kept as set.
                buttonCount = BasicApplication.cachedSettings.buttons.size();
                try{
                    if(buttonCount >= 1){
                        firstButton = (Button)activity.findViewById(R.id.btn1);
                        ButtonResponse bi = BasicApplication.cachedSettings.buttons.get(0);
                        firstButton.setText(bi.label);
                        firstButton.setTag(bi);
                    }
                    if(buttonCount >= 2){
                        secondButton = (Button)activity.findViewById(R.id.btn2);
                        ButtonResponse bi = BasicApplication.cachedSettings.buttons.get(1);
                        secondButton.setText(bi.label);
                        secondButton.setTag(bi);
                    }
                    if(buttonCount >= 3){
                        thirdButton = (Button)activity.findViewById(R.id.btn3);
                        ButtonResponse bi = BasicApplication.cachedSettings.buttons.get(2);
                        thirdButton.setText(bi.label);
                        thirdButton.setTag(bi);
                    }


                }catch(Exception e1){
                    EventTracker.logException(e1);
                }
            }

            if(BasicApplication.cachedSettings.banner != null){
                ImageView remote_banner = (ImageView) activity.findViewById(R.id.remote_banner);
                // The banner appears only when it has both an image source and a link URL.
                if( !TextUtils.isEmpty(BasicApplication.cachedSettings.banner.src) && !TextUtils.isEmpty(BasicApplication.cachedSettings.banner.url)){
                    remote_banner.setVisibility(View.VISIBLE);

                    remote_banner.setTag(BasicApplication.cachedSettings.banner);

                    NetService.getPicasso().load(BasicApplication.cachedSettings.banner.src).into(remote_banner);
                }
            }



            if(BasicApplication.cachedSettings.othersettings != null){
                // otherSettings now is the cached object, so the fallbacks written below also
                // change cachedSettings.othersettings.
                BasicApplication.otherSettings = BasicApplication.cachedSettings.othersettings;

                //check for fallbacks, as our code errors otherwise

                //make sure the otherSettings are set properly
                if(TextUtils.isEmpty(BasicApplication.otherSettings.interstitialOnCreate)){
                    BasicApplication.otherSettings.interstitialOnCreate = BasicApplication.settings.othersettings.interstitialOnCreate;
                }

                // A custom on-create interstitial without an image or link reverts to the bundled
                // choice.
                if("custom".equals(BasicApplication.otherSettings.interstitialOnCreate)){
                    if(BasicApplication.cachedSettings.customInterstitial == null || TextUtils.isEmpty(BasicApplication.cachedSettings.customInterstitial.src) || TextUtils.isEmpty(BasicApplication.cachedSettings.customInterstitial.url)){
                        BasicApplication.otherSettings.interstitialOnCreate = BasicApplication.settings.othersettings.interstitialOnCreate;
                    }
                }

                if(BasicApplication.otherSettings.interstitialOnBack == null){
                    BasicApplication.otherSettings.interstitialOnBack = BasicApplication.settings.othersettings.interstitialOnBack;
                }


                if(BasicApplication.otherSettings.interstitialOrder == null || BasicApplication.otherSettings.interstitialOrder.length == 0){
                    BasicApplication.otherSettings.interstitialOrder  = BasicApplication.settings.othersettings.interstitialOrder;
                }


            }else{
                Log.e("AdLog", "IS NULL BasicApplication.remoteSettings.othersettings");

                BasicApplication.otherSettings = BasicApplication.cachedSettings.othersettings = BasicApplication.settings.othersettings;

            }

        }else{
            BasicApplication.cachedSettings = BasicApplication.settings;
            BasicApplication.otherSettings = BasicApplication.cachedSettings.othersettings;
        }


        // Checked again after the fallbacks. The image is tagged so a tap, arriving as
        // "interstitial_image", opens its link through openRemoteButton.
        if("custom".equals(BasicApplication.otherSettings.interstitialOnCreate)){
            this.customState = "loading";
            if(BasicApplication.cachedSettings.customInterstitial != null && !TextUtils.isEmpty(BasicApplication.cachedSettings.customInterstitial.src) && !TextUtils.isEmpty(BasicApplication.cachedSettings.customInterstitial.url)){
                ImageView img = (ImageView) activity.findViewById(R.id.interstitial_image);
                img.setTag(BasicApplication.cachedSettings.customInterstitial);

                NetService.getPicasso().load(BasicApplication.cachedSettings.customInterstitial.src).into(img, new InterstitialListener(this));
            }else{

                //set interstitialOnCreate to something that is not custom
                BasicApplication.otherSettings.interstitialOnCreate = BasicApplication.settings.othersettings.interstitialOnCreate;
            }
        }
    }


    /**
     * After this, any method that touches the context or activity throws, so it should only run
     * when the screen is leaving.
     */
    public void release(){
        context = null;
        activity = null;
    }


    /**
     * One instance serves both fetched and saved settings. As a field initializer, it runs when
     * the constructor starts, before the constructor body.
     */
    Callback<SettingsResponse> settingsCallback = new SettingsCallback(this);
}
