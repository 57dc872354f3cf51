/*
 * Static emulator probes that each look for one sign: telephony answers, device files and pipes,
 * proc file contents, Build fields or a kernel property. The probes share no state and can be
 * called in any order; a caller decides how many signs count. File and property probes turn read
 * failures into "no sign", while the telephony probes do not catch anything.
 */
package com.jc.overseasdk.check;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Arrays;

/**
 * Emulator checks: each returns true when its sign of an emulator is found. The telephony checks
 * need the READ_PHONE_STATE permission and throw without it.
 */
public class EnvironmentChecker {

    /**
     * Compared with exact string equality against the telephony answers; the values are matched as
     * given.
     */
    private static final String[] KNOWN_DEVICE_IDS = {"000000000000000", "e21833235b6eef10", "012345678912345"};
    private static final String[] KNOWN_NUMBERS = {"15555215554", "15555215556", "15555215558", "15555215560",
            "15555215562", "15555215564", "15555215566", "15555215568", "15555215570", "15555215572",
            "15555215574", "15555215576", "15555215578", "15555215580", "15555215582", "15555215584"};
    private static final String[] KNOWN_IMSI = {"310260000000000"};
    private static final String[] KNOWN_PIPES = {"/dev/socket/qemud", "/dev/qemu_pipe"};
    private static final String[] KNOWN_QEMU_DRIVERS = {"goldfish"};
    private static final String[] KNOWN_FILES = {"/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace",
            "/system/bin/qemu-props", "/dev/socket/genyd", "/dev/socket/baseband_genyd",
            "/system/bin/nox-prop", "/fstab.vbox86", "/init.vbox86.rc", "/ueventd.vbox86.rc"};

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static boolean checkDeviceId(Context context) {
        // Arrays.asList(...).contains uses equals, so a null device id simply gives false instead
        // of throwing.
        return Arrays.asList(KNOWN_DEVICE_IDS).contains(telephony(context).getDeviceId());
    }

    public static boolean checkPhoneNumber(Context context) {
        return Arrays.asList(KNOWN_NUMBERS).contains(telephony(context).getLine1Number());
    }

    public static boolean checkSubscriberId(Context context) {
        return Arrays.asList(KNOWN_IMSI).contains(telephony(context).getSubscriberId());
    }

    public static boolean checkOperatorName(Context context) {
        // Calling equalsIgnoreCase on the literal tolerates a null operator name and also matches
        // "ANDROID" or "Android".
        return "android".equalsIgnoreCase(telephony(context).getNetworkOperatorName());
    }

    public static boolean checkPipes() {
        // Only existence is tested, so a path counts whether it is a socket, a file or a
        // directory.
        return anyExists(KNOWN_PIPES);
    }

    /**
     * Scans two proc files line by line, lower-casing each line so "Goldfish" also matches. The
     * first match returns true at once; a file that cannot be opened or read is skipped, and false
     * comes only after both files are done.
     */
    public static boolean checkQemuDriver() {
        for (String path : new String[]{"/proc/tty/drivers", "/proc/cpuinfo"}) {
            try {
                BufferedReader reader = new BufferedReader(new FileReader(path));
                String line;
                while ((line = reader.readLine()) != null) {
                    for (String driver : KNOWN_QEMU_DRIVERS) {
                        if (line.toLowerCase().contains(driver)) {
                            reader.close();
                            return true;
                        }
                    }
                }
                reader.close();
            } catch (Exception e) {
                // unreadable: no sign
            }
        }
        return false;
    }

    public static boolean checkEmulatorFiles() {
        return anyExists(KNOWN_FILES);
    }

    public static boolean checkBuildInfo() {
        // A single matching field decides. BRAND and DEVICE count only when both start with
        // "generic", so a device with just one generic field passes this test.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }

    /**
     * ro.kernel.qemu is "1" on the emulator; read through the hidden android.os.SystemProperties.
     */
    public static boolean checkQemuProperties() {
        try {
            // Reflection is needed because SystemProperties is not public API. Any failure, such
            // as a missing class or method or an invocation error, counts as no sign.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Object value = properties.getMethod("get", String.class).invoke(null, "ro.kernel.qemu");
            // The result is compared to "1" with equals, so null, "" or "0" all give false.
            return "1".equals(value);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns at the first path that exists; an empty array gives false.
     */
    private static boolean anyExists(String[] paths) {
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
