/*
 * Keeps device, connection and app readings in fields, and the getters return them unchanged until
 * the next load. The context comes from setContextService and must be set before any load, because
 * all three groups read through it. Flags add up, so load(7) reads the screen, then the network,
 * then the device. A field whose read throws inside a try keeps its earlier value or its default.
 * Brand, model and OS version are not stored; they are read from Build on each call.
 */
package com.welnefen.ads.internals.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.welnefen.ads.internals.core.ContextService;
import com.welnefen.ads.internals.core.ServiceAware;
import com.welnefen.ads.internals.detection.EmulatorDetector;
import com.welnefen.ads.internals.detection.MonkeyDetector;
import com.welnefen.ads.internals.model.CellKey;
import com.welnefen.ads.internals.utils.Logger;

/**
 * Reads the device through Android. load(flags) reads the parts its callers read next: 1 the
 * screen, 2 the connection and the phone's identities, 4 the device, the app, the cell and the
 * emulator and monkey checks.
 */
public class DeviceInfo implements ServiceAware {
    /**
     * Set only by setContextService. Until then it is null, and a load with any of the three bits
     * throws a NullPointerException.
     */
    private Context context;

    private int screenWidth;
    private int screenHeight;
    private float density;
    /**
     * A Configuration.orientation value, read from the configuration rather than the display
     * metrics.
     */
    private int orientation;

    private String networkExtra;
    /**
     * -1 before the network group is loaded, or when no network is connected; otherwise the
     * ConnectivityManager type of the active network.
     */
    private int networkType = -1;
    private String networkOperator;
    private String ssid;
    private String macAddress;
    private String imei;
    private String imsi;

    private String androidId;
    private String appLabel;
    private String packageName;
    private String versionName;
    private int versionCode;
    private CellKey cellInfo;
    private String radioType;
    private boolean cheatDetected;
    private boolean monkeyTest;

    /**
     * Each bit is tested on its own, so load(5) reads the screen and the device but not the
     * network; bits above 4 are ignored.
     */
    public void load(int flags) {
        if ((flags & 1) != 0) {
            loadScreen();
        }
        if ((flags & 2) != 0) {
            loadNetwork();
        }
        if ((flags & 4) != 0) {
            loadDevice();
        }
    }

    private void loadScreen() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
        orientation = context.getResources().getConfiguration().orientation;
    }

    private void loadNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A missing active network and one that exists but is not connected are handled alike.
        // Both fields are cleared, so values from an earlier load do not stay.
        if (network == null || !network.isConnected()) {
            networkExtra = null;
            networkType = -1;
        } else {
            networkType = network.getType();
            // "0" is Wi-Fi, "1" any other connection.
            networkExtra = networkType == ConnectivityManager.TYPE_WIFI ? "0" : "1";
        }
        // Caught so that a failing Wi-Fi lookup only logs. If getSSID succeeds and getMacAddress
        // throws, ssid is updated while macAddress keeps its old value.
        try {
            WifiInfo wifi = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            ssid = wifi == null ? null : wifi.getSSID();
            macAddress = wifi == null ? null : wifi.getMacAddress();
        } catch (Exception e) {
            Logger.debug("wifi info?:" + e.getMessage());
        }
        // This call is outside any try, so an exception here leaves load at once and the device
        // group is not read.
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        networkOperator = telephony.getNetworkOperatorName();
        // IMEI and IMSI each have their own try, so a failure reading one does not stop the other.
        try {
            imei = telephony.getImei();
        } catch (Exception e) {
            Logger.debug("imei?:" + e.getMessage());
        }
        try {
            imsi = telephony.getSubscriberId();
        } catch (Exception e) {
            Logger.debug("imsi?:" + e.getMessage());
        }
    }

    private void loadDevice() {
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        packageName = context.getPackageName();
        // The label and the package info share one try. A failure in the label lookup skips
        // versionName and versionCode, which keep their earlier values; packageName is set before
        // the try.
        try {
            ApplicationInfo app = context.getApplicationInfo();
            appLabel = String.valueOf(context.getPackageManager().getApplicationLabel(app));
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            Logger.debug("package info?:" + e.getMessage());
        }
        // A new reader is made on each load, and radioType is taken from the same reader once it
        // has read the cells.
        CellInfoReader reader = new CellInfoReader();
        cellInfo = reader.readAllCells((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        radioType = reader.getRadioType();
        // The checks are joined with short-circuit OR, so they run in this order and stop at the
        // first one that returns true.
        cheatDetected = EmulatorDetector.hasKnownPhoneNumber(context) || EmulatorDetector.hasKnownDeviceId(context)
                || EmulatorDetector.hasKnownImsi(context) || EmulatorDetector.hasKnownBuildProps(context)
                || EmulatorDetector.hasQemuSocket() || EmulatorDetector.hasQemuFile()
                || EmulatorDetector.hasGenyFile() || EmulatorDetector.hasQemuDriver()
                || EmulatorDetector.hasTcpTracer();
        monkeyTest = MonkeyDetector.isUserAMonkey();
    }

    /**
     * Rounds to the nearest pixel: dp 10 at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes
     * 28. Before the screen group is loaded, density is 0 and every result is 0.
     */
    public int toPixels(int dp) {
        return (int) (dp * density + 0.5f);
    }

    /**
     * "0" for Wi-Fi, "1" for any other connected type, and null when no network is connected or
     * the network group was never loaded.
     */
    public String getNetworkExtra() {
        return networkExtra;
    }

    public int getNetworkType() {
        return networkType;
    }

    public String getNetworkOperator() {
        return networkOperator;
    }

    public String getSsid() {
        return ssid;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public float getDensity() {
        return density;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public CellKey getCellInfo() {
        return cellInfo;
    }

    public String getRadioType() {
        return radioType;
    }

    /**
     * Read from Build each time it is called, not during load.
     */
    public String getBrand() {
        return Build.BRAND;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public boolean isCheatDetected() {
        return cheatDetected;
    }

    public boolean isMonkeyTest() {
        return monkeyTest;
    }

    /**
     * Only the context is kept from the service; every loader reads through it.
     */
    @Override
    public void setContextService(ContextService contextService) {
        this.context = contextService.getContext();
    }
}
