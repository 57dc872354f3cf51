/*
 * Stand-in for the Facebook SDK's LikeView: a like button (a TextView). Each tap by the user
 * toggles liked / not liked and reports the new state to its OnUpdateCallBackListener.
 */
package com.facebook.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LikeView extends TextView {
    public enum ObjectType {
        OPEN_GRAPH
    }

    public interface OnUpdateCallBackListener {
        void callback(boolean status);
    }

    private OnUpdateCallBackListener listener;
    private boolean liked;

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Like");
        setOnClickListener(v -> {
            liked = !liked;
            setText(liked ? "Liked" : "Like");
            if (listener != null) {
                listener.callback(liked);
            }
        });
    }

    /**
     * The object is ignored; taps only toggle local state.
     */
    public void setObjectIdAndType(String objectId, ObjectType objectType) {
    }

    public void setOnUpdateCallBackListener(OnUpdateCallBackListener listener) {
        this.listener = listener;
    }
}
