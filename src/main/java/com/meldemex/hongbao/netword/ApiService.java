/*
 * Retrofit interface for the backend. Each call posts to a path under the base URL and returns an
 * Observable of ResponseDataBaseBean, with form fields named by @Field. getSysConfig sends no
 * fields, so it has no @FormUrlEncoded, which Retrofit rejects when no field is given.
 */
package com.meldemex.hongbao.netword;

import com.meldemex.hongbao.bean.ResponseDataBaseBean;
import com.meldemex.hongbao.newactivity.bean.GuangGaoBean;
import com.meldemex.hongbao.newactivity.bean.NewLoginBean;
import com.meldemex.hongbao.newactivity.bean.ShortPlayDetailBean;
import com.meldemex.hongbao.newactivity.bean.ShortPlayListBean;
import com.meldemex.hongbao.newactivity.bean.SysConfigBean;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {
    /** 广告位：type 5 信息流，9 解锁激励视频，其余见服务端配置 */
    @FormUrlEncoded
    @POST("api/ad/guanggaowei")
    Observable<ResponseDataBaseBean<GuangGaoBean>> getguanggaowei(@Field("type") String type, @Field("c") String c);

    /**
     * Callers here pass the stored token, or "" when none is saved.
     */
    @FormUrlEncoded
    @POST("api/user/info")
    Observable<ResponseDataBaseBean<NewLoginBean>> getUserInfo(@Field("token") String token);

    @FormUrlEncoded
    @POST("api/shortplay/hotlist")
    Observable<ResponseDataBaseBean<ShortPlayListBean>> getHotlist(@Field("page") String page);

    @FormUrlEncoded
    @POST("api/shortplay/list")
    Observable<ResponseDataBaseBean<ShortPlayListBean>> getshortplaylist(@Field("page") String page, @Field("size") String size);

    @POST("api/sys/config")
    Observable<ResponseDataBaseBean<SysConfigBean>> getSysConfig();

    /** 游客登录：vi 为本机保存的游客标识，首次为空 */
    @FormUrlEncoded
    @POST("api/user/visitor")
    Observable<ResponseDataBaseBean<NewLoginBean>> visitorLogin(@Field("vi") String vi);

    @FormUrlEncoded
    @POST("api/user/login")
    Observable<ResponseDataBaseBean<NewLoginBean>> login(@Field("mobile") String mobile);

    /** 广告展示记录；激励视频返回发放的金币数 */
    @FormUrlEncoded
    @POST("api/ad/show")
    Observable<ResponseDataBaseBean<String>> recordAdShow(@Field("token") String token, @Field("user_id") String userId,
            @Field("placement_id") String placementId, @Field("ecpm") String ecpm, @Field("scene") String scene,
            @Field("type") String type, @Field("ad_uuid") String adUuid);

    @FormUrlEncoded
    @POST("api/sys/error")
    Observable<ResponseDataBaseBean<Object>> recordError(@Field("msg") String msg);

    /**
     * DramaDetailActivity calls this with its intent "id", or "" when the extra is missing.
     */
    @FormUrlEncoded
    @POST("api/shortplay/detail")
    Observable<ResponseDataBaseBean<ShortPlayDetailBean>> getShortPlayDetail(@Field("id") String id);

    @FormUrlEncoded
    @POST("api/shortplay/search")
    Observable<ResponseDataBaseBean<ShortPlayListBean>> search(@Field("keyword") String keyword);
}
