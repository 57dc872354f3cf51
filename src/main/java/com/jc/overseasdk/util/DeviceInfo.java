/*
 * Collects device and locale facts as plain values. It reads Build constants, display metrics, the
 * telephony service and the default locale at the moment of each call, caching nothing.
 */
package com.jc.overseasdk.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.fenlaria.plane.sdkmgr.Utils;

import java.util.Locale;

public class DeviceInfo {

	/**
	 * 二级渠道id，取自manifest中的JC_CHANNEL_ID，没有时返回0
	 */
	public static int getChannelId(Context context) {
		return Utils.getInt(context, "JC_CHANNEL_ID");
	}

	/**
	 * 设备厂商
	 */
	public static String getDeviceName(Context context) {
		return Build.MANUFACTURER;
	}

	/**
	 * 屏幕分辨率，如"1080x1920"
	 */
	public static String getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The pixel sizes follow the current orientation, so width and height swap when the screen
		// rotates.
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	/**
	 * 系统版本，如"10"
	 */
	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 运营商名称，没有SIM卡时为空
	 */
	public static String getOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// A device without a telephony service yields "" instead of null.
		return tm == null ? "" : tm.getNetworkOperatorName();
	}

	/**
	 * 系统设置的国家/地区代码，如"TW"
	 */
	public static String getLocation(Context context) {
		// The country comes from the default locale, not from the network or SIM; it is "" when
		// the locale has no country.
		return Locale.getDefault().getCountry();
	}
}
