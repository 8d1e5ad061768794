package com.welnefen.ads.internals.model;

/**
 * What a click does: download the app at once, open its download page, or open a page.
 */
public enum ClickType {
    DirectDownload, DownloadPage, Page
}
