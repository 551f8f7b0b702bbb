/*
 * Drives the offline-audio screens end to end against a StubServerRule server and an
 * InProcessMediaService rule, with user 10001 signed in before each test and Wi-Fi, free storage
 * and the download permissions in place. Each test sets the user's VIP state and quota through
 * user(). It then reaches the batch screen through the audio page's playlist dialog, or seeds
 * finished downloads straight into AudioDownloadDB. Results are read from the server's state
 * (audio_downloads records and the user's download_num), from AudioDownloadManager2's download
 * list and from the screens. waitFor awaits asynchronous work by idling the main looper between
 * polls, and shows searches a view tree for a text.
 */
package com.meltetec.study.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsavan.support.db.audio.AudioDownloadDB;
import com.lorsavan.support.db.audio.AudioDownloadMusic;
import com.lorsavan.support.db.config.ConfigUtil;
import com.meltetec.study.R;
import com.meltetec.study.Screens;
import com.meltetec.study.base.PlaybackState;
import com.meltetec.study.ui.audio.AudioPlayActivity;
import com.meltetec.study.ui.audio.InProcessMediaService;
import com.meltetec.study.ui.fragment.MineFragment;
import com.meltetec.study.util.AppUtil;
import com.meltetec.study.util.AudioDownloadManager2;
import com.meltetec.study.util.PermissionUtils;
import com.meltetec.study.viewmodel.AudioDetailModel;
import com.meltetec.study.widget.TipsAlertDialog;
import com.meltetec.study.widget.dialog.AudioPlayListDialog;
import com.meltetec.stub.server.StubServer;
import com.meltetec.stub.server.StubServerRule;
import com.meltetec.stub.server.StubState;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;

/**
 * Offline audio: batch downloads from the audio page's playlist, the downloaded list on the mine tab, and
 * playing a downloaded file. Book 301 of the stand-in server has 3 chapters (3001-3003); user 10001 may
 * download 3 audios there.
 */
@RunWith(RobolectricTestRunner.class)
public class BatchDownloadTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Rule
    public final InProcessMediaService media = new InProcessMediaService();

    /**
     * The server's data, fetched in signIn; tests both seed it before acting and assert on it
     * afterwards.
     */
    private StubState state;

    @Before
    public void signIn() throws Exception {
        state = server.state();
        Application app = RuntimeEnvironment.getApplication();
        // the download store keeps its table from the application's start: this test's, not an earlier one's
        AudioDownloadDB.init(app);
        // Generating the client id comes first: the next line reads it back from the config as
        // app_cid and tells the server that client belongs to user 10001.
        AppUtil.generateAppCId(app);
        state.signIn(ConfigUtil.getConfigValue("app_cid"), 10001);
        // the phone is on Wi-Fi (over mobile data a prompt asks first), has room and the storage grant
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowStatFs.registerStats("/", 1_000_000, 1_000_000, 1_000_000);
        // Grants whatever the app's own download permission array lists, so the grant follows that
        // list if it changes.
        shadowOf(app).grantPermissions(PermissionUtils.instance.getAudioDownloadReadWritePermissionArray());
    }

    /** Signs in as the login does: the user's VIP state and download quota as the server gave them. */
    private void user(int vipStatus, int downloadNum) throws Exception {
        Screens.vip(server, 10001, vipStatus, downloadNum);
    }

    private AudioPlayActivity open(String audioId) throws InterruptedException {
        AudioPlayActivity page = InProcessMediaService.openPage(audioId, 301);
        // The page counts as ready once some view shows 3节, matching book 301's three chapters;
        // waitFor fails after 10 seconds otherwise.
        waitFor(() -> shows(page.getWindow().getDecorView(), "3节"));
        return page;
    }

    /** The audio page's playlist and its batch download entry: the screen it starts, or null. */
    private Intent batchEntry() throws InterruptedException {
        AudioPlayActivity page = open("3002");
        // the book's playlist has come
        AudioDetailModel model = new ViewModelProvider(page).get(AudioDetailModel.class);
        // The playlist needs all 3 chapters loaded into the page's AudioDetailModel, which the
        // same ViewModelProvider owner hands back here.
        waitFor(() -> model.getAudioPlayList().size() == 3);
        // image_seven opens the playlist dialog; idle lets the fragment transaction run so
        // findFragmentByTag finds it under the tag list.
        page.findViewById(R.id.image_seven).performClick();
        idle();
        AudioPlayListDialog list = (AudioPlayListDialog) page.getSupportFragmentManager().findFragmentByTag("list");
        // The list title starts the batch screen for a VIP; for a non-VIP nothing starts and this
        // returns null, as aNonVipGetsNoBatchDownload expects.
        list.requireView().findViewById(R.id.list_title_text).performClick();
        return shadowOf(page).getNextStartedActivity();
    }

    /** The batch download screen with all of the book's chapters picked. */
    private BatchDownloadActivity batchOfAllChapters() throws InterruptedException {
        Intent started = batchEntry();
        assertEquals(BatchDownloadActivity.class.getName(), started.getComponent().getClassName());
        // setup takes the started intent through create, start and resume, so the screen's views
        // and data exist before the footer is clicked.
        BatchDownloadActivity batch = Robolectric.buildActivity(BatchDownloadActivity.class, started).setup().get();
        // select all
        TextView selectAll = batch.findViewById(R.id.footer_text);
        selectAll.performClick();
        // The footer label switching to 取消全选 confirms that every chapter got picked and the click
        // was not ignored.
        assertEquals("取消全选", selectAll.getText().toString());
        return batch;
    }

    @Test
    public void aNonVipGetsNoBatchDownload() throws Exception {
        user(0, 3);
        assertEquals(null, batchEntry());
        assertTrue(shows(ShadowToast.getLatestToast().getView(), "下载功能仅支持正式会员使用"));
    }

    @Test
    public void aBatchPastTheOfflineRoomAsksToClearDownloadsFirst() throws Exception {
        // room for 3 offline audios, 1 of them taken by another book's audio
        user(1, 3);
        downloaded(9001);
        BatchDownloadActivity batch = batchOfAllChapters();
        // header_text starts the batch here and in the other batch tests; with 1 + 3 = 4 audios
        // against room for 3 it opens the dialog tagged download instead of calling the server.
        batch.findViewById(R.id.header_text).performClick();
        idle();
        TipsAlertDialog full = (TipsAlertDialog) batch.getSupportFragmentManager().findFragmentByTag("download");
        full.getDialog().findViewById(R.id.tv_dia_confirm).performClick();
        assertEquals(DownloadListActivity.class.getName(),
                shadowOf(batch).getNextStartedActivity().getComponent().getClassName());
        // nothing asked of the server
        assertEquals(0, state.list("audio_downloads").size());
        // download_num still at 3 shows the quota was untouched by a batch that never went out.
        assertEquals(3, state.user(10001).get("download_num").getAsInt());
    }

    @Test
    public void aVipBatchDownloadsTheChaptersAndFindsThemInTheDownloadList() throws Exception {
        user(1, 3);
        // the third chapter's file reached the server after it started
        state.list("audios").get(2).getAsJsonObject().addProperty("play_url", "https://static.studyapp.example/audio/3003-v2.mp3");
        BatchDownloadActivity batch = batchOfAllChapters();
        batch.findViewById(R.id.header_text).performClick();
        // the server counts them against the quota and hands out their files, which the store records
        waitFor(() -> batch.isFinishing() && AudioDownloadManager2.INSTANCE.getDownloadAudioList().size() == 3);
        // Worked numbers: a quota of 3 minus 3 chapters leaves download_num at 0, with one
        // audio_downloads record per chapter.
        assertEquals(3, state.list("audio_downloads").size());
        assertEquals(0, state.user(10001).get("download_num").getAsInt());

        // the mine tab's download entry lists them (and resumes any download not finished yet)
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MineFragment mine = MineFragment.Companion.getInstance();
        // commitNow attaches the fragment synchronously, so its binding exists before the click
        // below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        mine.getBinding().bannerBinding.downloadLayout.performClick();
        // Robolectric records started activities without launching them, so the intent is taken
        // from the host's shadow and built into DownloadListActivity by hand.
        Intent started = shadowOf(host).getNextStartedActivity();
        DownloadListActivity downloads = Robolectric.buildActivity(DownloadListActivity.class, started).setup().get();
        // File sizes are final only once every record is complete, so this waits up to waitFor's
        // 10 seconds before reading them.
        waitFor(() -> AudioDownloadManager2.INSTANCE.getDownloadAudioList().stream().allMatch(AudioDownloadMusic::isComplete));
        for (AudioDownloadMusic music : AudioDownloadManager2.INSTANCE.getDownloadAudioList()) {
            // the server's file: a WAV header and 8000 samples a second of its length
            int seconds = music.getAudioId() == 3001 ? 300 : music.getAudioId() == 3002 ? 420 : 380;
            // Worked: 3001 gives 44 + 300 × 8000 = 2,400,044 bytes, 3002 gives 3,360,044 and 3003
            // gives 3,040,044.
            assertEquals(44 + seconds * 8000, new File(music.getDownloadPath()).length());
        }
        assertEquals(3, ((RecyclerView) downloads.findViewById(R.id.list_view)).getAdapter().getItemCount());
        assertTrue(shows(downloads.getWindow().getDecorView(), "Day 1: What HR does"));
    }

    @Test
    public void theServerRefusesABatchPastTheDownloadsLeft() throws Exception {
        // the phone still counts 3, the server has 2 left
        user(1, 3);
        // Only the server's copy of the quota drops to 2; user() has already given the phone 3, so
        // the phone lets the 3-chapter batch go to the server.
        state.user(10001).addProperty("download_num", 2);
        BatchDownloadActivity batch = batchOfAllChapters();
        StubServer stub = server.server();
        // The normal handler is kept so the wrapper below can delegate to it and the finally block
        // can put it back.
        StubServer.Handler batchDownload = stub.handlerOf("meltetec.php", "mapi2", "vip", "batch_download_v1");
        AtomicBoolean answered = new AtomicBoolean();
        // The wrapper answers exactly as before and only records that a reply was produced, giving
        // waitFor something to poll.
        stub.route("meltetec.php", "mapi2", "vip", "batch_download_v1", call -> {
            MockResponse reply = batchDownload.handle(call);
            answered.set(true);
            return reply;
        });
        try {
            batch.findViewById(R.id.header_text).performClick();
            waitFor(answered::get);
        } finally {
            // Restores the route even when waitFor fails, so the rest of the test talks to the
            // plain handler.
            stub.route("meltetec.php", "mapi2", "vip", "batch_download_v1", batchDownload);
        }

        // refused whole: nothing counted, nothing stored, the screen stays
        for (int i = 0; i < 25; i++) {
            idle();
            Thread.sleep(20);
        }
        assertEquals(0, state.list("audio_downloads").size());
        assertEquals(2, state.user(10001).get("download_num").getAsInt());
        assertEquals(0, AudioDownloadManager2.INSTANCE.getDownloadAudioList().size());
        // Success would finish the screen, as the VIP batch test waits for, so a screen still open
        // marks the refusal.
        assertTrue(!batch.isFinishing());
    }

    /** An audio downloaded earlier: a complete record and its file. */
    private static void downloaded(int audioId) throws Exception {
        // Each seeded download gets its own file in the app's files dir, named after the audio id
        // and holding 8000 zero bytes.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), audioId + ".mp3");
        java.nio.file.Files.write(file.toPath(), new byte[8000]);
        AudioDownloadMusic music = new AudioDownloadMusic();
        music.setUserId(10001);
        music.setAudioId(audioId);
        music.setType(1);
        // Integer division: 9001 gives 900.
        music.setCId(audioId / 10);
        music.setAudioName("Audio " + audioId);
        music.setDownloadId((long) audioId);
        music.setDownloadPath(file.getPath());
        // Stored as finished (state 1 and complete) under user 10001, the user every test signs in
        // as.
        music.setDowanState(1);
        music.setComplete(true);
        AudioDownloadDB.save(10001, music);
    }

    /** Audio 3002 downloaded earlier; the download list opened. */
    private DownloadListActivity downloaded3002() throws Exception {
        downloaded(3002);
        // Built without an intent; idle lets the list load the seeded record before tests click
        // it.
        DownloadListActivity downloads = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        idle();
        return downloads;
    }

    private static View row(DownloadListActivity downloads) {
        return ((RecyclerView) downloads.findViewById(R.id.list_view)).getChildAt(0);
    }

    @Test
    public void aVipPlaysTheDownloadedFileFromTheDownloadList() throws Exception {
        user(1, 3);
        DownloadListActivity downloads = downloaded3002();
        row(downloads).performClick();
        Intent started = shadowOf(downloads).getNextStartedActivity();
        Robolectric.buildActivity(AudioPlayActivity.class, started).setup();
        // the media service plays the file on the phone, not the server's address
        waitFor(() -> PlaybackState.INSTANCE.getMusiceEntity() != null);
        // The play URL must equal the local path written by downloaded(3002), not an http address.
        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "3002.mp3").getPath(),
                PlaybackState.INSTANCE.getMusiceEntity().getPlayUrl());
    }

    @Test
    public void aDownloadedFileDoesNotPlayOnceTheUserIsNoLongerVip() throws Exception {
        user(0, 3);
        DownloadListActivity downloads = downloaded3002();
        row(downloads).performClick();
        // Nothing starts for a non-VIP; the only feedback is the toast checked next.
        assertEquals(null, shadowOf(downloads).getNextStartedActivity());
        assertTrue(shows(ShadowToast.getLatestToast().getView(), "当前不是会员，加入会员后继续学习"));
        // and the audio's page (opened from the book) plays the preview, not the file
        open("3002");
        waitFor(() -> PlaybackState.INSTANCE.getMusiceEntity() != null);
        assertEquals("https://static.studyapp.example/audio/3002-preview.mp3",
                PlaybackState.INSTANCE.getMusiceEntity().getPlayUrl());
    }

    @Test
    public void aDownloadIsDeletedFromTheDownloadList() throws Exception {
        user(1, 3);
        DownloadListActivity downloads = downloaded3002();
        String path = AudioDownloadManager2.INSTANCE.getDownloadAudioList().get(0).getDownloadPath();
        // id_7f0a0255 is the view clicked to delete this row; idle lets the removal and list
        // refresh run.
        row(downloads).findViewById(R.id.id_7f0a0255).performClick();
        idle();
        assertEquals(0, AudioDownloadManager2.INSTANCE.getDownloadAudioList().size());
        assertTrue(!new File(path).exists());
        // With no downloads left, the list view is hidden rather than shown empty.
        assertEquals(View.GONE, downloads.findViewById(R.id.list_view).getVisibility());
    }

    @Test
    public void deletingTheSelectedDownloadsLeavesNothingSelected() throws Exception {
        user(1, 3);
        downloaded(3001);
        DownloadListActivity downloads = downloaded3002();
        // The title bar's right button switches the list into selection mode; idle lets it redraw
        // before a row is picked.
        downloads.getBinding().titleBar.getTvRightButton().performClick();
        idle();
        row(downloads).performClick();
        // Two downloads exist (3001 and 3002) and one is selected; emptyText serves as the delete
        // button that opens the dialog tagged delete.
        downloads.getBinding().emptyText.performClick();
        idle();
        TipsAlertDialog sure = (TipsAlertDialog) downloads.getSupportFragmentManager().findFragmentByTag("delete");
        sure.getDialog().findViewById(R.id.tv_dia_confirm).performClick();
        idle();
        // Worked: 2 records minus 1 selected leaves 1 row, and with the selection emptied the
        // delete control is disabled.
        assertEquals(1, ((RecyclerView) downloads.findViewById(R.id.list_view)).getAdapter().getItemCount());
        assertTrue(!downloads.getBinding().emptyText.isEnabled());
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted callbacks and fragment transactions
        // take effect before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(View view, String text) {
        // contentEquals compares any CharSequence, so styled text matches too; a null view is
        // neither type and gives false.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // Depth-first through every child, returning at the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 10 seconds, about 500 rounds at 20 ms, idling the main looper before
        // each check so results posted to it are delivered.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
        }
        // One last check after the deadline turns a timeout into an assertion failure with this
        // message instead of a silent return.
        assertTrue("condition not reached", done.getAsBoolean());
    }
}
