/*
 * Phone-number login screen. The login button trims the typed number and sends it to the login API
 * on an IO thread, and the reply is handled on the main thread. A code-1 reply that carries user
 * info saves the token and the whole reply as JSON to local config, fills the shared MySelfInfo
 * singleton and marks it logged in, then closes the screen. Any other reply shows the server's
 * message, and a transport error goes to UtilBox.postRecordError.
 */
package com.meldemex.hongbao.newactivity;

import android.os.Bundle;
import android.widget.EditText;

import com.google.gson.Gson;
import com.meldemex.hongbao.R;
import com.meldemex.hongbao.model.MySelfInfo;
import com.meldemex.hongbao.netword.RetrofitManager;
import com.meldemex.hongbao.newactivity.bean.NewLoginBean;
import com.meldemex.hongbao.util.ToastUtils;
import com.meldemex.hongbao.util.UtilBox;
import com.meldemex.hongbao.utils.LocalDataConfigImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** 手机号登录：成功后像 NewMyFragment.hongbaogetUserInfo 一样保存用户，setResult(1)。 */
public class NewLoginActivity extends BaseActivity {
    private EditText et_login_mobile;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_login);
        et_login_mobile = findViewById(R.id.et_login_mobile);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        // The number is only trimmed and is not otherwise checked here, so an empty string is
        // still sent to the API.
        findViewById(R.id.btn_login).setOnClickListener(v -> hongbaologin(et_login_mobile.getText().toString().trim()));
    }

    private void hongbaologin(String mobile) {
        showLoading();
        RetrofitManager.getInstance().getApiService().login(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    dismissLoading();
                    // A code of 1 alone is not enough: data and userinfo are both null-checked
                    // before any field is read.
                    if (bean.getCode() == 1 && bean.getData() != null && bean.getData().getUserinfo() != null) {
                        NewLoginBean.Userinfo info = bean.getData().getUserinfo();
                        // AppUtils.isLogin checks the token saved here, and AdUtilBox sends it
                        // when recording a rewarded ad.
                        LocalDataConfigImpl.getLocalDataConfigImpl().setString("token", info.getToken());
                        LocalDataConfigImpl.getLocalDataConfigImpl().setString("login_bean", new Gson().toJson(bean));
                        MySelfInfo mMySelfInfo = MySelfInfo.getInstance();
                        mMySelfInfo.setUid(info.getUser_id());
                        mMySelfInfo.setAvatar(info.getAvatar());
                        mMySelfInfo.setId(info.getId());
                        mMySelfInfo.setIs_vip(info.is_vip());
                        mMySelfInfo.setMobile(info.getMobile());
                        mMySelfInfo.setMoney(info.getMoney());
                        mMySelfInfo.setNickname(info.getNickname());
                        mMySelfInfo.setUsername(info.getUsername());
                        mMySelfInfo.setIsLogin(true);
                        mMySelfInfo.setBind_ali_account(info.getBind_ali_account());
                        mMySelfInfo.setBind_ali_name(info.getBind_ali_name());
                        // The caller gets result code 1, not RESULT_OK (-1), so it must check for
                        // 1 to know that login succeeded.
                        setResult(1);
                        finish();
                    } else {
                        ToastUtils.showToastLong(this, bean.getMsg());
                    }
                }, e -> {
                    dismissLoading();
                    // String.valueOf keeps a null exception message from failing, and such a
                    // message is sent as the text "null".
                    UtilBox.postRecordError(this, String.valueOf(e.getMessage()));
                });
    }
}
