/*
 * Mutable holder that pairs a property name with a value, which may be null.
 */
package com.welnefen.ads.internals.detection;

public class SystemProperty {
    public String name;
    public String defaultValue;
    public SystemProperty(String name,String defaultValue){
        this.name = name;
        this.defaultValue = defaultValue;
    }
}
