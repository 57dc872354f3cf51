/*
 * Keeps saved accounts in one JSON file at a path the caller supplies, reading and rewriting the
 * whole file on every call. saveUserInfo reads all accounts, drops any with the same name, puts
 * the new one first and writes the list through UserInfoList.toJson; loadUserInfo returns the
 * first entry. Every getInstance call sets the path on the single shared instance, so the last
 * path given applies to every holder.
 */
package com.jc.overseasdk.util;

import android.content.Context;

import com.jc.overseasdk.entry.UserInfo;
import com.jc.overseasdk.entry.UserInfoList;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 本地保存的账号，文件内容为UserInfoList.toJson()，最新的账号在最前
 */
public class UserInfoStorage {

	private static UserInfoStorage instance;

	private String path;

	private UserInfoStorage(String path) {
		this.path = path;
	}

	public static UserInfoStorage getInstance(String path) {
		if (instance == null) {
			instance = new UserInfoStorage(path);
		}
		instance.path = path;
		return instance;
	}

	private ArrayList readAll() {
		ArrayList users = new ArrayList();
		File file = new File(path);
		// A missing file counts as an empty list, not an error.
		if (!file.exists()) {
			return users;
		}
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			byte[] data = new byte[(int) file.length()];
			in.readFully(data);
			in.close();
			// toJson写的key不带引号，org.json可以解析
			JSONArray list = new JSONObject(new String(data, "UTF-8")).getJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				JSONObject obj = list.getJSONObject(i);
				// optString yields "" for a missing name or password.
				users.add(new UserInfo(obj.optString("name"), obj.optString("password")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return users;
	}

	/**
	 * 最近保存的账号，没有时返回null
	 */
	public UserInfo loadUserInfo(Context context) {
		ArrayList users = readAll();
		return users.isEmpty() ? null : (UserInfo) users.get(0);
	}

	/**
	 * 同名账号只保留最新的一条
	 */
	public void saveUserInfo(UserInfo info, Context context) {
		ArrayList users = readAll();
		// Walks backwards so that removing an index does not skip the entry after it.
		for (int i = users.size() - 1; i >= 0; i--) {
			if (((UserInfo) users.get(i)).getUserName().equals(info.getUserName())) {
				users.remove(i);
			}
		}
		// Index 0 makes this account the one loadUserInfo returns next.
		users.add(0, info);
		try {
			File file = new File(path);
			// Creates any missing directories; the path must have a parent directory, or
			// getParentFile returns null.
			file.getParentFile().mkdirs();
			// FileOutputStream truncates the file, so it ends up holding only the new list.
			FileOutputStream out = new FileOutputStream(file);
			out.write(new UserInfoList(users).toJson().getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
