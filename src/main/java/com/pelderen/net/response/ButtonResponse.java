/*
 * Holds one button or banner entry from the settings JSON.
 */
package com.pelderen.net.response;

@SuppressWarnings("unused")
public class ButtonResponse {
    public String id;
    public String label;
    public String src;
    public String url;
}
