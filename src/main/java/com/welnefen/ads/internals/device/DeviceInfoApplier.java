/*
 * Copies one DeviceInfo snapshot into a DeviceParams request object. apply first calls load with
 * the flags given at construction, then reads each getter into the matching target field. Two
 * detection results are encoded as 1 or 2, and os and apiVersion are fixed strings. The applier
 * holds no other state, so each apply reloads the source before copying.
 */
package com.welnefen.ads.internals.device;

import com.welnefen.ads.internals.protocol.model.DeviceParams;

class DeviceInfoApplier {
    private final DeviceInfo deviceInfoSource;
    private final DeviceParams target;
    private final int flags;

    public DeviceInfoApplier(DeviceInfo deviceInfoSource,DeviceParams target,int flags){
        this.deviceInfoSource = deviceInfoSource;
        this.target = target;
        this.flags = flags;
    }

    public void apply(){
        // Loading comes first so that every getter below reads data gathered for these flags.
        deviceInfoSource.load(flags);

        target.macAddress = deviceInfoSource.getMacAddress();
        target.orientation = deviceInfoSource.getOrientation();
        target.screenWidth = deviceInfoSource.getScreenWidth();
        target.screenHeight = deviceInfoSource.getScreenHeight();
        target.density = deviceInfoSource.getDensity();
        target.radioType = deviceInfoSource.getRadioType();
        target.appLabel = deviceInfoSource.getAppLabel();
        target.brand = deviceInfoSource.getBrand();
        target.carrier = deviceInfoSource.getNetworkOperator();
        target.packageName = deviceInfoSource.getPackageName();
        // imeis and imsis are lists that gain one element per apply, so applying twice to the same
        // target leaves two entries in each.
        target.imeis.add(deviceInfoSource.getImei());
        target.imsis.add(deviceInfoSource.getImsi());
        target.androidId = deviceInfoSource.getAndroidId();
        target.model = deviceInfoSource.getModel();
        target.ip = deviceInfoSource.getNetworkExtra();
        target.os = "android";
        target.osVersion = deviceInfoSource.getOsVersion();
        target.ssid = deviceInfoSource.getSsid();
        target.networkType = deviceInfoSource.getNetworkType();
        target.cellInfo = deviceInfoSource.getCellInfo();
        target.versionName = deviceInfoSource.getVersionName();
        target.versionCode = deviceInfoSource.getVersionCode();
        // Both flags use 1 for detected and 2 for not detected.
        target.cheatFlag  = deviceInfoSource.isCheatDetected() ? 1 : 2;
        target.monkeyFlag = deviceInfoSource.isMonkeyTest() ? 1 : 2;
        target.apiVersion = "1";
    }
}
