/*
 * Shows and toggles the teen-mode flag. hongbaoisOn reads the stored string fresh on every call,
 * so the label and button text set in hongbaoshowMode follow local config. The button writes the
 * opposite value and redraws.
 */
package com.meldemex.hongbao.newactivity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meldemex.hongbao.R;
import com.meldemex.hongbao.newactivity.BaseActivity;
import com.meldemex.hongbao.utils.LocalDataConfigImpl;

/** 青少年模式：开关保存在 "teenager_mode"（"1" 开，"0" 关）。 */
public class TeenagersActivity extends BaseActivity {
    private TextView tv_page_text;
    private Button btn_page;

    /**
     * Launcher that builds an intent with no extras, because the screen reads all its state from
     * local config.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, TeenagersActivity.class));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_simple_page);
        tv_page_text = findViewById(R.id.tv_page_text);
        btn_page = findViewById(R.id.btn_page);
        btn_page.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        hongbaoshowMode();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        btn_page.setOnClickListener(v -> {
            // Writes the inverse of the current value: a missing value or "0" becomes "1", and "1"
            // becomes "0". Any other stored string counts as off and becomes "1".
            LocalDataConfigImpl.getLocalDataConfigImpl().setString("teenager_mode", hongbaoisOn() ? "0" : "1");
            hongbaoshowMode();
        });
    }

    private boolean hongbaoisOn() {
        return "1".equals(LocalDataConfigImpl.getLocalDataConfigImpl().getString("teenager_mode", "0"));
    }

    private void hongbaoshowMode() {
        tv_page_text.setText(hongbaoisOn() ? "青少年模式已开启" : "青少年模式未开启");
        btn_page.setText(hongbaoisOn() ? "关闭青少年模式" : "开启青少年模式");
    }
}
