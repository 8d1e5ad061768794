package com.welnefen.ads.internals.model;

/**
 * An ad's creative: its image url, logo, text and title.
 */
public class AdContent {
    public String url;
    public String logoUrl;
    public String description;
    public String webUrl;
}
