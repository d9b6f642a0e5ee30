/*
 * Static contact page: reuses the simple-page layout with fixed contact text and a back control,
 * and makes no network requests.
 */
package com.meldemex.hongbao.newactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.meldemex.hongbao.R;

/** 联系客服：客服联系方式。 */
public class CustomerServiceActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, CustomerServiceActivity.class));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_simple_page);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_page_text)).setText("客服微信：hongbao_kefu\n工作时间：9:00-18:00");
    }

    @Override
    protected void setListener() {
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
    }
}
