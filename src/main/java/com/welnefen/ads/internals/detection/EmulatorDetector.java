/*
 * Static checks that each look for one sign of an emulated device and return a boolean: fixed file
 * paths, the first bytes of two /proc files, telephony identifiers read through TelephonyManager,
 * and android.os.Build fields. The checks do not call one another, except hasTcpTracer, which
 * delegates to TcpTracerChecker. The telephony, driver and tracer checks catch exceptions and log
 * them. A failure while reading therefore counts as no sign rather than stopping the caller. The
 * static arrays hold the values the checks compare against, and callers combine the results
 * themselves.
 */
package com.welnefen.ads.internals.detection;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.welnefen.ads.internals.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class EmulatorDetector {

    /**
     * Compared with the line-1 number ignoring case; a null number matches no entry because
     * equalsIgnoreCase returns false for null.
     */
    private static String[] knownPhoneNumbers = new String[]{
            "15555215554",
            "15555215556",
            "15555215558",
            "15555215560",
            "15555215562",
            "15555215564",
            "15555215566",
            "15555215568",
            "15555215570",
            "15555215572",
            "15555215574",
            "15555215576",
            "15555215578",
            "15555215580",
            "15555215582",
            "15555215584"
    };

    /**
     * Matched against TelephonyManager.getDeviceId() in hasKnownDeviceId, ignoring case.
     */
    private static String[] knownDeviceIds = new String[] {
            "e21833235b6eef10",
            "012345678912345"
    };

    /**
     * Matched against the subscriber id in hasKnownImsi, ignoring case.
     */
    private static String[] knownImsis = new String[] {
            "310260000000000"
    };

    /**
     * Only whether these paths exist is tested by hasQemuSocket; nothing is opened or read.
     */
    private static String[] qemuSocketPaths = new String[]{
            "/dev/socket/qemud",
            "/dev/qemu_pipe"
    };

    /**
     * Existence-only probes for hasQemuFile.
     */
    private static String[] qemuFilePaths = new String[]{
            "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace",
            "/system/bin/qemu-props"
    };

    /**
     * Existence-only probes for hasGenyFile.
     */
    private static String[] genyFilePaths = new String[]{
            "/dev/socket/genyd",
            "/dev/socket/baseband_genyd"
    };

    /**
     * Substrings searched for in the first bytes of /proc/tty/drivers and /proc/cpuinfo by
     * hasQemuDriver.
     */
    private static String[] qemuDriverNames = new String[] {
            "goldfish"
    };

    private static SystemProperty[] emulatorProperties = new SystemProperty[]{
            new SystemProperty("init.svc.qemud", null),
            new SystemProperty("init.svc.qemu-props", null),
            new SystemProperty("qemu.hw.mainkeys", null),
            new SystemProperty("qemu.sf.fake_camera", null),
            new SystemProperty("qemu.sf.lcd_density", null),
            new SystemProperty("ro.bootloader", "unknown"),
            new SystemProperty("ro.bootmode", "unknown"),
            new SystemProperty("ro.hardware", "goldfish"),
            new SystemProperty("ro.kernel.android.qemud", null),
            new SystemProperty("ro.kernel.qemu.gles", null),
            new SystemProperty("ro.kernel.qemu", "1"),
            new SystemProperty("ro.product.device", "generic"),
            new SystemProperty("ro.product.model", "sdk"),
            new SystemProperty("ro.product.name", "sdk"),
            new SystemProperty("ro.serialno",null)
    };

    private static int maxChecks = 5;

    public static boolean hasKnownPhoneNumber(Context context)
    {
        try {
            // Any exception here, including a null manager, lands in the catch below and the
            // method reports false.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String phoneNumber = tm.getLine1Number();

            for (String number : knownPhoneNumbers)
            {
                if (number.equalsIgnoreCase(phoneNumber))
                    return true;
            }
        }catch (Exception e){
            Logger.debug("hasKnownPhoneNumber?:"+e.getMessage());
        }
        return false;
    }

    public static boolean hasQemuSocket()
    {
        boolean found = false;

        // Stops at the first path that exists, so array order only changes how many paths get
        // probed.
        for (String pipe : qemuSocketPaths)
        {
            File qemu_socket = new File(pipe);
            if (qemu_socket.exists())
            {
                found = true;
                break;
            }
        }
        return found;
    }

    public static boolean hasQemuFile()
    {
        boolean found = false;
        for (String path : qemuFilePaths)
        {
            File file = new File(path);
            if (file.exists())
            {
                found = true;

               break;
            }
        }
        return found;
    }

    public static boolean hasGenyFile(){
        boolean found = false;
        for (String path : genyFilePaths)
        {
            File file = new File(path);
            if (file.exists())
            {
                found = true;

                break;
            }
        }
        return found;
    }

    public static boolean hasQemuDriver() {
        // Both files are searched the same way, and the method returns true at the first file that
        // contains any listed name.
        File[] drivers = new File[]{new File("/proc/tty/drivers"),new File("/proc/cpuinfo")};
        for(File driver:drivers){
            if(driver.exists() && driver.canRead()){
                // Only one read of up to 1024 bytes is made, so a name that appears later in a
                // file is not seen.
                byte[] data = new byte[1024];
                try {
                    InputStream inStream = new FileInputStream(driver);
                    inStream.read(data);
                    inStream.close();
                }catch (Exception e){
                    // After a read error the loop still searches whatever was read before it,
                    // possibly nothing, and then moves on.
                    Logger.errorThrowable(e.getMessage(),e);
                }

                // Decoded with the platform default charset; unfilled bytes become NUL characters
                // that match no name.
                String driverData = new String(data);
                for(String known_qemu_driver : qemuDriverNames) {
                    if(driverData.indexOf(known_qemu_driver) != -1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean hasTcpTracer() {
        boolean found = false;
        try{
            // Exceptions escaping the checker are logged and treated as no tracer.
            found = TcpTracerChecker.checkTcpTracer();
        }catch (Exception e){
            Logger.errorThrowable(e.getMessage(),e);
        }
        return found;
    }

    public static boolean hasKnownDeviceId(Context context) {
        try{
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String deviceId = tm.getDeviceId();

            for (String known_deviceId : knownDeviceIds) {
                if (known_deviceId.equalsIgnoreCase(deviceId)) {
                    return true;
                }
            }
        }catch (Exception e){
            Logger.debug("hasKnownDeviceId?:"+e.getMessage());
        }
        return false;
    }

    public static boolean hasKnownImsi(Context context)
    {
        try{
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String imsi = tm.getSubscriberId();

            for (String known_imsi : knownImsis)
            {
                if (known_imsi.equalsIgnoreCase(imsi))
                {
                    return true;
                }
            }
        }catch (Exception e){
            Logger.debug("hasKnownImsi?:"+e.getMessage());
        }
        return false;
    }

    public static boolean hasKnownBuildProps(Context context){
        String buildBoard = Build.BOARD;
        String buildBrand = Build.BRAND;
        String buildDevice = Build.DEVICE;
        String buildHardware = Build.HARDWARE;
        String buildModel = Build.MODEL;
        String buildProduct = Build.PRODUCT;

        // One matching field is enough: a BOARD of "unknown" returns true even if every other
        // field looks like real hardware. compareTo(...) == 0 is an exact, case-sensitive match,
        // so "Generic" does not count as "generic".
        if(buildBoard.compareTo("unknown") == 0 || buildBrand.compareTo("generic") == 0 || buildDevice.compareTo("generic") == 0
                || buildModel.compareTo("sdk") == 0 || buildProduct.compareTo("sdk") == 0 || buildHardware.compareTo("goldfish") == 0)
            return true;
        return false;
    }
}
