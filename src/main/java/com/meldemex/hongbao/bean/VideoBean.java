/*
 * Two-level list model: each item carries an int type and its own list of short-play entries. Both
 * lists start empty and are returned directly, so callers change them in place.
 */
package com.meldemex.hongbao.bean;

import com.meldemex.hongbao.newactivity.bean.ShortPlayListBean;

import java.util.ArrayList;

public class VideoBean {
    private ArrayList<VideoItemBean> list = new ArrayList<>();

    public ArrayList<VideoItemBean> getList() { return list; }

    public static class VideoItemBean {
        private ArrayList<ShortPlayListBean.InfoData> bztj = new ArrayList<>();
        private int type;

        public ArrayList<ShortPlayListBean.InfoData> getBztj() { return bztj; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
    }
}
