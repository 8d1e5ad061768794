/*
 * Holds a single public id string that CellularInfo inherits.
 */
package com.welnefen.ads.internals.model;

public class BaseInfo {
    public String id;
}
