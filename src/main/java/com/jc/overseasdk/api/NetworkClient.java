/*
 * Builds, encrypts and sends the SDK's account, payment and logging requests, and returns each
 * reply as a string through a JsonResultCallback. Request builders share one pattern: fill a
 * JSONObject payload, encrypt it with a key derived from the current second, wrap it with that
 * timestamp, then pick a base URL from the region set by setLocationType and append ct/ac query
 * pairs. postAsync and fetchAsync hand the send to a worker thread (PostTask or FetchTask), which
 * calls postHtml or postJson and readStream; a handler then delivers the text on the calling
 * thread. setContext and setLocationType must be called before building requests, since the
 * builders read both fields.
 */
package com.jc.overseasdk.api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.fenlaria.plane.sdkmgr.Utils;
import com.jc.overseasdk.exception.BillingResult;
import com.jc.overseasdk.exception.Purchase;
import com.jc.overseasdk.util.CipherUtils;
import com.jc.overseasdk.util.DeviceInfo;
import com.jc.overseasdk.util.KeyGenerator;
import com.jc.overseasdk.util.Logger;
import com.jc.overseasdk.util.PrefsUtil;
import com.jc.overseasdk.util.SdkUtils;
import com.jc.overseasdk.util.TimestampFormatter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkClient {

	private static NetworkClient instance;

	/**
	 * Used for preferences, connectivity checks and device lookups; it must be set through
	 * setContext before any request is built or sent.
	 */
	public Context context;

	/**
	 * Sent as advertising_id in each payload that addRequestInfo fills.
	 */
	private String advertisingId;

	/**
	 * Region selector read by buildRequestUrl and buildApiUrl: 1 and 2 pick different URL tables,
	 * and any other value, including the default 0, leaves the base URL empty.
	 */
	private int locationType;

	/**
	 * Creates the instance on the first call and returns that same one afterwards; its fields
	 * start unset, so callers still need setContext and setLocationType.
	 */
	public static NetworkClient getInstance() {
		if (instance == null) {
			instance = new NetworkClient();
		}

		return instance;
	}

	/**
	 * Reads the whole stream as text, joining lines with their line breaks removed, so "a\nb"
	 * becomes "ab".
	 */
	String readStream(InputStream inputStream) {
		if (null != inputStream) {
			StringBuilder stringBuilder = new StringBuilder();
			BufferedReader in = new BufferedReader(new InputStreamReader(
					inputStream));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					stringBuilder.append(line);
				}
				return stringBuilder.toString();
			} catch (Exception e) {
			} finally {
				// The finally block runs even after the return above, so the reader and stream are
				// closed on success as well as after a read error.
				if (null != in) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (null != inputStream) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Reached for a null stream or after a read error; both task classes turn this null into
		// "".
		return null;
	}

	/**
	 * 获取设备信息的key-value
	 * 
	 * @param key
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private String getDeviceValue(String key) {
		// Preferences act as a cache keyed by the same name, so a stored non-empty value is
		// returned without a fresh lookup.
		String value = PrefsUtil.getString(context, key);
		// A key not matched below keeps the empty or null value it read.
		if (TextUtils.isEmpty(value)) {
			if (key.equals("imei")) {
				value = Utils.getIMEI(context);
			} else if (key.equals("mac")) {
				value = Utils.getMAC(context);
			} else if (key.equals("device")) {
				value = DeviceInfo.getDeviceName(context);
			} else if (key.equals("screen")) {
				value = DeviceInfo.getScreenSize(context);
			} else if (key.equals("model")) {
				value = DeviceInfo.getModel();
				// Models longer than 20 characters are cut to their first 20; a 25-character name
				// keeps characters 0 to 19.
				if (null != value && value.length() > 20) {
					value = value.substring(0, 20);
				}
			}

			// Whatever was computed is stored, even null or empty; such a value counts as a miss
			// again next time, so the lookup repeats until it yields text.
			PrefsUtil.putString(context, key, value);
		}

		return value;
	}

	/**
	 * Draws a random base URL from the sdk tables, with index 0 to 4 for region 1 and 0 to 1 for
	 * region 2, so those tables need at least that many entries.
	 */
	private String buildRequestUrl(HashMap params) {
		String url = "";

		if (locationType == 1) {
			url = ApiUrls.sdkUrlsTw[new Random().nextInt(5)];
		} else if (locationType == 2) {
			url = ApiUrls.sdkUrlsBm[new Random().nextInt(2)];
		} else {
			// For other regions url stays "", and the result is only the query part, e.g.
			// "?ct=user&ac=login".
			Logger.log("location有误, 无法获取对应url");
		}

		if (null != params) {
			// sb stays null until the first pair, so that pair gets "?" and each later pair gets
			// "&". With {ct=user, ac=login} the result is "?ct=user&ac=login" or
			// "?ac=login&ct=user", since HashMap order is not fixed.
			StringBuffer sb = null;
			Iterator it = params.keySet().iterator();

			while (it.hasNext()) {
				String key = (String) it.next();
				String value = (String) params.get(key);
				// Null or empty values become "", giving "key="; keys and values are appended as
				// they are.
				if (TextUtils.isEmpty(value)) {
					value = "";
				}

				if (null == sb) {
					sb = new StringBuffer();
					sb.append("?");
				} else {
					sb.append("&");
				}

				sb.append(key);
				sb.append("=");
				sb.append(value);
			}

			url += sb.toString();
		}

		return url;
	}

	/**
	 * Builds the URL the same way as buildRequestUrl but from the api tables, with index 0 to 4
	 * for region 1 and 0 to 3 for region 2. reportLog, getUserInfo, updateUserInfo and notifyPay
	 * use it; the other builders use buildRequestUrl.
	 */
	private String buildApiUrl(HashMap params) {
		String url = "";

		if (locationType == 1) {
			url = ApiUrls.apiUrlsTw[new Random().nextInt(5)];
		} else if (locationType == 2) {
			url = ApiUrls.apiUrlsBm[new Random().nextInt(4)];
		} else {
			Logger.log("location有误, 无法获取对应url");
		}

		if (null != params) {
			StringBuffer sb = null;
			Iterator it = params.keySet().iterator();

			while (it.hasNext()) {
				String key = (String) it.next();
				String value = (String) params.get(key);
				if (TextUtils.isEmpty(value)) {
					value = "";
				}

				if (null == sb) {
					sb = new StringBuffer();
					sb.append("?");
				} else {
					sb.append("&");
				}

				sb.append(key);
				sb.append("=");
				sb.append(value);
			}

			url += sb.toString();
		}

		return url;
	}

	/**
	 * Appends {order_id, url} to the JSON array stored under "make_order", starting a new array
	 * when nothing is stored; entries are not checked for duplicates.
	 */
	private void saveOrder(String orderId, String url) {
		JSONArray array = null;

		String value = PrefsUtil.getString(context, "make_order");
		if (!TextUtils.isEmpty(value)) {
			try {
				array = new JSONArray(value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			array = new JSONArray();
		}

		JSONObject obj = new JSONObject();
		try {
			obj.put("order_id", orderId);
			obj.put("url", url);
			array.put(obj);

			// The whole array is rewritten on each call, so the stored list grows by one entry per
			// successful payment notification.
			PrefsUtil.putString(context, "make_order", array.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Blocking POST with a JSON content type, run on FetchTask's worker thread. It returns the
	 * open response body on HTTP 200, or null when offline or after every attempt fails.
	 */
	InputStream postJson(String urlString, String param) {
		HttpClient client = NetworkClient.createHttpClient(context);
		if (null != client) {
			HttpPost post = new HttpPost(urlString);
			post.setHeader("content-type", "application/json");
			if (null != param) {
				try {
					// getBytes encodes with the platform default charset.
					ByteArrayEntity s = new ByteArrayEntity(param.getBytes());
					post.setEntity(s);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Allows up to five attempts, where a non-200 status or an I/O error counts as a
			// failure. The wait is 40 s after the first failure and 60 s after each later one,
			// including the fifth, so a call that fails every time blocks for 40 + 4 × 60 = 280 s
			// plus request time.
			int time = 0;
			while (time < 5) {
				try {
					HttpResponse response = client.execute(post);
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						// The caller owns this stream and must close it; readStream does.
						return response.getEntity().getContent();
					}
				} catch (ClientProtocolException e) {
				} catch (IOException e) {
				}

				time++;

				try {
					if (1 == time) {
						Thread.sleep(40000);
					} else {
						Thread.sleep(60000);
					}
				} catch (InterruptedException e) {
				}
			}
		}

		return null;
	}

	/**
	 * Works like postJson but with a text/html content type and only two attempts, each followed
	 * by a 2 s wait, so a full failure waits about 4 s plus request time. PostTask is its caller.
	 */
	final InputStream postHtml(String urlString, String param) {
		HttpClient client = NetworkClient.createHttpClient(context);
		if (null != client) {
			HttpPost post = new HttpPost(urlString);
			post.setHeader("content-type", "text/html");
			if (null != param) {
				try {
					ByteArrayEntity s = new ByteArrayEntity(param.getBytes());
					post.setEntity(s);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			int time = 0;
			while (time < 2) {
				try {
					HttpResponse response = client.execute(post);
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						return response.getEntity().getContent();
					}
				} catch (ClientProtocolException e) {
				} catch (IOException e) {
					Logger.log("IOException:" + e.getMessage());
				}

				time++;

				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
				}
			}
		}

		return null;
	}

	/**
	 * Returns true when an active network is connected or connecting; both async senders check
	 * this before starting a thread.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnectedOrConnecting();
	}

	/**
	 * Returns the network's extra info when it is non-empty, otherwise its type name, and null
	 * when no network is active. createHttpClient uses that null as its offline test, and
	 * addRequestInfo sends the value as net.
	 */
	public static String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			return null;
		}

		String extraInfo = info.getExtraInfo();
		if (extraInfo != null && extraInfo.length() > 0) {
			return extraInfo;
		}

		return info.getTypeName();
	}

	/**
	 * Returns true only when the extra info matches one of the three listed names, ignoring case.
	 * It is reached only after getNetworkType has confirmed an active network, so info is non-null
	 * here.
	 */
	private static boolean isWapProxy(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		String netMode = info.getExtraInfo();
		return netMode != null ? ("cmwap".equalsIgnoreCase(netMode)
				|| "3gwap".equalsIgnoreCase(netMode) || "uniwap"
					.equalsIgnoreCase(netMode)) : false;
	}

	/**
	 * A null return, meaning no active network, makes postJson and postHtml return null at once.
	 */
	public static HttpClient createHttpClient(Context context) {
		if (null == getNetworkType(context)) {
			return null;
		}

		HttpClient client = null;
		HttpParams params = null;
		// In these modes the client goes through a fixed proxy on port 80, with 30 s connect and
		// read timeouts, a 102,400-byte socket buffer and redirects followed.
		if (isWapProxy(context)) {
			params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
			HttpConnectionParams.setSoTimeout(params, 30 * 1000);
			HttpConnectionParams.setSocketBufferSize(params, 1024 * 100);
			HttpClientParams.setRedirecting(params, true);
			// 选择使用特定代理
			HttpHost proxy = new HttpHost("10.0.0.172", 80);
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			client = new DefaultHttpClient(params);
		} else {
			// Otherwise a default client gets the same 30 s timeouts without a proxy.
			client = new DefaultHttpClient();
			params = client.getParams();
			params.setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 30 * 1000);
			params.setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 30 * 1000);
		}
		
		return client;
	}

	/**
	 * Must be 1 or 2 before any builder runs; other values give URLs with no host part.
	 */
	public void setLocationType(int type) {
		this.locationType = type;
	}

	/**
	 * 获取授权协议
	 * 
	 * @param context
	 * @param callback
	 */
	public void requestAgreement(Activity context, JsonResultCallback callback) {
		JSONObject p = new JSONObject();

		// Whole seconds as a string, so 1,500,999 ms gives "1500"; this one value seeds the key
		// and is also sent in plain text as ts.
		String ts = "" + System.currentTimeMillis() / 1000;
		try {
			// Reads the context field set by setContext, not the Activity argument.
			p.put("channel_id", DeviceInfo.getChannelId(this.context));

			HashMap params = new HashMap();
			params.put("ct", "index");
			params.put("ac", "xieyi");

			String sec = TimestampFormatter.format(ts);

			// The key comes from the formatted timestamp written twice in a row.
			String key = KeyGenerator.generateKey(sec + sec);

			JSONObject json = new JSONObject();
			// The outgoing body has the form {"p": encrypted payload, "ts": seconds}.
			json.put("p", CipherUtils.encrypt(p.toString(), key));
			json.put("ts", ts);

			String url = buildRequestUrl(params);
			postAsync(url, json.toString(), callback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置上下文
	 * 
	 * @param context
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 记录日志
	 * 
	 * @param context
	 * @param step
	 */
	public void reportLog(Context context, String step) {
		// Sends rbi_type=step plus the full device block with a null callback, so the reply is
		// read and then dropped. The context argument is unused, because addRequestInfo reads the
		// field.
		JSONObject p = new JSONObject();

		String ts = "" + System.currentTimeMillis() / 1000;
		try {
			p.put("rbi_type", step);
			
			addRequestInfo(p);

			HashMap params = new HashMap();
			params.put("ct", "rbi_log");
			params.put("ac", "reg_step_log");

			String sec = TimestampFormatter.format(ts);

			String key = KeyGenerator.generateKey(sec + sec);

			JSONObject json = new JSONObject();
			json.put("p", CipherUtils.encrypt(p.toString(), key));
			json.put("ts", ts);

			String url = buildApiUrl(params);
			Logger.log("send log url:" + url + ", params:" + json.toString());
			postAsync(url, json.toString(), null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取用户信息
	 * 
	 * @param userSession
	 * @param callback
	 */
	public void getUserInfo(final UserSession userSession,
			JsonResultCallback callback) {
		JSONObject p = new JSONObject();

		String ts = "" + System.currentTimeMillis() / 1000;
		try {
			p.put("from_id", DeviceInfo.getChannelId(context));

			// userId goes out as sdk_user_id and sessionId as user_id; updateUserInfo and
			// notifyPay use the same mapping.
			p.put("sdk_user_id", userSession.userId);
			p.put("login_type", userSession.loginType);
			p.put("user_id", userSession.sessionId);

			p.put("device", getDeviceValue("device"));
			p.put("game_version", Utils.getAPKVersionName(context));
			p.put("version", "3.0");

			HashMap params = new HashMap();
			params.put("ct", "user");
			params.put("ac", "get_user_info");

			String sec = TimestampFormatter.format(ts);

			String key = KeyGenerator.generateKey(sec + sec);

			JSONObject json = new JSONObject();
			json.put("p", CipherUtils.encrypt(p.toString(), key));
			json.put("ts", ts);

			String url = buildApiUrl(params);
			Logger.log("get user info url:" + url + ", params:"
					+ json.toString());
			postAsync(url, json.toString(), callback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改用户信息
	 * 
	 * @param userSession
	 * @param email
	 * @param callback
	 */
	public void updateUserInfo(final UserSession userSession, String email,
			JsonResultCallback callback) {
		JSONObject p = new JSONObject();

		String ts = "" + System.currentTimeMillis() / 1000;
		try {
			p.put("from_id", DeviceInfo.getChannelId(context));

			p.put("sdk_user_id", userSession.userId);
			p.put("login_type", userSession.loginType);
			p.put("user_id", userSession.sessionId);

			// The email is the one changed value; the other fields identify the user and device as
			// in getUserInfo.
			p.put("email", email);

			p.put("device", getDeviceValue("device"));
			p.put("game_version", Utils.getAPKVersionName(context));
			p.put("version", "3.0");

			HashMap params = new HashMap();
			params.put("ct", "user");
			params.put("ac", "user_update");

			String sec = TimestampFormatter.format(ts);

			String key = KeyGenerator.generateKey(sec + sec);

			JSONObject json = new JSONObject();
			json.put("p", CipherUtils.encrypt(p.toString(), key));
			json.put("ts", ts);

			String url = buildApiUrl(params);
			Logger.log("update user info url:" + url + ", params:"
					+ json.toString());
			postAsync(url, json.toString(), callback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 异步post方式获取网络数据
	 *
	 * @param url
	 * @param param
	 * @param callback
	 */
	public void postAsync(String url, String param, JsonResultCallback callback) {
		// When offline, the callback gets "" at once on the calling thread and no thread starts,
		// so callers cannot tell this from a failed request.
		if (!isNetworkAvailable(context)) {
			if (null != callback) {
				callback.onResult("");
			}

			return;
		}

		// The handler binds to the calling thread's Looper, so this method must be called from a
		// thread that has one, such as the main thread; results are delivered on that thread.
		final PostResultHandler mHandler = new PostResultHandler(this, callback);

		PostTask task = new PostTask(this, url, param, mHandler);
		// Starts one new thread per request, with no pool and no way to cancel.
		new Thread(task).start();
	}

	/**
	 * 通知支付结果
	 *
	 * @param purchase
	 * @param billingResult
	 * @param apiConfig
	 * @param callback
	 */
	public void notifyPay(Purchase purchase, BillingResult billingResult,
			ApiConfig apiConfig, JsonResultCallback callback) {
		JSONObject p = new JSONObject();

		String ts = "" + System.currentTimeMillis() / 1000;
		try {
			p.put("sdk_user_id", UserSession.getInstance().userId);
			p.put("login_type", UserSession.getInstance().loginType);
			p.put("user_id", UserSession.getInstance().sessionId);

			p.put("server_id", apiConfig.chargeInfo.getServerId());
			p.put("server_name", apiConfig.chargeInfo.getServerName());
			p.put("role_id", apiConfig.chargeInfo.getRoleId());
			p.put("role_name", apiConfig.chargeInfo.getRoleName());

			// Without a purchase, the order id comes from apiConfig and sdk_callback_info is
			// empty.
			p.put("order_id", null == purchase ? apiConfig.orderId
					: purchase.getOrderId());
			p.put("sdk_callback_info", null == purchase ? ""
					: purchase.getCallbackInfo());
			// sdk_callback_error stays empty unless billing failed; it then carries the billing
			// message.
			if (!billingResult.isFailure()) {
				p.put("sdk_callback_error", "");
			} else {
				p.put("sdk_callback_error", billingResult.getMessage());
			}

			this.addRequestInfo(p);

			Logger.log("send reuslt:" + p.toString());

			HashMap params = new HashMap();
			params.put("ct", "pay");
			params.put("ac", "notify");

			String sec = TimestampFormatter.format(ts);

			String key = KeyGenerator.generateKey(sec + sec);

			JSONObject json = new JSONObject();
			json.put("p", CipherUtils.encrypt(p.toString(), key));
			json.put("ts", ts);

			String url = buildApiUrl(params);

			// Only successful billing records the order locally with saveOrder, together with the
			// pay URL, and this happens before the request is sent.
			if (billingResult.isSuccess()) {
				saveOrder(purchase.getOrderId(), url);
			}

			Logger.log("send pay url:" + url + ", params:" + json.toString());
			// Goes through fetchAsync and therefore postJson, with five attempts and long waits,
			// unlike the builders that use postAsync.
			fetchAsync(url, json.toString(), callback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求数据并回调
	 * 
	 * @param url
	 * @param callback
	 */
	public void fetchWithCallback(String url, JsonResultCallback callback) {
		// Sends no body, so postJson posts without an entity; the URL is used exactly as given,
		// with no region or query handling.
		fetchAsync(url, null, callback);
	}

	/**
	 * 发送邮箱参数
	 * 
	 * @param userName
	 * @param email
	 * @param type
	 * @param callback
	 */
	public void sendEmail(String userName, String email, int type,
			JsonResultCallback callback) {
		JSONObject p = new JSONObject();

		String ts = "" + System.currentTimeMillis() / 1000;
		try {
			p.put("user_name", userName);
			p.put("email", email);
			// type goes into the payload as a JSON number, not a string.
			p.put("type", type);

			HashMap params = new HashMap();
			params.put("ct", "user");
			params.put("ac", "sendemail");

			String sec = TimestampFormatter.format(ts);

			String key = KeyGenerator.generateKey(sec + sec);

			JSONObject json = new JSONObject();
			json.put("p", CipherUtils.encrypt(p.toString(), key));
			json.put("ts", ts);

			postAsync(buildRequestUrl(params), json.toString(), callback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 异步的方式获取网络数据 直接返回网络地址读取到的数据
	 * 
	 * @param urlString
	 * @param data
	 * @param callback
	 */
	public void fetchAsync(String urlString, String data,
			JsonResultCallback callback) {
		// Follows the same offline shortcut and Looper rule as postAsync, but the worker is
		// FetchTask.
		if (!NetworkClient.isNetworkAvailable(context)) {
			if (null != callback) {
				callback.onResult("");
			}

			return;
		}

		final FetchResultHandler mHandler = new FetchResultHandler(this,
				callback);

		FetchTask task = new FetchTask(this, urlString, data, mHandler);
		new Thread(task).start();
	}

	/**
	 * 修改密码
	 * 
	 * @param userName
	 * @param password
	 * @param newPassword
	 * @param callback
	 */
	public void changePassword(String userName, String password,
			String newPassword, JsonResultCallback callback) {
		JSONObject p = new JSONObject();

		String ts = "" + System.currentTimeMillis() / 1000;
		try {
			p.put("user_name", userName);
			// Old and new passwords travel only inside the encrypted payload, never in the query
			// string.
			p.put("password", password);
			p.put("new_password", newPassword);

			HashMap params = new HashMap();
			params.put("ct", "user");
			params.put("ac", "changepwd");

			String sec = TimestampFormatter.format(ts);

			String key = KeyGenerator.generateKey(sec + sec);

			JSONObject json = new JSONObject();
			json.put("p", CipherUtils.encrypt(p.toString(), key));
			json.put("ts", ts);

			postAsync(buildRequestUrl(params), json.toString(), callback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加请求参数
	 * 
	 * @param p
	 */
	public void addRequestInfo(JSONObject p) {
		// Adds the shared device and environment fields to p in place. A JSONException stops at
		// the failing field and keeps the fields already added.
		try {
			p.put("from_id", DeviceInfo.getChannelId(context));
			// When advertisingId is null, JSONObject.put removes the key, so advertising_id is
			// left out.
			p.put("advertising_id", advertisingId);
			// These five values go through getDeviceValue, so after the first non-empty lookup
			// they are read from preferences.
			p.put("imei", getDeviceValue("imei"));
			p.put("mac", getDeviceValue("mac"));

			p.put("device", getDeviceValue("device"));
			p.put("screen", getDeviceValue("screen"));
			p.put("model", getDeviceValue("model"));

			p.put("platform", "2");
			p.put("system", DeviceInfo.getSystemVersion());
			p.put("system_language", Locale.getDefault()
					.getLanguage());
			// Null when offline, in which case put removes the key and net is left out.
			p.put("net", getNetworkType(context));
			p.put("operator", DeviceInfo.getOperator(context));
			p.put("location", DeviceInfo.getLocation(context));

			p.put("game_version", Utils.getAPKVersionName(context));
			p.put("version", "3.0");
			// 模拟器
			p.put("simulator", SdkUtils.isRiskEnvironment(context) ? 1 : 0);
			// 是否ROOT
			p.put("isroot", SdkUtils.isRooted() ? 1 : 0);

			// Logs the payload before it is encrypted.
			Logger.log("request params: " + p.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据userId获取用户信息
	 * 
	 * @param userId
	 * @param callback
	 */
	public void getUserInfoById(String userId, JsonResultCallback callback) {
		// Uses the same ct/ac as getUserInfo but sends only user_id and takes its base URL from
		// buildRequestUrl's table rather than buildApiUrl's.
		JSONObject p = new JSONObject();

		String ts = "" + System.currentTimeMillis() / 1000;
		try {
			p.put("user_id", userId);

			HashMap params = new HashMap();
			params.put("ct", "user");
			params.put("ac", "get_user_info");

			String sec = TimestampFormatter.format(ts);

			String key = KeyGenerator.generateKey(sec + sec);

			JSONObject json = new JSONObject();
			json.put("p", CipherUtils.encrypt(p.toString(), key));
			json.put("ts", ts);

			postAsync(buildRequestUrl(params), json.toString(), callback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用户注册
	 * 
	 * @param userName
	 * @param password
	 * @param callback
	 */
	public void register(String userName, String password,
			JsonResultCallback callback) {
		JSONObject p = new JSONObject();

		String ts = "" + System.currentTimeMillis() / 1000;
		try {
			p.put("user_name", userName);
			p.put("password", password);

			// mobile carries the IMEI and mac the MAC address, both read directly each time
			// instead of through the getDeviceValue cache.
			p.put("mobile", Utils.getIMEI(context));
			p.put("mac", Utils.getMAC(context));
			// phone, email and reg_ip are always sent as empty strings.
			p.put("phone", "");
			p.put("email", "");
			p.put("reg_canal", DeviceInfo.getChannelId(context));
			p.put("reg_ip", "");

			HashMap params = new HashMap();
			params.put("ct", "user");
			params.put("ac", "register");

			String sec = TimestampFormatter.format(ts);

			String key = KeyGenerator.generateKey(sec + sec);

			JSONObject json = new JSONObject();
			json.put("p", CipherUtils.encrypt(p.toString(), key));
			json.put("ts", ts);

			postAsync(buildRequestUrl(params), json.toString(), callback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用户登录
	 * 
	 * @param userName
	 * @param password
	 * @param callback
	 */
	public void login(String userName, String password,
			JsonResultCallback callback) {
		JSONObject p = new JSONObject();

		String ts = "" + System.currentTimeMillis() / 1000;
		try {
			p.put("user_name", userName);
			p.put("password", password);
			// reg_ip is sent empty, as in register.
			p.put("reg_ip", "");

			HashMap params = new HashMap();
			params.put("ct", "user");
			params.put("ac", "login");

			String sec = TimestampFormatter.format(ts);

			String key = KeyGenerator.generateKey(sec + sec);

			JSONObject json = new JSONObject();
			json.put("p", CipherUtils.encrypt(p.toString(), key));
			json.put("ts", ts);

			postAsync(buildRequestUrl(params), json.toString(), callback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
