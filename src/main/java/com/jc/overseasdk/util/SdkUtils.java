/*
 * Static helpers for the SDK: storing and loading a login on external storage, generating account
 * names, reading manifest meta-data, decrypting server payloads, showing toasts, checking the
 * device environment and root status, and validating email, password and username. The storage
 * helpers do nothing, or return null, when external storage is not mounted.
 */
package com.jc.overseasdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.jc.overseasdk.check.EnvironmentChecker;
import com.jc.overseasdk.entry.UserInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkUtils {
	
	static {
		// Runs once when the class loads, before any method here is used; nothing happens when
		// storage is not mounted.
		String SD_STATE = Environment.getExternalStorageState();
		if (SD_STATE.equals(Environment.MEDIA_MOUNTED)){
			File fp = new File(Environment.getExternalStorageDirectory(), "/Android/data/3kwan/cache");
			if(!fp.exists()){
				fp.mkdirs();
			}
		}
	}
	
	public static UserInfo loadUserInfo(Activity context) {
		String SD_STATE = Environment.getExternalStorageState();
		if (!SD_STATE.equals(Environment.MEDIA_MOUNTED)) {
			return null;
		}
		// UserInfoStorage is given the USER.DAT path under joycrit. saveUserInfo uses the same
		// path, so this reads what was saved there.
		UserInfoStorage userStorage = UserInfoStorage.getInstance(Environment.getExternalStorageDirectory() + "/Android/data/joycrit/USER.DAT");
		return userStorage.loadUserInfo(context);
	}
	
	public static void saveUserInfo(String username, String password, Context context){
		String SD_STATE = Environment.getExternalStorageState();
		if (!SD_STATE.equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		String userDataFile = Environment.getExternalStorageDirectory() + "/Android/data/joycrit/USER.DAT";
		UserInfo info = new UserInfo(username, password);
		UserInfoStorage userStorage = UserInfoStorage.getInstance(userDataFile);
		userStorage.saveUserInfo(info, context);
	}
	
	/**
	 * 自动生成一个帐号
	 */
	public static String generateAccount() {
		// Builds 12 characters: one lowercase letter, ten digits, then one letter or digit from
		// generateRandomString. For example, k, 0384729105 and x give k0384729105x.
		String username = null;
		try {
			String charaters = "abcdefghijklmnopqrstuvwxyz";
			username = "" + charaters.charAt((int)(Math.random() * 26));
			for (int i = 0; i < 10; i++) {
				username += (int)(Math.random() * 10);
			}
			username += generateRandomString(1);
			Logger.log("account = " + username);
		} catch (Exception e) {
			e.printStackTrace();
			username = null;
		}
		return username;
	}
	
	/**
	 * 生成给定长度的随机字符串，有些字符为字母，有些为数字
	 * @param length 指定字符串长度
	 */
	private static String generateRandomString(int length) {
		String randomString = null;
		try {
			Random random = new Random();
			String flag = "";
			randomString = "";
			for (int i = 0; i < length; i++) {
				// nextInt(2) picks a letter or a digit with equal odds; a letter is 97 plus 0 to
				// 25, which is a to z.
				flag = random.nextInt(2) % 2 == 0 ? "char" : "num";
				if ("char".equalsIgnoreCase(flag)) {
					randomString += (char)(97 + random.nextInt(26));
				} else if ("num".equalsIgnoreCase(flag)){
					randomString += String.valueOf(random.nextInt(10));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A length of 0 yields an empty string; an exception yields null.
			randomString = null;
		}
		return randomString;
	}
	
	/**
	 * 获取manifest中的某个属性
	 * @param metaName manifest中的属性名
	 */
	public static String getMetaDataString(Context context, String metaName) {
		String metaData;
		PackageManager manager = context.getPackageManager();
		try {
			// Bundle.getString returns null when the key is missing; only an unknown package name
			// gives the empty string.
			Bundle meta = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			metaData = meta.getString(metaName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			metaData = "";
		}
		return metaData;
	}
	
	/**
	 * 解密服务器返回的信息
	 * @param payload 传入从服务获取到的json字符串
	 */
	public static String decryptPayload(JSONObject payload){
		String decrypted = "";
		try {
			// getString throws JSONException when "d" or "ts" is absent, and the method then
			// returns an empty string.
			String encrypted = payload.getString("d");
			String time = TimestampFormatter.format(payload.getString("ts"));
			// The key comes from the formatted timestamp written twice in a row.
			String key = KeyGenerator.generateKey(time + time);
			decrypted = CipherUtils.decrypt(encrypted, key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return decrypted;
	}
	
	/**
	 * 显示一个弹框
	 */
	public static void showToast(final Activity context,final String message){
		Toast.makeText(context, message, 2000).show();
	}
	
	private static final Pattern digitPattern = Pattern.compile("\\d+");
	
	/**
	 * 任一环境检测命中即返回true，检测出错时返回false
	 */
	public static boolean isRiskEnvironment(final Context context){
		// The checks run in the order written and stop at the first hit. The first four take the
		// application context, and the last five take no arguments.
		try {
			if (EnvironmentChecker.checkDeviceId(context.getApplicationContext()) ||
					EnvironmentChecker.checkPhoneNumber(context.getApplicationContext()) ||
					EnvironmentChecker.checkSubscriberId(context.getApplicationContext()) ||
					EnvironmentChecker.checkOperatorName(context.getApplicationContext())) {
				return true;
			}
			
			if (EnvironmentChecker.checkPipes() ||
					EnvironmentChecker.checkQemuDriver() ||
					EnvironmentChecker.checkEmulatorFiles() ||
					EnvironmentChecker.checkBuildInfo() ||
					EnvironmentChecker.checkQemuProperties()) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		
		return false;
	}

	private static boolean canExecuteCommand(String command) {
		boolean executeAble = true;
		Process p = null;
		try {
			// Success means the command started and printed at least one line. For example, which
			// su printing a path gives true, while empty output or a failure to start gives false.
			p = Runtime.getRuntime().exec(command);
			BufferedReader in = new BufferedReader(new InputStreamReader(
					p.getInputStream()));
			String line = in.readLine();
			executeAble = line != null;
		} catch (Exception e) {
			executeAble = false;
		} finally {
			if (p != null) {
				p.destroy();
			}
		}

		return executeAble;
	}
	
	/**
	 * 本机是否已经取得了root权限
	 */
	public static boolean isRooted() {
		boolean isRooted = false;
		
		String tags = Build.TAGS;
		// A build tagged test-keys counts as rooted, and the other checks are skipped.
		if (tags != null && tags.contains("test-keys")) {
			isRooted = true;
		} else {
			// check if /system/app/Superuser.apk is present
			try {
				// Exceptions from the file check are ignored, so the command checks still run.
				File file = new File("/system/app/Superuser.apk");
				if (file != null && file.exists()) {
					isRooted = true;
				}				
			} catch (Exception e) {
			}
			if (!isRooted) {
				// Each command is tried in turn, stopping at the first one that prints output.
				if (canExecuteCommand("/system/xbin/which su")
						|| canExecuteCommand("/system/bin/which su")
						|| canExecuteCommand("which su")
						|| canExecuteCommand("busybox which su")) {
					isRooted = true;
				}
			}
		}
		return isRooted;
	}
	
	/**
	 * 检测email是否合法
	 */
	public static boolean isValidEmail(String email){
		if (email.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")){
			return true;
		}
		return false;
	}
	
	/**
	 * 检测密码是否只有字母，或字母和数字的组合（不能全为数字），且长度在6-20之间
	 */
	public static boolean isValidPassword(String password){
		// The lookahead rejects input made only of digits. 123456 fails, abc123 passes, abc_12
		// fails on the underscore, and abc12 fails on length.
		if (password.matches("^(?![0-9]+$)[0-9A-Za-z]{6,20}$")){
			return true;
		}
		return false;
	}
	
	/**
	 * 检测账号是否只有字母或数字，或字母和数字的组合，且长度在6-20之间
	 */
	public static boolean isValidUsername(String username){
		// Digits alone are allowed here: 123456 and user01 pass, while user1 (five characters) and
		// user_01 fail.
		if (username.matches("^[a-zA-Z0-9]{6,20}$")){
			return true;
		}
		return false;
	}
}
