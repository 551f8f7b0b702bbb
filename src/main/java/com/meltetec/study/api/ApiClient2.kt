/*
 * Gives app code one entry point for calls to the study backend over HTTP. Most public methods put
 * their arguments into a fresh string-keyed map, a multipart part or a path value, then call a
 * method on the Retrofit-generated StudyApiService proxy. Each call runs on the RxJava IO
 * scheduler, and its result is delivered on the Android main thread to a ResultObserver built
 * around the caller's RequestListener. The OkHttpClient and the Retrofit instance are built once,
 * on first access of the object, and every request through apiService passes the shared
 * commonHeaders map to RequestSigner inside an interceptor. downloadFile is the only method that
 * builds its own client, without that interceptor, so it can attach a progress interceptor.
 * Installing the process-wide RxJava error handler is another effect of that first access.
 */
package com.meltetec.study.api

import android.text.TextUtils

import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.LogUtils
import com.lorsavan.support.util.RootUtils
import com.lorsavan.support.util.TextFormatter
import com.meltetec.study.MApplication
import com.meltetec.study.entity.AppUpdateEntity
import com.meltetec.study.entity.AudioDetail
import com.meltetec.study.entity.AudioDownloadEntity
import com.meltetec.study.entity.AudioListEntity
import com.meltetec.study.entity.AudioPlayMedia
import com.meltetec.study.entity.AudioPlayPercent
import com.meltetec.study.entity.MyQaHistoryResult
import com.meltetec.study.entity.PublishVideoBean
import com.meltetec.study.entity.PushSettingEntity
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.SceneConfigBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.VideoInfoBean
import com.meltetec.study.entity.VipStatusEntity
import com.meltetec.study.entity.VipTabNav
import com.meltetec.study.entity.account.BindUserInfo
import com.meltetec.study.entity.account.ConflictBean
import com.meltetec.study.entity.chat.ChatBean
import com.meltetec.study.entity.chat.ChatDetailBean
import com.meltetec.study.entity.chat.GroupSendBean
import com.meltetec.study.entity.chat.GroupSendMsgResultBean
import com.meltetec.study.entity.comment.CommentBean
import com.meltetec.study.entity.comment.CommentDetailsBean
import com.meltetec.study.entity.comment.CommentReplyBean
import com.meltetec.study.entity.course.CourseBMBean
import com.meltetec.study.entity.course.CourseRecommendBean
import com.meltetec.study.entity.course.MakeQaBean
import com.meltetec.study.entity.index.FavBean
import com.meltetec.study.entity.index.FollowDynamicMsg
import com.meltetec.study.entity.index.FollowResultBean
import com.meltetec.study.entity.index.IndexHotTabBean
import com.meltetec.study.entity.index.IndexLiveStatus
import com.meltetec.study.entity.index.IndexPopAdBean
import com.meltetec.study.entity.index.IndexQABean
import com.meltetec.study.entity.index.IndexRecommendBean
import com.meltetec.study.entity.index.IndexTopicEntity
import com.meltetec.study.entity.index.QAIndexBean
import com.meltetec.study.entity.index.QuestionBean
import com.meltetec.study.entity.index.SearchAssociationEntity
import com.meltetec.study.entity.index.ZanBean
import com.meltetec.study.entity.live.LiveTokenBean
import com.meltetec.study.entity.samecity.SameCityIndexBean
import com.meltetec.study.entity.share.SubscribeBean
import com.meltetec.study.entity.shortvideo.ShortVideoBean
import com.meltetec.study.entity.shortvideo.ShortVideoPlayInfo
import com.meltetec.study.entity.shortvideo.UploadSignature
import com.meltetec.study.entity.summary.DraftEntity
import com.meltetec.study.entity.summary.SummaryDetailBean
import com.meltetec.study.entity.summary.SummaryDraftResult
import com.meltetec.study.entity.summary.SummaryFavBean
import com.meltetec.study.entity.summary.SummaryResult
import com.meltetec.study.entity.summary.SummaryVoteBean
import com.meltetec.study.entity.user.BlackListBean
import com.meltetec.study.entity.user.BlackStatus
import com.meltetec.study.entity.user.CreateDataBean
import com.meltetec.study.entity.user.CreateTabCount
import com.meltetec.study.entity.user.EditEducateBean
import com.meltetec.study.entity.user.EditIndustryBean
import com.meltetec.study.entity.user.EditMyInfoBean
import com.meltetec.study.entity.user.LogoutBean
import com.meltetec.study.entity.user.MsgNumBean
import com.meltetec.study.entity.user.MyInfoBean
import com.meltetec.study.entity.user.PersonHomeBean
import com.meltetec.study.entity.user.SaveInfoResultBean
import com.meltetec.study.entity.user.UserStudentBean
import com.meltetec.study.ui.interest.bean.InterestBean
import com.meltetec.study.util.DeviceInfo
import com.meltetec.study.util.HttpLogCollector
import com.meltetec.study.util.RequestSigner

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import org.json.JSONObject

import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * A Kotlin object is initialized by the JVM the first time the class is used, and class
 * initialization is thread-safe. The first call to any method here, or the first read of instance,
 * builds the headers, the client and the Retrofit instance before the call goes on.
 */
object ApiClient2 {

    /**
     * Java and Kotlin callers reach the object as ApiClient2.instance.
     */
    @JvmField
    val instance: ApiClient2 = this

    @Volatile
    private var httpClient: OkHttpClient? = null

    // 全局统一的请求头，不变的全局参数，可在此处添加
    private val commonHeaders = ConcurrentHashMap<String, String>()

    /**
     * This declaration has to stay above the init block. Kotlin runs property initializers and
     * init blocks in the order they appear in the text. If the block ran first, this "= null"
     * initializer would then erase the instance that initRetrofit had just built.
     */
    @Volatile
    private var retrofit: Retrofit? = null

    /**
     * Runs once, after the three properties above have been initialized. If this block moved above
     * commonHeaders, clear() would run on a field that is not yet assigned and throw a
     * NullPointerException during class initialization.
     */
    init {
        initCommonHeaders()
        initRetrofit()
    }

    /**
     * Clears the map and then refills it, so a second call replaces old values rather than adding
     * to them. The version values come from MApplication.appContext, so the application context
     * must exist before the object is first touched. The version code is turned into text: a code
     * of 120 is stored as "120".
     */
    private fun initCommonHeaders(): ConcurrentHashMap<String, String> {
        commonHeaders.apply {
            clear()
            put("apptype", "studyapp_app20")
            put("os", "android")
            put("versionname", DisplayUtils.getAppVersionName(MApplication.appContext))
            put("versioncode", "${DisplayUtils.getAppVersionCode(MApplication.appContext)}")
        }
        return commonHeaders
    }

    /**
     * A getter with no backing field, so every read calls retrofit.create again and gets a new
     * proxy. Retrofit caches the parsed method metadata per Retrofit instance, so repeated proxies
     * share that work.
     */
    private val apiService: StudyApiService
        get() = getApiServier(StudyApiService::class.java)

    /**
     * Builds the single client that every apiService call goes through, then builds Retrofit on
     * top of it. Last of all, it replaces RxJava's global error handler.
     */
    private fun initRetrofit() {
        // Runs for every outgoing request on an OkHttp thread. It reads commonHeaders at request
        // time rather than at build time, so later changes to the map affect requests that follow.
        val commonHeaderInterceptor = Interceptor { chain ->
            addCommonHeaders(chain)
        }
        // Level.BASIC logs only the request line and the response status through HttpLogCollector.
        // Request and response bodies are not logged.
        val httpLoggingInterceptor = HttpLoggingInterceptor(HttpLogCollector())
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        // The header interceptor is added before the logging interceptor. At BASIC the common
        // headers and whatever RequestSigner adds stay out of the log.
        val builder = OkHttpClient.Builder()
        // In OkHttp these are per-operation limits, not a limit on the whole call. A slow upload
        // can run longer than 60 seconds in total, as long as no single connect, read or write
        // stalls for that long.
        builder.connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .addInterceptor(commonHeaderInterceptor)
            .addInterceptor(httpLoggingInterceptor)

        // Built before the Retrofit builder because .client(httpClient!!) reads the field.
        // Swapping these two steps would throw a NullPointerException at the !!.
        httpClient = builder.build()
        // Retrofit rejects a base URL whose path does not end in "/", so ApiUrls.apiBaseUrl has to
        // keep that form. The RxJava3 adapter lets service methods return Observable, and the Gson
        // converter turns response bodies into the ResultBean types.
        retrofit = Retrofit.Builder()
            .baseUrl(ApiUrls.apiBaseUrl)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient!!)
            .build()

        // This handler is global for the whole process and replaces any handler set earlier.
        // Errors that RxJava cannot deliver, such as a network failure that arrives after the
        // subscriber has been disposed, come here instead of reaching the thread's
        // uncaught-exception handler. The handler only takes effect once this object has been
        // touched.
        RxJavaPlugins.setErrorHandler { throwable -> reportRxError(throwable) }
    }

    // RxJava 未处理的异常只记录日志
    private fun reportRxError(throwable: Throwable) {
        // Logs only the message, not the stack trace. A throwable with a null message is logged
        // with the fixed text "RxJavaError".
        LogUtils.d("RxJavaError", throwable.message ?: "RxJavaError")
    }

    /**
     * Public so that the inline create function can call it from other modules. retrofit is
     * non-null once the init block has finished, so the !! can only fail during initialization
     * itself. Each call returns a new proxy.
     */
    fun <T> getApiServier(reqServer: Class<T>): T {
        return retrofit!!.create(reqServer)
    }

    @Throws(IOException::class)
    private fun addCommonHeaders(chain: Interceptor.Chain): Response {
        // RequestSigner receives the chain, which holds the original request, together with the
        // shared header map. It returns a request builder, and the built request is the one sent
        // on. An IOException from proceed goes back up through OkHttp and reaches the Rx stream as
        // onError.
        return chain.proceed(
            RequestSigner
                .builderQueHeader(chain, commonHeaders)
                .build()
        )
    }

    /**
     * This is the pattern most methods below follow. A new map is built on each call, so
     * concurrent calls never share parameters. The Retrofit Observable is cold and starts its
     * request only when subscribed, which happens before this method returns. The callback fires
     * later, on the main thread.
     */
    fun getWdIndexList(
        page: Int,
        sort: Int,
        callBack: RequestListener<out ResultBean<out QAIndexBean?>?>
    ) {

        // The map's value type is Any, not Any?, so a null can never be put in it. Methods below
        // that take nullable arguments either skip the key or replace the null with a default
        // before putting it.
        val params = HashMap<String, Any>()
        params["page"] = page
        params["sort"] = sort
        applySchedulers(apiService.getWdIndexList(params))
            .subscribe(ResultObserver(callBack))
    }

    /**
     * Sends the fixed type value 2 together with tid. qaDelCollection sends the same pair to a
     * different endpoint, so the two calls stay symmetric.
     */
    fun qaAddCollection(tid: Int, callBack: RequestListener<ResultBean<Any>>?) {
        val params = HashMap<String, Any>()
        params["type"] = 2
        params["tid"] = tid
        applySchedulers(apiService.addCollection(params))
            .subscribe(ResultObserver(callBack))
    }

    /**
     * Builds the same two keys as qaAddCollection, so an add and a delete for one tid carry
     * identical parameters.
     */
    fun qaDelCollection(tid: Int, callBack: RequestListener<ResultBean<Any>>?) {
        val params = HashMap<String, Any>()
        params["type"] = 2
        params["tid"] = tid
        applySchedulers(apiService.delCollection(params))
            .subscribe(ResultObserver(callBack))
    }

    // 上传图片
    fun uploadImg(file: File, callBack: RequestListener<out ResultBean<out Any?>?>) {
        // The file is not read here. OkHttp streams it from disk when the body is written on the
        // IO thread, so the file has to stay in place until the upload is done.
        val fileBody = RequestBody.create("image/*".toMediaTypeOrNull(), file)
        // The multipart field is named "file", and the file's own name is sent as the filename.
        val part = MultipartBody.Part.createFormData("file", file.name, fileBody)
        applySchedulers(apiService.uploadImg(part)).subscribe(ResultObserver(callBack))
    }

    /**
     * Sends no parameters; whatever identifies the user travels only in the common headers.
     */
    fun getTestBMInfo(callBack: RequestListener<ResultBean<CourseBMBean>>) {
        applySchedulers(apiService.getTestBaoMing())
            .subscribe(ResultObserver(callBack))
    }

    fun getQaTestList(
        groupId: Int,
        classId: Int,
        callBack: RequestListener<ResultBean<MakeQaBean>>?
    ) {
        val params = HashMap<String, Any>()
        // Each id is sent only when it is positive. For example, getQaTestList(0, 5, cb) sends
        // class_id=5 and no group_id, and (0, 0) sends an empty map.
        if (groupId > 0)
            params["group_id"] = groupId
        if (classId > 0)
            params["class_id"] = classId
        applySchedulers(
            apiService.getQaTestList(params)
        ).subscribe(ResultObserver(callBack))
    }

    // 发送验证码
    fun sendVerifyCode(account: String, callBack: RequestListener<ResultBean<Any>>) {
        val params = HashMap<String, Any>()
        // The account is passed through RequestSigner.encryRequInfo and never sent as typed. The
        // same wrapping appears on the other fields below that carry phone numbers, names,
        // passwords or id numbers.
        params["account"] = RequestSigner.encryRequInfo(account)
        applySchedulers(apiService.sendVerifyCode(params))
            .subscribe(ResultObserver(callBack))
    }

    /**
     * Has no parameters and returns BindUserInfo through the callback on the main thread.
     */
    fun isUserInfo(callBack: RequestListener<out ResultBean<out BindUserInfo?>?>) {
        applySchedulers(
            apiService.isUserInfo()
        ).subscribe(ResultObserver(callBack))
    }

    fun setLocationAuth(callBack: RequestListener<ResultBean<Any>>) {
        applySchedulers(
            apiService.setLocationAuth()
        ).subscribe(ResultObserver(callBack))
    }

    /**
     * The coordinates are sent as strings exactly as passed, with no parsing or range check.
     */
    fun getUsersInCity(
        x: String,
        y: String,
        fromUid: Int,
        topUid: Int,
        pageSize: Int,
        callBack: RequestListener<out ResultBean<out SameCityIndexBean?>?>
    ) {
        val params = HashMap<String, Any>()
        params["x"] = x
        params["y"] = y
        params["from_uid"] = fromUid
        // top_uid is left out when it is zero or negative, while from_uid and page_size are always
        // sent. For example, topUid 0 gives a map with four keys.
        if (topUid > 0)
            params["top_uid"] = topUid
        params["page_size"] = pageSize
        applySchedulers(apiService.getUsersInCity(params)).subscribe(
            ResultObserver(callBack)
        )

    }

    /**
     * Only the page size is sent; which users are returned is left to the server.
     */
    fun getRecommendUsers(pageSize: Int, callBack: RequestListener<ResultBean<Any>>) {

        val params = HashMap<String, Any>()
        params["page_size"] = pageSize
        applySchedulers(apiService.getRecommendUser(params))
            .subscribe(ResultObserver(callBack))
    }


    /**
     * Unlike getUsersInCity, all four keys are always sent, including zero values for page or
     * type.
     */
    fun getRecommendUsersCity(
        x: String,
        y: String,
        page: Int,
        type: Int,
        callBack: RequestListener<ResultBean<SameCityIndexBean>>
    ) {
        val params = HashMap<String, Any>()
        params["x"] = x
        params["y"] = y
        params["page"] = page
        params["type"] = type
        applySchedulers(apiService.getRecommendUsersCity(params))
            .subscribe(ResultObserver(callBack))
    }

    /**
     * Takes no parameters and reads the IndexTopicEntity data.
     */
    fun getPunch(callBack: RequestListener<out ResultBean<out IndexTopicEntity?>?>) {
        applySchedulers(
            apiService.getPunch()
        ).subscribe(ResultObserver(callBack))
    }

    /**
     * No request data is sent; the call relies on the common headers alone.
     */
    fun signPunch(callBack: RequestListener<out ResultBean<out Any?>?>) {
        applySchedulers(
            apiService.signPunch()
        ).subscribe(ResultObserver(callBack))
    }

    /**
     * The tags go up as one string. Any joining or separators are the caller's job.
     */
    fun saveInterestingTags(tags: String, callBack: RequestListener<ResultBean<Any>>) {
        val params = HashMap<String, Any>()
        params["tags"] = tags
        applySchedulers(
            apiService.saveInterestingTags(params)
        ).subscribe(ResultObserver(callBack))
    }

    fun getInterestingTags(callBack: RequestListener<ResultBean<Any>>) {
        applySchedulers(
            apiService.getInterestingTags()
        ).subscribe(ResultObserver(callBack))
    }

    /**
     * The callback receives a list of CourseRecommendBean, which may be null.
     */
    fun getCourseRecommend(callBack: RequestListener<out ResultBean<out List<CourseRecommendBean>?>?>) {
        applySchedulers(
            apiService.getCourseCommend()
        ).subscribe(ResultObserver(callBack))
    }

    fun getQuestionRecommend(

        callBack: RequestListener<ResultBean<Any>>) {
        applySchedulers(
            apiService.getQuestionCommend()
        ).subscribe(ResultObserver(callBack))
    }

    fun getPushAccount(callBack: RequestListener<ResultBean<Any>>) {
        applySchedulers(apiService.getPushAccount())
            .subscribe(ResultObserver(callBack))
    }

    /**
     * Returns a LiveTokenBean. Nothing here caches it, so each call makes a new request.
     */
    fun getLiveScoketToken(callBack: RequestListener<ResultBean<LiveTokenBean>>) {
        applySchedulers(apiService.getLiveToken())
            .subscribe(ResultObserver(callBack))
    }

    fun getReportList(callBack: RequestListener<out ResultBean<out Any?>?>) {
        applySchedulers(apiService.getReportList())
            .subscribe(ResultObserver(callBack))
    }

    fun recommendKeywords(callBack: RequestListener<ResultBean<Any>>) {
        applySchedulers(apiService.recommendKeywords())
            .subscribe(ResultObserver(callBack))
    }

    // 一键已读
    fun aKeyRead(callBack: RequestListener<ResultBean<Any>>) {

        // Takes no parameters, so the scope of the operation is decided by the server from the
        // request headers.
        applySchedulers(apiService.aKeyRead())
            .subscribe(ResultObserver(callBack))
    }

    /**
     * Both values are always sent, and the nullable callback is passed to ResultObserver
     * unchanged.
     */
    fun adClick(id: Int, type: Int, callBack: RequestListener<ResultBean<Any>>?) {
        val params = HashMap<String, Any>()
        params["id"] = id
        params["type"] = type
        applySchedulers(apiService.adClick(params))
            .subscribe(ResultObserver(callBack))
    }

    /**
     * Sends ad_id and new_ad as integers, both always present.
     */
    fun getAdHit(adId: Int, newAd: Int, callBack: RequestListener<ResultBean<Any>>?) {
        val params = HashMap<String, Any>()
        params["ad_id"] = adId
        params["new_ad"] = newAd
        applySchedulers(apiService.getAdHit(params))
            .subscribe(ResultObserver(callBack))
    }

    // 获取广告接口
    fun getIndexAdPopup(callBack: RequestListener<ResultBean<IndexPopAdBean>>) {
        // Returns IndexPopAdBean through the callback on the main thread.
        applySchedulers(apiService.getIndexAdPopup())
            .subscribe(ResultObserver(callBack))
    }

    /**
     * Takes no parameters and returns IndexLiveStatus.
     */
    fun getIndexDefaultStatus(callBack: RequestListener<ResultBean<IndexLiveStatus>>) {
        applySchedulers(apiService.getIndexDefaultStatus())
            .subscribe(ResultObserver(callBack))
    }

    // 点击广告接口的统计
    fun indexAdClickStatistic(url: String?) {
        if (url != null) {
            // The url argument is appended directly, with no separator added. For example, "&id=3"
            // becomes "studyapp.php?m=app&c=uc&a=guide_click&id=3", so the caller must supply the
            // leading "&". A null url sends nothing, and the result goes to a ResultObserver with
            // no listener.
            val fullUrl = "studyapp.php?m=app&c=uc&a=guide_click" + url
            applySchedulers(apiService.indexAdClickStatistic(fullUrl))
                .subscribe(ResultObserver(null))
        }
    }

    /**
     * The callback is nullable and is handed to ResultObserver as it is.
     */
    fun getHistoryTopic(page: Int, callBack: RequestListener<ResultBean<Any>>?) {
        val params = HashMap<String, Any>()
        // The page size is fixed at 20, so callers only move through pages.
        params["size"] = 20
        params["page"] = page
        applySchedulers(apiService.getHistoryTopic(params))
            .subscribe(ResultObserver(callBack))
    }

    fun getMsgCenterList(callBack: RequestListener<ResultBean<Any>>) {
        // safeSubscribe wraps the observer so that an exception thrown inside onNext is turned
        // into onError instead of breaking the stream. An exception thrown from onError itself
        // goes to the RxJava plugin handler installed in initRetrofit. Several list and chat calls
        // below use this same form.
        applySchedulers(apiService.getMsgCenterList())
            .safeSubscribe(ResultObserver(callBack))
    }

    /**
     * max_read_id is always sent, even when it is zero. getMsgUnRead, by contrast, drops the key
     * for non-positive values.
     */
    fun getFollowNewDynamic(
        maxReadId: Int,
        callBack: RequestListener<ResultBean<FollowDynamicMsg>>?
    ) {

        val params = HashMap<String, Any>()
        params["max_read_id"] = maxReadId
        applySchedulers(apiService.getFollowNewDynamic(params))
            .subscribe(ResultObserver(callBack))
    }

    //推送阅读统计
    fun pushReadNotice(push_id: String?) {
        // A null push id returns before any request is built, so nothing is sent and there is no
        // callback.
        if (push_id == null) {
            return
        }
        val params = HashMap<String, Any>()
        params["push_id"] = push_id
        applySchedulers(apiService.pushReadNotice(params))
            .subscribe(ResultObserver(null))
    }

    //我的按钮 系统消息未读数
    fun getMineMsgCount(callBack: RequestListener<out ResultBean<out MsgNumBean?>?>) {
        // Reads the unread counts into MsgNumBean from the statCount endpoint.
        applySchedulers(apiService.statCount())
            .subscribe(ResultObserver(callBack))
    }

    /**
     * All three strings are sent as passed, and the device id goes under device_id.
     */
    fun issueQuestion(
        deviceId: String,
        subject: String,
        text: String,
        callBack: RequestListener<ResultBean<QuestionBean>>
    ) {
        val params = HashMap<String, Any>()
        params["subject"] = subject
        params["text"] = text
        params["device_id"] = deviceId
        applySchedulers(apiService.issueQuestion(params))
            .subscribe(ResultObserver(callBack))
    }

    /**
     * All five values are always sent, including zero values for pid and topid, which the server
     * receives as zeros.
     */
    fun sendCourseComment(
        bgid: Int,
        text: String,
        type: Int,
        pid: Int,
        topid: Int,
        callBack: RequestListener<ResultBean<Any>>
    ) {
        val params = HashMap<String, Any>()
        params["bgid"] = bgid
        params["text"] = text
        params["type"] = type
        params["pid"] = pid
        params["topid"] = topid
        applySchedulers(apiService.sendComment(params))
            .subscribe(ResultObserver(callBack))
    }

    /**
     * from_id and page_size let the caller page through comments from a starting id, and all four
     * keys are always present.
     */
    fun getComments(
        bgid: Int,
        type: Int,
        fromId: Int,
        pageSize: Int,
        callBack: RequestListener<ResultBean<Any>>
    ) {
        val params = HashMap<String, Any>()
        params["bgid"] = bgid
        params["type"] = type
        params["from_id"] = fromId
        params["page_size"] = pageSize
        applySchedulers(apiService.getComments(params))
            .subscribe(ResultObserver(callBack))
    }


    // 获取实名认证参数
    fun getFaceIdParam(
        mobile: String,
        verifycode: String,
        cardName: String,
        source: Int,
        cardNo: String,
        callBack: RequestListener<ResultBean<Any>>
    ) {

        val params = HashMap<String, Any>()
        // mobile, card_name and card_id_no go through RequestSigner.encryRequInfo, while
        // verifycode and source are sent unchanged.
        params["mobile"] = RequestSigner.encryRequInfo(mobile)
        params["verifycode"] = verifycode
        params["card_name"] = RequestSigner.encryRequInfo(cardName)
        params["source"] = source
        params["card_id_no"] = RequestSigner.encryRequInfo(cardNo)
        applySchedulers(apiService.getFaceIdParam(params))
            .subscribe(ResultObserver(callBack))
    }

    // 获取未登录用户的实名认证结果
    fun faceIdCheckUnBindMobile(
        mobile: String,
        orderNo: String?,
        callBack: RequestListener<ResultBean<Any>>
    ) {

        val params = HashMap<String, Any>()
        // Here mobile is sent as given, without the encryRequInfo wrapping. order_no is added only
        // when it is non-null.
        params["mobile"] = mobile
        if (orderNo != null) {
            params["order_no"] = orderNo
        }

        applySchedulers(apiService.faceIdCheckUnBindMobile(params))
            .subscribe(ResultObserver(callBack))
    }

    // 实名认证
    fun getFaceIdCheck(
        orderNo: String?,
        source: Int,
        nonce: String?,
        callBack: RequestListener<ResultBean<Any>>
    ) {

        // Both string keys are optional. getFaceIdCheck(null, 1, null, cb) sends a map holding
        // only source=1.
        val params = HashMap<String, Any>()
        if (orderNo != null) {
            params["order_no"] = orderNo
        }
        if (nonce != null) {
            params["nonce"] = nonce
        }
        params["source"] = source
        applySchedulers(apiService.getFaceIdCheck(params))
            .subscribe(ResultObserver(callBack))
    }

    // 根据手机号及验证码直接登录
    fun loginByPhone(
        phoneNum: String,
        verifyCode: String,
        callBack: RequestListener<ResultBean<Any>>
    ) {

        val params = HashMap<String, Any>()
        // The number goes out as passed, under the key verifycode. loginByVerifyCode below wraps
        // the number and uses the key verify_code instead.
        params["mobile"] = phoneNum
        params["verifycode"] = verifyCode
        applySchedulers(apiService.sendVerifyLogin(params))
            .subscribe(ResultObserver(callBack))
    }

    fun loginByCmToken(
        token: String,
        callBack: RequestListener<ResultBean<Any>>
    ) {
        val params = HashMap<String, Any>()
        params["token"] = token
        // Only the token is sent; the endpoint path decides how the server reads it.
        applySchedulers(apiService.loginByCmToken(params))
            .subscribe(ResultObserver(callBack))
    }

    // 微信登陆
    fun wxLogin(
        code: String,
        callBack: RequestListener<ResultBean<Any>>
    ) {
        val params = HashMap<String, Any>()
        params["code"] = code
        // Sends the code returned by a third-party sign-in and nothing else.
        applySchedulers(apiService.wxLogin(params))
            .subscribe(ResultObserver(callBack))
    }

    // 使用验证码登录
    fun loginByVerifyCode(
        phoneNum: String,
        verifyCode: String,
        callBack: RequestListener<ResultBean<Any>>
    ) {

        val params = HashMap<String, Any>()
        // mobile is wrapped by encryRequInfo, while the code itself travels plain under
        // verify_code.
        params["mobile"] = RequestSigner.encryRequInfo(phoneNum)
        params["verify_code"] = verifyCode
        applySchedulers(apiService.loginByVerifyCode(params))
            .subscribe(ResultObserver(callBack))
    }

    /**
     * Builds up to six keys. The two third-party keys are added only when present, so a plain
     * phone registration sends four.
     */
    fun appRegister(
        mobile: String,
        password: String,
        verifyCode: String,
        nickName: String,
        openId: String,
        accessToken: String,
        callBack: RequestListener<ResultBean<Any>>
    ) {
        val params = HashMap<String, Any>()
        // The phone number and the password are both wrapped before sending, and verifycode is
        // not.
        params["mobile"] = RequestSigner.encryRequInfo(mobile)
        params["password"] = RequestSigner.encryRequInfo(password)
        params["verifycode"] = verifyCode
        // The nickname passes through DisplayUtils.encode, unlike the wrapping used for the mobile
        // and password fields.
        params["nickname"] = DisplayUtils.encode(nickName)
        // TextUtils.isEmpty is true for both null and "", so either value drops openid. The same
        // holds for access_token two lines down.
        if (!TextUtils.isEmpty(openId))
            params["openid"] = openId  //第三方登陆id
        if (!TextUtils.isEmpty(accessToken))
            params["access_token"] = accessToken //第三方登陆标识
        applySchedulers(apiService.appRegister(params))
            .subscribe(ResultObserver(callBack))
    }

    // 绑定手机号
    fun bindMobileByPhone(
        phoneNumb: String,
        verifyCode: String,
        bindType: String,
        callBack: RequestListener<ResultBean<ConflictBean>>
    ) {

        // The code is sent under the key verify and the bind type under type, both as strings.
        val params = HashMap<String, Any>()
        params["mobile"] = phoneNumb
        params["verify"] = verifyCode
        params["type"] = bindType
        applySchedulers(apiService.bindMobileByPhone(params))
            .subscribe(ResultObserver(callBack))
    }

    /**
     * Sends only the code; the account being bound comes from the session headers.
     */
    fun bindWx(code: String, callBack: RequestListener<ResultBean<Any>>) {
        val params = HashMap<String, Any>()
        params["code"] = code
        applySchedulers(apiService.bindWx(params))
            .subscribe(ResultObserver(callBack))
    }

    /**
     * Always sends both keys, even when they are empty strings, unlike the conditional keys in
     * appRegister.
     */
    fun bindQQ(
        openId: String,
        accessToken: String,
        callBack: RequestListener<ResultBean<Any>>
    ) {
        val params = HashMap<String, Any>()
        params["openid"] = openId //第三方登陆id
        params["access_token"] = accessToken //第三方登陆标识
        applySchedulers(apiService.bindQQ(params))
            .subscribe(ResultObserver(callBack))
    }

    // qq登录
    fun qqLoginByOpenId(
        openid: String,
        accesstoken: String,
        callBack: RequestListener<ResultBean<Any>>
    ) {
        val params = HashMap<String, Any>()
        params["openid"] = openid
        // This endpoint takes the token under accesstoken, with no underscore, while bindQQ uses
        // access_token.
        params["accesstoken"] = accesstoken
        applySchedulers(apiService.qqLoginByOpenId(params))
            .subscribe(ResultObserver(callBack))
    }

    // 解除微信绑定
    fun unbindWx(isForce: Int, callBack: RequestListener<ResultBean<Any>>) {
        // is_force is sent as an integer and always present.
        val params = HashMap<String, Any>()
        params["is_force"] = isForce
        applySchedulers(apiService.unbindWx(params))
            .subscribe(ResultObserver(callBack))
    }

    // 发送短信验证码
    fun sendVerifyMsg(phoneNum: String, callBack: RequestListener<out ResultBean<out Any?>?>) {
        // The phone number goes out as given, with no encryRequInfo wrapping.
        val params = HashMap<String, Any>()
        params["mobile"] = phoneNum
        applySchedulers(apiService.sendVerifyMsg(params))
            .subscribe(ResultObserver(callBack))
    }

    // 发送语音验证码
    fun sendVoiceVerify(phoneNum: String, callBack: RequestListener<ResultBean<Any>>) {
        // Builds the same single-key map as sendVerifyMsg, but sends it to the voice endpoint.
        val params = HashMap<String, Any>()
        params["mobile"] = phoneNum
        applySchedulers(apiService.sendVoiceVerifyMsg(params))
            .subscribe(ResultObserver(callBack))
    }
    //验证手机验证码
    fun checkMsgVerifyCode(
        mobile: String,
        verifycode: String,
        type: String,
        callBack: RequestListener<ResultBean<Any>>
    ) {
        // The mobile is wrapped, while verifycode and type are sent as strings unchanged.
        val params = HashMap<String, Any>()
        params["mobile"] = RequestSigner.encryRequInfo(
            mobile
        )
        params["verifycode"] = verifycode
        params["type"] = type
        applySchedulers(apiService.checkMsgVerifyCode(params))
            .subscribe(ResultObserver(callBack))
    }

    // 解绑手机号
    fun unBindMobile(
        mobile: String,
        verify: String,
        callBack: RequestListener<ResultBean<Any>>
    ) {
        // mobile and verify are sent unchanged, and the code travels under verify as it does in
        // bindMobileByPhone.
        val params = HashMap<String, Any>()
        params["mobile"] = mobile
        params["verify"] = verify
        applySchedulers(apiService.unBindMobile(params))
            .subscribe(ResultObserver(callBack))
    }

    // 解除qq绑定
    fun unBindQQ(callBack: RequestListener<ResultBean<Any>>) {

        applySchedulers(apiService.unBindQQ())
            .subscribe(ResultObserver(callBack))
    }

    // 重置密码
    fun resetPassword(
        mobile: String,
        verifycode: String,
        pwd: String,
        callBack: RequestListener<ResultBean<Any>>
    ) {
        // The mobile and the new password are wrapped by encryRequInfo, and the code is sent
        // plain.
        val params = HashMap<String, Any>()
        params["mobile"] = RequestSigner.encryRequInfo(mobile)
        params["verifycode"] = verifycode
        params["newpwd"] = RequestSigner.encryRequInfo(pwd)
        applySchedulers(apiService.resetPassword(params))
            .subscribe(ResultObserver(callBack))
    }

    // 修改密码
    fun changePassword(
        oldPassword: String,
        newPassword: String,
        newPassword2: String,
        callBack: RequestListener<ResultBean<Any>>
    ) {
        // All three values are wrapped separately. Nothing on this side checks that newPassword
        // and newPassword2 match; they are sent as two keys.
        val params = HashMap<String, Any>()
        params["oldpwd"] = RequestSigner.encryRequInfo(oldPassword)
        params["newpwd"] = RequestSigner.encryRequInfo(newPassword)
        params["newpwd2"] = RequestSigner.encryRequInfo(newPassword2)
        applySchedulers(apiService.changePassword(params))
            .subscribe(ResultObserver(callBack))
    }

    fun commitLogout(
        remark: String?,
        callBack: RequestListener<ResultBean<Any>>
    ) {
        val params = HashMap<String, Any>()
        // A null remark leaves the map empty, so the request is made with no parameters.
        if (remark != null) {
            params["remark"] = remark
        }
        applySchedulers(apiService.commitLogout(params))
            .subscribe(ResultObserver(callBack))
    }

    /**
     * Has no parameters and takes the account from the session headers.
     */
    fun cancelLogoutAccount(callBack: RequestListener<ResultBean<Any>>) {
        applySchedulers(apiService.cancelLogoutAccount())
            .subscribe(ResultObserver(callBack))
    }

    /**
     * Takes no parameters; any local sign-out state is left to the caller's listener.
     */
    fun appLogout(callBack: RequestListener<ResultBean<Any>>) {
        applySchedulers(apiService.appLogout())
            .subscribe(ResultObserver(callBack))
    }

    fun loginInPasswrod(
        userName: String,
        pwd: String,
        callBack: RequestListener<ResultBean<Any>>
    ) {
        // Both the user name and the password are wrapped before sending.
        val params = HashMap<String, Any>()
        params["username"] = RequestSigner.encryRequInfo(userName)
        params["password"] = RequestSigner.encryRequInfo(pwd)
        applySchedulers(apiService.loginInPassword(params))
            .subscribe(ResultObserver(callBack))
    }

    /**
     * Uses safeSubscribe, so an exception thrown in the listener's success path becomes onError.
     */
    fun getBlackList(page: Int, callBack: RequestListener<out ResultBean<out BlackListBean?>?>) {
        val params = HashMap<String, Any>()
        params["page"] = page
        applySchedulers(apiService.getBlackList(params)).safeSubscribe(ResultObserver(callBack))
    }

    fun setBlackList(
        toUid: Int,
        isRemove: Int,
        callBack: RequestListener<out ResultBean<out BlackStatus?>?>
    ) {
        // to_uid and is_remove are both always sent, and is_remove is an integer flag passed as
        // given.
        val params = HashMap<String, Any>()
        params["to_uid"] = toUid
        params["is_remove"] = isRemove
        applySchedulers(apiService.setBlackList(params)).safeSubscribe(ResultObserver(callBack))
    }

    fun getMsgUnRead(maxReadId: Int, callBack: RequestListener<ResultBean<FollowDynamicMsg?>>) {
        val params = HashMap<String, Any>()
        // max_read_id is added only when it is positive. A value of 0 sends an empty map, so the
        // server applies its own default.
        if (maxReadId > 0)
            params["max_read_id"] = maxReadId
        applySchedulers(apiService.getMsgUnRead(params)).safeSubscribe(ResultObserver(callBack))
    }

    fun getFollowedEvent(startId: Int, callBack: RequestListener<ResultBean<Any>>) {
        val params = HashMap<String, Any>()
        // start_id is dropped when it is zero or negative, which lets a first-page call pass 0.
        // page_size is always 20.
        if (startId > 0)
            params["start_id"] = startId
        params["page_size"] = 20
        applySchedulers(
            apiService.getFollowedEvent(params)
        ).subscribe(ResultObserver(callBack))
    }

    /**
     * Both uid and type are always sent, and the result arrives as FollowResultBean.
     */
    fun doSubscribeToFollow(
        uid: Int,
        type: Int,
        callBack: RequestListener<out ResultBean<out FollowResultBean?>?>
    ) {
        val params = HashMap<String, Any>()
        params["uid"] = uid
        params["type"] = type
        applySchedulers(apiService.doSubscribeToFollow(params))
            .subscribe(ResultObserver(callBack))
    }

    fun getIdentifyStatus(callBack: RequestListener<ResultBean<Any>>) {
        applySchedulers(apiService.getIdentifyStatus())
            .subscribe(ResultObserver(callBack))
    }

    /**
     * The organisation name, number and mobile are wrapped, while license, letter and verifycode
     * go out unchanged.
     */
    fun postOrgIdentify(
        orgName: String,
        orgNo: String,
        license: String,
        letter: String,
        mobile: String,
        verifycode: String,
        callBack: RequestListener<ResultBean<Any>>
    ) {
        val params = HashMap<String, Any>()
        params["org_name"] = RequestSigner.encryRequInfo(orgName)
        params["org_no"] = RequestSigner.encryRequInfo(orgNo)
        params["license"] = license
        params["letter"] = letter
        params["mobile"] = RequestSigner.encryRequInfo(mobile)
        params["verifycode"] = verifycode
        applySchedulers(apiService.postOrgIdentify(params))
            .subscribe(ResultObserver(callBack))
    }

    /**
     * Pages through the group-send data by page only, with no page size.
     */
    fun getGroupSendData(page: Int, callBack: RequestListener<ResultBean<GroupSendBean>>) {
        val params = HashMap<String, Any>()
        params["page"] = page
        applySchedulers(apiService.getGroupSendData(params)).subscribe(ResultObserver(callBack))
    }

    fun setGroupSend(
        textType: Int,
        content: String,
        callBack: RequestListener<out ResultBean<out GroupSendMsgResultBean?>?>
    ) {
        // content and text_type are both always present.
        val params = HashMap<String, Any>()
        params["content"] = content
        params["text_type"] = textType
        applySchedulers(apiService.setGroupSend(params)).subscribe(ResultObserver(callBack))
    }

    /**
     * This overload sends status as a third key and has no scene or trace fields. A call with four
     * positional values and the callback last resolves here.
     */
    fun doZan(
        id: Int,
        type: Int,
        status: Int,
        callBack: RequestListener<out ResultBean<out ZanBean?>?>
    ) {
        val params = HashMap<String, Any>()
        params["id"] = id
        params["type"] = type
        params["status"] = status
        applySchedulers(apiService.doZan(params)).subscribe(ResultObserver(callBack))
    }

    /**
     * A call with id, type and callback resolves to this overload, because the other one needs
     * status before the callback. scene_id and trace_info are added only when
     * TextFormatter.isEmpty is false, so with the defaults only id and type are sent.
     */
    fun doZan(id: Int, type: Int, callBack: RequestListener<out ResultBean<out ZanBean?>?>, sceneId: String = "", traceInfo: String = "") {
        val params = HashMap<String, Any>()
        params["id"] = id
        params["type"] = type
        if (!TextFormatter.isEmpty(sceneId))
            params["scene_id"] = sceneId
        if (!TextFormatter.isEmpty(traceInfo)) {
            params["trace_info"] = traceInfo
        }
        applySchedulers(apiService.doZan(params)).subscribe(ResultObserver(callBack))
    }

    /**
     * A public inline function can only call public members, because its body is copied into the
     * caller. That is why getApiServier has to stay public. For example, create<StudyApiService>()
     * returns the same kind of proxy that apiService gives.
     */
    inline fun <reified T> create(): T {
        return getApiServier(T::class.java)
    }

    /**
     * Sends only the id and returns VideoInfoBean.
     */
    fun getVideoInfo(id: Int, callBack: RequestListener<out ResultBean<out VideoInfoBean?>?>) {
        val params = HashMap<String, Any>()
        params["id"] = id
        applySchedulers(apiService.getVideoInfo(params)).subscribe(ResultObserver(callBack))
    }

    fun checkUpdateVersion(type: Int, callBack: RequestListener<ResultBean<AppUpdateEntity>>) {
        val params = HashMap<String, Any>()
        // The version name gets an "A" prefix. Version name 3.2.1 is sent as A3.2.1.
        params["appver"] = "A${DisplayUtils.getAppVersionName(MApplication.appContext)}"
        params["type"] = type
        // When DeviceInfo.getOs() returns null, an empty string is sent, so the osversion key is
        // always present.
        params["osversion"] = DeviceInfo.getOs() ?: ""
        applySchedulers(apiService.checkUpdateVersion(params)).subscribe(ResultObserver(callBack))
    }

    fun reportDeviceToken(
        deviceId: String,
        manufacturer: String?,
        systemNotice: Int,
        handworkNotice: String?,
        vipNewsNotice: String?,
        dailyMaodouNotice: String?,
        answerQuestionNotice: String?,
        plNotice: String?,
        dkNotice: String?,
        inBoxNotice: String?,
        allNotice: String?,
        zanNotice: String?,
        serviceNotice: String?,
        learningNotice: String?,
        callBack: RequestListener<ResultBean<Any>>
    ) {
        // os_type is always the fixed string Android, and device_id is always sent. manufacturer
        // and each notice flag are added only when non-null, so the server receives only the flags
        // the caller actually supplied.
        val params = HashMap<String, Any>()
        params["os_type"] = "Android"
        params["device_id"] = deviceId
        manufacturer?.let {
            params["manufacturer"] = manufacturer
        }
        // uid is added only when a stored UserInfo exists. A call made before login reports the
        // device without a uid.
        val userInfo = UserInfo.getUserInfo()
        userInfo?.let {
            params["uid"] = it.uid
        }
        //系统通知
        params["system_notice"] = systemNotice
        //作业提示
        handworkNotice?.let { params["handwork_notice"] = handworkNotice }
        //vip资讯
        vipNewsNotice?.let { params["vip_news_notice"] = vipNewsNotice }
        //每日猫豆
        dailyMaodouNotice?.let { params["daily_maodou_notice"] = dailyMaodouNotice }
        //答题提醒
        answerQuestionNotice?.let { params["answer_question_notice"] = answerQuestionNotice }
        //评论回复
        plNotice?.let { params["pl_notice"] = plNotice }
        //赞同回复
        zanNotice?.let { params["zan_notice"] = zanNotice }
        //动态
        dkNotice?.let { params["dk_notice"] = dkNotice }
        //私信
        inBoxNotice?.let { params["inbox_notice"] = inBoxNotice }
        //官方消息
        allNotice?.let { params["all_notice"] = allNotice }
        //课程服务
        serviceNotice?.let { params["service_notice"] = serviceNotice }
        //课程提醒
        learningNotice?.let { params["learning_notice"] = learningNotice }
        // Apart from the keys noted above, system_notice is the only non-null integer and is
        // always present.
        applySchedulers(apiService.reportDeviceToken(params))
            .subscribe(ResultObserver(callBack))
    }

    //PV曝光 统计
    fun setExposureBehavior(data: String) {
        // Sent with a ResultObserver that has no listener, so the caller gets no result. The
        // service method used is setIntelligentBehavior.
        val params = HashMap<String, Any>()
        params["data"] = data
        applySchedulers(apiService.setIntelligentBehavior(params))
            .subscribe(ResultObserver(null))
    }

    /**
     * tid, from_id and sort are all sent, and from_id gives cursor-style paging.
     */
    fun getReplyListCall(
        tid: Int,
        fromId: Int,
        sort: Int,
        callBack: RequestListener<ResultBean<Any>>
    ) {
        val params = HashMap<String, Any>()
        params["tid"] = tid
        params["from_id"] = fromId
        params["sort"] = sort
        applySchedulers(apiService.getReplyList(params)).subscribe(ResultObserver(callBack))
    }

    //评论点赞
    fun doLikeDiscuss(
        pid: Int,
        type: Int,
        callBack: RequestListener<ResultBean<Any>>
    ) {
        // pid and type are both always sent, and the server's answer arrives as ResultBean<Any>.
        val params = HashMap<String, Any>()
        params["pid"] = pid
        params["type"] = type
        applySchedulers(apiService.doLike(params)).subscribe(ResultObserver(callBack))
    }

    // 评论回复
    fun sendCommentReply(
        tid: Int,
        pid: Int,
        topid: Int,
        text: String,
        type: Int,
        img: String,
        callBack: RequestListener<out ResultBean<out CommentReplyBean?>?>,
        sceneId: String = ""
    ) {
        // tid, pid, topid, text and type are always sent, and zero values are passed as they are.
        val params = HashMap<String, Any>()
        params["tid"] = tid
        params["pid"] = pid
        params["topid"] = topid
        params["text"] = text
        params["type"] = type
        // img and scene_id are added only when TextFormatter.isEmpty returns false. With img ""
        // and the default sceneId, five keys are sent.
        if (!TextFormatter.isEmpty(img))
            params["img"] = img
        if (!TextFormatter.isEmpty(sceneId))
            params["scene_id"] = sceneId
        applySchedulers(apiService.sendCommentReply(params))
            .subscribe(ResultObserver(callBack))
    }

    fun report(
        toUid: Int,
        reason: String,
        title: String,
        desc: String,
        img: String,
        screen: String,
        module: Int,
        callBack: RequestListener<ResultBean<Any>>
    ) {
        val params = HashMap<String, Any>()
        // to_uid, reason, title and desc are nested in one JSONObject under the key content, while
        // img, screen and module are top-level keys in the map.
        val content = JSONObject()
        content.put("to_uid", toUid)
        content.put("reason", reason)
        content.put("title", title)
        content.put("desc", desc)
        params["content"] = content
        params["img"] = img
        params["screen"] = screen
        params["module"] = module
        applySchedulers(apiService.report(params))
            .subscribe(ResultObserver(callBack))
    }

    /**
     * chat_page is the only parameter, and the result is delivered through safeSubscribe.
     */
    fun getChatList(
        chatPage: Int,
        callBack: RequestListener<ResultBean<Any>>
    ) {
        val params = HashMap<String, Any>()
        params["chat_page"] = chatPage
        applySchedulers(apiService.getChatList(params))
            .safeSubscribe(ResultObserver(callBack))
    }

    /**
     * The order id is passed straight to the service method as its own argument, not through a
     * map.
     */
    fun getPayOrderDetail(orderId: String, callBack: RequestListener<ResultBean<Any>>) {
        applySchedulers(apiService.getPayOrderDetail(orderId))
            .subscribe(ResultObserver(callBack))
    }

    fun appConfig(callBack: RequestListener<ResultBean<Any>>) {
        applySchedulers(apiService.getAppConfig()).subscribe(ResultObserver(callBack))
    }

    /**
     * subscribeOn moves the network call to the IO scheduler, and observeOn delivers every
     * callback on the Android main thread, so listeners may touch views. unsubscribeOn runs
     * disposal on IO, which keeps the work of cancelling an in-flight call off the main thread.
     * Every request method here goes through this function.
     */
    private fun <T : Any> applySchedulers(observable: Observable<T>): Observable<T> {
        return observable
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * to_uid and gid are both always sent, and either may be zero.
     */
    fun getChatDetail(
        toUid: Int,
        gid: Int,
        callBack: RequestListener<out ResultBean<out ChatDetailBean?>?>
    ) {
        val hashMap = HashMap<String, Any>()
        hashMap["to_uid"] = toUid
        hashMap["gid"] = gid
        applySchedulers(apiService.getChatDetail(hashMap)).subscribe(ResultObserver(callBack))
    }

    // 获取聊天记录
    fun getChatHistory(
        gid: Int = 0,
        toUid: Int,
        maxId: Int,
        callBack: RequestListener<ResultBean<ChatBean>>
    ) {
        // gid comes first and has a default, while the parameters after it have none. To use the
        // default, callers must pass toUid, maxId and callBack by name. The history is read
        // backwards from max_id.
        val hashMap = HashMap<String, Any>()
        hashMap["gid"] = gid
        hashMap["to_uid"] = toUid
        hashMap["max_id"] = maxId
        applySchedulers(apiService.getChatHistory(hashMap)).safeSubscribe(ResultObserver(callBack))
    }

    fun chatIsDisturb(
        toUid: Int,
        isNoDisturb: Int,
        callBack: RequestListener<ResultBean<BlackStatus>>
    ) {
        val hashMap = HashMap<String, Any>()
        // The toUid argument is sent under the key gid, and the flag under isNoDisturb.
        hashMap["gid"] = toUid
        hashMap["isNoDisturb"] = isNoDisturb
        applySchedulers(apiService.chatIsDisturb(hashMap)).subscribe(ResultObserver(callBack))
    }

    fun getAudioDetail(
        audioId: String,
        type: String,
        callBack: RequestListener<out ResultBean<out AudioDetail?>?>
    ) {
        val params = HashMap<String, Any>()
        params["id"] = audioId
        params["type"] = type
        applySchedulers(apiService.getAudioDetail(params)).subscribe(ResultObserver(callBack))
    }

    /**
     * Both id lists are sent as strings, as given. The nullable callback is handed to
     * ResultObserver unchanged.
     */
    fun getBatchAudioLen(
        bookIds: String,
        courseAudioIds: String,
        callBack: RequestListener<out ResultBean<out List<AudioPlayPercent>?>?>?
    ) {
        val params = HashMap<String, Any>()
        params["book_audio_ids"] = bookIds
        params["course_audio_ids"] = courseAudioIds
        applySchedulers(apiService.getBatchAudioLen(params)).subscribe(ResultObserver(callBack))
    }

    fun getBatchDownload(
        cid: Int,
        type: Int,
        aids: String,
        bid: Int,
        data: String,
        callBack: RequestListener<out ResultBean<out List<AudioDownloadEntity>?>?>
    ) {
        val params = HashMap<String, Any>()
        params["cid"] = cid
        params["type"] = type
        params["aids"] = aids
        // bid and data travel together and only when bid is positive. With bid 0, data is dropped
        // even when it is non-empty.
        if (bid > 0) {
            params["bid"] = bid
            params["data"] = data
        }
        applySchedulers(apiService.getBatchDownload(params)).subscribe(ResultObserver(callBack))
    }

    fun doAudioCollect(
        type: Int,
        cid: Int,
        aid: Int,
        callBack: RequestListener<ResultBean<Int>>
    ) {
        // type, cid and aid are always sent, and the callback's payload is an Int.
        val params = HashMap<String, Any>()
        params["type"] = type
        params["cid"] = cid
        params["aid"] = aid
        applySchedulers(apiService.doAudioCollect(params)).subscribe(ResultObserver(callBack))
    }

    //最近播放
    fun getLastAudioPlay(callBack: RequestListener<ResultBean<AudioPlayMedia?>>) {
        val param = HashMap<String, Any>()
        // cid and type are both fixed at 0, so every call asks for the same query.
        param["cid"] = 0
        param["type"] = 0
        applySchedulers(apiService.getLastAudioPlay(param)).subscribe(ResultObserver(callBack))
    }

    /**
     * No callback is taken, and the result goes to a ResultObserver with no listener. The position
     * is sent as the integer len.
     */
    fun saveAudioPosition(type: Int, audioId: Int, len: Int, cid: Int) {
        val params = HashMap<String, Any>()
        params["type"] = type
        params["audio_id"] = audioId
        params["len"] = len
        params["cid"] = cid
        applySchedulers(apiService.saveAudioPosition(params)).subscribe(
            ResultObserver(null)
        )
    }

    /**
     * All six values are always sent, including zero values for cid or bid.
     */
    fun getPlayAudio(
        audioId: Int,
        type: Int,
        status: Int,
        sort: Int,
        cid: Int,
        bid: Int,
        callBack: RequestListener<out ResultBean<out AudioPlayMedia?>?>
    ) {
        val params = HashMap<String, Any>()
        params["audio_id"] = audioId
        params["type"] = type
        params["status"] = status
        params["sort"] = sort
        params["cid"] = cid
        params["bid"] = bid
        applySchedulers(apiService.getPlayAudio(params)).subscribe(ResultObserver(callBack))
    }

    //根据歌单类别渠道获取歌单列表
    fun getPlayAudioList(
        type: Int,
        cId: Int,
        bid: Int,
        callBack: RequestListener<out ResultBean<out List<AudioListEntity>?>?>
    ) {
        // The class id is sent under c_id, not cid, and all three keys are always present.
        val params = HashMap<String, Any>()
        params["type"] = type
        params["c_id"] = cId
        params["bid"] = bid
        applySchedulers(apiService.getPlayAudioList(params)).subscribe(ResultObserver(callBack))
    }

    /**
     * Builds a separate OkHttpClient and Retrofit for each call. It has its own connection pool
     * and does not use the common-header interceptor, so download requests carry none of
     * commonHeaders. The caller's Observer receives the ResponseBody directly on the main thread,
     * without a ResultObserver.
     */
    fun downloadFile(
        downloadUrl: String,
        downloadListener: ProgressListener,
        observer: Observer<ResponseBody>
    ) {
        // HEADERS level logs the request and response headers but not the body, so the downloaded
        // bytes never reach the log.
        val loggingInterceptor = HttpLoggingInterceptor(HttpLogCollector())
        loggingInterceptor.level = HttpLoggingInterceptor.Level.HEADERS
        val builder = OkHttpClient.Builder()
        // The progress interceptor is added as a network interceptor, so it runs once the
        // connection is set up and sees the response as it comes off the network. It is given the
        // same URL and listener the caller passed.
        builder.connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .addInterceptor(loggingInterceptor)
            .addNetworkInterceptor(ProgressInterceptor(downloadUrl, downloadListener))

        // Built again for every download and not reused, so concurrent downloads use separate
        // clients and separate connection pools.
        val client = builder.build()
        // Needs the same base URL as the shared instance, because Retrofit requires one even when
        // the service method is given its own URL argument.
        val retrofit =
            Retrofit.Builder()
                .baseUrl(ApiUrls.apiBaseUrl)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
        // The given Observer is subscribed directly, so its onNext, onError and onComplete run on
        // the main thread through applySchedulers.
        applySchedulers(
            retrofit.create(StudyApiService::class.java).downloadFile(downloadUrl)
        ).subscribe(observer)
    }

    /**
     * id, page and type are always sent, and the result is CommentBean.
     */
    fun getCommentList(
        id: Int,
        page: Int,
        type: Int,
        callBack: RequestListener<out ResultBean<out CommentBean?>?>
    ) {
        val params = HashMap<String, Any>()
        params["id"] = id
        params["page"] = page
        params["type"] = type
        applySchedulers(apiService.getCommentList(params)).subscribe(ResultObserver(callBack))
    }

    fun getCommentDetails(
        plid: Int,
        page: Int,
        type: Int,
        callBack: RequestListener<out ResultBean<out CommentDetailsBean?>?>
    ) {
        val params = HashMap<String, Any>()
        params["plid"] = plid
        params["page"] = page
        params["type"] = type
        applySchedulers(apiService.getCommentDetails(params)).subscribe(ResultObserver(callBack))
    }

    /**
     * Always sends id, type and status; the status value is passed through unchanged.
     */
    fun doFav(
        id: Int,
        type: Int,
        status: Int,
        callBack: RequestListener<ResultBean<FavBean>>
    ) {
        val params = HashMap<String, Any>()
        params["id"] = id
        params["type"] = type
        params["status"] = status
        applySchedulers(apiService.doFav(params)).subscribe(ResultObserver(callBack))
    }

    /**
     * The id is passed straight to the service method, not inside a map.
     */
    fun getCoursePlayInfo(id: Int, callBack: RequestListener<ResultBean<Any>>) {
        applySchedulers(apiService.getCoursePlayInfo(id)).subscribe(ResultObserver(callBack))
    }

    fun uploadIdentifyFile(file: File, callBack: RequestListener<out ResultBean<out Any?>?>) {
        // Builds the same multipart part as uploadImg, with the field name "file" and the file's
        // own name, but sends it to the identify endpoint.
        val fileBody = RequestBody.create("image/*".toMediaTypeOrNull(), file)
        val part = MultipartBody.Part.createFormData("file", file.name, fileBody)
        applySchedulers(apiService.uploadIdentify(part)).subscribe(ResultObserver(callBack))
    }

    fun getSubcribeNum(uid: Int, callBack: RequestListener<ResultBean<Any>>) {
        val hashMap = HashMap<String, Any>()
        if (uid > 0) hashMap["uid"] = uid  //默认查询个人的订阅数量 也可传查看uid的订阅数

        applySchedulers(apiService.getSubcribeNum(hashMap)).subscribe(ResultObserver(callBack))
    }

    /**
     * The class id is a direct argument to the service method.
     */
    fun getClassCourseList(classId: Int, callBack: RequestListener<ResultBean<Any>>) {
        applySchedulers(
            apiService.getClassCourseList(classId)
        ).subscribe(ResultObserver(callBack))
    }

    // 获取课程更新的记录
    fun getCourseUpdateRecords(classId: Int, callBack: RequestListener<ResultBean<Any>>?) {
        // The callback may be null, and ResultObserver receives it unchanged.
        val param = HashMap<String, Any>()
        param["class_id"] = classId
        applySchedulers(apiService.getCourseUpdateRecords(param)).subscribe(
            ResultObserver(callBack)
        )
    }

    /**
     * Passes the fixed argument 1 to the service method and takes no input from the caller.
     */
    fun getNewBulletin(callBack: RequestListener<ResultBean<Any>>) {
        applySchedulers(apiService.getNewBulletin(1))
            .subscribe(ResultObserver(callBack))
    }

    // 获取首页topic列表
    fun getIndexHotTabData(
        lessonId: Int,
        page: Int,
        callBack: RequestListener<out ResultBean<out IndexHotTabBean?>?>
    ) {
        // lessonid is added only when it is positive. lessonId 0 with page 2 sends only page=2.
        val params = HashMap<String, Any>()
        if (lessonId > 0) params["lessonid"] = lessonId
        params["page"] = page
        applySchedulers(apiService.getIndexHotTabData(params)).subscribe(ResultObserver(callBack))
    }

    /**
     * Both paging values are always sent, with no fixed page size.
     */
    fun getRecommendContents(
        page: Int,
        pageSize: Int,
        callBack: RequestListener<out ResultBean<out IndexRecommendBean?>?>
    ) {
        val params = HashMap<String, Any>()
        params["page"] = page
        params["page_size"] = pageSize
        applySchedulers(apiService.getRecommendContents(params))
            .subscribe(ResultObserver(callBack))
    }

    /**
     * page and sort are both always present, as in getWdIndexList, but this call goes to a
     * different endpoint.
     */
    fun getQAList(
        page: Int,
        sort: Int,
        callBack: RequestListener<out ResultBean<out IndexQABean?>?>
    ) {
        val params = HashMap<String, Any>()
        params["page"] = page
        params["sort"] = sort
        applySchedulers(apiService.getQAList(params))
            .subscribe(ResultObserver(callBack))
    }

    /**
     * page_size is fixed at 20, and only the page number comes from the caller.
     */
    fun getSubscribeList(page: Int, callBack: RequestListener<ResultBean<Any>>) {
        val hashMap = HashMap<String, Any>()
        hashMap["page"] = page
        hashMap["page_size"] = 20//20条
        applySchedulers(apiService.getSubscribeList(hashMap)).subscribe(ResultObserver(callBack))
    }

    /**
     * Takes no parameters and returns the withdrawal info.
     */
    fun getCashOutInfo(callBack: RequestListener<ResultBean<Any>>) {
        applySchedulers(apiService.getCashOutInfo())
            .subscribe(ResultObserver(callBack))
    }

    fun cashOutSaveApply(
        type: Int,
        verifyCode: String,
        deductionAmount: Int,
        invoice: String?,
        netType: String,
        callBack: RequestListener<out ResultBean<out Any?>?>
    ) {
        // invoice is added only when non-null, while type, verify_code, deduction_amount and
        // net_type are always sent.
        val params = HashMap<String, Any>()
        params["type"] = type
        params["verify_code"] = verifyCode
        params["deduction_amount"] = deductionAmount
        invoice?.let {
            params["invoice"] = invoice
        }
        // A null or empty phone model or OS string is replaced with the fixed text "未知", so both
        // keys are always present.
        val phoneModel = DeviceInfo.phoneModel
        params["phone_model"] = if (phoneModel.isNullOrEmpty()) "未知" else phoneModel
        val os = DeviceInfo.getOs()
        params["os_version"] = if (os.isNullOrEmpty()) "未知" else os
        params["net_type"] = netType
        // RootUtils.isRoot() is turned into 1 or 0 and sent as is_root.
        params["is_root"] = if (RootUtils.isRoot()) 1 else 0
        applySchedulers(apiService.cashOutSaveApply(params))
            .subscribe(ResultObserver(callBack))
    }

    /**
     * The amount goes under deduction_amount, the same key cashOutSaveApply uses. The service
     * method is named cashOutRechangeAmout.
     */
    fun cashOutRechangeAmount(amount: Int, callBack: RequestListener<ResultBean<Any>>) {
        val params = HashMap<String, Any>()
        params["deduction_amount"] = amount
        applySchedulers(apiService.cashOutRechangeAmout(params))
            .subscribe(ResultObserver(callBack))
    }

    // 提现账号信息设置
    fun setCashOutAccount(
        type: Int,
        account: String,
        callBack: RequestListener<ResultBean<Any>>
    ) {
        // type and account are both always sent, and the account string goes out unchanged.
        val map = HashMap<String, Any>()
        map["type"] = type
        map["account"] = account
        applySchedulers(apiService.setCashOutAccount(map))
            .subscribe(ResultObserver(callBack))
    }

    /**
     * Returns UploadSignature through the callback, with no parameters.
     */
    fun getUploadVideoSignature(callBack: RequestListener<out ResultBean<out UploadSignature?>?>) {
        applySchedulers(apiService.getUploadVideoSignature())
            .subscribe(ResultObserver(callBack))
    }

    /**
     * type is the only key and is sent as a string.
     */
    fun getChannelSortList(type: String, callBack: RequestListener<ResultBean<Any>>) {
        val hashMap = HashMap<String, Any>()
        hashMap["type"] = type
        applySchedulers(apiService.getChannelSortList(hashMap)).subscribe(ResultObserver(callBack))
    }

    // 修改渠道的置顶
    fun setChannelTab(
        type: String,
        cate: String,
        callBack: RequestListener<ResultBean<Any>>
    ) {
        // type and cate are both strings and both always present.
        val hashMap = HashMap<String, Any>()
        hashMap["type"] = type
        hashMap["cate"] = cate
        applySchedulers(apiService.setChannelTab(hashMap)).subscribe(ResultObserver(callBack))
    }

    fun getVideoSortList(callBack: RequestListener<out ResultBean<out Any?>?>) {
        applySchedulers(apiService.getVideoSortList()).subscribe(ResultObserver(callBack))
    }

    fun getUserStudentStatus(callBack: RequestListener<out ResultBean<out UserStudentBean?>?>) {
        applySchedulers(apiService.getUserStudentStatus())
            .subscribe(ResultObserver(callBack))
    }

    /**
     * sceneId is the last parameter and has a default, so callers may leave it out. Its key is
     * added only when DisplayUtils.isEmpty returns false.
     */
    fun summaryCollect(
        blogId: Int,
        type: Int,
        callBack: RequestListener<ResultBean<SummaryFavBean>>,
        sceneId: String = ""
    ) {
        val params = HashMap<String, Any>()
        params["blogid"] = blogId
        params["type"] = type
        if (!DisplayUtils.isEmpty(sceneId))
            params["scene_id"] = sceneId
        applySchedulers(
            apiService.summaryCollect(params)
        ).subscribe(ResultObserver(callBack))
    }

    /**
     * Only page is sent, with no page size.
     */
    fun summaryDraftList(page: Int, callBack: RequestListener<out ResultBean<out DraftEntity?>?>) {
        val params = HashMap<String, Any>()
        params["page"] = page
        applySchedulers(apiService.summaryDraftList(params)).subscribe(ResultObserver(callBack))
    }

    /**
     * Sends the id under id and returns SummaryDetailBean.
     */
    fun summaryDetail(id: Int, callBack: RequestListener<out ResultBean<out SummaryDetailBean?>?>) {
        val params = HashMap<String, Any>()
        params["id"] = id
        applySchedulers(apiService.summaryDetail(params))
            .subscribe(ResultObserver(callBack))
    }

    /**
     * The ids go as one string; any joining is the caller's job.
     */
    fun deleteDraft(ids: String, callBack: RequestListener<ResultBean<Any>>) {
        val params = HashMap<String, Any>()
        params["ids"] = ids
        applySchedulers(apiService.deleteDraft(params)).subscribe(ResultObserver(callBack))
    }

    /**
     * The callback comes first, and the three parameters after it all have defaults. All three
     * keys are always sent, so a bare call sends page=0, keyword "" and type=0.
     */
    fun getSubscribeShare(
        callBack: RequestListener<out ResultBean<out SubscribeBean?>?>,
        page: Int = 0,
        keyWord: String = "",
        type: Int = 0,
    ) {
        val params = HashMap<String, Any>()
        params["page"] = page
        params["keyword"] = keyWord
        params["type"] = type
        applySchedulers(apiService.getSubscribeShare(params)).subscribe(ResultObserver(callBack))
    }

    /**
     * callBack comes after the two defaulted SEO parameters. To use those defaults, callers must
     * pass callBack by name.
     */
    fun shareToChat(
        type: String?,
        id: String?,
        toUid: String?,
        content: String?,
        pContent: String?,
        textType: Int,
        pSeoTitle: String? = "",
        pSeoDesc: String? = "",
        callBack: RequestListener<out ResultBean<out Any?>?>
    ) {
        val params = HashMap<String, Any>()
        // Each nullable string becomes "" when null, so all eight keys are always present and the
        // map never receives a null.
        params["type"] = type ?: ""
        params["id"] = id ?: ""
        params["to_uid"] = toUid ?: ""
        params["content"] = content ?: ""
        params["p_content"] = pContent ?: ""
        params["text_type"] = textType
        params["p_seo_title"] = pSeoTitle ?: ""
        params["p_seo_desc"] = pSeoDesc ?: ""
        applySchedulers(apiService.shareToChat(params)).subscribe(ResultObserver(callBack))
    }

    /**
     * Each null is replaced with "" in the same way, so data_id, type, p_content and url are
     * always sent.
     */
    fun getItemSharedInfo(
        dataId: String?,
        type: String?,
        pContent: String?,
        url: String?,
        callBack: RequestListener<out ResultBean<out Any?>?>
    ) {
        val params = HashMap<String, Any>()
        params["data_id"] = dataId ?: ""
        params["type"] = type ?: ""
        params["p_content"] = pContent ?: ""
        params["url"] = url ?: ""
        applySchedulers(apiService.itemGetSharedInfo(params)).subscribe(ResultObserver(callBack))
    }

    /**
     * Returns VipTabNav through the callback, with no parameters.
     */
    fun getVipTopNavAd(callBack: RequestListener<out ResultBean<out VipTabNav?>?>) {
        applySchedulers(apiService.getVipTopNavAd()).subscribe(ResultObserver(callBack))
    }

    fun searchAssociation(
        query: String,
        callBack: RequestListener<out ResultBean<out List<SearchAssociationEntity>?>?>?
    ) {
        // The query goes out unchanged, and the nullable callback is passed through as it is.
        val params = HashMap<String, Any>()
        params["query"] = query
        applySchedulers(apiService.searchAssociation(params)).subscribe(ResultObserver(callBack))
    }

    /**
     * page_size is fixed at 10 here, unlike the other list calls that use 20.
     */
    fun getClassBulletin(
        classId: Int,
        page: Int,
        callBack: RequestListener<out ResultBean<out Any?>?>
    ) {
        val params = HashMap<String, Any>()
        params["class_id"] = classId
        params["page"] = page
        params["page_size"] = 10
        applySchedulers(apiService.getClassBulletin(params)).subscribe(ResultObserver(callBack))
    }

    /**
     * All four keys are always sent, including only_class_list as an integer.
     */
    fun getClassList(
        groupId: Int,
        page: Int,
        pageSize: Int,
        onlyClassList: Int,
        callBack: RequestListener<ResultBean<Any>>
    ) {
        val params = HashMap<String, Any>()
        params["group_id"] = groupId
        params["page"] = page
        params["page_size"] = pageSize
        params["only_class_list"] = onlyClassList
        applySchedulers(apiService.getClassList(params)).subscribe(ResultObserver(callBack))
    }

    /**
     * id is always sent, even when zero, next to the subject and the body text.
     */
    fun summaryDraftSave(
        subject: String,
        blogText: String,
        id: Int,
        callBack: RequestListener<out ResultBean<out SummaryDraftResult?>?>
    ) {
        val params = HashMap<String, Any>()
        params["subject"] = subject
        params["blogtext"] = blogText
        params["id"] = id
        applySchedulers(apiService.summaryDraftSave(params)).subscribe(ResultObserver(callBack))
    }

    /**
     * draft_id and id are both always sent, so the server gets both even when one of them is zero.
     */
    fun summaryRelease(
        subject: String,
        blogText: String,
        draftId: Int,
        id: Int,
        callBack: RequestListener<out ResultBean<out SummaryResult?>?>
    ) {
        val params = HashMap<String, Any>()
        params["subject"] = subject
        params["blogtext"] = blogText
        params["draft_id"] = draftId
        params["id"] = id
        applySchedulers(apiService.summaryRelease(params)).subscribe(ResultObserver(callBack))
    }

    /**
     * blogid and zwid are both always sent.
     */
    fun summaryVote(
        blogId: Int,
        zwid: Int,
        callBack: RequestListener<out ResultBean<out SummaryVoteBean?>?>
    ) {
        val params = HashMap<String, Any>()
        params["blogid"] = blogId
        params["zwid"] = zwid
        applySchedulers(apiService.summaryVote(params)).subscribe(ResultObserver(callBack))
    }

    // 猫豆充值
    fun getRechargeMaoDouOptions(callBack: RequestListener<ResultBean<Any>>) {
        // Takes no parameters and returns the recharge options.
        applySchedulers(
            apiService.getRechargeMaoDouOptions()
        ).subscribe(ResultObserver(callBack))
    }

    /**
     * maodou_count is the one Double value in these maps, and pay_type is sent as an integer.
     */
    fun getStartPay(dMaoCount: Double, type: Int, callBack: RequestListener<ResultBean<Any>>) {
        val param = HashMap<String, Any>()
        param["maodou_count"] = dMaoCount
        param["pay_type"] = type
        applySchedulers(apiService.putStartPay(param)).subscribe(ResultObserver(callBack))
    }

    /**
     * Takes no parameters; the user is identified through the common headers.
     */
    fun getUserInfo(callBack: RequestListener<ResultBean<Any>>) {
        applySchedulers(apiService.getUserInfo()).subscribe(ResultObserver(callBack))
    }

    /**
     * Returns MyInfoBean on the main thread.
     */
    fun getMyInfo(callBack: RequestListener<ResultBean<MyInfoBean>>) {
        applySchedulers(apiService.getMyInfo()).subscribe(ResultObserver(callBack))
    }

    /**
     * Sends uid and delivers the result through safeSubscribe.
     */
    fun getPersonHomePage(
        uid: Int,
        callBack: RequestListener<out ResultBean<out PersonHomeBean?>?>
    ) {
        val params = HashMap<String, Any>()
        params["uid"] = uid
        applySchedulers(apiService.getPersonHomePage(params)).safeSubscribe(ResultObserver(callBack))
    }

    fun getPersonHomeRecommendUsers(
        pageSize: Int,
        callBack: RequestListener<ResultBean<Any>>
    ) {
        // page_size is the only key, and the result is delivered through safeSubscribe.
        val params = HashMap<String, Any>()
        params["page_size"] = pageSize
        applySchedulers(apiService.getPersonHomeRecommendUsers(params)).safeSubscribe(ResultObserver(callBack))
    }

    /**
     * The keys are touid, fee, itemid and moduleid, with no underscores, all always present, and
     * the call uses safeSubscribe.
     */
    fun reward(
        toUid: Int,
        fee: Int,
        itemId: Int,
        moduleId: Int,
        callBack: RequestListener<ResultBean<Any>>
    ) {
        val params = HashMap<String, Any>()
        params["touid"] = toUid
        params["fee"] = fee
        params["itemid"] = itemId
        params["moduleid"] = moduleId
        applySchedulers(apiService.reward(params)).safeSubscribe(ResultObserver(callBack))
    }

    /**
     * Takes no parameters and returns ResultBean<Any>.
     */
    fun qiyukfUserInfo(callBack: RequestListener<ResultBean<Any>>) {
        applySchedulers(apiService.qiyukfUserInfo()).subscribe(ResultObserver(callBack))
    }

    /**
     * live_id and gift_id are both integers and always sent.
     */
    fun liveSendGift(liveId: Int, giftId: Int, callBack: RequestListener<out ResultBean<out Any?>?>) {
        val params = HashMap<String, Any>()
        params["live_id"] = liveId
        params["gift_id"] = giftId
        applySchedulers(apiService.sendGift(params)).subscribe(ResultObserver(callBack))
    }

    /**
     * Here live_id is a string, while liveSendGift sends it as an integer.
     */
    fun liveRemind(liveId: String, callBack: RequestListener<ResultBean<Any>>) {
        val params = HashMap<String, Any>()
        params["live_id"] = liveId
        applySchedulers(apiService.liveRemind(params)).subscribe(ResultObserver(callBack))
    }

    fun getLiveDetails(liveId: String?, callBack: RequestListener<ResultBean<Any>>) {

        // liveId must be non-null. A null throws NullPointerException on the calling thread before
        // any request is built or any callback runs.
        applySchedulers(apiService.getLiveDetails(liveId!!)).subscribe(ResultObserver(callBack))
    }

    //获取最新的vip状态
    fun getVipStatus(callBack: RequestListener<ResultBean<VipStatusEntity>>) {
        // Takes no parameters and returns VipStatusEntity.
        applySchedulers(apiService.getVipStatus()).subscribe(ResultObserver(callBack))
    }

    /**
     * to_uid and to_remark are both always present.
     */
    fun setRemark(toUid: Int, toRemark: String, callBack: RequestListener<ResultBean<Any>>) {
        val params = HashMap<String, Any>()
        params["to_uid"] = toUid
        params["to_remark"] = toRemark
        applySchedulers(apiService.setRemark(params)).subscribe(ResultObserver(callBack))
    }

    /**
     * cate, page and page_size are all sent as given.
     */
    fun getPersonalGrowth(
        cate: Int,
        page: Int,
        pageSize: Int,
        callBack: RequestListener<out ResultBean<out Any?>?>
    ) {
        val param = HashMap<String, Any>()
        param["cate"] = cate
        param["page"] = page
        param["page_size"] = pageSize
        applySchedulers(
            apiService.getPersonalGrowth(param)
        ).subscribe(ResultObserver(callBack))
    }

    /**
     * The device id is a direct argument to the service method.
     */
    fun getDeviceConfig(deviceId: String, callBack: RequestListener<ResultBean<PushSettingEntity>>) {
        applySchedulers(apiService.getDeviceConfig(deviceId)).subscribe(ResultObserver(callBack))
    }

    /**
     * Takes no parameters and returns EditMyInfoBean.
     */
    fun getEditMyInfo(callBack: RequestListener<ResultBean<EditMyInfoBean>>) {
        applySchedulers(apiService.getEditMyInfo()).subscribe(ResultObserver(callBack))
    }

    /**
     * Takes no parameters and returns EditIndustryBean.
     */
    fun getEditIndustry(callBack: RequestListener<ResultBean<EditIndustryBean>>) {
        applySchedulers(apiService.getEditIndustry()).subscribe(ResultObserver(callBack))
    }

    /**
     * Takes no parameters and returns EditEducateBean.
     */
    fun getEditEducate(callBack: RequestListener<out ResultBean<out EditEducateBean?>?>) {
        applySchedulers(apiService.getEditEducate()).subscribe(ResultObserver(callBack))
    }

    /**
     * All six fields are always sent, so an empty string for a field is sent as empty rather than
     * left out.
     */
    fun saveEditMyInfo(
        nickname: String,
        position: String,
        gender: Int,
        birthday: String,
        field: String,
        hometownId: String,
        callBack: RequestListener<out ResultBean<out SaveInfoResultBean?>?>
    ) {
        val params = HashMap<String, Any>()
        params["nickname"] = nickname
        params["position"] = position
        params["gender"] = gender
        params["birthday"] = birthday
        params["field"] = field
        params["hometown_id"] = hometownId
        applySchedulers(apiService.saveEditMyInfo(params)).subscribe(ResultObserver(callBack))
    }

    /**
     * All seven keys are always sent, and company_scale, company_type and workyear are integers
     * passed unchanged.
     */
    fun saveEditIndustry(
        module: String,
        occupation: String,
        company: String,
        company_scale: Int,
        company_type: Int,
        workyear: Int,
        districtid: String,
        callBack: RequestListener<out ResultBean<out SaveInfoResultBean?>?>
    ) {
        val params = HashMap<String, Any>()
        params["module"] = module
        params["occupation"] = occupation
        params["company"] = company
        params["company_scale"] = company_scale
        params["company_type"] = company_type
        params["workyear"] = workyear
        params["districtid"] = districtid
        applySchedulers(apiService.saveEditIndustry(params)).subscribe(ResultObserver(callBack))
    }

    /**
     * All five keys are always present, and certificate, degree and graduateyear are integers.
     */
    fun saveEditEducate(
        certificate: Int,
        college: String,
        major: String,
        degree: Int,
        graduateyear: Int,
        callBack: RequestListener<out ResultBean<out SaveInfoResultBean?>?>
    ) {
        val params = HashMap<String, Any>()
        params["certificate"] = certificate
        params["college"] = college
        params["major"] = major
        params["degree"] = degree
        params["graduateyear"] = graduateyear
        applySchedulers(apiService.saveEditEducate(params)).subscribe(ResultObserver(callBack))
    }

    /**
     * Takes no parameters and returns InterestBean.
     */
    fun getInterestCollect(callBack: RequestListener<out ResultBean<out InterestBean?>?>) {
        applySchedulers(apiService.getInterestCollect()).subscribe(ResultObserver(callBack))
    }

    // 兴趣收藏
    fun saveInterestCollect(
        identity_type: Int,
        cateIds: String,
        callBack: RequestListener<ResultBean<Any>>
    ) {
        // identity_type and cate_ids are both always sent, and cate_ids is one string.
        val params = HashMap<String, Any>()
        params["identity_type"] = identity_type
        params["cate_ids"] = cateIds
        applySchedulers(
            apiService.saveInterestCollect(params)
        ).subscribe(ResultObserver(callBack))
    }

    /**
     * Takes no parameters and returns CreateTabCount.
     */
    fun getCreateTabCount(callBack: RequestListener<ResultBean<CreateTabCount>>) {
        applySchedulers(
            apiService.getCreateTabCount()
        ).subscribe(ResultObserver(callBack))
    }

    // 获取创造记录
    fun getCreateData(
        dataType: String,
        startId: Int,
        pageSize: Int,
        callBack: RequestListener<ResultBean<CreateDataBean>>
    ) {
        // data_type, start_id and page_size are all always sent, including a start_id of 0.
        val params = HashMap<String, Any>()
        params["data_type"] = dataType
        params["start_id"] = startId
        params["page_size"] = pageSize
        applySchedulers(
            apiService.getCreateData(params)
        ).subscribe(ResultObserver(callBack))
    }

    /**
     * The url argument is passed to the service method separately from the map. size is fixed at
     * 20.
     */
    fun getMyQACollectionAndPublish(
        url: String,
        type: Int,
        page: Int,
        callBack: RequestListener<out ResultBean<out MyQaHistoryResult?>?>?
    ) {
        val params = HashMap<String, Any>()
        params["size"] = 20
        params["page"] = page
        params["type"] = type
        applySchedulers(
            apiService.getMyQACollectionAndPublish(
                url,
                params
            )
        ).subscribe(ResultObserver(callBack))
    }

    /**
     * tid and pwd are both sent, and pwd goes out without the encryRequInfo wrapping.
     */
    fun submitLivePassword(tid: Int, pwd: String, callBack: RequestListener<ResultBean<Any>>) {
        val params = HashMap<String, Any>()
        params["tid"] = tid
        params["pwd"] = pwd
        applySchedulers(apiService.submitLivePassword(params))
            .subscribe(ResultObserver(callBack))
    }
    // 删除短视频接口
    fun deleteVideo(videoId: Int, callBack: RequestListener<ResultBean<Any>>) {
        // The video id is sent under the key id.
        val params = HashMap<String, Any>()
        params["id"] = videoId
        applySchedulers(apiService.deleteVideo(params))
            .subscribe(ResultObserver(callBack))
    }

    /**
     * All six keys are always sent, and do_check is an integer passed through unchanged.
     */
    fun publishVideo(
        id: Int,
        fieldId: String,
        cates: String,
        title: String,
        content: String,
        doCheck: Int,
        callBack: RequestListener<ResultBean<PublishVideoBean>>
    ) {
        val params = HashMap<String, Any>()
        params["id"] = id
        params["field_id"] = fieldId
        params["cates"] = cates
        params["title"] = title
        params["content"] = content
        params["do_check"] = doCheck
        applySchedulers(apiService.publishVideo(params))
            .subscribe(ResultObserver(callBack))
    }

    /**
     * The callback comes first and every parameter after it has a default, so getShortVideo(cb)
     * sends page 1, page_size 20, from 0, an empty id and home_uid "0".
     */
    fun getShortVideo(
        callBack: RequestListener<out ResultBean<out ShortVideoBean?>?>,
        page: Int = 1,
        pageSize: Int = 20,
        ck: String = "",
        from: Int = 0,
        id: String = "",
        homeUId: String = "0",
    ) {
        val params = HashMap<String, Any>()
        params["page"] = page
        params["page_size"] = pageSize
        // ck is left out when it equals "", so the default call sends five keys.
        if (ck != "")
            params["ck"] = ck
        params["from"] = from
        // id and home_uid are always sent. home_uid is the string "0" by default, not an integer.
        params["id"] = id
        params["home_uid"] = homeUId
        applySchedulers(apiService.getShortVideo(params)).subscribe(ResultObserver(callBack))
    }

    fun getShortVideoPlayInfo(
        id: Int,
        type: Int,
        callBack: RequestListener<out ResultBean<out ShortVideoPlayInfo?>?>
    ) {
        val params = HashMap<String, Any>()
        params["id"] = id
        params["type"] = type
        applySchedulers(apiService.getShortVideoPlayInfo(params)).subscribe(
            ResultObserver(callBack)
        )
    }

    /**
     * Takes no callback, so the result goes to a ResultObserver built with no arguments.
     */
    fun updateStudyLog(classId: Int, courseId: Int, endTime: Int) {
        val params = HashMap<String, Any>()
        params["class_id"] = classId
        params["course_id"] = courseId
        params["endtime"] = endTime
        applySchedulers(apiService.updateStudyLog(params)).subscribe(ResultObserver())
    }

    /**
     * page and pageSize are passed as separate arguments to the service method.
     */
    fun getLiveRecommend(
        page: Int,
        pageSize: Int,
        callBack: RequestListener<ResultBean<Any>>
    ) {
        applySchedulers(apiService.getLiveRecommend(page, pageSize))
            .subscribe(ResultObserver(callBack))
    }


    /**
     * Returns LogoutBean, which may be null in the result.
     */
    fun getLogoutDetailsPage(callBack: RequestListener<ResultBean<LogoutBean?>>) {
        applySchedulers(apiService.logoutPageDetails()).subscribe(ResultObserver(callBack))
    }

    /**
     * The nickname is sent as given, without the DisplayUtils.encode step that appRegister
     * applies.
     */
    fun updateNickName(nickName: String, callBack: RequestListener<ResultBean<Any>>) {
        val params = HashMap<String, Any>()
        params["nickname"] = nickName
        applySchedulers(apiService.updateNickName(params)).subscribe(ResultObserver(callBack))
    }

    // 修改用户个人描述
    fun updatePersonalDescription(description: String, callBack: RequestListener<ResultBean<Any>>) {
        // The description goes under description to the updatePersonalInfo endpoint.
        val params = HashMap<String, Any>()
        params["description"] = description
        applySchedulers(apiService.updatePersonalInfo(params)).subscribe(ResultObserver(callBack))
    }

    /**
     * Takes no parameters and returns SceneConfigBean, which may be null.
     */
    fun getSceneConfig(callBack: RequestListener<ResultBean<SceneConfigBean?>>) {
        applySchedulers(apiService.getSceneConfig()).subscribe(ResultObserver(callBack))
    }

}
