/*
 * Ad-slot reply; AdUtilBox.getCP uses its id as the interstitial placement.
 */
package com.meldemex.hongbao.newactivity.bean;

public class GuangGaoBean {
    private String guanggaoweiid;

    public String getGuanggaoweiid() { return guanggaoweiid; }
}
