/*
 * Shows a web page under a header whose text comes from the title extra. initViews wires the back
 * button, then loads the url extra directly. When that extra is missing or empty, it asks
 * NetworkClient for the agreement page through RegisterProtocolCallback instead.
 */
package com.jc.overseasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.jc.overseasdk.api.NetworkClient;
import com.jc.overseasdk.util.ResourceUtil;

public class JCWebviewPageActivity extends Activity {

    private void initViews() {
        TextView title =
                (TextView) findViewById(ResourceUtil.getResId(this, "id", "kkk_header_title"));
        title.setText(getIntent().getStringExtra("title"));
        findViewById(ResourceUtil.getResId(this, "id", "kkk_return"))
                .setOnClickListener(new WebviewCloseClickListener(this));
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            fetchAgreementUrl();
        } else {
            loadPage(url);
        }
    }

    final void loadPage(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        WebView webview =
                (WebView) findViewById(ResourceUtil.getResId(this, "id", "kkk_webview"));
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(url);
        webview.setWebViewClient(new PageWebViewClient(this));
    }

    private void fetchAgreementUrl() {
        NetworkClient.getInstance().requestAgreement(this, new RegisterProtocolCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil
                .getResId(this, "layout", "kkk_common_webview_page"));
        initViews();
    }

}
