/*
 * Wraps an external account-and-payment SDK singleton (JCSdkManager) behind one game-facing
 * singleton that holds the current Activity. onCreate stores the Activity and runs init, which
 * registers one callback object; that object's results set the init flags and are passed on to the
 * stored SDKCallback or to SDKBridge. Login, relogin, payment, sharing and liking read JSON from
 * the game, map it onto SDK data objects and call the SDK. A callback must be stored through
 * doLogin or doReLogin before SDK results arrive, since the forwarding helpers call it without a
 * null check.
 */
package com.fenlaria.quicksdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.fenlaria.airfight.Airfight;
import com.fenlaria.plane.sdkmgr.Utils;
import com.jc.overseasdk.JCSdkManager;
import com.jc.overseasdk.api.JCSdkCallBack;
import com.jc.overseasdk.entry.JCSdkChargeInfo;
import com.jc.overseasdk.entry.JCSdkExtendData;
import com.jc.overseasdk.entry.JCSdkFbShareInfo;
import com.jc.overseasdk.entry.JCSdkInitInfo;
import com.jc.overseasdk.entry.JCSpecialEntry;
import com.jc.overseasdk.util.ChannelUtil;
import com.jc.overseasdk.util.DeviceInfo;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Created lazily on first getInstance call, without synchronization, so the first call is assumed
 * to run on one thread.
 */
public class SDKManager {
	private static SDKManager sManager = null;
	/**
	 * Filled from Airfight.getContext() when the class loads, then replaced by the Activity passed
	 * to onCreate; the SDK calls and the static channel getters all use it.
	 */
	private static Activity mContext = (Activity) Airfight.getContext();
	/**
	 * Stored by doLogin and doReLogin, then read by every forwarding helper (login, logout, exit,
	 * pay); those helpers throw if no callback has been stored yet.
	 */
	private SDKCallback mCallback = null;
	/**
	 * Prefix of the payment notify URL built in doRealPay, so setHttpAddress has to run before any
	 * payment.
	 */
	private String sHttpAddress = null;
	/**
	 * True only after initOnFinish reports code 0 or 1; doLogin and doReLogin check it before
	 * calling the SDK.
	 */
	private boolean mInitSuccess = false;
	/**
	 * Set when init reports code 1, success together with automatic login.
	 */
	private boolean isLogin = false;
	boolean isShowing = false;

	private JCSdkManager manger;
	public static SDKManager getInstance() {
		if (null == sManager) {
			sManager = new SDKManager();
		}
		return sManager;
	}

	/**
	 * Returns null until getInstance has created the singleton, even though the static context may
	 * already be filled.
	 */
	public static Activity getContext() {
		return (null == sManager ? null : mContext);
	}
	public void onAppCreate(Application sdkApplication){}

	public void onAppTerminate(Application sdkApplication) {
	}

	public void onAppAttachBaseContext(SDKApplication sdkApplication,
			Context base) {
	}

	public void onAppConfigurationChanged(SDKApplication sdkApplication,
			Configuration newConfig) {
	}

	/**
	 * The Activity must be stored before init, because init reads manifest values through it and
	 * hands it to the SDK.
	 */
	public void onCreate(Activity activity, Bundle savedInstanceState) {
		mContext = activity;
		init();
	}

	public void onStart(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	public void onDestroy(Activity activity) {
		JCSdkManager.getInstance().onDestroy(activity);
	}

	/**
	 * Unlike onDestroy, this uses the stored Activity rather than one passed in.
	 */
	public void onDoRelease() {
		JCSdkManager.getInstance().onDestroy(mContext);
	}

	public void onNewIntent(Activity activity, Intent intent) {
	}

	/**
	 * Forwards results of screens started by the SDK (sign-in, payment) so it can finish those
	 * flows.
	 */
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent intent) {

		JCSdkManager.getInstance().onActivityResult(requestCode,
				resultCode, intent);

	}

	public void onWindowFocusChanged(Activity airfight, boolean hasFocus) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}
	public void init() {
		JCSdkInitInfo initInfo = new JCSdkInitInfo();
		initInfo.setLocation(1);
		// 是否横版
		initInfo.setLandScape(false);
		//付费比例
		initInfo.setRate(10);
		//游戏币名称
		initInfo.setProductName("金币");
		//是否DEBUG
		initInfo.setDebug(true);
		// Google sign-in client id and customer-service page: manifest meta-data.
		initInfo.googleLoginKey = Utils.getString(mContext, "JC_GOOGLE_LOGIN_KEY");
		initInfo.serviceUrl = Utils.getString(mContext, "JC_SERVICE_URL");
		manger = JCSdkManager.getInstance();
		// One callback object handles every asynchronous SDK result for the life of the app; each
		// method below turns a result code into a flag change or a forwarded call.
		manger.init(mContext, initInfo, new JCSdkCallBack() {

			@Override
			public void logoutOnFinish(String message, int result) {
			}

			public void loginOnFinish(String message, int result) {
				switch (result) {
				// Case 0 has no break, so both a manual login (0) and an automatic login (1) reach
				// onLoginCallback with the SDK's JSON message.
				case 0:
					//code 0 登录成功
				case 1:
					//code 1 自动登录成功
					Log.e("3kOverSeaSdk", message);
					onLoginCallback(message);
					break;
				default:
					break;
				}
			}
			public void initOnFinish(String message, int result) {
				if (result == 0) {
					//code 0 初始化成功
					Log.e("3kOverSeaSdk", "初始化:成功");
					mInitSuccess = true;
				} else if (result == 1) {
					//code 1 初始化成功且为自动登录
					Log.e("3kOverSeaSdk", "初始化:成功 自动登录");
					mInitSuccess = true;
					isLogin = true;
				} else {
					Log.e("3kOverSeaSdk", "初始化:失败");
				}
			}
			public void exitViewOnFinish(String message, int result) {
				//退出游戏回调
				if (result == 0) {
					onExitGame();
				}
			}
			public void chargeOnFinish(String message, int result) {
				//支付回调
				if (result == 0) {
					onPayCallback();
				}
			}

			@Override
			public void SpecialOnFinish(String message) {
				// Only events tagged with platformChanleId 1000 are handled; a missing key throws
				// JSONException, which is caught and printed, so nothing is forwarded in that
				// case.
				try {
					JSONObject ob = new JSONObject(message);
					if (ob.getInt("platformChanleId") == 1000) {
						if (ob.getInt("event") == JCSpecialEntry.JOYCRIT_ENVETN_LIKE) {
							if (ob.getBoolean("isFinish")) {
								//点赞完成
								SDKBridge.onFaceBookLikeCallback(true);
							}
						} else if (ob.getInt("event") == JCSpecialEntry.JOYCRIT_ENVETN_SHARE) {
							if (ob.getBoolean("isFinish")) {
								//分享成功
								SDKBridge.onShareAppCallback(0);
							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			// Result codes 0 and 3 both end up as a logout notification to the game; every other
			// code is ignored.
			public void ReloginOnFinish(String message, int result) {
				/**
				 * 登出回调
				 */
				switch (result) {
				case 0:
					onLogoutCallback();
					break;
				case 3:
					onLogoutCallback();
					break;
				default:
					break;
				}
			}
		});
	}

	public void release() {
	}

	public void doLogin(SDKCallback callback) {
		mCallback = callback;
		// If initOnFinish has not yet reported success, the game gets an init-failure notice
		// instead of a login screen.
		if (!mInitSuccess) {
			//初始化失败
			SDKBridge.onInitFailCallBack();
		} else {
			//初始化成功 直接登录
			manger.login(mContext, null);
		}
	}

	public void doReLogin(SDKCallback callback) {
		mCallback = callback;
		// Without a successful init this only stores the callback and does nothing else.
		if (mInitSuccess) {
			//初始化成功 切换账号
			manger.reLogin(mContext, null);
		}
	}

	/**
	 * Rebuilds the SDK login JSON into the shape the game server expects, renaming userId to
	 * userid, timestamp to ts and sign to sn, and adds fixed login and order paths; a missing
	 * field aborts the forwarding.
	 */
	private void onLoginCallback(String loginJson) {
		try {
			JSONObject jsonObject = new JSONObject(loginJson);
			JSONObject obj = new JSONObject();
			obj.put("platformId", "3kft");
			obj.put("platformUrl", "/3kft/login");
			obj.put("userid", jsonObject.getString("userId"));
			obj.put("ts", jsonObject.getString("timestamp"));
			obj.put("sn", jsonObject.getString("sign"));
			obj.put("orderUrl", "/3kft/createOrder");
			String jsonStr = obj.toString();
			Log.e("55", jsonStr);
			mCallback.onLoginCallback(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The game is told about the logout right away, without waiting for logoutOnFinish, which does
	 * nothing.
	 */
	public void doLogout() {
		manger.logout(mContext);
		onLogoutCallback();
	}

	private void onLogoutCallback() {
		mCallback.onLogoutCallback();
	}

	private void onChangeAccountCallback(String mUserName, String mToken) {
	}

	/**
	 * Returns 0 when the SDK supplies its own exit view, which the caller then opens with
	 * showSdkExitDialog, and 1 when the game should handle exiting itself.
	 */
	public int doExitGame() {
		if (manger.hasExitView(mContext)) {
			return 0;
		} else {
			return 1;
		}

	}

	public void showSdkExitDialog() {
		manger.showExitView(mContext);
	}

	private void onExitGame() {
		mCallback.onExitGameCallback();
	}

	/**
	 * All six role fields are required; if any is missing the exception is caught and nothing is
	 * submitted. Types 1, 2 and 3 submit the same data, and any other type parses the JSON but
	 * submits nothing.
	 */
	public void doSubmitData(int type, String jsonData) {
		try {
			Log.e("doSubmitData", jsonData);
			JSONObject data = new JSONObject(jsonData);
			JCSdkExtendData mExtendData = new JCSdkExtendData();
			mExtendData.setRoleId(data.getString("role_id"));
			mExtendData.setRoleName(data.getString("role_name"));
			mExtendData.setRoleLevel(data.getString("role_level"));
			mExtendData.setServerId(data.getString("server_id"));
			mExtendData.setServerName(data.getString("server_name"));
			mExtendData.setUserMoney(data.getString("balance"));

			if (type == 1) {
				manger.submitExtendData(mContext, mExtendData);
			} else if (type == 2) {
				manger.submitExtendData(mContext, mExtendData);
			} else if (type == 3) {
				manger.submitExtendData(mContext, mExtendData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void doLogEvent(String eventName) {
		Log.e("doLogEvent", eventName);
		JCSdkManager.getInstance().logEvent(mContext, eventName);
		
	}
	protected void doRealPay(int payType, float amount, String sInfo,
			String sOrder) {
		try {
			Log.e("doRealPay", sOrder);
			Log.e("3kOverSeaSdk", "doRealPay:==" + sInfo);
			// Going through Float.toString keeps the decimal the user sees: 0.99f gives "0.99",
			// times 100 gives 99 cents, whereas the float's binary value alone could truncate to
			// 98.
			BigDecimal b1 = new BigDecimal(Float.toString(amount));
			BigDecimal b2 = new BigDecimal(Double.toString(100));
			
			// The cast drops any fraction left after scaling, so 6.005 becomes 600.
			int iMoney = (int) (b1).multiply(b2).doubleValue();
			JSONObject js = new JSONObject(sInfo);
			JCSdkChargeInfo data = new JCSdkChargeInfo();
			//付费金额（整型）
			data.setAmount(iMoney);
			//区服
			data.setServerId(js.getString("serverId"));
			//角色id
			data.setRoleId(js.getString("roleId"));
			//角色名
			data.setRoleName(js.getString("roleName"));
			//付费比例
			data.setRate(10);
			//货币名称
			data.setProductName("金币");
			//区服名称
			data.setServerName(js.getString("serverName"));
			//内部流水号
			data.setCallBackInfo(sOrder);
			data.setOrderId(sOrder);
			// An empty or absent product id falls back to a fixed default and logs it, so the
			// charge still goes ahead.
			if (js.has("sRechid") && js.getString("sRechid").length() > 0) {
				data.setProductId(js.getString("sRechid"));
			} else {
				data.setProductId("gas");
				Log.e("doRealPay", "获取不到商品id");
			}
			//角色等级
			data.setRoleLevel(js.getString("roleLevel"));
			data.setCallbackURL(sHttpAddress + "/3kft/rechargeNotify/1000");
			//玩家VIP等级
			data.setVipLevel(js.getString("vipLevel"));
			// balance and unionName must be present, because getString throws and aborts the whole
			// charge; an empty value is sent as "none".
			if (js.getString("balance").length() > 0) {
				//玩家余额
				data.setLastMoney(js.getString("balance"));
			} else {
				data.setLastMoney("none");
			}
			if (js.getString("unionName").length() > 0) {
				//公会信息（没有时传none）
				data.setSociaty(js.getString("unionName"));
			} else {
				data.setSociaty("none");
			}
			// sdes and chargeCount are optional, defaulting to "none" and 0.
			if (js.has("sdes")) {
				//商品描述
				data.setDes(js.getString("sdes"));
			} else {
				data.setDes("none");
			}
			if (js.has("chargeCount")) {
				//累充信息
				data.setChargeMount(js.getInt("chargeCount"));
			} else {
				data.setChargeMount(0);
			}
			//打开付费页
			manger.charge(mContext, data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void onPayCallback() {
		mCallback.onPayCallback();
	}

	public void setHttpAddress(String httpAddress) {
		sHttpAddress = httpAddress;
	}

	@SuppressLint("NewApi")
	public void doCopy(String content) {
		// Copies the text into the system clipboard through the stored Activity.
		ClipboardManager mClipboardManager = (ClipboardManager) mContext
				.getSystemService(mContext.CLIPBOARD_SERVICE);
		ClipData mClipData = ClipData.newPlainText("text", content);
		// 将ClipData内容放到系统剪贴板里。
		mClipboardManager.setPrimaryClip(mClipData);
	}

	public String getAPKVersionName() {
		PackageManager packageManager = mContext.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(
					mContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Returns null when the package manager cannot find this app's own package.
			return null;
		}
		return packageInfo.versionName;
	}
	// 一级渠道处理
	public static String getKKKPlatformId() {
		// Appending "" turns the channel value into a String.
		return ChannelUtil.getPlatformChannelId(mContext)
				+ "";
	}
	// 二级渠道处理
	public static String getKKKPlatformChildId() {
		return DeviceInfo.getChannelId(mContext) + "";
	}
	/**
	 * All four keys are required; if one is missing nothing is shared. The outcome arrives later
	 * through SpecialOnFinish.
	 */
	public void doShareApp(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String sImgUrl = jsonObject.getString("sImgPath");
			String sTitle = jsonObject.getString("sTitle");
			String sContent = jsonObject.getString("sContent");
			String sLink = jsonObject.getString("sLink");
			JCSdkFbShareInfo shareInfo = new JCSdkFbShareInfo();
				shareInfo.setContentURL(sLink);
				shareInfo.setContentTitle(sTitle);
				shareInfo.setImageURL(sImgUrl);
				shareInfo.setContentDescription(sContent);
			JCSdkManager.getInstance().fbShare(mContext, shareInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	/**
	 * The liked object id comes from sObjectID; completion is reported through SpecialOnFinish.
	 */
	public void doLikeApp(String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			String sObjectId = jsonObject.getString("sObjectID");
			JCSdkManager.getInstance().fbLike(mContext, sObjectId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void showAccountCenter() {
		//账号中心
		JCSdkManager.getInstance().accountCenter(mContext);
	}

	/**
	 * Does nothing when no Activity has been stored.
	 */
	public void finishGame() {
		if(null != mContext){
			mContext.finish();
		}
	}
}
