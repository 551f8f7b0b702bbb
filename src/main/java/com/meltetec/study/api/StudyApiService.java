/*
 * Declares the HTTP contract the app uses to reach its backend. Each abstract method binds one
 * server action to a Retrofit call, and its annotations fix the verb, the relative URL and how the
 * arguments are encoded. Callers pass parameter maps or single values, and Retrofit turns them
 * into a query string, a form-encoded body or a multipart part. Every method except downloadFile
 * decodes the reply into a ResultBean around the listed payload type and emits it through an
 * RxJava 3 Observable. Most paths name meltetec.php, a few name hrloo.php, and they differ by
 * their fixed m, c and a parameters; three methods take the whole URL from the caller instead.
 */
package com.meltetec.study.api;

import com.meltetec.study.entity.AppUpdateEntity;
import com.meltetec.study.entity.AudioDetail;
import com.meltetec.study.entity.AudioDownloadEntity;
import com.meltetec.study.entity.AudioListEntity;
import com.meltetec.study.entity.AudioPlayMedia;
import com.meltetec.study.entity.AudioPlayPercent;
import com.meltetec.study.entity.MyQaHistoryResult;
import com.meltetec.study.entity.PublishVideoBean;
import com.meltetec.study.entity.PushSettingEntity;
import com.meltetec.study.entity.ResultBean;
import com.meltetec.study.entity.SceneConfigBean;
import com.meltetec.study.entity.VideoInfoBean;
import com.meltetec.study.entity.VipStatusEntity;
import com.meltetec.study.entity.VipTabNav;
import com.meltetec.study.entity.account.BindUserInfo;
import com.meltetec.study.entity.account.ConflictBean;
import com.meltetec.study.entity.chat.ChatBean;
import com.meltetec.study.entity.chat.ChatDetailBean;
import com.meltetec.study.entity.chat.GroupSendBean;
import com.meltetec.study.entity.chat.GroupSendMsgResultBean;
import com.meltetec.study.entity.comment.CommentBean;
import com.meltetec.study.entity.comment.CommentDetailsBean;
import com.meltetec.study.entity.comment.CommentReplyBean;
import com.meltetec.study.entity.course.CourseBMBean;
import com.meltetec.study.entity.course.CourseRecommendBean;
import com.meltetec.study.entity.course.MakeQaBean;
import com.meltetec.study.entity.index.FavBean;
import com.meltetec.study.entity.index.FollowDynamicMsg;
import com.meltetec.study.entity.index.FollowResultBean;
import com.meltetec.study.entity.index.IndexHotTabBean;
import com.meltetec.study.entity.index.IndexLiveStatus;
import com.meltetec.study.entity.index.IndexPopAdBean;
import com.meltetec.study.entity.index.IndexQABean;
import com.meltetec.study.entity.index.IndexRecommendBean;
import com.meltetec.study.entity.index.IndexTopicEntity;
import com.meltetec.study.entity.index.QAIndexBean;
import com.meltetec.study.entity.index.QuestionBean;
import com.meltetec.study.entity.index.SearchAssociationEntity;
import com.meltetec.study.entity.index.ZanBean;
import com.meltetec.study.entity.live.LiveTokenBean;
import com.meltetec.study.entity.samecity.SameCityIndexBean;
import com.meltetec.study.entity.share.SubscribeBean;
import com.meltetec.study.entity.shortvideo.ShortVideoBean;
import com.meltetec.study.entity.shortvideo.ShortVideoPlayInfo;
import com.meltetec.study.entity.shortvideo.UploadSignature;
import com.meltetec.study.entity.summary.DraftEntity;
import com.meltetec.study.entity.summary.SummaryDetailBean;
import com.meltetec.study.entity.summary.SummaryDraftResult;
import com.meltetec.study.entity.summary.SummaryFavBean;
import com.meltetec.study.entity.summary.SummaryResult;
import com.meltetec.study.entity.summary.SummaryVoteBean;
import com.meltetec.study.entity.user.BlackListBean;
import com.meltetec.study.entity.user.BlackStatus;
import com.meltetec.study.entity.user.CreateDataBean;
import com.meltetec.study.entity.user.CreateTabCount;
import com.meltetec.study.entity.user.EditEducateBean;
import com.meltetec.study.entity.user.EditIndustryBean;
import com.meltetec.study.entity.user.EditMyInfoBean;
import com.meltetec.study.entity.user.LogoutBean;
import com.meltetec.study.entity.user.MsgNumBean;
import com.meltetec.study.entity.user.MyInfoBean;
import com.meltetec.study.entity.user.PersonHomeBean;
import com.meltetec.study.entity.user.SaveInfoResultBean;
import com.meltetec.study.entity.user.UserStudentBean;
import com.meltetec.study.ui.interest.bean.InterestBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface StudyApiService {
    /**
     * 首页-推荐
     */
    @GET("meltetec.php?m=mapi2&c=social&a=recommend_contents_v2")
    Observable<ResultBean<IndexRecommendBean>> getRecommendContents(@QueryMap Map<String, Object> params);

    /**
     * 这是登出不是注销 退出登录
     */
    @POST("meltetec.php?m=mapi2&c=login&a=logout")
    Observable<ResultBean<Object>> appLogout();

    /**
     * 获取订阅/获取关注数
     */
    @FormUrlEncoded
    @POST("meltetec.php?c=uc&a=subcribeNum&m=app")
    Observable<ResultBean<Object>> getSubcribeNum(@FieldMap Map<String, Object> params);

    /**
     * 获取聊天详情数据
     */
    @GET("meltetec.php?c=uc&a=msg_profile&m=mapi2")
    Observable<ResultBean<ChatDetailBean>> getChatDetail(@QueryMap Map<String, Object> params);

    /**
     * 获取聊天列表
     */
    @GET("meltetec.php?m=mapi2&c=msg&a=chatList")
    Observable<ResultBean<Object>> getChatList(@QueryMap Map<String, Object> params);

    /**
     * 请求黑名单列表
     */
    @GET("meltetec.php?m=mapi2&c=msg&a=getBlackList")
    Observable<ResultBean<BlackListBean>> getBlackList(@QueryMap Map<String, Object> params);

    /**
     * 获取个人主页数据
     */
    @GET("meltetec.php?m=mapi2&c=uc&a=homePage")
    Observable<ResultBean<PersonHomeBean>> getPersonHomePage(@QueryMap Map<String, Object> params);

    /**
     * 申请提现
     *
     * @param params 提现参数
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=cash_out&a=save_apply")
    Observable<ResultBean<Object>> cashOutSaveApply(@FieldMap Map<String, Object> params);

    /**
     * 修改提现金额
     *
     * @param params 基础参数
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=cash_out&a=rechange_amount")
    Observable<ResultBean<Object>> cashOutRechangeAmout(@FieldMap Map<String, Object> params);

    /**
     * 设置黑名单，拉黑
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=msg&a=setBlackList")
    Observable<ResultBean<BlackStatus>> setBlackList(@FieldMap Map<String, Object> params);

    /**
     * 获取免打扰/黑名单状态
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=msg&a=isNoDisturb")
    Observable<ResultBean<BlackStatus>> chatIsDisturb(@FieldMap Map<String, Object> params);

    /**
     * 获取提现信息
     */
    @GET("meltetec.php?m=mapi2&c=cash_out&a=info")
    Observable<ResultBean<Object>> getCashOutInfo();

    /**
     * 获取关注动态新消息数量
     */
    @GET("meltetec.php?m=mapi2&c=social&a=new_event_count")
    Observable<ResultBean<FollowDynamicMsg>> getFollowNewDynamic(@QueryMap Map<String, Object> params);

    /**
     * 获取分享信息
     */
    @POST("meltetec.php?m=mapi2&c=msg&a=get_subscribe")
    @FormUrlEncoded
    Observable<ResultBean<SubscribeBean>> getSubscribeShare(@FieldMap Map<String, Object> params);

    /**
     * 提交订阅
     */
    @POST("meltetec.php?c=uc&m=app&a=doSubscribe")
    @FormUrlEncoded
    Observable<ResultBean<FollowResultBean>> doSubscribeToFollow(@FieldMap Map<String, Object> params);

    /**
     * 修改个人资料
     */
    @POST("meltetec.php?m=mapi2&c=uc&a=updateUserInfo")
    @FormUrlEncoded
    Observable<ResultBean<Object>> updatePersonalInfo(@FieldMap Map<String, Object> params);

    /**
     * 开始聊天，获取聊天记录
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=msg&a=startChat")
    Observable<ResultBean<ChatBean>> getChatHistory(@FieldMap Map<String, Object> params);

    /**
     * 内容点赞
     */
    @POST("meltetec.php?m=mapi2&c=social&a=zan")
    @FormUrlEncoded
    Observable<ResultBean<ZanBean>> doZan(@FieldMap Map<String, Object> params);

    /**
     * 内容点赞
     */
    @POST("meltetec.php?m=class&c=group&a=zan")
    @FormUrlEncoded
    Observable<ResultBean<Object>> doLike(@FieldMap Map<String, Object> params);

    /**
     * 内容收藏
     */
    @POST("meltetec.php?m=mapi2&c=social&a=fav")
    @FormUrlEncoded
    Observable<ResultBean<FavBean>> doFav(@FieldMap Map<String, Object> params);

    /**
     * 获取推荐分类
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=ai_recommend&a=ai_cate")
    Observable<ResultBean<Object>> getChannelSortList(@FieldMap Map<String, Object> params);


    /**
     * 提交推荐分类
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=ai_recommend&a=submit_cate")
    Observable<ResultBean<Object>> setChannelTab(@FieldMap Map<String, Object> params);


    /**
     * 移动号认证并登陆
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=login&a=login_by_cm_token")
    Observable<ResultBean<Object>> loginByCmToken(@FieldMap Map<String, Object> params);


    /**
     * 修改账号密码
     */
    @FormUrlEncoded
    @POST("hrloo.php?&m=mapi2&c=uc&a=updatePwd")
    Observable<ResultBean<Object>> changePassword(@FieldMap Map<String, Object> params);

    /**
     * 智能行为
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=social&a=set_behavior_airec")
    Observable<ResultBean<Object>> setIntelligentBehavior(@FieldMap Map<String, Object> params);

    /**
     * 通过手机号绑定
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=uc&a=bindMobileByPhone")
    Observable<ResultBean<ConflictBean>> bindMobileByPhone(@FieldMap Map<String, Object> params);

    /**
     * 绑定微信
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=login&a=bind_wx")
    Observable<ResultBean<Object>> bindWx(@FieldMap Map<String, Object> params);

    /**
     * 绑定QQ登录
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=login&a=bind_qq")
    Observable<ResultBean<Object>> bindQQ(@FieldMap Map<String, Object> params);

    /**
     * QQ登录
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=login&a=qqLoginByOpenId")
    Observable<ResultBean<Object>> qqLoginByOpenId(@FieldMap Map<String, Object> params);

    /**
     * 问答回复列表
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=wd&a=wd_list_reply")
    Observable<ResultBean<QAIndexBean>> getWdIndexList(@FieldMap Map<String, Object> params);
    /**
     * 上报设备DeviceToken
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=app&c=uc&a=report_device_id")
    Observable<ResultBean<Object>> reportDeviceToken(@FieldMap Map<String, Object> params);
    /**
     * 标记全部为已读
     */
    @POST("meltetec.php?m=mapi2&c=msg&a=akey_read")
    Observable<ResultBean<Object>> aKeyRead();

    /**
     * 猫豆充值选项
     */
    @GET("meltetec.php?m=mapi2&c=pay&a=recharge_maodou_options")
    Observable<ResultBean<Object>> getRechargeMaoDouOptions();

    /**
     * Plain GET with no caller parameters, so the query string is only the fixed m, c and a triple
     * and no caller data goes into the request. The payload is typed as Object, so the converter
     * picks its runtime shape and callers must inspect or convert it themselves.
     */
    @GET("meltetec.php?m=mapi2&c=msg&a=msgCenterList")
    Observable<ResultBean<Object>> getMsgCenterList();

    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=wd&a=wd_list")
    Observable<ResultBean<IndexQABean>> getQAList(@FieldMap Map<String, Object> params);

    /**
     * Posts the caller's form fields to the save_wd action and decodes the reply as a
     * QuestionBean. Because the Observable is cold, subscribing twice, or attaching a retry
     * operator, sends the form twice. Share or cache the stream if several observers need the one
     * result.
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=wd&a=save_wd")
    Observable<ResultBean<QuestionBean>> issueQuestion(@FieldMap Map<String, Object> params);


    /**
     * Form POST to the start_pay action. The payload comes back untyped as Object, so the caller
     * must pull any order or payment fields out of it by hand. A null value anywhere in the map
     * stops Retrofit before any request is built, so optional fields must be left out of the map
     * rather than set to null.
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=pay&a=start_pay")
    Observable<ResultBean<Object>> putStartPay(@FieldMap Map<String, Object> params);

    /**
     * Unlike most calls here, this one targets the m=order module and takes a single order_id.
     * Retrofit appends it after the fixed query string, so an order_id of 1001 yields
     * meltetec.php?m=order&c=index&a=detail&order_id=1001. A null order_id is omitted rather than
     * rejected, which produces a request with no order_id at all, so check the id before calling.
     */
    @GET("meltetec.php?m=order&c=index&a=detail")
    Observable<ResultBean<Object>> getPayOrderDetail(@Query("order_id")String order_id);
    /**
     * 提交图片
     */
    @Multipart
    @POST("meltetec.php?m=mapi2&c=msg&a=uploadImg")
    Observable<ResultBean<Object>> uploadImg(@Part MultipartBody.Part body);

    /**
     * 上传认证资料
     */
    @Multipart
    @POST("meltetec.php?m=mapi2&c=identify&a=upload_identify")
    Observable<ResultBean<Object>> uploadIdentify(@Part MultipartBody.Part body);

    /**
     * Form POST to the draft module's delete action, the module that summaryDraftList and
     * summaryDraftSave also use. The caller's map alone decides what the request names. The
     * payload is an untyped Object, so the outcome has to be read from the ResultBean wrapper or
     * from the absence of an error, not from a typed result.
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=draft&a=delete")
    Observable<ResultBean<Object>> deleteDraft(@FieldMap Map<String, Object> params);

    /**
     * 设置定位授权
     */
    @POST("meltetec.php?m=mapi2&c=uc&a=set_location_auth")
    Observable<ResultBean<Object>> setLocationAuth();

    /**
     * 获取同城推荐用户
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=social&a=recommend_users_city")
    Observable<ResultBean<SameCityIndexBean>> getRecommendUsersCity(@FieldMap Map<String, Object> params);

    /**
     * 获取用户信息
     */
    @GET("meltetec.php?m=mapi2&c=uc&a=userInfo")
    Observable<ResultBean<Object>> getUserInfo();

    /**
     * 获取配置信息
     */
    @POST("meltetec.php?m=app&c=sys&a=appConf")
    Observable<ResultBean<Object>> getAppConfig();

    /**
     * 是否绑定用户信息
     */
    @POST("meltetec.php?m=mapi2&c=uc&a=is_user_info")
    Observable<ResultBean<BindUserInfo>> isUserInfo();


    /**
     * 获取用户标签id
     */
    @GET("meltetec.php?m=mapi2&c=social&a=interesting_tags")
    Observable<ResultBean<Object>> getInterestingTags();
    /**
     * 保存用户标签id
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=social&a=save_interesting_tags")
    Observable<ResultBean<Object>> saveInterestingTags(@FieldMap Map<String, Object> params);

    /**
     * 获取学员状态
     */
    @POST("meltetec.php?m=mapi2&c=uc&a=menu_list")
    Observable<ResultBean<UserStudentBean>> getUserStudentStatus();


    /**
     * 提交基础资料
     */
    @POST("meltetec.php?m=mapi2&c=uc&a=save_user_base")
    @FormUrlEncoded
    Observable<ResultBean<SaveInfoResultBean>> saveEditMyInfo(@FieldMap Map<String, Object> params);

    /**
     * 获取我的资料
     */
    @POST("meltetec.php?m=mapi2&c=uc&a=get_userinfo_list")
    Observable<ResultBean<MyInfoBean>> getMyInfo();

    /**
     * 获取基础资料
     */
    @POST("meltetec.php?m=mapi2&c=uc&a=get_user_base")
    Observable<ResultBean<EditMyInfoBean>> getEditMyInfo();

    /**
     * 提交现在行业
     */
    @POST("meltetec.php?m=mapi2&c=uc&a=save_industry_base")
    @FormUrlEncoded
    Observable<ResultBean<SaveInfoResultBean>> saveEditIndustry(@FieldMap Map<String, Object> params);

    /**
     * 获取现在行业
     */
    @POST("meltetec.php?m=mapi2&c=uc&a=get_industry_base")
    Observable<ResultBean<EditIndustryBean>> getEditIndustry();

    /**
     * 提交学历学校
     */
    @POST("meltetec.php?m=mapi2&c=uc&a=save_education_base")
    @FormUrlEncoded
    Observable<ResultBean<SaveInfoResultBean>> saveEditEducate(@FieldMap Map<String, Object> params);

    /**
     * 获取学历学校
     */
    @POST("meltetec.php?m=mapi2&c=uc&a=get_education_base")
    Observable<ResultBean<EditEducateBean>> getEditEducate();

    /**
     * 获取更新记录列表
     */
    @GET("meltetec.php?m=class&c=group&a=update_records")
    Observable<ResultBean<Object>> getCourseUpdateRecords(@QueryMap Map<String, Object> params);

    /**
     * 获取课程播放信息
     */
    @GET("meltetec.php?m=class&c=group&a=course_play_info")
    Observable<ResultBean<Object>> getCoursePlayInfo(@Query("course_id") int courseId);

    /**
     * 获取圈子列表
     */
    @GET("meltetec.php?m=class&c=group&a=class_list")
    Observable<ResultBean<Object>> getClassList(@QueryMap Map<String, Object> params);

    /**
     * 获取圈子课程列表
     */
    @GET("meltetec.php?m=class&c=group&a=class_course_list")
    Observable<ResultBean<Object>> getClassCourseList(@Query("class_id") int classId);

    /**
     * GET to the class module's get_comments action. The map entries become extra query parameters
     * after the fixed triple, so a map holding key p with value 3 yields ...&a=get_comments&p=3.
     * Keys named m, c or a are appended again rather than replacing the fixed values, so the
     * request would carry both.
     */
    @GET("meltetec.php?m=class&c=group&a=get_comments")
    Observable<ResultBean<Object>> getComments(@QueryMap Map<String, Object> params);
    /**
     * 人脸核验后解绑手机号
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=uc&a=faceid_check_unbind_mobile")
    Observable<ResultBean<Object>> faceIdCheckUnBindMobile(@FieldMap Map<String, Object> params);
    /**
     * 获取人脸识别参数
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=identify&a=get_faceid_param")
    Observable<ResultBean<Object>> getFaceIdParam(@FieldMap Map<String, Object> params);
    /**
     * 获取人脸识别结果
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=identify&a=get_faceid_check")
    Observable<ResultBean<Object>> getFaceIdCheck(@FieldMap Map<String, Object> params);

    /**
     * 获取最新通知
     */
    @GET("meltetec.php?m=class&c=group&a=new_bulletin")
    Observable<ResultBean<Object>> getNewBulletin(@Query("limit") int limit);

    /**
     * 获取评论页课程是否升级可报名
     */
    @POST("meltetec.php?m=class&c=group&a=test_baoming")
    Observable<ResultBean<CourseBMBean>> getTestBaoMing();


    /**
     * 提交评论
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=class&c=group&a=comment")
    Observable<ResultBean<Object>> sendComment(@FieldMap Map<String, Object> params);


    @GET("meltetec.php?m=class&c=group&a=class_bulletin")
    Observable<ResultBean<Object>> getClassBulletin(@QueryMap Map<String, Object> params);

    /**
     * 获取问答题列表
     */
    @GET("meltetec.php?m=class&c=tree&a=test_list")
    Observable<ResultBean<MakeQaBean>> getQaTestList(@QueryMap Map<String, Object> params);


    /**
     * 更新学习记录
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=class&c=group&a=update_study_log")
    Observable<ResultBean<Object>> updateStudyLog(@FieldMap Map<String, Object> params);

    /**
     * 获取课程推荐
     */
    @POST("meltetec.php?c=social&a=product_recommend&m=mapi2")
    Observable<ResultBean<List<CourseRecommendBean>>> getCourseCommend();

    /**
     * 获取问答题推荐
     */
    @POST("meltetec.php?c=social&a=test_recommend&m=mapi2")
    Observable<ResultBean<Object>> getQuestionCommend();

    /**
     * 获取消息数量
     */
    @GET("meltetec.php?m=mapi2&c=user&a=stat_count")
    Observable<ResultBean<MsgNumBean>> statCount();

    /**
     * 获取开屏广告
     */
    @POST("meltetec.php?m=app&c=uc&a=guide_popup")
    Observable<ResultBean<IndexPopAdBean>> getIndexAdPopup();

    /**
     * 获取七鱼客服用户信息
     */
    @GET("meltetec.php?m=mapi2&c=uc&a=qiyukf_user_info")
    Observable<ResultBean<Object>> qiyukfUserInfo();

    /**
     * 首页-广告位统计
     */
    @POST
    Observable<ResultBean<Object>> indexAdClickStatistic(@Url String url);


    /**
     * 登录发送短信
     */
    @FormUrlEncoded
    @POST("meltetec.php?c=login&a=sendVerifyMsg&m=mapi2")
    Observable<ResultBean<Object>> sendVerifyMsg(@FieldMap Map<String, Object> params);

    /**
     * 添加收藏
     */
    @FormUrlEncoded
    @POST("meltetec.php?c=common&a=add_collection&m=app")
    Observable<ResultBean<Object>> addCollection(@FieldMap Map<String, Object> params);

    /**
     * 取消收藏
     */
    @FormUrlEncoded
    @POST("meltetec.php?c=common&a=del_collection&m=app")
    Observable<ResultBean<Object>> delCollection(@FieldMap Map<String, Object> params);

    /**
     * 检查版本更新
     */
    @FormUrlEncoded
    @POST("meltetec.php?c=app&m=mapi2&a=checkUpgrade")
    Observable<ResultBean<AppUpdateEntity>> checkUpdateVersion(@FieldMap Map<String, Object> params);

    /**
     * 获取注销详情
     */
    @POST("meltetec.php?m=mapi2&c=uc&a=cancel_details")
    Observable<ResultBean<LogoutBean>> logoutPageDetails();

    /**
     * 提交注销
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=uc&a=save_cancel")
    Observable<ResultBean<Object>> commitLogout(@FieldMap Map<String, Object> params);

    /**
     * 取消注销
     */
    @POST("meltetec.php?m=mapi2&c=uc&a=closs_cancel")
    Observable<ResultBean<Object>> cancelLogoutAccount();

    /**
     * 上报消息到达已阅读
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=app&c=uc&a=read_notice")
    Observable<ResultBean<Object>> pushReadNotice(@FieldMap Map<String, Object> params);

    /**
     * 首页直播状态
     */
    @POST("meltetec.php?m=mapi2&c=msg&a=is_live")
    Observable<ResultBean<IndexLiveStatus>> getIndexDefaultStatus();

    /**
     * 获取兴趣收集默认数据
     */
    @GET("meltetec.php?m=mapi2&c=user&a=clues_collect_base")
    Observable<ResultBean<InterestBean>> getInterestCollect();

    /**
     * 保存兴趣收集选择数据
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=user&a=save_clues")
    Observable<ResultBean<Object>> saveInterestCollect(@FieldMap Map<String, Object> params);

    /**
     * 直播提醒
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=live&c=room&a=live_remind")
    Observable<ResultBean<Object>> liveRemind(@FieldMap Map<String, Object> params);

    /**
     * Form POST to the live room's check_pwd action. Whatever the map holds travels in the request
     * body rather than in the URL's query string. The reply payload is untyped, so the caller must
     * interpret the outcome from the ResultBean.
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=live&c=room&a=check_pwd")
    Observable<ResultBean<Object>> submitLivePassword(@FieldMap Map<String, Object> params);

    /**
     * 直播详情
     */
    @GET("meltetec.php?m=live&c=room&a=detail")
    Observable<ResultBean<Object>> getLiveDetails(@Query("tid") String tid);

    /**
     * Form POST to the live room's send_gift action, with an untyped Object result. Each
     * subscription repeats the POST, so wiring this Observable to a retry operator resends the
     * whole form, and two subscribers send it twice.
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=live&c=room&a=send_gift")
    Observable<ResultBean<Object>> sendGift(@FieldMap Map<String, Object> params);

    /**
     * Both arguments are primitives, so both parameters are always present. A tid of 12 and a
     * limit of 5 give meltetec.php?m=live&c=room&a=recommend&tid=12&limit=5. The tid type here
     * differs from getLiveDetails, which takes tid as a String that Retrofit drops from the URL
     * when it is null.
     */
    @GET("meltetec.php?m=live&c=room&a=recommend")
    Observable<ResultBean<Object>> getLiveRecommend(@Query("tid") int tid, @Query("limit") int limit);

    /**
     * GET to the live module's reply_list action. Unlike getCommentList, which posts a form to the
     * pl module, this call sends all of its parameters in the URL, so every map value lengthens
     * the request line. The payload is untyped Object.
     */
    @GET("meltetec.php?m=live&c=room&a=reply_list")
    Observable<ResultBean<Object>> getReplyList(@QueryMap Map<String, Object> params);

    /**
     * 获取举报原因
     */
    @POST("meltetec.php?m=mapi2&c=msg&a=feedback_reason")
    Observable<ResultBean<Object>> getReportList();

    /**
     * 举报提交
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=msg&a=msg_feedback")
    Observable<ResultBean<Object>> report(@FieldMap Map<String, Object> params);

    /**
     * 手机号登录
     */
    @FormUrlEncoded
    @POST("meltetec.php?c=login&a=handsetLogin&m=mapi2")
    Observable<ResultBean<Object>> sendVerifyLogin(@FieldMap Map<String, Object> params);

    /**
     * 微信登录
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=login&a=wx_login")
    Observable<ResultBean<Object>> wxLogin(@FieldMap Map<String, Object> params);

    /**
     * 请求语音验证码
     */
    @FormUrlEncoded
    @POST("meltetec.php?c=uc&a=send_voice_verify&m=app")
    Observable<ResultBean<Object>> sendVoiceVerifyMsg(@FieldMap Map<String, Object> params);

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=login&a=send_verify_code")
    Observable<ResultBean<Object>> sendVerifyCode(@FieldMap Map<String, Object> params);

    /**
     * 验证验证码是否正确
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=login&a=checkMsgVerifyCode")
    Observable<ResultBean<Object>> checkMsgVerifyCode(@FieldMap Map<String, Object> params);

    /**
     * 验证码登录
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=login&a=login_by_verify_code")
    Observable<ResultBean<Object>> loginByVerifyCode(@FieldMap Map<String, Object> params);

    /**
     * 密码登录
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=login&a=login_by_password")
    Observable<ResultBean<Object>> loginInPassword(@FieldMap Map<String, Object> params);

    /**
     * 重置密码
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=login&a=reset_password")
    Observable<ResultBean<Object>> resetPassword(@FieldMap Map<String, Object> params);

    /**
     * 更新昵称
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=uc&a=updateNickname")
    Observable<ResultBean<Object>> updateNickName(@FieldMap Map<String, Object> params);

    /**
     * 打赏
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=uc&a=admire")
    Observable<ResultBean<Object>> reward(@FieldMap Map<String, Object> params);


    /**
     * 获取历史话题列表
     */
    @FormUrlEncoded
    @POST("meltetec.php?&m=app&c=daily&a=listHistoryTopic")
    Observable<ResultBean<Object>> getHistoryTopic(@FieldMap Map<String, Object> params);

    /**
     * 解绑手机号
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=uc&a=unbind_mobile")
    Observable<ResultBean<Object>> unBindMobile(@FieldMap Map<String, Object> params);

    /**
     * Creates a video record from form fields and decodes the reply as a PublishVideoBean. The
     * call carries only form fields and no multipart file part. getUploadVideoSignature, in the
     * same video module, is the method here that returns an UploadSignature.
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=video&a=create")
    Observable<ResultBean<PublishVideoBean>> publishVideo(@FieldMap Map<String, Object> params);

    /**
     * 获取群发消息分组
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=msg&a=groupSendList")
    Observable<ResultBean<GroupSendBean>> getGroupSendData(@FieldMap Map<String, Object> params);

    /**
     * 提交机构认证
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=identify&a=org_identy")
    Observable<ResultBean<Object>> postOrgIdentify(@FieldMap Map<String, Object> params);

    @POST("meltetec.php?m=mapi2&c=identify&a=get_identify_status")
    Observable<ResultBean<Object>> getIdentifyStatus();

    /**
     * Parameterless GET to the app module's get_push_account action, with an untyped payload.
     * reportDeviceToken, getDeviceConfig and pushReadNotice sit in the same m=app&c=uc group.
     */
    @GET("meltetec.php?m=app&c=uc&a=get_push_account")
    Observable<ResultBean<Object>> getPushAccount();

    /**
     * GET whose map supplies every caller parameter as a query value; the payload decodes into
     * VideoInfoBean. getShortVideoPlayInfo is a separate play_info action in the same video module
     * and returns ShortVideoPlayInfo instead.
     */
    @GET("meltetec.php?m=mapi2&c=video&a=info")
    Observable<ResultBean<VideoInfoBean>> getVideoInfo(@QueryMap Map<String, Object> params);

    /**
     * Parameterless GET to video_categories. The result is typed only as Object, so the shape of
     * its elements is set by the converter, and callers must cast or convert each item themselves.
     */
    @GET("meltetec.php?m=mapi2&c=video&a=video_categories")
    Observable<ResultBean<Object>> getVideoSortList();

    /**
     * Parameterless GET that returns a typed UploadSignature from the video module. Nothing here
     * caches the value, so each subscription requests a new one from the server.
     */
    @GET("meltetec.php?m=mapi2&c=video&a=signature")
    Observable<ResultBean<UploadSignature>> getUploadVideoSignature();

    /**
     * GET to the social module's followed_event action with the caller's parameters in the query
     * string. The payload is untyped, while getFollowNewDynamic, which reads new_event_count in
     * the same module, returns a typed FollowDynamicMsg.
     */
    @GET("meltetec.php?m=mapi2&c=social&a=followed_event")
    Observable<ResultBean<Object>> getFollowedEvent(@QueryMap Map<String, Object> params);

    /**
     * Parameterless GET that decodes into SceneConfigBean. On a non-2xx status the Observable
     * signals HttpException instead of emitting, so code waiting on this config must handle
     * onError. Without that, it never receives a value and RxJava routes the error to its global
     * handler.
     */
    @GET("meltetec.php?m=mapi2&c=social&a=get_scene_config")
    Observable<ResultBean<SceneConfigBean>> getSceneConfig();


    /**
     * 首页-默认关键词
     */
    @GET("meltetec.php?m=mapi2&c=social&a=recommend_keywords")
    Observable<ResultBean<Object>> recommendKeywords();


    /**
     * 点击回调
     *
     * @param params 基础参数
     * @return 结果
     */
    @GET("meltetec.php?m=mapi2&c=app&a=ad_hit")
    Observable<ResultBean<Object>> getAdHit(@QueryMap Map<String, Object> params);

    /**
     * 搜索关联词
     */
    @GET("meltetec.php?m=app&c=search&a=suggest")
    Observable<ResultBean<List<SearchAssociationEntity>>> searchAssociation(@QueryMap Map<String, Object> params);

    /**
     * 首页-推荐Tab
     */
    @GET("meltetec.php?m=app&c=daily&a=latest_topic")
    Observable<ResultBean<IndexHotTabBean>> getIndexHotTabData(@QueryMap Map<String, Object> params);

    /**
     * 获取个性化成长分类
     */
    @GET("meltetec.php?m=mapi2&c=ai_recommend&a=cate_recommend")
    Observable<ResultBean<Object>> getPersonalGrowth(@QueryMap Map<String, Object> params);

    /**
     * 未读消息
     *
     * @return 未读消息数
     */
    @GET("meltetec.php?m=mapi2&c=msg&a=getMsgUnread")
    Observable<ResultBean<FollowDynamicMsg>> getMsgUnRead(@QueryMap Map<String, Object> params);

    /**
     * 获取短视频列表
     */
    @GET("meltetec.php?m=mapi2&c=video&a=more_list")
    Observable<ResultBean<ShortVideoBean>> getShortVideo(@QueryMap Map<String, Object> params);

    /**
     * 获取视频信息
     *
     * @return 获取视频信息播放信息
     */
    @GET("meltetec.php?m=mapi2&c=video&a=play_info")
    Observable<ResultBean<ShortVideoPlayInfo>> getShortVideoPlayInfo(@QueryMap Map<String, Object> params);

    /**
     * 我的问答收藏与发布
     *
     * @param url 请求地址
     */
    @FormUrlEncoded
    @POST
    Observable<ResultBean<MyQaHistoryResult>> getMyQACollectionAndPublish(@Url String url, @FieldMap Map<String, Object> params);

    /**
     * 今日话题打卡
     */
    @GET("meltetec.php?m=mapi2&c=social&a=today_topic")
    Observable<ResultBean<IndexTopicEntity>> getPunch();

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=login&a=register")
    Observable<ResultBean<Object>> appRegister(@FieldMap Map<String, Object> params);

    /**
     * 推送设置
     *
     * @param deviceId 设备id
     * @return 设置信息
     */
    @GET("meltetec.php?m=app&c=uc&a=get_device_config")
    Observable<ResultBean<PushSettingEntity>> getDeviceConfig(@Query("device_id") String deviceId);

    /**
     * 音频详情
     *
     * @param params 基础参数
     * @return 音频信息
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=vip&a=audio_details_v1")
    Observable<ResultBean<AudioDetail>> getAudioDetail(@FieldMap Map<String, Object> params);

    /**
     * 单条音频播放
     *
     * @param params 基础参数
     * @return 音频信息
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=vip&a=play_audio")
    Observable<ResultBean<AudioPlayMedia>> getPlayAudio(@FieldMap Map<String, Object> params);

    /**
     * 最后一次播放音频
     *
     * @param params 基础参数
     * @return 音频信息
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=vip&a=get_last_audio")
    Observable<ResultBean<AudioPlayMedia>> getLastAudioPlay(@FieldMap Map<String, Object> params);

    /**
     * 音频播放列表
     *
     * @param params 基础参数
     * @return 音频列表
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=vip&a=get_audio_list")
    Observable<ResultBean<List<AudioListEntity>>> getPlayAudioList(@FieldMap Map<String, Object> params);

    /**
     * 收藏/取消音频
     *
     * @param params 基础参数
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=vip&a=audio_collect")
    Observable<ResultBean<Integer>> doAudioCollect(@FieldMap Map<String, Object> params);

    /**
     * 音频播放进度
     *
     * @param params 基础参数
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=vip&a=set_audio_len")
    Observable<ResultBean<Object>> saveAudioPosition(@FieldMap Map<String, Object> params);

    /**
     * 批量音频时长
     *
     * @param params 参数
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=vip&a=batch_audio_len")
    Observable<ResultBean<AudioPlayPercent>> getBatchAudioLen(@FieldMap() Map<String, Object> params);

    /**
     * 音频批量下载
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=vip&a=batch_download_v1")
    Observable<ResultBean<List<AudioDownloadEntity>>> getBatchDownload(@FieldMap() Map<String, Object> params);

    /**
     * 获取评论列表
     *
     * @param params 基础参数
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=pl&a=top_reply_list")
    Observable<ResultBean<CommentBean>> getCommentList(@FieldMap Map<String, Object> params);

    /**
     * 获取评论详情
     *
     * @param params 基础参数
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=pl&a=top_reply_details")
    Observable<ResultBean<CommentDetailsBean>> getCommentDetails(@FieldMap Map<String, Object> params);

    /**
     * vip开关
     */
    @POST("meltetec.php?m=mapi2&c=vip&a=vip_status")
    Observable<ResultBean<VipStatusEntity>> getVipStatus();

    /**
     * 会员页顶部导航广告
     */
    @POST("meltetec.php?m=mapi2&c=vip&a=vip_top_nav_ad")
    Observable<ResultBean<VipTabNav>> getVipTopNavAd();

    /**
     * 下载文件
     *
     * @param url 下载链接
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url() String url);

    /**
     * 广告点击
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=vip&a=ad_click")
    Observable<ResultBean<Object>> adClick(@FieldMap Map<String, Object> params);

    /**
     * 删除视频
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=video&a=del")
    Observable<ResultBean<Object>> deleteVideo(@FieldMap Map<String, Object> params);

    /**
     * 获取创作数据
     */
    @GET("meltetec.php?m=mapi2&c=user&a=event")
    Observable<ResultBean<CreateDataBean>> getCreateData(@QueryMap Map<String, Object> params);

    /**
     * 获取创作Tab数量
     */
    @GET("meltetec.php?m=mapi2&c=user&a=event_stat")
    Observable<ResultBean<CreateTabCount>> getCreateTabCount();

    /**
     * 获取直播聊天token
     */
    @GET("meltetec.php?m=live&c=room&a=chat_token")
    Observable<ResultBean<LiveTokenBean>> getLiveToken();

    /**
     * 个人主页推荐用户
     */
    @GET("meltetec.php?m=mapi2&c=uc&a=recommendUsers")
    Observable<ResultBean<Object>> getPersonHomeRecommendUsers(@QueryMap Map<String, Object> params);

    /**
     * 推荐用户
     */
    @GET("meltetec.php?m=mapi2&c=social&a=recommend_users")
    Observable<ResultBean<Object>> getRecommendUser(@QueryMap Map<String, Object> params);

    /**
     * 订阅列表
     */
    @GET("meltetec.php?m=mapi2&c=social&a=subscribe_list")
    Observable<ResultBean<Object>> getSubscribeList(@QueryMap Map<String, Object> params);

    /**
     * 获取同城用户
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=social&a=users_in_city")
    Observable<ResultBean<SameCityIndexBean>> getUsersInCity(@FieldMap Map<String, Object> params);

    /**
     * 获取分享信息
     */
    @GET("meltetec.php?m=mapi2&c=app&a=get_shared_info")
    Observable<ResultBean<Object>> itemGetSharedInfo(@QueryMap Map<String, Object> params);

    /**
     * 发送评论回复
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=pl&a=save_reply")
    Observable<ResultBean<CommentReplyBean>> sendCommentReply(@FieldMap Map<String, Object> params);

    /**
     * 设置提现账户
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=cash_out&a=set_account")
    Observable<ResultBean<Object>> setCashOutAccount(@FieldMap Map<String, Object> params);

    /**
     * 群发消息
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=msg&a=setGroupSend")
    Observable<ResultBean<GroupSendMsgResultBean>> setGroupSend(@FieldMap Map<String, Object> params);

    /**
     * 设置备注
     */
    @GET("meltetec.php?m=mapi2&c=uc&a=update_uc_remark")
    Observable<ResultBean<Object>> setRemark(@QueryMap Map<String, Object> params);

    /**
     * 分享到聊天
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=msg&a=share_to_chat")
    Observable<ResultBean<Object>> shareToChat(@FieldMap Map<String, Object> params);

    /**
     * 打卡签到
     */
    @GET("hrloo.php?&m=mapi2&c=daily&a=sign")
    Observable<ResultBean<Object>> signPunch();

    /**
     * 总结收藏
     */
    @FormUrlEncoded
    @POST("hrloo.php?m=mapi2&c=zj&a=fav")
    Observable<ResultBean<SummaryFavBean>> summaryCollect(@FieldMap Map<String, Object> params);

    /**
     * 总结详情
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=zj&a=show_detail")
    Observable<ResultBean<SummaryDetailBean>> summaryDetail(@FieldMap Map<String, Object> params);

    /**
     * 草稿列表
     */
    @GET("meltetec.php?m=mapi2&c=draft&a=app_list")
    Observable<ResultBean<DraftEntity>> summaryDraftList(@QueryMap Map<String, Object> params);

    /**
     * 保存草稿
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=draft&a=save")
    Observable<ResultBean<SummaryDraftResult>> summaryDraftSave(@FieldMap Map<String, Object> params);

    /**
     * 发布总结
     */
    @FormUrlEncoded
    @POST("hrloo.php?m=mapi2&c=zj&a=edit")
    Observable<ResultBean<SummaryResult>> summaryRelease(@FieldMap Map<String, Object> params);

    /**
     * 总结投票
     */
    @FormUrlEncoded
    @POST("hrloo.php?m=mapi2&c=zj&a=vote")
    Observable<ResultBean<SummaryVoteBean>> summaryVote(@FieldMap Map<String, Object> params);

    /**
     * 解绑QQ
     */
    @POST("meltetec.php?m=mapi2&c=login&a=Unbindqq")
    Observable<ResultBean<Object>> unBindQQ();

    /**
     * 解绑微信
     */
    @FormUrlEncoded
    @POST("meltetec.php?m=mapi2&c=login&a=unbind_wx")
    Observable<ResultBean<Object>> unbindWx(@FieldMap Map<String, Object> params);

}
