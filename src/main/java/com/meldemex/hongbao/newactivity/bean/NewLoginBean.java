/*
 * Data part of the login reply; userinfo holds the account fields and the token. NewLoginActivity
 * copies these into MySelfInfo and local config. Every field is a string, flags and money
 * included, so callers compare text such as "1" rather than numbers.
 */
package com.meldemex.hongbao.newactivity.bean;

public class NewLoginBean {
    private Userinfo userinfo;

    public Userinfo getUserinfo() { return userinfo; }

    public static class Userinfo {
        private String id;
        private String user_id;
        private String vi;
        /**
         * Session token. NewLoginActivity stores it under "token", which AppUtils.isLogin and
         * AdUtilBox both read.
         */
        private String token;
        private String is_new;
        private String is_vip;
        private String avatar;
        private String mobile;
        /**
         * Kept as the string that was received; no numeric parsing happens here.
         */
        private String money;
        private String nickname;
        private String username;
        private String bind_ali_account;
        private String bind_ali_name;

        public String getId() { return id; }
        public String getUser_id() { return user_id; }
        public String getVi() { return vi; }
        public String getToken() { return token; }
        /** "0" 表示新用户 */
        public String is_new() { return is_new; }
        /** "1" 表示 VIP */
        public String is_vip() { return is_vip; }
        public String getAvatar() { return avatar; }
        public String getMobile() { return mobile; }
        public String getMoney() { return money; }
        public String getNickname() { return nickname; }
        public String getUsername() { return username; }
        public String getBind_ali_account() { return bind_ali_account; }
        public String getBind_ali_name() { return bind_ali_name; }
    }
}
