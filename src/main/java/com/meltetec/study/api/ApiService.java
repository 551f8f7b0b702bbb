/*
 * Declares the Retrofit endpoints used by ApiClient. Every method takes the full request URL
 * through @Url, so the address comes from ApiClient's requestUrl rather than from annotations.
 * Form-encoded methods post a @FieldMap as url-encoded fields and return a Result parsed by the
 * Gson converter. The avatar upload is multipart, and the file download returns a raw streamed
 * ResponseBody.
 */
package com.meltetec.study.api;

import com.meltetec.study.entity.Result;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 接口api
 */
public interface ApiService {

    //问题反馈
    @FormUrlEncoded
    @POST
    Call<Result> feedback(@Url String url, @FieldMap Map<String, String> params);

    //用户-获取个人信息
    @FormUrlEncoded
    @POST
    Call<Result> getUserInfo(@Url String url, @FieldMap Map<String, String> params);

    //下载文件
    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String fileUrl);

    /**
     * This POST and the one after it carry no body annotation, so Retrofit sends an empty body and
     * the URL alone carries the parameters.
     */
    @POST
    Call<Result> getStudyCategory(@Url String url);

    //获取我的积分
    @POST
    Call<Result> getMyPoint(@Url String url);

    //创建支付订单
    @FormUrlEncoded
    @POST
    Call<Result> createPayOrder(@Url String url, @FieldMap Map<String, String> params);

    //发起支付
    @FormUrlEncoded
    @POST
    Call<Result> startPay(@Url String url, @FieldMap Map<String, String> params);

    //支付结果查询
    @FormUrlEncoded
    @POST
    Call<Result> queryOrderPayResult(@Url String url, @FieldMap Map<String, String> params);

    //打卡详情
    @FormUrlEncoded
    @POST
    Call<Result> getPunchDetail(@Url String url, @FieldMap Map<String, String> params);

    //获取高人气文章
    @FormUrlEncoded
    @POST
    Call<Result> getPopularPersonArticle(@Url String url, @FieldMap Map<String, String> params);

    //讨论列表
    @FormUrlEncoded
    @POST
    Call<Result> getDiscussList(@Url String url, @FieldMap Map<String, String> params);

    //讨论点赞
    @FormUrlEncoded
    @POST
    Call<Result> likeDiscuss(@Url String url, @FieldMap Map<String, String> params);

    /**
     * Form-encoded POST returning Result; which endpoint it reaches depends entirely on the url
     * argument.
     */
    @FormUrlEncoded
    @POST
    Call<Result> getDiscuss2List(@Url String url, @FieldMap Map<String, String> params);

    //发表讨论
    @FormUrlEncoded
    @POST
    Call<Result> sendDiscuss(@Url String url, @FieldMap Map<String, String> params);

    //删除讨论
    @FormUrlEncoded
    @POST
    Call<Result> deleteDiscuss(@Url String url, @FieldMap Map<String, String> params);

    /**
     * Same form-post shape: the params map becomes url-encoded fields, and the response is parsed
     * into Result.
     */
    @FormUrlEncoded
    @POST
    Call<Result> getSummaryArticle(@Url String url, @FieldMap Map<String, String> params);

    //添加收藏
    @FormUrlEncoded
    @POST
    Call<Result> addCollection(@Url String url, @FieldMap Map<String, String> params);

    //我的关注
    @FormUrlEncoded
    @POST
    Call<Result> getMyAttention(@Url String url, @FieldMap Map<String, String> params);

    //删除收藏
    @FormUrlEncoded
    @POST
    Call<Result> delCollection(@Url String url, @FieldMap Map<String, String> params);

    /**
     * Like its neighbours, Retrofit sends this method to whatever URL the caller passes.
     */
    @FormUrlEncoded
    @POST
    Call<Result> getInteractionSub(@Url String url, @FieldMap Map<String, String> params);

    //检查更新接口
    @FormUrlEncoded
    @POST
    Call<Result> checkUpdate(@Url String url, @FieldMap Map<String, String> params);

    //上传头像
    @Multipart
    @POST
    Call<Result> uploadAvatar(@Url String url, @Part MultipartBody.Part avatarPart);
}
