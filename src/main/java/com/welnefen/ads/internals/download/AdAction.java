/*
 * Lists three ad actions: download, install and open.
 */
package com.welnefen.ads.internals.download;

public enum AdAction {
    Download, Install, Open
}
