/*
 * Holds the fixed channel value sent as field c with every ad-slot request shown here.
 */
package com.meldemex.hongbao.bean;

public class Const {
    /** 广告位请求的渠道参数 c */
    public static final String GuanggaoweiC = "windmill";
}
