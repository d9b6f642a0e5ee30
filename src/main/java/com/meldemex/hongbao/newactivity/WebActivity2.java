/*
 * Shows a web page in a WebView. The URL comes from the intent extra "data" and is loaded in
 * initData, and the back text closes the screen.
 */
package com.meldemex.hongbao.newactivity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldemex.hongbao.R;

/** 网页：加载 intent 的 "data" 地址（隐私政策、用户协议）。 */
public class WebActivity2 extends BaseActivity {
    private WebView web_view;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web2);
        web_view = findViewById(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // a browser.
        web_view.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("data");
        if (url != null) {
            web_view.loadUrl(url);
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
    }
}
