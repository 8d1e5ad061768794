package com.welnefen.ads.internals.model;

/**
 * Where a page ad opens: the external browser, or the SDK's own page.
 */
public enum LaunchMode {
    Browser, Sdk
}
