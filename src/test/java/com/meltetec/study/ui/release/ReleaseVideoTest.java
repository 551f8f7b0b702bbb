/*
 * Publishes videos through the release page and checks the server's short_videos, video_uploads
 * and upload_signatures lists. video() writes a file to the cache, and open() builds the page from
 * the intent its own starter produces for that file. fill() types a title and text and picks a tag
 * in the tag dialog; pressing subtitleText then publishes. Other tests start the page from an
 * intent that carries every field, or from the creation centre's edit action on a video the server
 * already holds. They also check the preview, an upload refused for an empty file, and a sensitive
 * word in the title.
 */
package com.meltetec.study.ui.release;

import static com.meltetec.study.Screens.click;
import static com.meltetec.study.Screens.idle;
import static com.meltetec.study.Screens.item;
import static com.meltetec.study.Screens.latestToastText;
import static com.meltetec.study.Screens.shows;
import static com.meltetec.study.Screens.user;
import static com.meltetec.study.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.meltetec.stub.server.StubServerRule;
import com.meltetec.study.R;
import com.meltetec.study.Screens;
import com.meltetec.study.binding.ChatInputBinding;
import com.meltetec.study.binding.VideoControlBinding;
import com.meltetec.study.entity.ReleaseVideoSortBean;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.ui.create.CreateCenterActivity;
import com.meltetec.study.ui.create.fragment.CreateVideoFragment;
import com.meltetec.study.ui.shortvideo.VideoPreviewActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Publishing a picked video as user 10001: a title, a text and a chosen tag; the file goes to the cloud
 * service's upload under the back end's signature and the uploaded file is published as the user's video;
 * its preview shows the video with no second pick; one's own video is edited from the creation centre; an upload the service refuses, or a sensitive word,
 * publishes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ReleaseVideoTest {

    /**
     * The device id used by the sign-in before each test.
     */
    private static final String CID = "release-video-device";

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Each test runs as user 10001 with a phone bound.
     */
    @Before
    public void signIn() throws Exception {
        UserInfo me = user(10001, "Lin Wei");
        me.setMobile("13800000001");
        Screens.signIn(server, CID, me);
    }

    @Test
    public void aPickedVideoIsUploadedPublishedAndListedInTheCreationCentre() throws Exception {
        // 200,000 bytes, compared later with the size the server records for the upload.
        File video = video("onboarding.mp4", 200_000);
        ReleaseVideoActivity page = open(video);
        ChatInputBinding views = fill(page, "First day tips");
        // After fill(), the page shows the name of the chosen tag.
        assertTrue(shows(page, "薪酬绩效"));
        // The publish control is clickable once the title, text and tag are all set.
        assertTrue(views.subtitleText.isClickable());

        views.subtitleText.performClick();
        assertTrue(waitFor(() -> item(server, "short_videos", "title", "First day tips") != null));
        JsonObject published = item(server, "short_videos", "title", "First day tips");
        // The first upload record; its file_id must match the published video's.
        JsonObject upload = server.state().list("video_uploads").get(0).getAsJsonObject();
        assertEquals(200_000, upload.get("size").getAsInt());
        assertEquals(upload.get("file_id"), published.get("file_id"));
        assertEquals(10001, published.get("uid").getAsInt());
        // The first tag sent has id 2, the one fill() picked at list position 1.
        assertEquals(2, published.getAsJsonArray("cates").get(0).getAsJsonObject().get("id").getAsInt());
        assertTrue(waitFor(page::isFinishing));

        // Opens the creation centre with the same current_page extra that the edit test uses to
        // reach the centre's video fragment.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateCenterActivity.class);
        intent.putExtra("current_page", 3);
        CreateCenterActivity centre = Robolectric.buildActivity(CreateCenterActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> shows(centre, "First day tips")));
    }

    @Test
    public void aVideoWhoseFieldsAllComeWithTheIntentCanBePublishedAtOnce() throws Exception {
        // Every field, the tag list included, comes with the intent, so no fill() or dialog step
        // is needed.
        ReleaseVideoSortBean tag = new ReleaseVideoSortBean();
        tag.setId(2);
        tag.setName("薪酬绩效");
        java.util.ArrayList<ReleaseVideoSortBean> tags = new java.util.ArrayList<>();
        tags.add(tag);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReleaseVideoActivity.class);
        intent.putExtra("release_video_path", video("kept.mp4", 1000).getAbsolutePath());
        intent.putExtra("release_video_title", "Kept tips");
        intent.putExtra("release_video_describe", "What the first day of a new hire holds.");
        intent.putExtra("release_video_sorts", tags);
        ReleaseVideoActivity page = Robolectric.buildActivity(ReleaseVideoActivity.class, intent).setup().get();
        // Clickable straight away, before anything is typed.
        assertTrue(page.getBinding().subtitleText.isClickable());
        page.getBinding().subtitleText.performClick();
        assertTrue(waitFor(() -> item(server, "short_videos", "title", "Kept tips") != null));
    }

    @Test
    public void aVideoIsEditedFromTheCreationCentre() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateCenterActivity.class);
        intent.putExtra("current_page", 3);
        CreateCenterActivity centre = Robolectric.buildActivity(CreateCenterActivity.class, intent).setup().get();
        // The title belongs to a video already held in the server state.
        assertTrue(waitFor(() -> shows(centre, "My first HR week")));
        CreateVideoFragment videos = null;
        // Searches the centre's fragments for the video fragment, whose list holds the existing
        // video.
        for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
            if (f instanceof CreateVideoFragment) {
                videos = (CreateVideoFragment) f;
            }
        }
        RecyclerView list = videos.requireView().findViewById(R.id.list_view);
        // The icon on the first row opens the dialog tagged create_video.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icon_image).performClick();
        idle();
        // btnConfirm2 in that dialog starts the release page for editing, read from the centre's
        // shadow.
        click(videos.getChildFragmentManager().findFragmentByTag("create_video"), R.id.btnConfirm2);
        ReleaseVideoActivity page = Robolectric.buildActivity(ReleaseVideoActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        // The page loads the existing title asynchronously, so the test polls until it appears.
        assertTrue(waitFor(() -> "My first HR week".equals(page.getBinding().editTitle.getText().toString())));

        fill(page, "My HR week two").subtitleText.performClick();
        assertTrue(waitFor(() -> item(server, "short_videos", "title", "My HR week two") != null));
        JsonObject video = item(server, "short_videos", "title", "My HR week two");
        // The record keeps id 7003 and file_id f7003, so the edit changed the existing video
        // rather than adding one.
        assertEquals(7003, video.get("id").getAsInt());
        assertEquals("f7003", video.get("file_id").getAsString());
        assertTrue(waitFor(page::isFinishing));
        assertTrue(waitFor(() -> shows(centre, "My HR week two")));
    }

    @Test
    public void thePreviewFillsTheScreenWithTheVideoAndOffersNoSecondPick() throws Exception {
        ReleaseVideoActivity page = open(video("preview.mp4", 1000));
        // sendButton starts the preview activity.
        page.getBinding().sendButton.performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        VideoControlBinding views = Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get().getBinding();
        idle();
        // Requiring a height above 0 rules out a pass where both the view and the root measure 0.
        assertTrue(views.videoView.getHeight() > 0 && views.videoView.getHeight() == views.getRoot().getHeight());
        assertFalse("no 确定 or 选择: it is the video picked", views.durationText.isShown() || views.checkBox.isShown());
    }

    @Test
    public void anUploadTheServiceRefusesShowsTheFailureAndPublishesNothing() throws Exception {
        // A 0-byte file, which the service refuses.
        ReleaseVideoActivity page = open(video("empty.mp4", 0));
        fill(page, "First day tips").subtitleText.performClick();
        assertTrue(waitFor(() -> "发布失败".equals(latestToastText())));
        // One signature was issued but no upload was recorded, so publishing fails at the upload
        // step.
        assertEquals(1, server.state().list("upload_signatures").size());
        assertEquals(0, server.state().list("video_uploads").size());
        assertNull(item(server, "short_videos", "title", "First day tips"));
        // The progress dialog is gone after the failure, and the page stays open.
        assertNull(page.getSupportFragmentManager().findFragmentByTag("progress"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void aTitleWithASensitiveWordIsMarkedAndNothingIsUploaded() throws Exception {
        ReleaseVideoActivity page = open(video("onboarding.mp4", 1000));
        // The flagged word stands first in the title, at offsets 0 to 2.
        ChatInputBinding views = fill(page, "赌博 at work");
        views.subtitleText.performClick();
        assertTrue(waitFor(() -> views.tvSensitiveTips.getVisibility() == View.VISIBLE));
        // the word is marked in colour where it stands
        assertEquals(1, views.editTitle.getText().getSpans(0, 2, ForegroundColorSpan.class).length);
        // No signature was requested, so the check stopped publishing before any upload began.
        assertEquals(0, server.state().list("upload_signatures").size());
        assertNull(item(server, "short_videos", "title", "赌博 at work"));
    }

    /** Types a title and a text and picks the second tag in the tag dialog. */
    private static ChatInputBinding fill(ReleaseVideoActivity page, String title) throws Exception {
        ChatInputBinding views = page.getBinding();
        views.editTitle.setText(title);
        views.editDescribe.setText("What the first day of a new hire holds.");
        // contentLayout opens the tag dialog, tagged video_release.
        views.contentLayout.performClick();
        idle();
        VideoReleaseSortDialog tags =
                (VideoReleaseSortDialog) page.getSupportFragmentManager().findFragmentByTag("video_release");
        // Waits until the tag list has bound position 1.
        assertTrue(waitFor(() -> tags.getBinding().itemList.findViewHolderForAdapterPosition(1) != null));
        tags.getBinding().itemList.findViewHolderForAdapterPosition(1).itemView.performClick();
        // titleText confirms the pick and closes the dialog.
        tags.getBinding().titleText.performClick();
        idle();
        return views;
    }

    /**
     * Writes size bytes to the app cache, byte i being i * 31 cut to 8 bits, so the content
     * varies; a size of 0 gives an empty file.
     */
    private static File video(String name, int size) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (i * 31);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /** The publishing page as a picked video's preview starts it. */
    private static ReleaseVideoActivity open(File video) {
        FragmentActivity preview = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Gives only the path, with an empty title and text and no tags, so fill() has to supply
        // them.
        ReleaseVideoActivity.Starter.startActivity(preview, video.getAbsolutePath(), "", "", null, -1);
        Intent intent = shadowOf(preview).getNextStartedActivity();
        return Robolectric.buildActivity(ReleaseVideoActivity.class, intent).setup().get();
    }
}
