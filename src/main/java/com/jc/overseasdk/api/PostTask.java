/*
 * Worker run by NetworkClient.postAsync. It sends the body with postHtml (text/html, two tries),
 * reads the reply with readStream, maps a null or empty reply to "" and posts it to the handler as
 * Message.obj.
 */
package com.jc.overseasdk.api;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.InputStream;

class PostTask implements Runnable {
	
	final NetworkClient owner;
	final String params;
	final String url;
	final Handler handler;
	
	PostTask(NetworkClient owner, String url, String params, Handler handler) {
		this.owner = owner;
		this.url = url;
		this.params = params;
		this.handler = handler;
	}

	@Override
	public void run() {
		InputStream inputStream = owner.postHtml(url, params);
		String text = owner.readStream(inputStream);
		if (TextUtils.isEmpty(text)) {
			text = "";
		}
		
		Message msg = new Message();
		msg.obj = text;
		
		handler.sendMessage(msg);
	}
}
