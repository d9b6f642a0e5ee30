/*
 * Detail fields of one short drama: its own id, its display name, and a third_movie_id of the kind
 * DramaStarter parses as a long.
 */
package com.meldemex.hongbao.newactivity.bean;

public class ShortPlayDetailBean {
    private String id;
    private String display_name;
    private String third_movie_id;

    public String getId() { return id; }
    public String getDisplay_name() { return display_name; }
    public String getThird_movie_id() { return third_movie_id; }
}
