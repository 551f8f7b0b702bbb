package com.meltetec.study.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.meltetec.stub.server.StubServerRule;
import com.meltetec.study.entity.ResultBean;
import com.meltetec.study.entity.SceneConfigBean;

import io.reactivex.rxjava3.disposables.Disposable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ApiClient2ServerTest {

    @Rule
    public final StubServerRule rule = new StubServerRule();

    @Test
    public void sceneConfigComesBackFromTheServerAsItsBean() throws Exception {
        AtomicReference<ResultBean<SceneConfigBean>> answer = new AtomicReference<>();
        AtomicReference<String> failure = new AtomicReference<>();
        ApiClient2.instance.getSceneConfig(new RequestListener<ResultBean<SceneConfigBean>>() {
            @Override
            public void onSuccess(ResultBean<SceneConfigBean> result) {
                answer.set(result);
            }

            @Override
            public void onFailure(String errorMsg) {
                failure.set(errorMsg);
            }

            @Override
            public void onDisposable(Disposable disposable) {
            }
        });
        for (long end = System.currentTimeMillis() + 20_000;
             answer.get() == null && failure.get() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(null, failure.get());
        assertTrue(answer.get().isResult());
        SceneConfigBean bean = answer.get().getData();
        assertNotNull(bean);
        JsonObject expected = rule.state().data().getAsJsonObject("scene_config");
        assertEquals(expected.getAsJsonObject("sytj").get("scene_id").getAsString(), bean.getSytj().getSceneId());
        assertEquals(expected.get("expose_push").getAsInt(), bean.getExposePush());
    }
}
