/*
 * Static helpers that read the app's own version, its manifest meta-data and device identifiers,
 * and return fallback values instead of throwing when a lookup fails. getString is the central
 * lookup: a few reserved keys go to the identifier and version helpers or to SDKManager, and every
 * other key is read from the application's meta-data bundle. There are also thin wrappers that
 * post work to an Activity's UI thread or a Cocos2dx GL thread. The download path is a mutable
 * static shared by every caller.
 */
package com.fenlaria.plane.sdkmgr;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fenlaria.quicksdk.SDKManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Utils {

	/**
	 * Returns the running package's versionCode, or 0 when the package manager cannot find the
	 * app's own package name.
	 */
	public static int getAPKVersion(Context _context) {
		int versionCode = 0;
		PackageInfo packageInfo;
		try {
			PackageManager mPackageManager = _context.getPackageManager();
			packageInfo = mPackageManager.getPackageInfo(
					_context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;

	}

	/**
	 * Same lookup as getAPKVersion but reads versionName; the result stays an empty string when
	 * the package is not found.
	 */
	public static String getAPKVersionName(Context _context) {
		String versionName = "";
		PackageInfo packageInfo;
		try {
			PackageManager mPackageManager = _context.getPackageManager();
			packageInfo = mPackageManager.getPackageInfo(
					_context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;

	}
	
	/**
	 * Reads a boolean from the manifest meta-data; both an absent key and a package lookup failure
	 * give false.
	 */
	public static boolean getBoolean(Context _context, String _key) {
		boolean res = false;
		try {
			ApplicationInfo appinfo = _context.getPackageManager()
					.getApplicationInfo(_context.getPackageName(),
							PackageManager.GET_META_DATA);
			res = appinfo.metaData.getBoolean(_key, false);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Meta-data int lookup; a missing key or a failed package lookup gives 0.
	 */
	public static int getInt(Context _context, String _key) {
		int res = 0;
		try {
			ApplicationInfo appinfo = _context.getPackageManager()
					.getApplicationInfo(_context.getPackageName(),
							PackageManager.GET_META_DATA);
			res = appinfo.metaData.getInt(_key, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Meta-data float lookup; a missing key or a failed package lookup gives 0.0f.
	 */
	public static float getFloat(Context _context, String _key) {
		float res = 0.0f;
		try {
			ApplicationInfo appinfo = _context.getPackageManager()
					.getApplicationInfo(_context.getPackageName(),
							PackageManager.GET_META_DATA);
			res = appinfo.metaData.getFloat(_key, 0.0f);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Keys are matched case-insensitively, so "IMEI" and "imei" both reach getIMEI. Only the
	 * meta-data branch replaces a null or empty result with "0". Reserved keys return whatever
	 * their helper returns, which can be an empty version name.
	 */
	public static String getString(Context _context, String _key) {
		String res = "0";
		if (_key.compareToIgnoreCase("mac") == 0) {
			res = getMAC(_context);
		} else if (_key.compareToIgnoreCase("imei") == 0) {
			res = getIMEI(_context);
		} else if (_key.compareToIgnoreCase("bundleVersion") == 0) {
			res = String.valueOf(getAPKVersion(_context));
		} else if (_key.compareToIgnoreCase("bundleVersionName") == 0) {
			res = getAPKVersionName(_context);
		} else if (_key.compareToIgnoreCase("KKKPlatformId") == 0) {
			res = SDKManager.getKKKPlatformId();
		} else if (_key.compareToIgnoreCase("KKKPlatformChildId") == 0) {
			res = SDKManager.getKKKPlatformChildId();
		} else {
			try {
				ApplicationInfo appinfo = _context.getPackageManager()
						.getApplicationInfo(_context.getPackageName(),
								PackageManager.GET_META_DATA);
				// Bundle.getString returns null when the stored value is not a String. Manifest
				// values such as 5 or true are stored as Integer or Boolean, so the block below
				// converts those two types to text; for example, an Integer 5 becomes "5".
				res = appinfo.metaData.getString(_key);
				if (TextUtils.isEmpty(res)) {
					if (appinfo.metaData.containsKey(_key)) {
						Object value = appinfo.metaData.get(_key);
						if (value != null) {
							if (value instanceof Integer) {
								res = "" + value;
							} else if (value instanceof Boolean) {
								if (((Boolean) value).booleanValue()) {
									res = "true";
								} else {
									res = "false";
								}
							}
						}
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// A missing key, any other value type such as Float, or a failed package lookup all
			// end here and become "0".
			if (TextUtils.isEmpty(res)) {
				res = "0";
			}
		}
		return res;
	}

	/**
	 * The WifiInfo address is tried first, and the network interfaces are scanned only when it is
	 * exactly 02:00:00:00:00:00. getMacOld never returns null, so the equals call cannot throw.
	 */
	public static String getMAC(Context _context) {
		String mac = getMacOld(_context);
		if (mac.equals("02:00:00:00:00:00")) {
			mac = getMacAddr();
		}
		return mac;
	}
	/**
	 * Reads the address from the current Wi-Fi connection info. A null context, a missing service,
	 * missing connection info or a null or empty address all give "0".
	 */
	public static String getMacOld(Context _context){
		String mac = "0";
		if (_context != null) {
			WifiManager wifiManager = (WifiManager) _context
					.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager != null) {
				WifiInfo info = wifiManager.getConnectionInfo();
				if (info != null) {
					mac = info.getMacAddress();
				}
			}
		}
		if (mac == null || mac.equals("")) {
			mac = "0";
		}
		return mac;
	}
	/**
	 * Looks only at the interface named wlan0, ignoring case, and formats its hardware address as
	 * uppercase colon-separated hex; the bytes {0x0A, 0x1B} give "0A:1B". It returns "" when that
	 * interface has no hardware address, and 02:00:00:00:00:00 when there is no wlan0 or
	 * enumeration throws.
	 */
	public static String getMacAddr() {
        try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {

                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("%02X:",b));
                }

                // Drops the colon appended after the last byte; the guard covers an empty address
                // array.
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
        }
        return "02:00:00:00:00:00";
    }
	/**
	 * Reads the device id from TelephonyManager; a null context, a missing service or a null or
	 * empty id all become "0".
	 */
	public static String getIMEI(Context _context) {
		String imei = "0";
		if (_context != null) {
			TelephonyManager tm = (TelephonyManager) _context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				imei = tm.getDeviceId();
			}
		}
		if (imei == null || imei.equals("")) {
			imei = "0";
		}
		return imei;
	}

	public static void runOnUiThread(Activity _context, Runnable _runnable) {
		_context.runOnUiThread(_runnable);
	}

	/**
	 * Posts only when the activity is a Cocos2dxActivity; for any other activity the runnable is
	 * silently dropped.
	 */
	public static void runOnGlThread(Activity _context, Runnable _runnable) {
		if (_context instanceof Cocos2dxActivity) {
			Cocos2dxActivity ac = (Cocos2dxActivity) _context;
			ac.runOnGLThread(_runnable);
		}
	}

	/**
	 * The default is a dot-prefixed folder on external storage. setDownloadPath replaces it for
	 * all later callers of getDownloadPath.
	 */
	public static String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getPath() + "/." + "wmDownLoad";

	public static String getDownloadPath() {
		return DOWNLOAD_PATH;
	}

	public static void setDownloadPath(String _path) {
		DOWNLOAD_PATH = _path;
	}
	
	/**
	 * Android's getIdentifier returns 0 when no resource with that name and type exists in the
	 * app's package.
	 */
	public static int getResourceId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
