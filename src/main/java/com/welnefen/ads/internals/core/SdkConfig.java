/*
 * Holds the settings for one init. init stores the host's ModuleConfig, switches logging on or
 * off, decodes two images from the SDK jar's assets, creates the download directory on external
 * storage and records the device's newest last known location. Assets are read straight from the
 * jar at config.assetJarPath, so that path must be set before init runs. getFile resolves names
 * against config.fileDir.
 */
package com.welnefen.ads.internals.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;

import com.welnefen.ads.internals.utils.CloseUtils;
import com.welnefen.ads.internals.utils.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import lombok.SneakyThrows;

/**
 * The SDK's settings for one init: the host's options, the SDK's constants, the images of its
 * assets and the device's last known location.
 */
public class SdkConfig {
    /**
     * The config is set by init, and getFile and openAsset read it, so init must run before either
     * of them.
     */
    public ModuleConfig config;
    public Bitmap loadBitmap;
    public Bitmap closeButtonBitmap;
    public Location location;
    public String downloadDir;
    /**
     * Download records older than this are dropped by the periodic check.
     */
    public long cacheDuration = 7L * 24 * 60 * 60 * 1000;
    /**
     * How long an installed app is watched for its first run.
     */
    public int timeoutMillis = 30 * 60 * 1000;
    /**
     * locationType, country and city are not set by this class.
     */
    public int locationType;
    public String country;
    public String city;

    /**
     * SneakyThrows lets the IOException from decodeAsset escape unchecked, so a missing or
     * unreadable asset makes init throw.
     */
    @SneakyThrows
    public void init(Context context, ModuleConfig config) {
        this.config = config;
        // Logger.enabled is static, so the most recent init decides logging for the whole SDK.
        Logger.enabled = config.debugMode;
        loadBitmap = decodeAsset(context, "st_loading.png");
        closeButtonBitmap = decodeAsset(context, "st_close.png");
        // The directory is created under external storage. The result of mkdirs is not checked, so
        // the path is stored even if creation failed.
        File dir = new File(Environment.getExternalStorageDirectory(), "st_download");
        dir.mkdirs();
        downloadDir = dir.getPath();
        // This may be null when no location permission is granted, no provider has a fix, or the
        // lookup throws.
        location = lastKnownLocation(context);
    }

    private Bitmap decodeAsset(Context context, String name) throws IOException {
        // The stream is closed even when decoding throws. BitmapFactory returns null for data it
        // cannot decode.
        InputStream is = openAsset(context, name);
        try {
            return BitmapFactory.decodeStream(is);
        } finally {
            CloseUtils.close(is);
        }
    }

    private static Location lastKnownLocation(Context context) {
        // Lookup proceeds if either the fine or the coarse location permission is granted.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            // Only enabled providers are checked, and the fix with the largest getTime wins. For
            // example, 1000 beats 900.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            return best;
        } catch (Exception e) {
            Logger.warnThrowable("get location error.", e);
            return null;
        }
    }

    public File getFile(String name) {
        return new File(config.fileDir, name);
    }

    /**
     * Reads assets/name from the SDK's own jar.
     */
    public InputStream openAsset(Context context, String name) throws IOException {
        // The jar is opened again on each call. The entry is read fully into memory so that the
        // jar can be closed before the stream is returned.
        ZipFile jar = new ZipFile(config.assetJarPath);
        try {
            ZipEntry entry = jar.getEntry("assets/" + name);
            if (entry == null) {
                // A missing entry throws FileNotFoundException, and the jar is still closed by the
                // finally block.
                throw new FileNotFoundException("asset not found:" + name);
            }
            return new ByteArrayInputStream(CloseUtils.readBytes(jar.getInputStream(entry)));
        } finally {
            CloseUtils.close(jar);
        }
    }
}
