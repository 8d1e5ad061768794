/*
 * Plain holder for coordinates, a location type, a provider and address fields.
 */
package com.welnefen.ads.internals.model;

public class GeoLocation {
    public double latitude;
    public double longitude;
    public int type;
    public String provider;
    public String address;
    public String city;
    public String country;
}
