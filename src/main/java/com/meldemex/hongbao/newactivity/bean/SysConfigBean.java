/*
 * Config values: four ints that stay 0 when the reply leaves them out, and index_chaping_time,
 * which is kept as a string and not parsed here.
 */
package com.meldemex.hongbao.newactivity.bean;

public class SysConfigBean {
    private int chaping_shortplay;
    private int chaping_status;
    private int index_chaping_ad;
    private int index_rv_ad;
    private String index_chaping_time;

    public int getChaping_shortplay() { return chaping_shortplay; }
    public int getChaping_status() { return chaping_status; }
    public int getIndex_chaping_ad() { return index_chaping_ad; }
    public int getIndex_rv_ad() { return index_rv_ad; }
    public String getIndex_chaping_time() { return index_chaping_time; }
}
