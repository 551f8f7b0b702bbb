/*
 * Drives the settings, account, profile-editing, feedback, blacklist and protocol screens under
 * Robolectric against a server rule whose state each test seeds and then reads back. Each test
 * builds activities, clicks through them, and follows each started intent with
 * shadowOf(...).getNextStartedActivity() into the next screen. It then polls with waitUntil until
 * the server state or the views show the result. signIn runs before every test, so the state field
 * and signed-in user 10001 exist before any test body, and tests that need another user sign in
 * again. Private helpers open an editor from my profile, fetch an editor's dialog, pick and send
 * feedback pictures, and read the stored profile or first device config.
 */
package com.meltetec.study.ui.setting;

import static com.meltetec.study.Screens.click;
import static com.meltetec.study.Screens.find;
import static com.meltetec.study.Screens.host;
import static com.meltetec.study.Screens.idle;
import static com.meltetec.study.Screens.user;
import static com.meltetec.study.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meltetec.study.R;
import com.meltetec.study.Screens;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.ui.ProtocolActivity;
import com.meltetec.study.ui.RollBackProtocolActivity;
import com.meltetec.study.ui.UnBindQQActivity;
import com.meltetec.study.ui.user.AccountVerificationActivity;
import com.meltetec.study.ui.setting.myinfo.MyEditActivity;
import com.meltetec.stub.server.StubServerRule;
import com.meltetec.stub.server.StubState;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The settings screens against the stand-in server, signed in as the data file's user 10001.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    /**
     * JUnit builds a new test instance, and so a new rule, for each test method. Every test
     * reaches the server only through this rule and the state taken from it.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Set in signIn from the rule. Tests put users, profiles and list entries into it before
     * building a screen, and assert afterwards on what the screens sent.
     */
    private StubState state;

    /**
     * Runs before every test. It takes the rule's state, then signs in user 10001 under the
     * session name "settings-test". The log-out and rollback tests later check that same name with
     * sessionUid.
     */
    @Before
    public void signIn() throws Exception {
        state = server.state();
        UserInfo me = user(10001, "Lin Wei");
        // The student id goes onto the user before Screens.signIn, so the user handed over already
        // carries it.
        me.setStudentid(20260001);
        Screens.signIn(server, "settings-test", me);
    }

    /**
     * Confirming the dialog behind account_layout must end with is_open_location stored as 1 and
     * the switch shown checked.
     */
    @Test
    public void sameCitySwitchIsSentToTheServerOnceTheStudentStatusIsIn() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View studentRow = activity.findViewById(R.id.email_and_WeChat_layout);
        // The student row's visibility is decided by data that arrives after setup(), so the test
        // polls rather than asserting at once.
        waitUntil(() -> studentRow.getVisibility() == View.VISIBLE);
        // the environment entry stays hidden, as the code hides it
        assertEquals(View.GONE, activity.findViewById(R.id.account_account).getVisibility());

        // The click shows a dialog tagged "tips". idle() runs the pending fragment transaction, so
        // findFragmentByTag finds the dialog on the next line.
        activity.findViewById(R.id.account_layout).performClick();
        idle();
        click(activity.getSupportFragmentManager().findFragmentByTag("tips"), R.id.tv_dia_confirm);
        // profile() answers an empty object while the user has no profile yet, so this poll reads
        // the stored profile until the screen's send has landed.
        waitUntil(() -> profile(10001).get("is_open_location").getAsInt() == 1);
        // The switch is read only after the server holds the value, so the assertion checks the
        // state that followed the confirmed change.
        assertTrue(((SwitchCompat) activity.findViewById(R.id.account_notice_switch)).isChecked());
    }

    /**
     * Robolectric instruments the face-check SDK package only because it is listed here, and the
     * PassedFaceCheck shadow can then replace its calls so the check passes.
     */
    @Test
    @Config(shadows = PassedFaceCheck.class, instrumentedPackages = "com.tencent.cloud.huiyansdkface")
    public void accountScreensRealNameRowOpensTheVerificationAndShowsTheVerifiedName() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.account_notice_layout).performClick();
        // getNextStartedActivity returns the intent and removes it from the queue. It is kept as
        // open so the account screen can be built from it a second time at the end.
        Intent open = shadowOf(settings).getNextStartedActivity();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, open).setup().get();
        // the row opens the verification once the user info has said where it stands
        waitUntil(() -> {
            account.getBinding().accountVerifyLayout.performClick();
            return shadowOf(account).peekNextStartedActivity() != null;
        });
        // Before any verification the status row reads 未认证.
        assertEquals("未认证", account.getBinding().tvVerifyStatus.getText().toString());
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(AccountVerificationActivity.class.getName(), next.getComponent().getClassName());

        // the real-name form: the SMS code, the name, the ID number, the agreement; the face check passes
        AccountVerificationActivity verify = Robolectric.buildActivity(AccountVerificationActivity.class, next).setup().get();
        // The form is ready to use only once its submit button can be found.
        waitUntil(() -> verify.findViewById(R.id.submit_button) != null);
        // Tapping the code row makes the server issue an SMS code for 13800000001. The test reads
        // that code back from the state and types it into the first field.
        verify.findViewById(R.id.sms_code_tv).performClick();
        waitUntil(() -> state.lastSmsCode("13800000001") != null);
        ((EditText) verify.findViewById(R.id.account_input)).setText(state.lastSmsCode("13800000001"));
        ((EditText) verify.findViewById(R.id.password_input)).setText("林伟");
        ((EditText) verify.findViewById(R.id.code_input)).setText("11010519491231002X");
        ((android.widget.CheckBox) verify.findViewById(R.id.agree_check_box)).setChecked(true);
        // Submitting with the agreement ticked must end with an identity object stored on user
        // 10001.
        verify.findViewById(R.id.submit_button).performClick();
        waitUntil(() -> state.user(10001).has("identity"));

        // A new account screen built from the same intent must now show the verified name 林伟 in
        // place of the status text.
        AccountActivity again = Robolectric.buildActivity(AccountActivity.class, open).setup().get();
        waitUntil(() -> "林伟".contentEquals(again.getBinding().tvVerifyStatus.getText()));
    }

    /**
     * Signing in again swaps the signed-in user, so each verification screen loads the
     * organisation request of whoever was signed in when it was built.
     */
    @Test
    public void anApprovedOrganisationReadsVerifiedAndARefusedOneShowsTheFormWithTheReason() throws Exception {
        // the data file: 10002's organisation request is approved, 10003's refused
        Screens.signIn(server, "settings-test", user(10002, "Zhou Min"));
        AccountVerificationActivity approved = Robolectric.buildActivity(AccountVerificationActivity.class).setup().get();
        // The approved request shows 已认证 and the organisation's name.
        waitUntil(() -> Screens.shows(approved, "已认证"));
        assertTrue(Screens.shows(approved, "Zhou HR Consulting"));

        // The second sign-in happens before the second screen is built, so that screen loads
        // 10003's data.
        Screens.signIn(server, "settings-test", user(10003, "Chen Jie"));
        AccountVerificationActivity refused = Robolectric.buildActivity(AccountVerificationActivity.class).setup().get();
        // The refused request shows the server's reason, and the form comes back filled with the
        // name 陈杰.
        waitUntil(() -> Screens.shows(refused, "营业执照与机构名称不一致，请重新上传"));
        assertTrue(Screens.shows(refused, "陈杰"));
    }

    /**
     * Clearing the cache must delete files under the update path and leave accountVersion empty.
     */
    @Test
    public void clearingTheCacheEmptiesTheCacheFolders() throws Exception {
        // A 4096-byte file is written under the update path so that clearing has something to
        // delete.
        java.io.File cached = new java.io.File(com.meltetec.study.util.CacheManager.INSTANCE.getUpdatePath(), "old.apk");
        // mkdirs makes the folder when it does not exist yet, so the write on the next line can
        // succeed.
        cached.getParentFile().mkdirs();
        java.nio.file.Files.write(cached.toPath(), new byte[4096]);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // accountVersion holds text before clearing. The last assertion expects it to be empty
        // afterwards.
        assertFalse(activity.getBinding().accountVersion.getText().toString().isEmpty());

        // tel_phone_layout shows a dialog tagged "cache", and idle() runs the transaction that
        // adds it.
        activity.findViewById(R.id.tel_phone_layout).performClick();
        idle();
        click(activity.getSupportFragmentManager().findFragmentByTag("cache"), R.id.tv_dia_confirm);
        // the spinner shows for two seconds at least
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // The file written above must be gone after the clear.
        assertFalse(cached.exists());
        assertEquals("", activity.getBinding().accountVersion.getText().toString());
    }

    @Test
    public void studentRowStaysHiddenForStatusOne() throws Exception {
        // student_status is set on the user before the screen is built, so the screen's first load
        // already sees 1.
        state.user(10001).addProperty("student_status", 1);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The wait ends once the user record carries a profile. idle() then lets the main looper
        // apply the loaded data before the visibility is read.
        waitUntil(() -> state.user(10001).has("profile"));
        idle();
        // With status 1 the student row stays GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.email_and_WeChat_layout).getVisibility());
    }

    @Test
    public void vipMessagesCannotBeTurnedOnWithoutVip() throws Exception {
        // Turning on the VIP notice as a user without VIP must leave the switch off.
        MessageSettingActivity activity = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        // the switches listen only once the load has succeeded (the loading view goes away then)
        View loading = activity.findViewById(R.id.mLoadingView);
        // The switches have no listeners until the load succeeds, so a click before the loading
        // view is GONE would send nothing.
        waitUntil(() -> loading.getVisibility() == View.GONE);
        // Both switches are looked up once the load has finished.
        SwitchCompat vip = activity.findViewById(R.id.vipSwitch);
        SwitchCompat zan = activity.findViewById(R.id.zanSwitch);
        // each change sends every switch: turn the like-notice off first, so later sends all carry it off
        zan.performClick();
        // deviceConfig() answers null until a config is stored, hence the null check before has().
        // The wait ends on the first send that carries zan_notice 0.
        waitUntil(() -> deviceConfig() != null && deviceConfig().has("zan_notice")
                && deviceConfig().get("zan_notice").getAsInt() == 0);
        // That same send still carries vip_news_notice as 1, which shows that one change sends
        // every switch.
        assertEquals(1, deviceConfig().get("vip_news_notice").getAsInt());

        // Tapping the VIP switch is turned back, so after the looper runs the switch reads
        // unchecked.
        vip.performClick();
        idle();
        assertFalse(vip.isChecked());
    }

    @Test
    public void playSettingsAreKeptOnTheDevice() {
        // The float setting is written to PrefsStore on the device.
        PlaySettingActivity activity = Robolectric.buildActivity(PlaySettingActivity.class).setup().get();
        SwitchCompat floatSwitch = activity.findViewById(R.id.floatSwitch);
        // The value before the click is read first, so the assertion holds whichever value the
        // prefs started with.
        boolean before = com.meltetec.study.util.PrefsStore.INSTANCE.getLiveFloatConfig();
        // No wait follows the click: the new value is expected in PrefsStore synchronously.
        floatSwitch.performClick();
        assertEquals(!before, com.meltetec.study.util.PrefsStore.INSTANCE.getLiveFloatConfig());
    }

    /**
     * The introduction is edited on its own page, reached from my profile and then the edit page.
     */
    @Test
    public void introductionWithASensitiveWordIsKeptBackAndACleanOneSaved() throws Exception {
        // my profile, its edit page, then the introduction's own page
        com.meltetec.study.ui.setting.myinfo.EditInfoActivity edit =
                openFromMyInfo(info -> info.getBinding().textTertiary, com.meltetec.study.ui.setting.myinfo.EditInfoActivity.class);
        // The edit page shows the stored introduction "HR specialist" in valueSix once the profile
        // has loaded.
        waitUntil(() -> "HR specialist".contentEquals(edit.getBinding().valueSix.getText()));
        // rowTwo starts the introduction page and passes the current text in the INFO_INTRODUCTION
        // extra.
        edit.getBinding().rowTwo.performClick();
        Intent intent = shadowOf(edit).getNextStartedActivity();
        assertEquals("HR specialist", intent.getStringExtra("INFO_INTRODUCTION"));
        // The page is built from the started intent, so it receives that extra as it would in the
        // app.
        MyEditActivity activity = Robolectric.buildActivity(MyEditActivity.class, intent).setup().get();
        // find returns the page's EditText from the decor view. The publish action is the title
        // bar's right button.
        EditText input = find(activity.getWindow().getDecorView(), EditText.class);
        TextView publish = find(activity.getWindow().getDecorView(), com.lorsavan.support.widget.TitleBar.class).getTvRightButton();

        // The server refuses this text. The page then colours the flagged word, so the wait looks
        // for a ForegroundColorSpan over the first two characters.
        input.setText("赌博攻略");
        publish.performClick();
        // the server's word comes back marked in the field
        waitUntil(() -> input.getText().getSpans(0, 2, android.text.style.ForegroundColorSpan.class).length > 0);
        // After a refusal the stored description is unchanged and the page stays open.
        assertEquals("HR specialist", state.user(10001).get("description").getAsString());
        assertFalse(activity.isFinishing());

        // An accepted text is saved and the page finishes.
        input.setText("Recruiter in Shanghai");
        publish.performClick();
        waitUntil(activity::isFinishing);
        assertEquals("Recruiter in Shanghai", state.user(10001).get("description").getAsString());
        // the edit page shows the saved text when the introduction page hands it back
        shadowOf(edit).receiveResult(intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        idle();
        // The edit page must then show the saved text in valueSix.
        assertEquals("Recruiter in Shanghai", edit.getBinding().valueSix.getText().toString());
    }

    @Test
    public void hometownPickedOnTheWheelIsSavedAndNamedOnMyProfile() throws Exception {
        com.meltetec.study.ui.setting.myinfo.EditInfoActivity edit =
                openFromMyInfo(info -> info.getBinding().textTertiary, com.meltetec.study.ui.setting.myinfo.EditInfoActivity.class);
        waitUntil(() -> "HR specialist".contentEquals(edit.getBinding().valueSix.getText()));
        // rowSix opens the hometown wheel as the editor's "edit_info" dialog. idle() runs the
        // transaction before editDialog looks the dialog up.
        edit.getBinding().rowSix.performClick();
        idle();
        android.app.Dialog dialog = editDialog(edit);
        // The province and city wheels are found inside the dialog's decor view.
        com.github.gzuliyujiang.wheelpicker.widget.LinkageWheelLayout wheels =
                find(dialog.getWindow().getDecorView(), com.github.gzuliyujiang.wheelpicker.widget.LinkageWheelLayout.class);
        // the user turns the province wheel to 湖北省, then the city wheel to 仙桃市 (a city the province governs directly)
        for (String place : new String[]{"湖北省", "仙桃市"}) {
            // A name ending in 省 goes to the first wheel and any other name to the second. So 湖北省
            // sets the province and 仙桃市 the city.
            android.widget.NumberPicker wheel = place.endsWith("省") ? wheels.getFirstWheelView() : wheels.getSecondWheelView();
            // The target index is the place's position among the wheel's displayed values.
            int to = java.util.Arrays.asList(wheel.getDisplayedValues()).indexOf(place);
            // NumberPicker.setValue does not notify the listener. The listener is therefore called
            // by hand, with 0 as the old value, so the linkage refills the city wheel after the
            // province changes.
            wheel.setValue(to);
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, 0, to);
        }
        // subtitle confirms the pick, which shows province and city joined as 湖北省仙桃市 in valueFive.
        dialog.findViewById(R.id.subtitle).performClick();
        assertEquals("湖北省仙桃市", edit.getBinding().valueFive.getText().toString());
        // Saving closes the editor, and the chosen place is stored as hometown_id "429004".
        edit.getBinding().titleBar.getTvRightButton().performClick();
        waitUntil(edit::isFinishing);
        assertEquals("429004", profile(10001).get("hometown_id").getAsString());
        com.meltetec.study.ui.setting.myinfo.MyInfoActivity again =
                Robolectric.buildActivity(com.meltetec.study.ui.setting.myinfo.MyInfoActivity.class).setup().get();
        // A fresh my profile names only the city, 仙桃市.
        waitUntil(() -> "仙桃市".contentEquals(again.getBinding().textThirteenth.getText()));
    }

    @Test
    public void unblockFromTheBlackListsPersonPage() throws Exception {
        // A block entry with id 1 records user 10001 blocking 10002. It goes into the state before
        // the list screen loads.
        JsonObject block = new JsonObject();
        block.addProperty("id", 1);
        block.addProperty("uid", 10001);
        block.addProperty("b_uid", 10002);
        state.list("blacklist").add(block);
        BlackListActivity list = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        // The first row exists only after the list has loaded and been laid out, so the test polls
        // for its view holder.
        waitUntil(() -> list.getBinding().recyclerView.findViewHolderForAdapterPosition(0) != null);
        list.getBinding().recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the row opens that person's page with uid 10002.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(10002, next.getIntExtra("uid", 0));

        com.meltetec.study.ui.others.PersonHomePageActivity page =
                Robolectric.buildActivity(com.meltetec.study.ui.others.PersonHomePageActivity.class, next).setup().get();
        TextView button = page.findViewById(R.id.row_title_view);
        // While 10002 is blocked, the page's button reads 解除拉黑.
        waitUntil(() -> "解除拉黑".contentEquals(button.getText()));
        button.performClick();
        // Tapping it removes the block entry on the server, and the button then reads 关注.
        waitUntil(() -> state.list("blacklist").size() == 0 && "关注".contentEquals(button.getText()));
    }

    @Test
    public void feedbackFromTheMineTabsCustomerServiceIsSentWithAValidPhoneOnly() throws Exception {
        // Screens.host hands back the fragment in an activity. The started intent is read from
        // that activity's shadow, because the activity is what starts the next screen.
        com.meltetec.study.ui.fragment.MineFragment mine = host(com.meltetec.study.ui.fragment.MineFragment.Companion.getInstance());
        android.app.Activity host = mine.requireActivity();
        mine.getBinding().shopBinding.customerServiceLayout.performClick();
        idle();
        // the sheet's options end with 取消
        android.view.ViewGroup sheet = (android.view.ViewGroup) mine.getChildFragmentManager().findFragmentByTag("customer").getView();
        assertEquals("取消", ((TextView) sheet.getChildAt(sheet.getChildCount() - 1)).getText().toString());
        // count_text on that sheet starts the feedback screen.
        click(mine.getChildFragmentManager().findFragmentByTag("customer"), R.id.count_text);
        com.meltetec.study.ui.FeedBackActivity screen = Robolectric.buildActivity(com.meltetec.study.ui.FeedBackActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        idle();
        // the add-picture cell shows no upload spinner: nothing is uploading
        View addCell = ((androidx.recyclerview.widget.RecyclerView) screen.findViewById(R.id.rv_pic)).getChildAt(0);
        assertEquals(View.GONE, com.meltetec.study.binding.ItemImageBinding.bind(addCell).flLayoutLoading.getVisibility());
        ((EditText) screen.findViewById(R.id.et_description)).setText("播放时声音断断续续");
        EditText phone = screen.findViewById(R.id.et_phone);
        TextView submit = find(screen.getWindow().getDecorView(), com.lorsavan.support.widget.TitleBar.class).getTvRightButton();

        // A four-digit phone number must be refused.
        phone.setText("1380");
        submit.performClick();
        // The real sleep gives any background send time to run, and idle() flushes the main
        // looper. Only then does the empty feedback list count as proof that nothing was sent.
        Thread.sleep(300);
        idle();
        assertEquals(0, state.list("feedback").size());

        // An eleven-digit number is accepted, and exactly one feedback entry arrives with the
        // text, phone and signed-in uid.
        phone.setText("13800000001");
        submit.performClick();
        waitUntil(() -> state.list("feedback").size() == 1);
        JsonObject sent = state.list("feedback").get(0).getAsJsonObject();
        assertEquals("播放时声音断断续续", sent.get("content").getAsString());
        assertEquals("13800000001", sent.get("phone").getAsString());
        assertEquals(10001, sent.get("uid").getAsInt());
        // the screen closes once the thanks have shown
        waitUntil(() -> {
            // Each poll moves the main clock 500 ms, so the delayed finish after the thanks
            // eventually runs.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            return screen.isFinishing();
        });
    }

    @Test
    public void feedbackWithTwoPicturesSendsBothPictures() throws Exception {
        // the album hands back two photos at once, and both upload at once
        com.meltetec.study.ui.FeedBackActivity screen = feedbackWithPictures(1 << 20, 1 << 20);
        JsonObject sent = sendFeedback(screen);
        // img is set and differs from img1, so each picture is sent with its own uploaded url.
        assertFalse(sent.get("img").getAsString().isEmpty());
        assertFalse(sent.get("img").getAsString().equals(sent.get("img1").getAsString()));
    }

    @Test
    public void feedbackDoesNotSendTheDeletedPictureThatFinishedUploadingLast() throws Exception {
        // a large photo, then a small one: the small one finishes uploading first
        com.meltetec.study.ui.FeedBackActivity screen = feedbackWithPictures(1 << 20, 1 << 10);
        androidx.recyclerview.widget.RecyclerView pictures = screen.findViewById(R.id.rv_pic);
        // Cell 0's delete button removes the large picture, whose upload finishes after the small
        // one's.
        com.meltetec.study.binding.ItemImageBinding.bind(pictures.getChildAt(0)).btnDelete.performClick();
        JsonObject sent = sendFeedback(screen);
        // small starts empty and takes the url of the upload whose recorded size is 1,024. If no
        // such upload were recorded, img would be compared with "".
        String small = "";
        for (JsonElement upload : state.list("uploads")) {
            if (upload.getAsJsonObject().get("size").getAsInt() == 1 << 10) {
                small = upload.getAsJsonObject().get("url").getAsString();
            }
        }
        // Only the small picture is sent: img is its url and img1 is empty.
        assertEquals(small, sent.get("img").getAsString());
        assertEquals("", sent.get("img1").getAsString());
    }

    /** Opens 意见反馈 and picks photos of these sizes in one go, waiting until all are uploaded. */
    private com.meltetec.study.ui.FeedBackActivity feedbackWithPictures(int... sizes) throws Exception {
        // The screen is built fresh without an intent, so the picture list starts with only the
        // add cell.
        com.meltetec.study.ui.FeedBackActivity screen =
                Robolectric.buildActivity(com.meltetec.study.ui.FeedBackActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView pictures = screen.findViewById(R.id.rv_pic);
        // Cell 0's add button starts the picture picker.
        com.meltetec.study.binding.ItemImageBinding.bind(pictures.getChildAt(0)).btnAddImage.performClick();
        // The picker's intent is taken so receiveResult below can answer that exact request.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        java.util.ArrayList<com.luck.picture.lib.entity.LocalMedia> picked = new java.util.ArrayList<>();
        for (int size : sizes) {
            // Each photo is a temp file of the given size filled with zero bytes, deleted when the
            // JVM exits.
            java.io.File photo = java.io.File.createTempFile("feedback", ".png");
            photo.deleteOnExit();
            java.nio.file.Files.write(photo.toPath(), new byte[size]);
            com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
            // The path and the compress path both point at the same file.
            media.setPath(photo.getPath());
            media.setCompressPath(photo.getPath());
            picked.add(media);
        }
        // The picked list is handed back as the picker's RESULT_OK data.
        shadowOf(screen).receiveResult(pick, android.app.Activity.RESULT_OK,
                com.luck.picture.lib.PictureSelector.putIntentResult(picked));
        TextView count = screen.findViewById(R.id.img_count_text);
        // The counter reads count/2, for example "2/2" for two sizes. The wait ends when the
        // screen has counted them all.
        waitUntil(() -> (sizes.length + "/2").contentEquals(count.getText()));
        return screen;
    }

    /** Fills in the description and a phone number, sends, and answers what the server received once the screen closes. */
    private JsonObject sendFeedback(com.meltetec.study.ui.FeedBackActivity screen) throws Exception {
        ((EditText) screen.findViewById(R.id.et_description)).setText("截图两张");
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000001");
        // The title bar's right button sends the feedback.
        find(screen.getWindow().getDecorView(), com.lorsavan.support.widget.TitleBar.class).getTvRightButton().performClick();
        // The wait for exactly one entry means only a single send may reach the server.
        waitUntil(() -> state.list("feedback").size() == 1);
        // the screen closes once the thanks have shown
        waitUntil(() -> {
            // Each poll moves the main clock 500 ms, so the delayed finish after the thanks can
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            return screen.isFinishing();
        });
        // The first entry is answered, which is the one the wait above counted.
        return state.list("feedback").get(0).getAsJsonObject();
    }

    @Test
    public void logOutSignsOutOnTheServerAndOnTheDevice() throws Exception {
        // the main screen, under the settings, carries the log-out out
        org.robolectric.android.controller.ActivityController<com.meltetec.study.MainActivity> main =
                Robolectric.buildActivity(com.meltetec.study.MainActivity.class).setup();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // accountHeader shows the "exit" dialog, and its confirm button logs out.
        settings.getBinding().accountHeader.performClick();
        idle();
        click(settings.getSupportFragmentManager().findFragmentByTag("exit"), R.id.tv_dia_confirm);
        // Log-out is complete only when both the local user and the server session for
        // "settings-test" are gone, so the test waits for both.
        waitUntil(() -> UserInfo.getUserInfo() == null && state.sessionUid("settings-test") == 0);
        // it listens for log-outs app-wide: let it go before the next test
        main.pause().stop().destroy();
    }

    @Test
    public void industryPickedOnTheWheelIsSaved() throws Exception {
        // The whole profile is replaced with one holding only company "Old Co", so the editor's
        // input starts with that text.
        JsonObject before = new JsonObject();
        before.addProperty("company", "Old Co");
        state.user(10001).add("profile", before);
        com.meltetec.study.ui.setting.myinfo.EditIndustryActivity edit =
                openFromMyInfo(info -> info.getBinding().textSecondary, com.meltetec.study.ui.setting.myinfo.EditIndustryActivity.class);
        waitUntil(() -> "Old Co".contentEquals(edit.getBinding().inputTxt.getText()));

        // defIem2 opens the industry wheel as the "edit_industry" dialog.
        edit.getBinding().defIem2.performClick();
        idle();
        android.app.Dialog wheel = ((androidx.fragment.app.DialogFragment) edit.getSupportFragmentManager()
                .findFragmentByTag("edit_industry")).getDialog();
        // Wheel value 1 is the second entry, HR经理. After saving it is stored as occupation_i 2.
        find(wheel.getWindow().getDecorView(), android.widget.NumberPicker.class).setValue(1);
        wheel.findViewById(R.id.subtitle).performClick();
        assertEquals("HR经理", edit.getBinding().moduleName3.getText().toString());
        // The company text is replaced before saving, so both fields must reach the stored
        // profile.
        edit.getBinding().inputTxt.setText("Star River Tech");
        edit.getBinding().mTitleBar.getTvRightButton().performClick();
        waitUntil(edit::isFinishing);
        assertEquals(2, profile(10001).get("occupation_i").getAsInt());
        assertEquals("Star River Tech", profile(10001).get("company").getAsString());
    }

    @Test
    public void twoModulesPickedOnTheSheetAreSavedAndBothNamed() throws Exception {
        com.meltetec.study.ui.setting.myinfo.EditIndustryActivity edit =
                openFromMyInfo(info -> info.getBinding().textSecondary, com.meltetec.study.ui.setting.myinfo.EditIndustryActivity.class);
        // the sheet opens once the module list has come
        waitUntil(() -> {
            edit.getBinding().defIem3.performClick();
            idle();
            return edit.getSupportFragmentManager().findFragmentByTag("edit_info") != null;
        });
        android.app.Dialog sheet = editDialog(edit);
        androidx.recyclerview.widget.RecyclerView list = sheet.findViewById(R.id.item_list);
        // Ticking positions 1 and 2 and confirming with tv_title1 names both modules joined by
        // "/".
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        sheet.findViewById(R.id.tv_title1).performClick();
        assertEquals("培训开发/薪酬福利", edit.getBinding().moduleName2.getText().toString());
        edit.getBinding().mTitleBar.getTvRightButton().performClick();
        waitUntil(edit::isFinishing);
        // Positions 1 and 2 are saved as module "2,3", the ids joined by commas.
        assertEquals("2,3", profile(10001).get("module").getAsString());
        // my profile shows each saved module as a tag of its own
        com.meltetec.study.ui.setting.myinfo.MyInfoActivity again =
                Robolectric.buildActivity(com.meltetec.study.ui.setting.myinfo.MyInfoActivity.class).setup().get();
        // My profile makes one flow tag per stored module, in stored order.
        waitUntil(() -> again.getBinding().flowSecond.getChildCount() == 2);
        assertEquals("培训开发", ((TextView) again.getBinding().flowSecond.getChildAt(0).findViewById(R.id.text_flow_item)).getText().toString());
        assertEquals("薪酬福利", ((TextView) again.getBinding().flowSecond.getChildAt(1).findViewById(R.id.text_flow_item)).getText().toString());
        // and the industry editor names both again
        com.meltetec.study.ui.setting.myinfo.EditIndustryActivity reopened =
                Robolectric.buildActivity(com.meltetec.study.ui.setting.myinfo.EditIndustryActivity.class).setup().get();
        // A freshly built editor reads the stored modules back and names both again.
        waitUntil(() -> "培训开发/薪酬福利".contentEquals(reopened.getBinding().moduleName2.getText()));
    }

    @Test
    public void aDegreePickedOnTheEducationEditorsDegreeRowIsShownInItAndSaved() throws Exception {
        com.meltetec.study.ui.setting.myinfo.EditEducateActivity edit =
                openFromMyInfo(info -> info.getBinding().textPrimary, com.meltetec.study.ui.setting.myinfo.EditEducateActivity.class);
        // The degree row has no id of its own here. It is found as the parent of the first view
        // whose text contains 学历.
        java.util.ArrayList<View> labels = new java.util.ArrayList<>();
        edit.getWindow().getDecorView().findViewsWithText(labels, "学历", View.FIND_VIEWS_WITH_TEXT);
        View row = (View) labels.get(0).getParent();
        // the wheel opens once the degrees have come
        waitUntil(() -> {
            row.performClick();
            idle();
            return edit.getSupportFragmentManager().findFragmentByTag("edit_industry") != null;
        });
        android.app.Dialog wheel = ((androidx.fragment.app.DialogFragment) edit.getSupportFragmentManager()
                .findFragmentByTag("edit_industry")).getDialog();
        // Wheel value 2 shows 硕士 in the row, and after saving it is stored as degree 3.
        find(wheel.getWindow().getDecorView(), android.widget.NumberPicker.class).setValue(2);
        wheel.findViewById(R.id.subtitle).performClick();
        assertTrue(Screens.shows(row, "硕士"));
        edit.getBinding().titleBar.getTvRightButton().performClick();
        waitUntil(edit::isFinishing);
        assertEquals(3, profile(10001).get("degree").getAsInt());
    }

    @Test
    public void anAvatarPickedFromTheAlbumIsUploaded() throws Exception {
        com.meltetec.study.ui.setting.myinfo.MyInfoActivity info =
                Robolectric.buildActivity(com.meltetec.study.ui.setting.myinfo.MyInfoActivity.class).setup().get();
        // The avatar dialog's btnConfirm1 starts the album picker, and its intent is taken so it
        // can be answered.
        info.getBinding().avatarImage.performClick();
        idle();
        click(info.getSupportFragmentManager().findFragmentByTag("avatar"), R.id.btnConfirm1);
        Intent pick = shadowOf(info).getNextStartedActivity();

        // the album hands back one cropped and compressed picture
        java.io.File photo = java.io.File.createTempFile("avatar", ".png");
        // The picked file holds eight bytes and is marked as compressed, with its compress path
        // set.
        java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4});
        com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
        media.setPath(photo.getPath());
        media.setCompressed(true);
        media.setCompressPath(photo.getPath());
        shadowOf(info).receiveResult(pick, android.app.Activity.RESULT_OK,
                com.luck.picture.lib.PictureSelector.putIntentResult(new java.util.ArrayList<>(java.util.Collections.singletonList(media))));
        // The pick must cause exactly one upload.
        waitUntil(() -> state.list("uploads").size() == 1);
        // The new avatar_url contains "avatar" but is not the fixed path ending in
        // /avatar/10001.png.
        assertTrue(state.user(10001).get("avatar_url").getAsString().contains("avatar"));
        assertFalse(state.user(10001).get("avatar_url").getAsString().endsWith("/avatar/10001.png"));
    }

    @Test
    public void aGenderPickedOnTheEditPageShowsItsIconOnMyProfile() throws Exception {
        com.meltetec.study.ui.setting.myinfo.EditInfoActivity edit =
                openFromMyInfo(info -> info.getBinding().textTertiary, com.meltetec.study.ui.setting.myinfo.EditInfoActivity.class);
        // The editor shows the stored gender 男 once loaded.
        waitUntil(() -> "男".contentEquals(edit.getBinding().valueThree.getText()));
        // rowFour opens the gender wheel, and value 1 picks the other entry.
        edit.getBinding().rowFour.performClick();
        idle();
        android.app.Dialog wheel = editDialog(edit);
        find(wheel.getWindow().getDecorView(), android.widget.NumberPicker.class).setValue(1);
        wheel.findViewById(R.id.subtitle).performClick();
        edit.getBinding().titleBar.getTvRightButton().performClick();
        waitUntil(edit::isFinishing);
        com.meltetec.study.ui.setting.myinfo.MyInfoActivity info =
                Robolectric.buildActivity(com.meltetec.study.ui.setting.myinfo.MyInfoActivity.class).setup().get();
        // My profile has loaded once it shows the name. Only then are the gender icon's visibility
        // and drawable read.
        waitUntil(() -> "Lin Wei".contentEquals(info.getBinding().textNineteenth.getText()));
        assertEquals(View.VISIBLE, info.getBinding().imageSecond.getVisibility());
        // The drawable must come from R.mipmap.ic_girl, the icon for the gender just picked.
        assertEquals(R.mipmap.ic_girl, shadowOf(info.getBinding().imageSecond.getDrawable()).getCreatedFromResId());
    }

    /** The picker or sheet an edit page has open (its "edit_info" dialog). */
    private static android.app.Dialog editDialog(androidx.fragment.app.FragmentActivity edit) {
        // With no fragment tagged "edit_info", findFragmentByTag answers null and the call throws,
        // so callers first make sure the dialog is open.
        return ((androidx.fragment.app.DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("edit_info")).getDialog();
    }

    /** My profile, then the screen that its row opens, as the app starts it. */
    private <T extends android.app.Activity> T openFromMyInfo(
            java.util.function.Function<com.meltetec.study.ui.setting.myinfo.MyInfoActivity, View> row, Class<T> screen) {
        com.meltetec.study.ui.setting.myinfo.MyInfoActivity info =
                Robolectric.buildActivity(com.meltetec.study.ui.setting.myinfo.MyInfoActivity.class).setup().get();
        // row picks which profile row to tap, so one helper serves the industry, education and
        // info editors.
        row.apply(info).performClick();
        // The intent the tap started becomes the new screen's intent, so extras pass as they would
        // in the app.
        return Robolectric.buildActivity(screen, shadowOf(info).getNextStartedActivity()).setup().get();
    }

    private JsonObject profile(int uid) {
        JsonObject user = state.user(uid);
        // A user with no profile yields an empty object, so callers' has() checks answer false
        // rather than failing.
        return user.has("profile") ? user.getAsJsonObject("profile") : new JsonObject();
    }

    private JsonObject deviceConfig() {
        // Answers the first stored device config, or null while the list is empty.
        for (JsonElement item : state.list("device_configs")) {
            return item.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void myProfileCountsTheYearsOfExperienceAsTheIndustryEditorDoesAndTheYearsSinceGraduating() throws Exception {
        JsonObject before = new JsonObject();
        // The years are the current year minus 5 and minus 3, so the texts read 5年经验 and 毕业3年 in
        // any year.
        before.addProperty("workyear", java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 5);
        before.addProperty("graduateyear", java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 3);
        state.user(10001).add("profile", before);
        com.meltetec.study.ui.setting.myinfo.MyInfoActivity info =
                Robolectric.buildActivity(com.meltetec.study.ui.setting.myinfo.MyInfoActivity.class).setup().get();
        // My profile counts years since workyear and since graduateyear.
        waitUntil(() -> "5年经验".contentEquals(info.getBinding().textEighth.getText()));
        assertEquals("毕业3年", info.getBinding().textFourth.getText().toString());
        // textSecondary opens the industry editor, which must count the same 5 years.
        info.getBinding().textSecondary.performClick();
        com.meltetec.study.ui.setting.myinfo.EditIndustryActivity edit = Robolectric.buildActivity(
                com.meltetec.study.ui.setting.myinfo.EditIndustryActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        waitUntil(() -> "5".contentEquals(edit.getBinding().moduleName5.getText()));
    }

    @Test
    public void aModuleTickedAndLeftWithCancelIsNotMarkedWhenTheSheetOpensAgain() throws Exception {
        // Module "2" is stored, which the sheet marks at position 1.
        JsonObject before = new JsonObject();
        before.addProperty("module", "2");
        state.user(10001).add("profile", before);
        com.meltetec.study.ui.setting.myinfo.EditIndustryActivity edit =
                openFromMyInfo(info -> info.getBinding().textSecondary, com.meltetec.study.ui.setting.myinfo.EditIndustryActivity.class);
        // the sheet opens once the module list has come (a tap within 400 ms of the last is let go)
        androidx.recyclerview.widget.RecyclerView[] list = new androidx.recyclerview.widget.RecyclerView[1];
        java.util.function.BooleanSupplier sheetOpens = () -> {
            edit.getBinding().defIem3.performClick();
            idle();
            androidx.fragment.app.DialogFragment sheet =
                    (androidx.fragment.app.DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("edit_info");
            // The sheet counts as open only when its fragment and its list both exist. The list
            // view is saved as a side effect.
            return sheet != null && (list[0] = sheet.getDialog().findViewById(R.id.item_list)) != null;
        };
        waitUntil(sheetOpens);
        // Position 0 is ticked, then tv_title2 leaves the sheet without saving.
        list[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        list[0].getRootView().findViewById(R.id.tv_title2).performClick();
        idle();
        // The sheet is opened again the same way, which also refreshes list[0].
        waitUntil(sheetOpens);
        // The tick left with cancel is not shown. The stored module at position 1 stays marked.
        assertEquals(View.GONE, list[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iconImage).getVisibility());
        assertEquals(View.VISIBLE, list[0].findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iconImage).getVisibility());
    }

    @Test
    public void privacyRowOpensTheProtocolsWhoseSectionsOpenTheirPages() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // email_layout opens the protocol list.
        settings.findViewById(R.id.email_layout).performClick();
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertTrue(Screens.shows(protocol, "协议"));
        View[] sections = {protocol.getBinding().section1, protocol.getBinding().section2, protocol.getBinding().section3};
        // Each row pairs a section's text with the simple name of the screen it must start.
        String[][] opens = {{"隐私政策", "PrivacyPolicyActivity"}, {"撤回协议", "RollBackProtocolActivity"}, {"用户协议", "BrowserActivity"}};
        for (int i = 0; i < 3; i++) {
            assertTrue(Screens.shows(sections[i], opens[i][0]));
            sections[i].performClick();
            // The expected class is built from the fixed package prefix plus that simple name.
            assertEquals("com.meltetec.study.ui." + opens[i][1],
                    shadowOf(protocol).getNextStartedActivity().getComponent().getClassName());
        }
        // the screen sets no left button: the title bar's back arrow closes it
        ((android.view.ViewGroup) Screens.find(protocol.getWindow().getDecorView(),
                com.lorsavan.support.widget.TitleBar.class)).getChildAt(0).performClick();
        // The screen is finishing right after the click, with no idle needed.
        assertTrue(protocol.isFinishing());
    }

    @Test
    public void rollingTheProtocolBackLogsOutAndBringsTheMainScreenBack() throws Exception {
        // MainActivity is set up first and kept as a controller, so it can be torn down at the end
        // of the test.
        org.robolectric.android.controller.ActivityController<com.meltetec.study.MainActivity> main =
                Robolectric.buildActivity(com.meltetec.study.MainActivity.class).setup();
        // Only the camera is granted, so the two permission rows read differently.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
        protocol.getBinding().section2.performClick();
        RollBackProtocolActivity rollback = Robolectric.buildActivity(RollBackProtocolActivity.class,
                shadowOf(protocol).getNextStartedActivity()).setup().get();
        // the granted camera reads 已允许, the microphone not granted 未允许
        assertEquals("已允许", rollback.getBinding().cameraButtonTv.getText().toString());
        assertEquals("未允许", rollback.getBinding().voiceButtonTv.getText().toString());
        // idle() lets the screen settle before rollbackLayout shows the "rollback" dialog.
        idle();
        rollback.getBinding().rollbackLayout.performClick();
        idle();
        ((androidx.fragment.app.DialogFragment) rollback.getSupportFragmentManager().findFragmentByTag("rollback"))
                .getDialog().findViewById(R.id.tv_dia_confirm).performClick();
        // Confirming the rollback starts MainActivity.
        assertEquals(com.meltetec.study.MainActivity.class.getName(),
                shadowOf(rollback).getNextStartedActivity().getComponent().getClassName());
        // The rollback also logs out, both on the device and in the server session.
        waitUntil(() -> UserInfo.getUserInfo() == null && state.sessionUid("settings-test") == 0);
        // Destroying MainActivity's controller ends its app-wide log-out listening before the next
        // test.
        main.pause().stop().destroy();
    }

    @Test
    public void anAccountWithAProblemShowsTheBannerThatOpensWhy() throws Exception {
        // Signing in as 10002 gives a user with check_abnormal_url set.
        Screens.signIn(server, "settings-test", user(10002, "Zhou Min")); // the data file marks 10002's account
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // The banner shows only once the account data has loaded.
        waitUntil(() -> account.getBinding().accountErrorLayout.getVisibility() == View.VISIBLE);
        account.getBinding().accountErrorCheck.performClick();
        // The check button starts a screen whose url extra is the user's check_abnormal_url.
        assertEquals(state.user(10002).get("check_abnormal_url").getAsString(),
                shadowOf(account).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void unbindingTheBoundQqClearsItOnTheServerAndTheRowReadsUnbound() throws Exception {
        // A stored qq value makes the row read 已绑定.
        state.user(10001).addProperty("qq", "qq-openid-10001");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        waitUntil(() -> "已绑定".contentEquals(account.getBinding().tvQqStatus.getText()));
        account.getBinding().accountQqLayout.performClick();
        UnBindQQActivity unbind = Robolectric.buildActivity(UnBindQQActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();
        assertTrue(Screens.shows(unbind, "QQ"));
        // actionButton unbinds and finishes the page.
        unbind.getBinding().actionButton.performClick();
        waitUntil(unbind::isFinishing);
        // The server keeps qq as an empty string.
        assertEquals("", state.user(10001).get("qq").getAsString());
        // The account screen, still alive and not rebuilt, reads 未绑定.
        assertEquals("未绑定", account.getBinding().tvQqStatus.getText().toString());
    }

    @Test
    public void bindingQqKeepsTheUserSignedInAndTheRowReadsBound() throws Exception {
        // The openid given to Tencent.signIn is the one the test expects stored on user 10001.
        com.tencent.tauth.Tencent.signIn("qq-openid-10001");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        account.getBinding().accountQqLayout.performClick();
        waitUntil(() -> "已绑定".contentEquals(account.getBinding().tvQqStatus.getText()));
        assertEquals("qq-openid-10001", state.user(10001).get("qq").getAsString());
        // Binding must not replace the signed-in user, so the uid is still 10001.
        assertEquals(10001, UserInfo.getUserInfo().getUid());
    }

    @Test
    public void theWeChatRowUnbindsTheBoundWeChatAndBindsItAgain() throws Exception {
        // A stored wx value makes the row read 已绑定.
        state.user(10001).addProperty("wx", "wx-account-10001");
        // Screens.installWeChat runs before the account screen is built.
        Screens.installWeChat();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        waitUntil(() -> "已绑定".contentEquals(account.getBinding().tvWxStatus.getText()));
        account.getBinding().accountWxLayout.performClick();
        idle();
        // The row opens an "unbind" dialog, and confirming it clears wx on the server.
        click(account.getSupportFragmentManager().findFragmentByTag("unbind"), R.id.tv_dia_confirm);
        waitUntil(() -> "未绑定".contentEquals(account.getBinding().tvWxStatus.getText()));
        assertEquals("", state.user(10001).get("wx").getAsString());

        // Tapping the row while unbound starts binding. answerWeChatAuth completes it with the
        // same account, which is then stored again.
        account.getBinding().accountWxLayout.performClick();
        Screens.answerWeChatAuth("wx-account-10001");
        waitUntil(() -> "已绑定".contentEquals(account.getBinding().tvWxStatus.getText()));
        assertEquals("wx-account-10001", state.user(10001).get("wx").getAsString());
    }

    @Test
    public void anUnboundWeChatStillReadsUnboundWhenTheUserComesBackToTheAccountScreen() throws Exception {
        state.user(10001).addProperty("wx", "wx-account-10001");
        Screens.installWeChat();
        // The controller is kept so the screen's lifecycle can be replayed below.
        org.robolectric.android.controller.ActivityController<AccountActivity> screen = Robolectric.buildActivity(AccountActivity.class).setup();
        AccountActivity account = screen.get();
        waitUntil(() -> "已绑定".contentEquals(account.getBinding().tvWxStatus.getText()));
        account.getBinding().accountWxLayout.performClick();
        idle();
        click(account.getSupportFragmentManager().findFragmentByTag("unbind"), R.id.tv_dia_confirm);
        waitUntil(() -> "未绑定".contentEquals(account.getBinding().tvWxStatus.getText()));
        // another page opens over it, then the user comes back
        screen.pause().stop().restart().start().resume();
        idle();
        assertEquals("未绑定", account.getBinding().tvWxStatus.getText().toString());
    }
}
