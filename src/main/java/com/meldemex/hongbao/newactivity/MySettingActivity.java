/*
 * Shows a single logout button on the simple-page layout. Logout clears the in-memory profile and
 * saved login, clears the token, then closes the screen; when MainActivity resumes, setInfo shows
 * the guest label.
 */
package com.meldemex.hongbao.newactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.meldemex.hongbao.R;
import com.meldemex.hongbao.model.MySelfInfo;
import com.meldemex.hongbao.netword.RetrofitManager;
import com.meldemex.hongbao.util.ToastUtils;

/** 系统设置：退出登录，回到我的页显示游客。 */
public class MySettingActivity extends BaseActivity {
    private Button btn_page;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_simple_page);
        // Bound here because setListener uses btn_page, so initView must run before setListener.
        btn_page = findViewById(R.id.btn_page);
        btn_page.setText("退出登录");
        btn_page.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        btn_page.setOnClickListener(v -> {
            MySelfInfo.getInstance().reset(this);
            RetrofitManager.getInstance().resetToken();
            ToastUtils.showToastLong(this, "已退出登录");
            finish();
        });
    }
}
