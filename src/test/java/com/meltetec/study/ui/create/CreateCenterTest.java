package com.meltetec.study.ui.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorsavan.support.db.config.ConfigUtil;
import com.meltetec.stub.server.StubServerRule;
import com.meltetec.study.R;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.ui.DraftBoxActivity;
import com.meltetec.study.ui.SummaryActivity;
import com.meltetec.study.ui.create.fragment.CreateVideoFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * User 10001's own work: the creation centre's lists (a summary, a video deleted from its menu) and the
 * summary drafts (published from the draft box, deleted in its manage mode).
 */
@RunWith(RobolectricTestRunner.class)
public class CreateCenterTest {

    private static final String CID = "create-centre-device";

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void signIn() throws Exception {
        UserInfo me = new UserInfo();
        me.setUid(10001);
        me.setNickname("Lin Wei");
        me.setMobile("13800000001");
        UserInfo.saveUserInfo(me);
        ConfigUtil.save("app_cid", CID);
        server.state().signIn(CID, 10001);
    }

    @Test
    public void theCentreListsOwnSummariesAndDeletesAVideo() throws Exception {
        CreateCenterActivity centre = open(2);
        assertTrue(waitFor(() -> shows(centre, "Payroll checklist")));
        assertFalse("another user's summary", shows(centre, "Five questions for every interview"));

        centre.getBinding().pager.setCurrentItem(3, false);
        assertTrue(waitFor(() -> shows(centre, "My first HR week")));
        CreateVideoFragment videos = null;
        for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
            if (f instanceof CreateVideoFragment) {
                videos = (CreateVideoFragment) f;
            }
        }
        RecyclerView list = videos.requireView().findViewById(R.id.list_view);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icon_image).performClick();
        idle();
        click(videos.getChildFragmentManager().findFragmentByTag("create_video"), R.id.btnConfirm1);
        click(videos.getChildFragmentManager().findFragmentByTag("delete_video"), R.id.tv_dia_cancel);
        assertTrue(waitFor(() -> find("short_videos", "id", 7003) == null));
        assertTrue(waitFor(() -> !shows(centre, "My first HR week")));
    }

    @Test
    public void aDraftIsPublishedFromTheDraftBox() throws Exception {
        DraftBoxActivity box = Robolectric.buildActivity(DraftBoxActivity.class).setup().get();
        assertTrue(waitFor(() -> shows(box, "Notes on onboarding week")));
        RecyclerView list = box.getBinding().listRecyclerView;
        ((com.meltetec.study.ui.adapter.DraftAdapter.DraftViewHolder) list.findViewHolderForAdapterPosition(0))
                .getBindingItem().btnRelease.performClick();
        assertTrue(waitFor(() -> find("drafts", "id", 1) == null));
        JsonObject article = null;
        for (JsonElement item : server.state().list("articles")) {
            if ("Notes on onboarding week".equals(item.getAsJsonObject().get("subject").getAsString())) {
                article = item.getAsJsonObject();
            }
        }
        assertEquals(10001, article.get("uid").getAsInt());
        Intent[] opened = new Intent[1];
        assertTrue(waitFor(() -> (opened[0] = shadowOf(box).getNextStartedActivity()) != null));
        assertEquals(SummaryActivity.class.getName(), opened[0].getComponent().getClassName());
    }

    @Test
    public void aDraftIsDeletedInManageMode() throws Exception {
        DraftBoxActivity box = Robolectric.buildActivity(DraftBoxActivity.class).setup().get();
        assertTrue(waitFor(() -> shows(box, "Notes on onboarding week")));
        box.getBinding().btnManage.performClick();
        idle();
        box.getBinding().listRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        box.getBinding().subtitleText.performClick();
        idle();
        click(box.getSupportFragmentManager().findFragmentByTag("draft_box"), R.id.tv_dia_confirm);
        assertTrue(waitFor(() -> find("drafts", "id", 1) == null));
        assertTrue(waitFor(() -> !shows(box, "Notes on onboarding week")));
    }

    private static CreateCenterActivity open(int page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateCenterActivity.class);
        intent.putExtra("current_page", page);
        return Robolectric.buildActivity(CreateCenterActivity.class, intent).setup().get();
    }

    private static void click(Fragment dialog, int id) {
        ((DialogFragment) dialog).getDialog().findViewById(id).performClick();
        idle();
    }

    private JsonObject find(String list, String key, int value) {
        try {
            for (JsonElement item : server.state().list(list)) {
                if (item.getAsJsonObject().get(key).getAsInt() == value) {
                    return item.getAsJsonObject();
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static boolean shows(Activity activity, String text) {
        return contains(activity.getWindow().getDecorView(), text);
    }

    private static boolean contains(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }
}
