/*
 * Empty abstract base for the cell identifiers that DeviceInfo can hold.
 */
package com.welnefen.ads.internals.model;

public abstract class CellKey {
}
