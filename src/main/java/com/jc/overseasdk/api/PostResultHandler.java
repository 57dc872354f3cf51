package com.jc.overseasdk.api;

import android.os.Handler;
import android.os.Message;

class PostResultHandler extends Handler {

	final NetworkClient owner;
    final ResultCallback2 callback;
    
    PostResultHandler(NetworkClient owner, ResultCallback2 callback) {
        super();
        this.owner = owner;
        this.callback = callback;
    }

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (null != callback) {
			callback.onResult((String) msg.obj);
		}
	}
}
