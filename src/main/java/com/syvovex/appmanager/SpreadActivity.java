package com.syvovex.appmanager;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvovex.appmanager.app.BaseActivity;

/**
 * The recommended page opened from the top bar. With the "web" action it shows the recommended url
 * in a WebView.
 */
public class SpreadActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        if (ConfigManager.getInstance().getActionOfRecommended(this).equals("web")) {
            WebView webView = new WebView(this);
            // Links and redirects stay in this WebView instead of opening a browser.
            webView.setWebViewClient(new WebViewClient());
            setContentView(webView);
            webView.loadUrl(ConfigManager.getInstance().getRecommendedUrl(this));
        }
    }
}
