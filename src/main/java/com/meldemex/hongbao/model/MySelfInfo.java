/*
 * Eagerly created singleton holding the signed-in user's profile in memory, plus two interstitial
 * settings. Every string field starts non-null, with is_vip and money set to "0", so readers such
 * as MainActivity.setInfo and DramaDetailActivity get a value without null checks unless a setter
 * stores null. reset returns the profile to these defaults and clears the saved login data. It
 * leaves the two interstitial ints untouched, so they survive logout. The token is stored
 * separately and is cleared by RetrofitManager.resetToken.
 */
package com.meldemex.hongbao.model;

import android.content.Context;

import com.meldemex.hongbao.utils.LocalDataConfigImpl;

/**
 * 当前用户信息（内存单例）与系统插屏配置。
 */
public class MySelfInfo {
    private static final MySelfInfo instance = new MySelfInfo();

    private String uid = "";
    private String id = "";
    private String avatar = "";
    /**
     * DramaDetailActivity compares this against "1" to skip the unlock ad.
     */
    private String is_vip = "0";
    private String mobile = "";
    /**
     * Kept as a string and shown as-is in the MainActivity header.
     */
    private String money = "0";
    private String nickname = "";
    private String username = "";
    private String bind_ali_account = "";
    private String bind_ali_name = "";
    /**
     * Checked together with uid by MainActivity.hongbaouserUUID; stays false until
     * setIsLogin(true) is called.
     */
    private boolean isLogin;
    private int chaping_shortplay;
    private int chaping_status;

    public static MySelfInfo getInstance() { return instance; }

    /** 退出登录：清空用户信息与本地保存的登录数据 */
    public void reset(Context context) {
        // The context argument is not needed for clearing; only the fields and the saved
        // "login_bean" entry change.
        uid = ""; id = ""; avatar = ""; is_vip = "0"; mobile = ""; money = "0";
        nickname = ""; username = ""; bind_ali_account = ""; bind_ali_name = "";
        isLogin = false;
        LocalDataConfigImpl.getLocalDataConfigImpl().setString("login_bean", "");
    }

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getIs_vip() { return is_vip; }
    public void setIs_vip(String is_vip) { this.is_vip = is_vip; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getMoney() { return money; }
    public void setMoney(String money) { this.money = money; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getBind_ali_account() { return bind_ali_account; }
    public void setBind_ali_account(String bind_ali_account) { this.bind_ali_account = bind_ali_account; }
    public String getBind_ali_name() { return bind_ali_name; }
    public void setBind_ali_name(String bind_ali_name) { this.bind_ali_name = bind_ali_name; }
    public boolean isLogin() { return isLogin; }
    public void setIsLogin(boolean isLogin) { this.isLogin = isLogin; }
    public int getChaping_shortplay() { return chaping_shortplay; }
    public void setChaping_shortplay(int chaping_shortplay) { this.chaping_shortplay = chaping_shortplay; }
    public int getChaping_status() { return chaping_status; }
    public void setChaping_status(int chaping_status) { this.chaping_status = chaping_status; }
}
