/*
 * Entry point the game calls, held as a synchronized shared instance. init stores the activity,
 * sets the UserSession callback and the network location, and builds the SdkApiImpl that most
 * calls delegate to. init must come first: charge, logout, reLogin and accountCenter use the
 * implementation without a null check, login and logEvent check the init flag, and the exit and
 * destroy calls skip when nothing was built. Facebook like, share and invite go straight to
 * FacebookManager instead.
 */
package com.jc.overseasdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;

import com.jc.overseasdk.api.ApiConfig;
import com.jc.overseasdk.api.JCSdkCallBack;
import com.jc.overseasdk.api.NetworkClient;
import com.jc.overseasdk.api.SdkApi;
import com.jc.overseasdk.api.UserSession;
import com.jc.overseasdk.entry.JCSdkChargeInfo;
import com.jc.overseasdk.entry.JCSdkExtendData;
import com.jc.overseasdk.entry.JCSdkFbShareInfo;
import com.jc.overseasdk.entry.JCSdkInitInfo;
import com.jc.overseasdk.entry.JCSdkLoginInfo;
import com.jc.overseasdk.impl.SdkApiImpl;
import com.jc.overseasdk.util.Logger;
import com.jc.overseasdk.util.ResourceUtil;
import com.jc.overseasdk.util.SdkUtils;

public class JCSdkManager {
    private static JCSdkManager instance;
    private Activity mActivity;
    /**
     * Set only after impl.init returns, so if that call throws the flag stays false and login
     * shows the init-failure toast.
     */
    private Boolean isInit = false;
    private SdkApi impl;

    public static synchronized JCSdkManager getInstance() {
        if (instance == null) {
            instance = new JCSdkManager();
        }
        return instance;
    }

    public void init(Activity activity, final JCSdkInitInfo initParams, final JCSdkCallBack callBack) {
        Logger.log("初始化操作");
        this.mActivity = activity;
        UserSession.getInstance().callback = callBack;
        // The network client gets its location and context before SdkApiImpl is created and
        // initialized.
        NetworkClient.getInstance().setLocationType(initParams.getLocation());
        NetworkClient.getInstance().setContext(activity);
        this.impl = new SdkApiImpl();
        this.impl.init(activity, initParams, callBack);
        this.isInit = true;
    }

    /**
     * Stores the order id, the full charge info and the callback info as the developer payload in
     * ApiConfig before delegating. The charge itself runs on the activity stored by init, not on
     * the one passed in.
     */
    public void charge(Activity activity, JCSdkChargeInfo chargeInfo) {
        Logger.log("充值操作");
        ApiConfig.getInstance().orderId = chargeInfo.getOrderId();
        ApiConfig.getInstance().chargeInfo = chargeInfo;
        ApiConfig.getInstance().developerPayload = chargeInfo.getCallBackInfo();
        this.impl.charge(this.mActivity, chargeInfo);
    }

    public void showExitView(Activity activity) {
        if (this.impl != null) {
            this.impl.exit(activity);
        }
    }

    /**
     * Returns true whatever context is given.
     */
    public boolean hasExitView(Context context) {
        return true;
    }

    /**
     * Goes to SdkApiImpl's static handler without checking whether init has run.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkApiImpl.onActivityResult(requestCode, resultCode, data);
    }

    public void sendGolds(int amount) {
    }

    public boolean logout(Activity activity) {
        return this.impl.logout(activity);
    }

    public void reLogin(Activity activity, JCSdkLoginInfo loginInfo) {
        this.impl.switchAccount(activity, loginInfo);
    }

    public void onDestroy(Activity activity) {
        if (this.impl != null) {
            this.impl.release(activity);
        }
    }

    /**
     * An empty or null id is ignored, so any earlier sessionId is kept.
     */
    public void syncUserId(String accountId) {
        if (!TextUtils.isEmpty(accountId)) {
            Logger.log("同步userIdKKK");
            UserSession.getInstance().sessionId = accountId;
        }
    }

    /**
     * Only the role id is kept from the extended data, stored in UserSession.extra.
     */
    public void submitExtendData(Activity activity, JCSdkExtendData data) {
        Logger.log("同步RoleId");
        UserSession.getInstance().extra = data.getRoleId();
    }

    public void fbLike(Activity activity, String objectId) {
        FacebookManager.getInstance().like(activity, objectId);
    }

    public void fbShare(Activity activity, JCSdkFbShareInfo shareParams) {
        FacebookManager.getInstance().share(activity, shareParams);
    }

    public void fbInvite(Activity activity, String appLinkUrl, String previewImageUrl) {
        FacebookManager.getInstance().invite(activity, appLinkUrl, previewImageUrl);
    }

    public void accountCenter(Activity activity) {
        this.impl.accountCenter(activity);
    }

    /**
     * Before init only a toast is shown, with text looked up by the name kkk_common_init_failure.
     */
    public void login(Activity activity, JCSdkLoginInfo loginInfo) {
        if (!this.isInit) {
            Resources res = activity.getResources();
            SdkUtils.showToast(activity, res.getString(ResourceUtil.getResId(activity, "string", "kkk_common_init_failure")));
        } else if (this.impl != null) {
            this.impl.login(activity, loginInfo);
        }
    }

    /**
     * Calls made before init are dropped without any message.
     */
    public void logEvent(Activity activity, String eventName) {
        if (this.isInit) {
            Logger.log("自定义事件:" + eventName);
            SdkApiImpl.customEvent(activity, eventName);
        }
    }
}
