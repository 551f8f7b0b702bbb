/*
 * Checks the preview screen opened through VideoPreviewActivity's launcher with a local video and
 * its cover image. durationText acts as the confirm control, and it starts ReleaseVideoActivity
 * with the video path only after checkBox has been ticked.
 */
package com.meltetec.study.ui.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.meltetec.study.binding.VideoControlBinding;
import com.meltetec.study.ui.release.ReleaseVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The preview of a video picked to publish: confirming goes on only once the video is selected. */
@RunWith(RobolectricTestRunner.class)
public class VideoPreviewTest {

    @Test
    public void aPickedVideoGoesOnToPublishingOnceSelected() {
        FragmentActivity picker = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The two flags and two empty strings are passed as the launcher takes them; only the
        // first path is checked later, on the release screen.
        VideoPreviewActivity.Companion.launchActivity(picker, "/sdcard/DCIM/first-week.mp4",
                "/sdcard/DCIM/first-week.jpg", true, false, "", "");
        Intent intent = shadowOf(picker).getNextStartedActivity();
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();
        VideoControlBinding views = preview.getBinding();
        assertEquals(View.VISIBLE, views.controlLayout.getVisibility());

        views.durationText.performClick();
        // getNextStartedActivity returns null when nothing was started, so the unticked click is
        // shown to be ignored.
        assertNull("not selected: nothing goes on", shadowOf(preview).getNextStartedActivity());

        views.checkBox.performClick();
        assertEquals("已选", views.checkBox.getText().toString());
        views.durationText.performClick();
        // The start runs from queued main-looper work, so the looper is drained before the intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(preview).getNextStartedActivity();
        assertEquals(ReleaseVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/first-week.mp4", next.getStringExtra("release_video_path"));
    }
}
