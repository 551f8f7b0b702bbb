package com.meltetec.study.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorsavan.support.db.config.ConfigUtil;
import com.meltetec.study.binding.ProfileItemBinding;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.ui.chat.ChatActivity;
import com.meltetec.stub.server.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Connections: the peers one does not follow yet; following one from its row opens the chat with them.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionsActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            Thread.sleep(25);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    @Test
    public void followingAPeerFromTheListOpensTheChat() throws Exception {
        ConfigUtil.save("app_cid", "cid-10002");
        server.state().signIn("cid-10002", 10002);
        UserInfo me = new UserInfo();
        me.setUid(10002);
        UserInfo.saveUserInfo(me);

        ConnectionsActivity activity = Robolectric.buildActivity(ConnectionsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConnectionsActivity.class)).setup().get();
        RecyclerView list = activity.getBinding().recyclerView;
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        ProfileItemBinding row = ProfileItemBinding.bind(list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("Lin Wei", row.tagOneText.getText().toString());

        row.nicknameText.performClick();
        await(() -> follows(10002, 10001));
        await(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && ChatActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    private boolean follows(int uid, int other) {
        try {
            for (JsonElement item : server.state().list("follows")) {
                JsonObject f = item.getAsJsonObject();
                if (f.get("uid").getAsInt() == uid && f.get("follow_uid").getAsInt() == other) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
