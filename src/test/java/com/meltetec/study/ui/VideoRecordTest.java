/*
 * Opens the study records screen through its companion launcher and builds it from the captured
 * intent. It then checks the URL that each tab's web page last loaded, reading it from the WebView
 * shadow through loaded, and checks that the record page fills the pager's height.
 */
package com.meltetec.study.ui;

import static com.meltetec.study.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.meltetec.study.R;
import com.meltetec.study.api.ApiUrls;
import com.meltetec.study.ui.fragment.VideoRecordFragment;
import com.meltetec.study.widget.MWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The study records: the video courses' record page first, the audio courses' on the second tab. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordTest {

    @Test
    public void theRecordTabsLoadTheVideoAndAudioRecordPages() {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The launcher only records a start on the host, so the screen is built from that intent.
        VideoRecordActivity.Companion.launchActivity(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        VideoRecordActivity records = Robolectric.buildActivity(VideoRecordActivity.class, intent).setup().get();
        // Runs the posted layout and fragment work before any height or URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        // A zero height would mean the pager was given no room.
        assertTrue("the pages have room", records.findViewById(R.id.id_7f0a07c7).getHeight() > 0);
        assertEquals(ApiUrls.webBaseUrl + "hr/class/center/learning_record", loaded(records, 0));
        assertEquals("the record page fills its page", records.findViewById(R.id.id_7f0a07c7).getHeight(),
                find(records.findViewById(R.id.id_7f0a07c7), MWebView.class).getHeight());

        // the second tab
        ((ViewPager) records.findViewById(R.id.id_7f0a07c7)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Moving to the second tab and idling loads that tab's page.
        assertEquals(ApiUrls.webBaseUrl + "hr/special/vip/learning_record", loaded(records, 1));
    }

    /**
     * Counts VideoRecordFragment instances in fragment manager order; the post-increment makes the
     * first match position 0. It returns null when there are fewer fragments than asked for.
     */
    private static String loaded(FragmentActivity records, int position) {
        int seen = 0;
        for (Fragment f : records.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoRecordFragment && seen++ == position) {
                MWebView web = find(f.requireView(), MWebView.class);
                return shadowOf((android.webkit.WebView) web.webView.getView()).getLastLoadedUrl();
            }
        }
        return null;
    }
}
