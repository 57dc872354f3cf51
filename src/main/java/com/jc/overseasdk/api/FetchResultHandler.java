/*
 * Passes the text a FetchTask read back to its JsonResultCallback, on the thread whose Looper this
 * handler was built on; a null callback drops the result.
 */
package com.jc.overseasdk.api;

import android.os.Handler;
import android.os.Message;

class FetchResultHandler extends Handler {
	
	final NetworkClient owner;
    final JsonResultCallback callback;
    
    FetchResultHandler(NetworkClient owner, JsonResultCallback callback) {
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
