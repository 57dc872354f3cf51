/*
 * Static bridge between the Cocos2dx Lua layer and SDKManager. Activity lifecycle events are
 * forwarded straight through, and SDK actions requested by the game are posted to the UI thread
 * before they reach SDKManager. SDK results are posted to the GL thread, where they call named
 * global Lua functions. Login and relogin pass a new SDKBridge as the SDKCallback, so its instance
 * methods carry the results back. Both thread helpers take the Activity from
 * SDKManager.getContext, which must be set before any posting call, and which must be a
 * Cocos2dxActivity for GL posts.
 */
package com.fenlaria.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.fenlaria.plane.sdkmgr.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKBridge implements SDKCallback {
	/**
	 * The lifecycle forwarders do no thread switching; they run on whichever thread the host
	 * Activity calls them from.
	 */
	public static void onCreate(Activity _activity, Bundle _bundle) {
		SDKManager.getInstance().onCreate(_activity, _bundle);
	}

	public static void onStart(Activity _activity) {
		SDKManager.getInstance().onStart(_activity);
	}

	public static void onResume(Activity _activity) {
		SDKManager.getInstance().onResume(_activity);
	}

	public static void onPause(Activity _activity) {
		SDKManager.getInstance().onPause(_activity);
	}

	public static void onStop(Activity _activity) {
		SDKManager.getInstance().onStop(_activity);
	}

	public static void onRestart(Activity _activity) {
		SDKManager.getInstance().onRestart(_activity);
	}

	public static void onDestroy(Activity _activity) {
		SDKManager.getInstance().onDestroy(_activity);
	}

	public static void onNewIntent(Activity _activity, Intent _intent) {
		SDKManager.getInstance().onNewIntent(_activity, _intent);
	}

	public static void onActivityResult(Activity _activity, int _requestCode, int _resultCode, Intent _data) {
		SDKManager.getInstance().onActivityResult(_activity, _requestCode, _resultCode, _data);
	}

	public static void onWindowFocusChanged(Activity airfight,boolean _hasFocus) {
		SDKManager.getInstance().onWindowFocusChanged(airfight,_hasFocus);
		
	}
	public static void onConfigurationChanged(Configuration _newConfig){
	    SDKManager.getInstance().onConfigurationChanged(_newConfig);
	}
	/**
	 * Each call builds a fresh SDKBridge as the callback. The class has no instance fields, so
	 * every instance routes results the same way.
	 */
	public static void doLogin() {
		runOnUIThread(new Runnable() {
			public void run() {
				SDKManager.getInstance().doLogin(new SDKBridge());
			}
		});
	}

	public static void doReLogin() {
		runOnUIThread(new Runnable() {
			public void run() {
				SDKManager.getInstance().doReLogin(new SDKBridge());
			}
		});
	}

	/**
	 * Logs the SDK response at error level under the tag airfight, then passes it unchanged to
	 * Lua's onSDKLoginSuccessNew on the GL thread.
	 */
	@Override
	public void onLoginCallback(final String _responseData) {
		runOnGLThread(new Runnable() {
			public void run() {
				Log.e("airfight", _responseData);
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onSDKLoginSuccessNew", _responseData);
			}
		});
	}

	public static void doLogout() {
		runOnUIThread(new Runnable() {
			public void run() {
				SDKManager.getInstance().doLogout();
			}
		});		
	}

	@Override
	public void onLogoutCallback() {
		runOnGLThread(new Runnable() {
			public void run() {
				Log.e("airfight", "on logout success");
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
					"onSDKLogoutSuccess",
					"nodata");
			}
		});
		
	}

	@Override
	public void onChangeAccountCallback(final String _responseData) {
		runOnGLThread(new Runnable() {
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onSDKChangeAccountSuccessNew", _responseData);
			}
		});
	}

	/**
	 * Asks SDKManager first: a return of 0 shows the SDK exit dialog on the UI thread, and any
	 * other value comes back to the caller with no dialog. This call itself is not posted, so
	 * SDKManager.doExitGame runs on the caller's thread.
	 */
	public static int doExitGame() {
		int ret = SDKManager.getInstance().doExitGame();
		if (ret == 0) {
			runOnUIThread(new Runnable() {
				public void run() {
					SDKManager.getInstance().showSdkExitDialog();
				}
			});
		}
		return ret;
	}

	@Override
	public void onExitGameCallback() {
		runOnGLThread(new Runnable() {
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onSdkExitGame", "exit");
			}
		});		
	}
	
	public static void doSubmitData(final int _submitType, final String _roleData) {
		runOnUIThread(new Runnable() {
			public void run() {
				SDKManager.getInstance().doSubmitData(_submitType, _roleData);
			}
		});		
	}
	
	public static void doLogEvent(final String eventName) {
		runOnUIThread(new Runnable() {
			public void run() {
				SDKManager.getInstance().doLogEvent(eventName);
			}
		});
	}

	public static void showAccountCenter() {
		runOnUIThread(new Runnable() {
			public void run() {
				SDKManager.getInstance().showAccountCenter();
			}
		});
	}
	
	/**
	 * The arguments are captured as finals and passed on unchanged; the order id and extra data
	 * are not inspected here.
	 */
	public static void doRealPay(final int _productId, final float _productPrice, final String _ExtraData, final String _orderId) {
		runOnUIThread(new Runnable() {
			public void run() {
				SDKManager.getInstance().doRealPay(_productId, _productPrice, _ExtraData, _orderId);
			}
		});
	}
	
	@Override
	public void onPayCallback() {
		runOnGLThread(new Runnable() {
			public void run() {								
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onSDKPayDone", "pay done");
			}
		});
	}

	/**
	 * Resolves keys through Utils.getString, so reserved keys such as mac or bundleVersion return
	 * device or version values instead of meta-data.
	 */
	public static String getPackageData(String key) {
		return Utils.getString(SDKManager.getContext(), key);
	}

	/**
	 * Posts through SDKManager's context, which must be initialised before use.
	 */
	private static void runOnUIThread(Runnable _runnable) {
		SDKManager.getContext().runOnUiThread(_runnable);
	}

	/**
	 * The cast throws ClassCastException when the context is not a Cocos2dxActivity, whereas
	 * Utils.runOnGlThread skips the post in that case.
	 */
	private static void runOnGLThread(Runnable _runnable) {
		Cocos2dxActivity ac = (Cocos2dxActivity) SDKManager.getContext();
		ac.runOnGLThread(_runnable);
	}

	public static void clearWhenLeft(){	
		SDKManager.getInstance().onDoRelease();
	}
	
	public static void doCopy(final String content) {
		runOnUIThread(new Runnable() {
			public void run() {
				SDKManager.getInstance().doCopy(content);
			}
		});
	}
	
	/**
	 * Stores the three values in the default shared preferences under startTime, endTime and
	 * mdrState. commit writes synchronously on the calling thread.
	 */
	public static void setAlterTime(int startTime ,int endTime ,int isOpen){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SDKManager.getContext());
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt("startTime", startTime);
		edit.putInt("endTime", endTime);
		edit.putInt("mdrState", isOpen);//添加是否打开开关
		edit.commit();
	}

	public static void doShareApp(final String json) {
		runOnUIThread(new Runnable() {
			public void run() {
				SDKManager.getInstance().doShareApp(json);
			}
		});
	}
	
	/**
	 * Wraps the state as a string inside JSON, so a state of 1 reaches Lua as {"state":"1"}.
	 */
	public static void onShareAppCallback(final int nState) {
		runOnGLThread(new Runnable() {
			public void run() {
				try{
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("state", String.valueOf(nState));
					Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("doShareAppCallback", jsonObj.toString());


				}catch(JSONException e){
					e.printStackTrace();
				}
			}
		});
	}	
	
	//--------------------------------------------------
    //facebook liked

    public static void doFbLiked(final String sData){
		runOnUIThread(new Runnable() {
			public void run() {
				SDKManager.getInstance().doLikeApp(sData);
			}
		});

    }

    /**
     * Only a true result reaches Lua, as didFbLikedCompleted with "1"; false produces no callback
     * at all.
     */
    public static void onFaceBookLikeCallback(final boolean bIsLiked) {
		runOnGLThread(new Runnable() {
			public void run() {
                if(bIsLiked) {
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("didFbLikedCompleted", "1");
                }
            }
		});
    }

	public static void onInitFailCallBack() {
		runOnGLThread(new Runnable() {
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("showSDKInitFailDlg","nodata");
			}
		});
	}

	public static void finishGameOnInitFail(){
		runOnUIThread(new Runnable(){
			public void run(){
				SDKManager.getInstance().finishGame();
			}
		});
	}

	public static void onReLoginOrLogoutCallBack() {
		runOnGLThread(new Runnable(){
			public void run(){
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("doReLoginOrLogoutCallBack","nodata");
			}
		});
	}

	/**
	 * Returns SDKManager's version name string, not the numeric versionCode that
	 * Utils.getAPKVersion reads.
	 */
	public static String getAPKVersionCode(){
		return SDKManager.getInstance().getAPKVersionName();
	}

    public static void setHttpAddress(String sAddress)
    {
        SDKManager.getInstance().setHttpAddress(sAddress);
    }

    /**
     * Downloads on a new background thread into _savePath plus ".tmp", then renames the file to
     * _savePath, so an unfinished file stays under the temp name. _tout serves as both the connect
     * timeout and the read timeout, in milliseconds. On success Lua receives _index as fileindex;
     * on a non-200 status or any exception it receives -1000 instead.
     */
    public static void doSingleFileDownload(final String _downloadUrl, final int _tout, final String _savePath, final int _index)
    {
		new Thread(new Runnable()
		{
			public void run()
			{
				int errorCode = -1000;
				try
				{
					URL url = new URL(_downloadUrl);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(_tout);
					conn.setReadTimeout(_tout);
					conn.connect();

					int code = conn.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK)
					{

						InputStream input = conn.getInputStream();
						File file = new File(_savePath+".tmp");
						// Creates any missing parent folders and deletes a leftover temp file from
						// an earlier attempt before writing.
						if (!file.getParentFile().exists()) {
							file.getParentFile().mkdirs();
						}
						if (file.exists()) {
							file.delete();
						}
						file.createNewFile();

						FileOutputStream output = new FileOutputStream(file);

						byte[] buffer = new byte[1024];
						int count;

						while ((count = input.read(buffer)) != -1)
						{
							output.write(buffer, 0, count);
						}

						input.close();
						output.flush();
						output.close();
						// The callback is reached only after the stream is fully copied and both
						// streams are closed.
						file.renameTo(new File(_savePath));
						doFileDownloadedCallback(_savePath, _index);
						return;
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();

				}

				// Reached after any non-200 response and after any exception; the error code is
				// sent in place of the index.
				doFileDownloadedCallback(_savePath, errorCode);
			}
		}).start();
    }

    /**
     * Builds {"filepath":..., "fileindex":...} and calls Lua's onFileDownloadedCallback on the GL
     * thread. This hop moves results from the download thread to the GL thread before they reach
     * Lua.
     */
    public static void doFileDownloadedCallback(final String _filePath, final int _index)
    {
		runOnGLThread(new Runnable() {
			public void run() {
				try{
					JSONObject obj = new JSONObject();
					obj.put("filepath", _filePath);
					obj.put("fileindex", _index);
					String data = obj.toString();
					Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onFileDownloadedCallback", data);
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
    }

}
