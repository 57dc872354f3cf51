/*
 * Wraps the Facebook SDK as one shared instance for login, sharing, invites, likes and event
 * logging. init must run first: it stores the activity, creates the CallbackManager and
 * ShareDialog, and registers the share and login callbacks on that manager. The host must forward
 * onActivityResult here, or those callbacks never fire. Login goes from login through
 * FacebookLoginCallback to handleAccessToken and requestUserInfo, whose FacebookMeCallback fills
 * UserSession and answers the stored loginCallback. Share and like outcomes reach the UserSession
 * callback through notifySpecialFinish and LikeViewCallback.
 */
package com.jc.overseasdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.LikeView;
import com.facebook.share.widget.ShareDialog;
import com.jc.overseasdk.activity.JCLoginAcivity;
import com.jc.overseasdk.api.JsonResultCallback;
import com.jc.overseasdk.api.UserSession;
import com.jc.overseasdk.dialog.CommonDialog;
import com.jc.overseasdk.entry.JCSdkFbShareInfo;
import com.jc.overseasdk.entry.JCSdkInitInfo;
import com.jc.overseasdk.entry.JCSpecialEntry;
import com.jc.overseasdk.util.ChannelUtil;
import com.jc.overseasdk.util.Logger;
import com.jc.overseasdk.util.ResourceUtil;

import java.util.Arrays;
import java.util.List;

public class FacebookManager {
    private static FacebookManager instance;
    /**
     * Set by init and read by the login callbacks for toasts and the login-success hook, which is
     * why it is package-private.
     */
    Activity activity;
    /**
     * Built on the first logEvent call and reused afterwards.
     */
    private AppEventsLogger eventsLogger;
    /**
     * The caller's callback from the latest login call, replaced on each call; the me-request and
     * login callbacks answer it with an empty string.
     */
    JsonResultCallback loginCallback;
    private ShareDialog shareDialog;
    /**
     * Null until init runs; while it is null, onActivityResult forwards nothing.
     */
    private CallbackManager callbackManager = null;

    /**
     * Lazy, unsynchronized creation; because the constructor is private, this is the only way to
     * get an instance.
     */
    public static FacebookManager getInstance() {
        if (instance == null) {
            instance = new FacebookManager();
        }
        return instance;
    }

    private FacebookManager() {
    }

    /**
     * Builds a share event for the callback that JCSdkManager.init stored in UserSession. Code 0
     * marks it finished; any other value, such as the -1 sent on cancel or error, marks it not
     * finished. The channel id is looked up from the activity stored by init.
     */
    protected void notifySpecialFinish(int errorCode) {
        JCSpecialEntry entry = new JCSpecialEntry();
        entry.event = JCSpecialEntry.JOYCRIT_ENVETN_SHARE;
        if (errorCode == 0) {
            entry.isFinish = true;
        } else {
            entry.isFinish = false;
        }
        entry.platformChanleId = ChannelUtil.getPlatformChannelId(this.activity);
        UserSession.getInstance().callback.SpecialOnFinish(entry.toString());
    }

    /**
     * Called from the host's activity result. The CallbackManager routes login and share results
     * from here to the callbacks registered in init.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (this.callbackManager != null) {
            this.callbackManager.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Logs out of Facebook and resets the session to empty strings with statusCode -1 before
     * opening JCLoginAcivity, so no previous account is left in those fields when it starts.
     */
    public void switchAccount(Activity activity) {
        Logger.log("切换Facebook账户");
        LoginManager.getInstance().logOut();
        UserSession.getInstance().userId = "";
        UserSession.getInstance().sessionId = "";
        UserSession.getInstance().loginType = "";
        UserSession.getInstance().email = "";
        UserSession.getInstance().extEmail = "";
        UserSession.getInstance().statusCode = -1;
        activity.startActivity(new Intent(activity, JCLoginAcivity.class));
    }

    /**
     * The callback is stored before either branch runs, because both branches end by answering it.
     */
    public void login(Activity activity, JsonResultCallback callback) {
        Logger.log("登录Facebook账户");
        this.loginCallback = callback;
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A usable current token skips the Facebook dialog and starts the profile request at once.
        // A null or expired token starts a new login asking for profile, friends and email read
        // permissions, and its result arrives in FacebookLoginCallback.
        if (accessToken == null || accessToken.isExpired()) {
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "user_friends", "email"));
        } else {
            handleAccessToken(accessToken);
        }
    }

    /**
     * Needs init, because shareDialog is created there. Content types are tried in the order
     * image, video, media, link. Image and video return after showing, but media falls through to
     * the link check, so when both of those flags are set both dialogs are shown.
     */
    public void share(Activity activity, JCSdkFbShareInfo shareParams) {
        Logger.log("Facebook分享");
        List<Bitmap> bitmaps = shareParams.getImageBitmaps();
        if (shareParams.isShareImage()) {
            Logger.log("Facebook图片分享");
            SharePhotoContent.Builder builder = new SharePhotoContent.Builder();
            for (Bitmap bitmap : bitmaps) {
                builder.addPhoto(new SharePhoto.Builder().setBitmap(bitmap).build());
            }
            builder.setContentUrl(Uri.parse(shareParams.getContentURL()));
            this.shareDialog.show(builder.build());
            return;
        }
        List<Uri> videoUris = shareParams.getVideoFileUris();
        if (shareParams.isShareVideo()) {
            Logger.log("Facebook视频分享");
            ShareVideoContent.Builder svb = new ShareVideoContent.Builder();
            // ShareVideoContent holds one video, so each setVideo replaces the last one; with
            // several URIs only the final one is shared.
            for (Uri video : videoUris) {
                svb.setVideo(new ShareVideo.Builder().setLocalUrl(video).build());
            }
            svb.setContentUrl(Uri.parse(shareParams.getContentURL()));
            svb.setContentTitle(shareParams.getContentTitle());
            svb.setContentDescription(shareParams.getContentDescription());
            this.shareDialog.show(svb.build());
            return;
        }
        if (shareParams.isShareMedia()) {
            Logger.log("Facebook多媒体分享");
            ShareMediaContent.Builder builder = new ShareMediaContent.Builder();
            for (Bitmap bitmap : bitmaps) {
                builder.addMedium(new SharePhoto.Builder().setBitmap(bitmap).build());
            }
            for (Uri video : videoUris) {
                builder.addMedium(new ShareVideo.Builder().setLocalUrl(video).build());
            }
            // AUTOMATIC lets the SDK pick how the dialog is presented; the other branches use the
            // default show.
            this.shareDialog.show(builder.build(), ShareDialog.Mode.AUTOMATIC);
        }
        if (shareParams.isShareLink()) {
            Logger.log("Facebook链接分享");
            // Title, description, content URL and image URL all come from the share info, and each
            // URL string is parsed as it is.
            ShareLinkContent content = new ShareLinkContent.Builder().setContentTitle(shareParams.getContentTitle()).setContentDescription(shareParams.getContentDescription()).setContentUrl(Uri.parse(shareParams.getContentURL())).setImageUrl(Uri.parse(shareParams.getImageURL())).build();
            this.shareDialog.show(content);
        }
    }

    /**
     * The SDK is initialized and app activation is logged before the callback manager and dialog
     * are built. Both registrations below need callbackManager, so they must come after it is
     * created. Google Pay setup is also started from here with the same init info.
     */
    public void init(Activity activity, JCSdkInitInfo initParams) {
        Logger.log("Facebook初始化");
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        AppEventsLogger.activateApp(activity.getApplication());
        this.activity = activity;
        GooglePayManager.getInstance().initGooglePay(activity, initParams);
        this.callbackManager = CallbackManager.Factory.create();
        this.shareDialog = new ShareDialog(activity);
        this.shareDialog.registerCallback(this.callbackManager, new FacebookShareCallback(this, activity));
        LoginManager.getInstance().registerCallback(this.callbackManager, new FacebookLoginCallback(this));
    }

    /**
     * The logger is built from the application context of the first activity passed in and reused
     * for every later event.
     */
    public void logEvent(Activity activity, String eventName) {
        if (this.eventsLogger == null) {
            this.eventsLogger = AppEventsLogger.newLogger(activity.getApplicationContext());
        }
        this.eventsLogger.logEvent(eventName);
    }

    /**
     * Both the fresh-login path and the cached-token path go through here to reach the profile
     * request.
     */
    protected void handleAccessToken(AccessToken token) {
        requestUserInfo(token);
    }

    /**
     * Runs asynchronously. The fields list includes email, which FacebookMeCallback reads; that
     * callback also keeps the token for the user id and token string.
     */
    public void requestUserInfo(AccessToken token) {
        GraphRequest request = GraphRequest.newMeRequest(token, new FacebookMeCallback(this, token));
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Unlike switchAccount, this clears only userId and loginType and opens no screen.
     */
    public void unbind() {
        Logger.log("解绑Facebook账户");
        UserSession.getInstance().userId = "";
        UserSession.getInstance().loginType = "";
        LoginManager.getInstance().logOut();
    }

    /**
     * Does nothing when the invite dialog cannot be shown; no result is reported in either case.
     */
    public void invite(Activity activity, String appLinkUrl, String previewImageUrl) {
        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder().setApplinkUrl(appLinkUrl).setPreviewImageUrl(previewImageUrl).build();
            AppInviteDialog.show(activity, content);
        }
    }

    /**
     * The layout and the LikeView id are looked up by name at run time, so kkk_dialog_fb_like must
     * contain a LikeView with id kkk_like_page. The dialog is shown before the view is configured,
     * and LikeViewCallback reports each change to the like state.
     */
    public void like(Activity activity, String objectId) {
        Logger.log("Facebook赞");
        int layoutId = ResourceUtil.getResId(activity, "layout", "kkk_dialog_fb_like");
        View v = activity.getLayoutInflater().inflate(layoutId, null);
        CommonDialog dialog = new CommonDialog(activity, v);
        dialog.show();
        LikeView lv = (LikeView) v.findViewById(ResourceUtil.getResId(activity, "id", "kkk_like_page"));
        lv.setObjectIdAndType(objectId, LikeView.ObjectType.OPEN_GRAPH);
        lv.setOnUpdateCallBackListener(new LikeViewCallback(this, activity));
    }
}
