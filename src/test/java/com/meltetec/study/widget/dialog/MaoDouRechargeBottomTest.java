package com.meltetec.study.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorsavan.support.db.config.ConfigUtil;
import com.meltetec.study.binding.SearchPageBinding3;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.util.AppUtil;
import com.meltetec.stub.server.StubServerRule;
import com.meltetec.stub.server.StubState;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Recharging maodou (the sheet a tip opens when the balance is short) against the stand-in server:
 * 10 maodou to the yuan; the payment itself never completes here, so no maodou are added.
 */
@RunWith(RobolectricTestRunner.class)
public class MaoDouRechargeBottomTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private StubState state;

    @Before
    public void signIn() throws Exception {
        state = server.state();
        AppUtil.generateAppCId(RuntimeEnvironment.getApplication());
        state.signIn(ConfigUtil.getConfigValue("app_cid"), 10001);
        UserInfo user = new UserInfo();
        user.setUid(10001);
        user.setMaodou(12.5);
        UserInfo.saveUserInfo(user);
    }

    @Test
    public void aRechargeStartsAnUnpaidOrderAndAddsNothing() throws Exception {
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MaoDouRechargeBottom sheet = new MaoDouRechargeBottom();
        sheet.show(page.getSupportFragmentManager(), "maoDouRecharge");
        shadowOf(Looper.getMainLooper()).idle();
        SearchPageBinding3 view = SearchPageBinding3.bind(sheet.requireView());
        RecyclerView options = view.recyclerView;
        waitFor(() -> {
            options.requestLayout();
            return options.getChildCount() == 3;
        });

        options.getChildAt(0).performClick(); // ¥6, 60 maodou
        view.footerText.performClick(); // WeChat Pay
        waitFor(() -> state.list("recharges").size() == 1);
        JsonObject recharge = state.list("recharges").get(0).getAsJsonObject();
        assertEquals(60, recharge.get("maodou").getAsInt());
        assertEquals(2, recharge.get("pay_type").getAsInt());
        assertFalse(recharge.get("paid").getAsBoolean());
        // WeChat isn't installed: nothing is paid, the balance stays
        waitFor(() -> "请先安装微信".equals(latestToastText()));
        assertEquals(12.5, UserInfo.getUserInfo().getMaodou(), 0);
        assertEquals(12.5, state.user(10001).get("maodou").getAsDouble(), 0);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
        }
        assertTrue("condition not reached", done.getAsBoolean());
    }

    private static String latestToastText() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View toast = ShadowToast.getLatestToast().getView();
        if (toast instanceof TextView) {
            return String.valueOf(((TextView) toast).getText());
        }
        ViewGroup group = (ViewGroup) toast;
        return String.valueOf(((TextView) group.getChildAt(group.getChildCount() - 1)).getText());
    }
}
