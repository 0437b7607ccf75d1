/*
 * Declares the Retrofit endpoints the app calls on the gamepad cloud service, each returning an
 * RxJava Observable of the response wrapped in BaseEntry. Methods whose annotation holds an
 * absolute address always hit that address. Methods with an @Url parameter go wherever the caller
 * points them, such as the address constants in ApiAddress. The getVersion overload taking
 * CurrentVersion and VersionType uses the relative ApiAddress.getGujianVersion path, resolved
 * against the Retrofit base URL. A BaseObserver subclass fits as subscriber because it observes
 * BaseEntry<T> and splits results by the entry's code.
 */
package com.soldeza.inputset.util.httpclient;

import com.soldeza.inputset.bean.AddCloudBean;
import com.soldeza.inputset.bean.CloudDataBean;
import com.soldeza.inputset.bean.OTABean1;
import com.soldeza.inputset.bean.UpZipSuccessBean;
import com.soldeza.inputset.bean.VersionTestBean;
import com.soldeza.inputset.host.bean.MacroGameInfo;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * With the RxJava call adapter each returned Observable is cold: no request goes out until
 * something subscribes, and each subscription sends the request again.
 */
public interface AllApi {

    /**
     * 获得对应vid、pid的固件版本
     *
     * @return
     */
    @GET("http://gpcloud.gamepad-cloud.example/gamepad/public/index.php?s=api/version")
    Observable<BaseEntry<OTABean1>> getOTAVersion(@Query("vid") String vid, @Query("pid") String pid, @Query("version") String version, @Query("ip") String ip, @Query("mac") String mac, @Query("time") String time, @Query("phone") String phone);

    /**
     * 按地址获取版本信息
     *
     * @param url
     * @return
     */
    @GET
    @Streaming
    Observable<BaseEntry<VersionTestBean>> getVersion(@Url String url);

    /**
     * 获取固件最新版本
     *
     * @param currentVersions 当前版本
     * @param productId       版本类型
     */
    @GET(ApiAddress.getGujianVersion)
    Observable<BaseEntry<VersionTestBean>> getVersion(@Query("CurrentVersion") String currentVersions, @Query("VersionType") int productId);

    /**
     * 上传配置压缩包
     *
     * @param body
     * @return
     */
    @POST("http://gpcloud.gamepad-cloud.example/gamepad/public/index.php?s=api/upload_cloud_data")
    Observable<BaseEntry<UpZipSuccessBean>> upload(@Body RequestBody body);

    /**
     * Same shape as upload but posted to the kbs upload endpoint; the caller builds the whole
     * RequestBody and gets back an UpZipSuccessBean.
     */
    @POST("http://gpcloud.gamepad-cloud.example/gamepad/public/index.php?s=api/upload_kbs_data")
    Observable<BaseEntry<UpZipSuccessBean>> uploadHostZip(@Body RequestBody body);

    /**
     * The caller supplies the full address, for example ApiAddress.macroGameListAddress, plus a
     * prebuilt body; Retrofit adds nothing to either.
     */
    @POST
    @Streaming
    Observable<BaseEntry<MacroGameInfo>> getMacroGameList(@Url String url, @Body RequestBody body);

    /**
     * 获取更多配置列表
     */
    @POST("http://gamepad-cloud.example/gamepad/public/api/get_cloud_data")
    Observable<BaseEntry<CloudDataBean>> get_cloud_data(@Query("game_name ") String game_name,
                                                        @Query("phone_model") String phone_model,
                                                        @Query("phone_size") String phone_size,
                                                        @Query("phone_lang") String phone_lang,
                                                        @Query("pid") String pid,
                                                        @Query("vid") String vid,
                                                        @Query("vc") String vc,
                                                        @Query("is_publi") String is_publi,
                                                        @Query("page") String page,
                                                        @Query("limit") String limit);

    /**
     * 获取更多配置列表
     */
    @POST
    @Streaming
    Observable<BaseEntry<CloudDataBean>> get_cloud_data(@Url String url, @Body RequestBody body);

    /**
     * 获取分享码配置列表
     */
    @POST
    @Streaming
    Observable<BaseEntry<AddCloudBean>> addShareCloud(@Url String url, @Body RequestBody body);

    /**
     * 删除分享码配置
     */
    @POST
    @Streaming
    Observable<BaseEntry> deleteShareCloud(@Url String url, @Body RequestBody body);
}
