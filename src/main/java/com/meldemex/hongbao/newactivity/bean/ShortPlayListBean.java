/*
 * List reply for short dramas, where data holds one InfoData per drama. SearchActivity copies data
 * into its result grid, and DramaStarter is given third_movie_id and id from a tapped item. data
 * starts as an empty list, so a bean created with new already has a non-null list.
 */
package com.meldemex.hongbao.newactivity.bean;

import java.util.ArrayList;
import java.util.List;

public class ShortPlayListBean {
    private List<InfoData> data = new ArrayList<>();

    public List<InfoData> getData() { return data; }

    public static class InfoData {
        private String id;
        private String display_name;
        private String thumb_image;
        private String icon_id;
        private String category_tags;
        private String total_count;
        /**
         * SearchActivity compares this with the string "2" to decide whether a tap opens the
         * detail page.
         */
        private String player_type;
        private String third_movie_id;
        /** 列表中的广告位占位 */
        private boolean isgg;

        public String getId() { return id; }
        public String getDisplay_name() { return display_name; }
        public String getThumb_image() { return thumb_image; }
        public String getIcon_id() { return icon_id; }
        public String getCategory_tags() { return category_tags; }
        public String getTotal_count() { return total_count; }
        public String getPlayer_type() { return player_type; }
        public String getThird_movie_id() { return third_movie_id; }
        public boolean getIsgg() { return isgg; }
        public void setIsgg(boolean isgg) { this.isgg = isgg; }
    }
}
