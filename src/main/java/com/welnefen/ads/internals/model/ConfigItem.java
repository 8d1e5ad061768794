/*
 * Wraps one configuration value string.
 */
package com.welnefen.ads.internals.model;

public class ConfigItem {
    public String value;
}
