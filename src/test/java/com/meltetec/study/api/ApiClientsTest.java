/*
 * Calls ApiClient2 and ApiClient against the stub server and checks the beans filled from its
 * answers. The await helper turns ApiClient2's listener calls into blocking ones: it waits until
 * success or failure arrives and fails the test on failure. ApiClient's older callback is waited
 * on directly. The page test swaps one route to capture the request's parameters and restores the
 * original handler afterwards.
 */
package com.meltetec.study.api;

import static com.meltetec.study.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonArray;
import com.meltetec.study.entity.AppConfigBean;
import com.meltetec.study.entity.Result;
import com.meltetec.study.entity.ResultBean;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.util.AppUtil;
import com.meltetec.stub.server.Reply;
import com.meltetec.stub.server.StubServer;
import com.meltetec.stub.server.StubServerRule;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's own API clients reach the stand-in back end and fill their beans from its answers. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientsTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void startAsTheSplashDoes() {
        // the client id that signs every request (SplashActivity does this first)
        AppUtil.generateAppCId(RuntimeEnvironment.getApplication());
    }

    @Test
    public void appConfigFillsTheConfigBean() throws Exception {
        ResultBean<Object> bean = await(ApiClient2.INSTANCE::appConfig);
        assertTrue(bean.isResult());
        AppConfigBean config = bean.getData(AppConfigBean.class);
        assertEquals("wss://websocket.studyapp.example/chat", config.getUrlConfig().getWebscoket());
    }

    @Test
    public void passwordLoginRefusesAWrongPasswordAndSignsInWithTheRightOne() throws Exception {
        // A refused login still arrives through onSuccess, as a bean whose isResult is false; only
        // onFailure would end the test inside await.
        ResultBean<Object> wrong = await(l -> ApiClient2.INSTANCE.loginInPasswrod("13800000001", "study12", l));
        assertFalse(wrong.isResult());

        ResultBean<Object> right = await(l -> ApiClient2.INSTANCE.loginInPasswrod("13800000001", "study123", l));
        assertTrue(right.isResult());
        assertEquals(10001, right.getData(UserInfo.class).getUid());
    }

    @Test
    public void apiClientReadsAUsersProfile() throws Exception {
        AtomicReference<Result> answer = new AtomicReference<>();
        // Only onSuccess is overridden; waitUntil below returns once it has stored the result.
        ApiClient.getInstance().getUserInfo(10002, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                answer.set(result);
            }
        });
        waitUntil(() -> answer.get() != null);
        assertTrue(answer.get().isResult());
        assertEquals("Zhou Min", answer.get().getDataStr("nickname"));
    }

    @Test
    public void subscribeListAsksForTheGivenPage() throws Exception {
        StubServer stub = server.server();
        StubServer.Handler subscribeList = stub.handlerOf("meltetec.php", "mapi2", "social", "subscribe_list");
        AtomicReference<String> page = new AtomicReference<>();
        stub.route("meltetec.php", "mapi2", "social", "subscribe_list", call -> {
            // Records page and page_size as "page/size" and answers an empty list, since only the
            // request matters here.
            page.set(call.param("page") + "/" + call.param("page_size"));
            return Reply.ok(new JsonArray());
        });
        try {
            ResultBean<Object> list = await(l -> ApiClient2.INSTANCE.getSubscribeList(2, l));
        } finally {
            // Put back in finally, so the route is restored even if the call throws.
            stub.route("meltetec.php", "mapi2", "social", "subscribe_list", subscribeList);
        }
        // getSubscribeList(2, ...) sent page 2 with a page_size of 20, which the client fills in
        // itself.
        assertEquals("2/20", page.get());
    }

    /**
     * Blocks until the listener reports: a result is returned, and a failure fails the test with
     * the message it carried.
     */
    private static <T> T await(Consumer<RequestListener<T>> call) throws InterruptedException {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<String> failure = new AtomicReference<>();
        call.accept(new RequestListener<T>() {
            @Override
            public void onSuccess(T value) {
                result.set(value);
            }

            @Override
            public void onFailure(String errorMsg) {
                // String.valueOf turns a null message into "null", so a failure without a message
                // still counts and ends the wait.
                failure.set(String.valueOf(errorMsg));
            }

            @Override
            public void onDisposable(Disposable disposable) {
            }
        });
        waitUntil(() -> result.get() != null || failure.get() != null);
        if (failure.get() != null) {
            fail("request failed: " + failure.get());
        }
        return result.get();
    }
}
