/*
 * Builds one shared Retrofit and OkHttp stack and exposes one method per server action. Each
 * action method builds its parameters, gets a full URL from requestUrl and enqueues the call with
 * the caller's ResultCallback. Most actions send a form map; the avatar upload sends a multipart
 * part instead. getInstance creates the singleton lazily; its constructor fills the static header
 * map and then builds the client. On every request, the client hands that header map to
 * RequestSigner and rewrites Cache-Control against a disk cache according to connectivity.
 */
package com.meltetec.study.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.lorsavan.support.util.DisplayUtils;
import com.lorsavan.support.util.NetworkUtils;
import com.meltetec.study.MApplication;
import com.meltetec.study.entity.Page;
import com.meltetec.study.util.CacheManager;
import com.meltetec.study.util.DeviceInfo;
import com.meltetec.study.util.HttpLogCollector;
import com.meltetec.study.util.RequestSigner;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 请求网络请求
 */
public class ApiClient {
    /**
     * Volatile so that the unlocked read in getInstance never sees a partly constructed client.
     */
    private static volatile ApiClient instance;
    /**
     * Static and concurrent because getHeaders writes it while OkHttp worker threads pass it to
     * RequestSigner on each request.
     */
    private static ConcurrentHashMap<String, String> headers = new ConcurrentHashMap<>();

    /**
     * Retrofit proxy created once in initRetrofit; every action method goes through it.
     */
    private ApiService apiService;

    private final int retryCount = 6;
    private final int retryDelay = 3;
    private final int pageSize = 50;

    /**
     * Runs once, under getInstance's lock. It fills the static header map and then wires
     * interceptors, cache and Retrofit.
     */
    private ApiClient() {
        getHeaders();
        initRetrofit();
    }

    /**
     * Ends every action URL. For example, module "mapi2" gives "&m=mapi2&devid=" followed by the
     * push service's device id, which is read again on each call. ResultCallback later looks for
     * this "&m=mapi2" fragment in the request URL.
     */
    private String buildDeviceSuffix(String module) {
        return "&m=" + module + "&devid="
                + PushServiceFactory.getCloudPushService().getDeviceId();
    }

    private void initRetrofit() {
        String cacheDir = CacheManager.INSTANCE.getRetrofitPath();
        // 50 * 1024 * 1024 = 52,428,800 bytes of disk cache, which the offline Cache-Control
        // rewrite depends on for its answers.
        Cache cache = new Cache(new File(cacheDir), 50 * 1024 * 1024);
        // The same interceptor is added twice. As an application interceptor it forces cache-only
        // requests when offline. As a network interceptor it rewrites the headers before OkHttp
        // stores the response in the cache.
        Interceptor rewriteCacheControlInterceptor = this::rewriteCacheControl;
        // Application interceptors run in the order they are added. Headers are set first, so the
        // logger, added last, logs the final request. The logger sees the response as the network
        // interceptor rewrote it, before the application one does again.
        Interceptor reHeaderInterceptor = chain
                -> chain.proceed(RequestSigner.instance.builderQueHeader(chain, headers).build());
        // Level.BODY logs headers and full request and response bodies, passing each line to
        // HttpLogCollector.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogCollector());
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Uses 60-second connect, write and read timeouts. retryOnConnectionFailure lets OkHttp
        // retry on its own after some connection failures.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(reHeaderInterceptor)
                .addInterceptor(rewriteCacheControlInterceptor)
                .addNetworkInterceptor(rewriteCacheControlInterceptor)
                .addInterceptor(loggingInterceptor)
                .cache(cache)
                .build();
        // The base URL is only a default: every ApiService method takes an absolute @Url, which
        // Retrofit uses in its place.
        Retrofit _retrofit = new Retrofit.Builder().baseUrl(ApiUrls.apiBaseUrl)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        apiService = _retrofit.create(ApiService.class);
    }

    /**
     * Connectivity is checked once before proceeding and again after. If the connection drops
     * mid-request, the response still gets the offline headers.
     */
    private Response rewriteCacheControl(
            Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (!NetworkUtils.isConnected(MApplication.appContext)) {
            // FORCE_CACHE answers from the disk cache only; when nothing is cached, OkHttp returns
            // an unsatisfiable 504 response instead of going to the network.
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        Response originalResponse = chain.proceed(request);
        if (NetworkUtils.isConnected(MApplication.appContext)) {
            // max-age=3 lets the cache serve a stored response for at most 3 seconds before asking
            // the server again.
            int maxAge = 3;
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .removeHeader("Cache-Control")
                    .header("Cache-Control", "public, max-age=" + maxAge)
                    .build();
        } else {
            // 60 * 60 * 6 = 21,600 seconds, so offline a cached response up to six hours stale is
            // still accepted.
            int maxStale = 60 * 60 * 6;
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .removeHeader("Cache-Control")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .build();
        }
    }

    /**
     * Clears the shared map and refills it with app type, OS, and the app's version name and code.
     * It returns the live map rather than a copy, so changes a caller makes reach every later
     * request.
     */
    public static Map<String, String> getHeaders() {
        headers.clear();
        headers.put("apptype", "studyapp_app20");
        headers.put("os", "android");
        headers.put("versionname", DisplayUtils.getAppVersionName(MApplication.appContext));
        headers.put("versioncode", "" + DisplayUtils.getAppVersionCode(MApplication.appContext));
        return headers;
    }

    /**
     * Double-checked locking. The outer check keeps later calls lock-free. The inner check stops
     * two threads that both saw null from building two clients.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Uses module "mapi2". For example, ("uc", "userInfo") gives the base URL +
     * "studyapp.php?c=uc&a=userInfo&m=mapi2&devid=" + the device id.
     */
    public String requestUrl(String cls, String act) {
        return requestUrl(cls, act, "mapi2");
    }

    /**
     * Same URL shape with module "app"; feedback and uploadAvatar use this form.
     */
    public String requestUrl150p(String cls, String act) {
        return requestUrl(cls, act, "app");
    }

    /**
     * cls, act and module are joined without URL encoding, so callers must pass values that are
     * already safe in a query string.
     */
    public String requestUrl(String cls, String act, String module) {
        return ApiUrls.apiBaseUrl + "studyapp.php?c=" + cls + "&a=" + act + buildDeviceSuffix(module);
    }

    // 用户-获取个人信息
    public void getUserInfo(int uid, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", "" + uid);
        apiService.getUserInfo(requestUrl("uc", "userInfo"), params).enqueue(callback);
    }

    // 问题反馈
    public void feedback(Context context, int type, String msg, String img1, String img2, String phone,
                         String qq, int questedUid, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "" + type);
        params.put("content", msg);
        // Blank optional fields become "" instead of null, since Retrofit's @FieldMap rejects null
        // values. As a result, img, img1, phone and qq are always present in the form.
        params.put("img", TextUtils.isEmpty(img1) ? "" : img1);
        params.put("img1", TextUtils.isEmpty(img2) ? "" : img2);
        params.put("phone", TextUtils.isEmpty(phone) ? "" : phone);
        params.put("qq", TextUtils.isEmpty(qq) ? "" : qq);
        // Only a positive target uid adds module "21" and to_uid; for zero or a negative uid,
        // neither key is sent.
        if (questedUid > 0) {
            params.put("module", "21");
            params.put("to_uid", questedUid + "");
        }
        String versionName = DisplayUtils.getAppVersionName(MApplication.appContext);//版本号
        String phoneModel = DeviceInfo.INSTANCE.getPhoneModel();//型号
        String os = DeviceInfo.INSTANCE.getOs();//系统版本

        String networkInfo = com.lorsavan.support.util.NetworkUtils.getNetworkInfo(context);//网络状态
        params.put("screen", DeviceInfo.INSTANCE.getResolution(context));
        // Version name, model, system version and network state are packed into one readable
        // string under the form field "os"; resolution goes separately under "screen".
        params.put("os", "android 版本号: " + versionName + " 机型: " + phoneModel + " 系统: " + os + " 网络状态: " + networkInfo);

        apiService.feedback(requestUrl150p("uc", "feedback"), params).enqueue(callback);
    }

    // 获取支付详情：无订单号时提交商品及收货信息，否则按订单号查询
    public void getPayDetail(long goodId, String name, String phone, String address, String detail, String orderId, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Without an order id, the goods and recipient fields are sent: province is always empty
        // and the whole address goes under "city". With an order id, only order_id is sent.
        if (TextUtils.isEmpty(orderId)) {
            params.put("goods_id", "" + goodId);
            params.put("name", name);
            params.put("tel", phone);
            params.put("province", "");
            params.put("city", address);
            params.put("remark", TextUtils.isEmpty(detail) ? "" : detail);
        } else {
            params.put("order_id", orderId);
        }
        apiService.createPayOrder(requestUrl("pay", "pay_detail"), params).enqueue(callback);
    }

    // 发起支付
    public void startPay(long goodId, String name, String phone, String address, String detail, String orderId, int payType, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        // pay_type is sent in both branches; the other fields follow the same rule as
        // getPayDetail.
        params.put("pay_type", "" + payType);
        if (TextUtils.isEmpty(orderId)) {
            params.put("goods_id", "" + goodId);
            params.put("name", name);
            params.put("tel", phone);
            params.put("province", "");
            params.put("city", address);
            params.put("remark", TextUtils.isEmpty(detail) ? "" : detail);
        } else {
            params.put("order_id", orderId);
        }
        apiService.startPay(requestUrl("pay", "start_pay"), params).enqueue(callback);
    }

    // 检测支付结果
    public void queryOrderPayResult(String tradeNo, String outTradeNo, int payType, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        // A null or empty trade number becomes "", so both keys are always sent.
        params.put("trade_no", TextUtils.isEmpty(tradeNo) ? "" : tradeNo);
        params.put("out_trade_no", TextUtils.isEmpty(outTradeNo) ? "" : outTradeNo);
        params.put("pay_type", "" + payType);
        apiService.queryOrderPayResult(requestUrl("pay", "query"), params).enqueue(callback);
    }

    // 获取某一课的打卡详情
    public void getPunchDetail(int lessonId, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("lessonid", "" + lessonId);
        apiService.getPunchDetail(requestUrl("daily", "getLessonsInfo"), params).enqueue(callback);
    }

    // 获取高人气文章
    public void getPopularPersonArticle(Page page, int lessonId, ResultCallback callback) {
        // Paging parameters come from the Page object, and lessonid is added to the map it
        // returns.
        Map<String, String> params = page.getPageParamsNoSt();
        params.put("lessonid", "" + lessonId);
        apiService.getPopularPersonArticle(requestUrl("daily", "listLessonsNr"), params).enqueue(callback);
    }

    public void uploadAvatar(File avatar, ResultCallback callback) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), avatar);
        MultipartBody.Part avatarPart = MultipartBody.Part.createFormData("file", avatar.getName(), requestFile);
        apiService.uploadAvatar(requestUrl150p("avatar", "uploadavatar"), avatarPart).enqueue(callback);
    }

}
