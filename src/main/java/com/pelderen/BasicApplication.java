/*
 * Holds process-wide static state that is filled once in onCreate: screen size in pixels, carrier
 * name, a country code, the language, and a built-in SettingsResponse that cachedSettings also
 * points to. Other classes read these statics directly, so they hold these values only after this
 * onCreate has run. Until then getAppContext returns null.
 */
package com.pelderen;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.pelderen.net.response.OtherSettingsResponse;
import com.pelderen.net.response.SettingsResponse;

import java.util.ArrayList;
import java.util.Locale;

public class BasicApplication extends Application {
	public static String networkOperator;
	public static String simCountry;
	public static String language;
	private static Context appContext;
	public static SettingsResponse settings;
	public static SettingsResponse cachedSettings;
	public static OtherSettingsResponse otherSettings;
	public static int screenHeight;
	public static int screenWidth;
	
	public static Context getAppContext() {
		return appContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		screenHeight = displayMetrics.heightPixels;
		screenWidth = displayMetrics.widthPixels;

		// Any exception from the telephony lookup gets the same fallback as a missing
		// TelephonyManager: an empty operator and the default locale's country.
		try {
			TelephonyManager telephonyManager = (TelephonyManager) getBaseContext()
					.getSystemService(Context.TELEPHONY_SERVICE);

			if (telephonyManager != null) {
				networkOperator = telephonyManager.getNetworkOperatorName();
				simCountry = telephonyManager.getSimCountryIso();
			} else {
				networkOperator="";
				simCountry = Locale.getDefault().getCountry();
			}
		} catch (Exception e) {
			networkOperator = "";
			simCountry = Locale.getDefault().getCountry();
		}
		
		// An empty SIM country is replaced with the default locale's country.
		if (simCountry.equals("")){
			simCountry = Locale.getDefault().getCountry();
		}
		
		language = Locale.getDefault().getLanguage();
		
		// These are the built-in defaults: an empty button list, both extra buttons on, no
		// interstitial on back, no sticky view, and a two-entry interstitial order.
		settings = new SettingsResponse();

		settings.buttons = new ArrayList<>();

		//init other settings dummy response
		settings.othersettings = new OtherSettingsResponse();
		settings.othersettings.interstitialOnCreate = "mobilecore";
		settings.othersettings.interstitialOnBack = false;
		settings.othersettings.showStickee = false;
		settings.moreThemesButton = true;
		settings.rateThemeButton = true;
		settings.othersettings.interstitialOrder = new String[] {"admob","mobilecore"};

        //cached settings start out as the default settings
        cachedSettings = settings;
		appContext = getApplicationContext();
    }
}
