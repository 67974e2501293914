/*
 * Holds the nested othersettings JSON object with its sticky and interstitial display options.
 */
package com.pelderen.net.response;

@SuppressWarnings("unused")
public class OtherSettingsResponse {
	public Boolean showStickee;
	public Boolean interstitialOnBack;
	public String interstitialOnCreate;
	public String interstitialImg;
	public String interstitialLink;
	public String[] interstitialOrder;
}
