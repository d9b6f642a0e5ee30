/*
 * Shows the app name and installed version name in the shared simple-page layout; the back control
 * closes the screen.
 */
package com.meldemex.hongbao.newactivity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.meldemex.hongbao.R;

/** 关于我们：应用名与版本号。 */
public class AboutUsActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_simple_page);
    }

    @Override
    protected void initData() {
        String version = "";
        try {
            // If this lookup throws, version stays "" and the label is shown without a number.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_page_text)).setText(getString(R.string.app_name) + "\n版本号：" + version);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
    }
}
