/*
 * Reports each like-state change from the LikeView shown by FacebookManager.like to the
 * UserSession callback. The report is a like event whose finished flag is the status passed in,
 * together with the platform channel id for the stored activity.
 */
package com.jc.overseasdk;

import android.app.Activity;

import com.facebook.share.widget.LikeView;
import com.jc.overseasdk.api.UserSession;
import com.jc.overseasdk.entry.JCSpecialEntry;
import com.jc.overseasdk.util.ChannelUtil;
import com.jc.overseasdk.util.Logger;

/**
 * 赞回调
 */
class LikeViewCallback implements LikeView.OnUpdateCallBackListener {
    final Activity activity;
    final FacebookManager manager;

    LikeViewCallback(FacebookManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override // com.facebook.share.widget.LikeView.OnUpdateCallBackListener
    public void callback(boolean status) {
        Logger.log("Facebook赞回调:" + status);
        JCSpecialEntry entry = new JCSpecialEntry();
        entry.event = JCSpecialEntry.JOYCRIT_ENVETN_LIKE;
        entry.isFinish = status;
        entry.platformChanleId = ChannelUtil.getPlatformChannelId(this.activity);
        // Depends on UserSession.callback, which JCSdkManager.init sets; the entry is sent in its
        // string form.
        UserSession.getInstance().callback.SpecialOnFinish(entry.toString());
    }
}
