package com.meltetec.study;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorsavan.support.db.config.ConfigUtil;
import com.meltetec.stub.server.StubServerRule;
import com.meltetec.stub.server.StubState;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.ui.interest.activity.InterestCollectDialog;
import com.meltetec.study.ui.user.PasswordLoginActivity;
import com.meltetec.study.util.AppUtil;
import com.meltetec.study.wxapi.WXEntryActivity;
import com.meltetec.study.wxapi.WeChatApiHelper;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContextWrapper;
import org.robolectric.shadows.ShadowToast;

/**
 * What the Robolectric tests do again and again: wait for the app's requests (they answer on OkHttp's threads,
 * then on the paused main looper), look for texts and views on a screen, sign a user in at the stand-in server.
 */
public final class Screens {

    private Screens() {
    }

    /** Runs what the main looper has due now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while the app's requests come back, until done holds (true) or 10 s pass (false). */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        return poll(10_000, Screens::idle, done);
    }

    /** Like {@link #waitFor} for up to 15 s, failing the test when done never holds. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        assertTrue("condition not reached", poll(15_000, Screens::idle, done));
    }

    /**
     * Like {@link #waitUntil}, the main looper's clock moving on 25 ms a round: for what the app posts with a
     * delay (exposure reports, pages a pager makes on layout, animations).
     */
    public static void waitUntilTicking(BooleanSupplier done) throws InterruptedException {
        assertTrue("condition not reached",
                poll(15_000, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25)), done));
    }

    private static boolean poll(long millis, Runnable step, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            step.run();
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return done.getAsBoolean();
    }

    /**
     * Whether a TextView at or below root shows exactly this text: it, the views above it and root's parents all
     * visible.
     */
    public static boolean shows(View root, String text) {
        for (Object up = root == null ? null : root.getParent(); up instanceof View; up = ((View) up).getParent()) {
            if (((View) up).getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return root != null && showsBelow(root, text);
    }

    private static boolean showsBelow(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsBelow(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the screen, or a dialog it shows (a DialogFragment's), shows the text. */
    public static boolean shows(Activity screen, String text) {
        if (shows(screen.getWindow().getDecorView(), text)) {
            return true;
        }
        if (screen instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                        && shows(((DialogFragment) f).getDialog().getWindow().getDecorView(), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first TextView at or below root (depth first) that shows exactly this text, or null. */
    public static TextView textView(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = textView(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view of that type at or below root (depth first), or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a WebView at or below root has loaded the url last. */
    public static boolean loaded(View root, String url) {
        if (root instanceof WebView) {
            return url.equals(shadowOf((WebView) root).getLastLoadedUrl());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (loaded(((ViewGroup) root).getChildAt(i), url)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Measures and lays the view out on a 1080 x 1920 screen (a list makes its rows then). */
    public static void lay(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The list's row that shows the text, after laying the list out; or null. */
    public static View rowWith(RecyclerView list, String text) {
        lay(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Puts the fragment on a fresh screen of its own, as the screens that hold it do. */
    public static <T extends Fragment> T host(T fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Clicks the view with that id in the dialog (a DialogFragment), then runs what the click posted. */
    public static void click(Fragment dialog, int id) {
        ((DialogFragment) dialog).getDialog().findViewById(id).performClick();
        idle();
    }

    /** The text of the latest toast: the app's toasts show it in a view of their own (an icon, then the text). */
    public static String latestToastText() {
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

    /** Whether the latest toast shows the text. */
    public static boolean toastShows(String text) {
        return ShadowToast.getLatestToast() != null && shows(ShadowToast.getLatestToast().getView(), text);
    }

    /** A user as the app keeps it after a login: the uid and the nickname. */
    public static UserInfo user(int uid, String nickname) {
        UserInfo user = new UserInfo();
        user.setUid(uid);
        user.setNickname(nickname);
        return user;
    }

    /** Signed in as the login does: the user's VIP state and download quota as the server gave them. */
    public static void vip(StubServerRule server, int uid, int vipStatus, int downloadNum) throws Exception {
        server.state().setVipStatus(uid, vipStatus);
        UserInfo user = user(uid, null);
        user.setVipStatus(vipStatus);
        user.setDownloadNum(downloadNum);
        user.saveUserInfo();
    }

    /** Signs the user in on this device (client id cid) at the server, and keeps them as the app's user. */
    public static void signIn(StubServerRule server, String cid, UserInfo me) throws Exception {
        UserInfo.saveUserInfo(me);
        ConfigUtil.save("app_cid", cid);
        server.state().signIn(cid, me.getUid());
    }

    /** Signs the user in on the client id the splash makes (see {@link #startAsTheSplashDoes}). */
    public static void signIn(StubServerRule server, UserInfo me) throws Exception {
        AppUtil.generateAppCId(RuntimeEnvironment.getApplication());
        signIn(server, ConfigUtil.getConfigValue("app_cid"), me);
    }

    /**
     * The client id that signs every request, made as the splash makes it first; and nobody logged in (the app's
     * settings store outlives one test).
     */
    public static void startAsTheSplashDoes() {
        AppUtil.generateAppCId(RuntimeEnvironment.getApplication());
        UserInfo.loginOut();
    }

    /** Logs in from a fresh start ({@link #startAsTheSplashDoes}) on the password login screen. */
    public static void logIn(String mobile, String password) throws InterruptedException {
        startAsTheSplashDoes();
        PasswordLoginActivity login = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        login.getBinding().inputEditText.setText(mobile);
        login.getBinding().passwordEditText.setText(password);
        login.getBinding().agreeCheckBox.setChecked(true);
        login.getBinding().secondaryLabelText.performClick();
        assertTrue(waitFor(() -> UserInfo.getUserInfo() != null));
    }

    /** The items of the server's list as they stand, read again when the server adds to it during the read. */
    public static List<JsonObject> items(StubState state, String list) {
        try {
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement item : state.list(list)) {
                items.add(item.getAsJsonObject());
            }
            return items;
        } catch (java.util.ConcurrentModificationException e) {
            return items(state, list);
        }
    }

    /** The first item of the server's list whose fields have these values (key, value, key, value...), or null. */
    public static JsonObject item(StubServerRule server, String list, Object... keysAndValues) {
        try {
            for (JsonObject o : items(server.state(), list)) {
                boolean all = true;
                for (int i = 0; i < keysAndValues.length && all; i += 2) {
                    String key = (String) keysAndValues[i];
                    all = o.has(key) && String.valueOf(keysAndValues[i + 1]).equals(o.get(key).getAsString());
                }
                if (all) {
                    return o;
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen started, past the interest survey that the main screen opens when the server answers first. */
    public static Intent nextStarted(ShadowContextWrapper from) {
        Intent next;
        do {
            next = from.getNextStartedActivity();
        } while (next != null && InterestCollectDialog.class.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    /** WeChat on the device, signed with the certificate the WeChat SDK checks for (the share and login tests). */
    public static void installWeChat() throws ReflectiveOperationException {
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        java.lang.reflect.Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        wechat.signatures = new android.content.pm.Signature[] {
                new android.content.pm.Signature((String) cert.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /**
     * WeChat's answer to the sign-in request (SendAuth) the app last sent it, for the WeChat account that code
     * stands for: sent to the app's WXEntryActivity over the SDK's channel, as WeChat sends it; that screen, started.
     */
    public static WXEntryActivity answerWeChatAuth(String code) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent request = shadowOf(app).getNextStartedActivity();
        assertTrue("the app asked WeChat", request != null
                && "com.tencent.mm".equals(request.getComponent().getPackageName()));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.transaction = new SendAuth.Req(request.getExtras()).transaction;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = answer;
        args.content = "weixin://sendresp?appid=" + WeChatApiHelper.INSTANCE.getWXAppId();
        MMessageActV2.send(new android.content.ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        return Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Draws the screen at the display's size (the test's qualifiers) into target/NAME.png, as a user would see it. */
    public static void draw(View screen, String name) throws Exception {
        File out = new File("target");
        out.mkdirs();
        // laid out once more at the screen's size before it is drawn
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        int height = screen.getResources().getDisplayMetrics().heightPixels;
        screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}
