/*
 * Login check based only on a non-empty stored token; MySelfInfo's login flag is not consulted.
 */
package com.meldemex.hongbao.util;

import android.text.TextUtils;

import com.meldemex.hongbao.utils.LocalDataConfigImpl;

public class AppUtils {
    /** 本地保存了 token 即为已登录 */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", ""));
    }
}
