/*
 * Holds the settings JSON: wallpaper lists, button and banner entries, and nested other settings.
 * Fields absent from the response stay null.
 */
package com.pelderen.net.response;

import java.util.List;

@SuppressWarnings("unused")
public class SettingsResponse {
    public List<String> thumbWallpapers;
    public List<String> newWallpapers;

    public ButtonResponse customInterstitial;
    public Boolean rateThemeButton;
    public Boolean moreThemesButton;
    public ButtonResponse banner;
    public List<ButtonResponse> buttons;
    
    public OtherSettingsResponse othersettings;
}
