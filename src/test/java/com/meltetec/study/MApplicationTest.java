/*
 * Robolectric tests of MApplication as the runner starts it. They cover the static instance and
 * ApiUrls hosts set at start, the comment drafts and images it keeps per id, and the
 * sensitive-word list it grows.
 */
package com.meltetec.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.meltetec.study.api.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MApplicationTest {

    private MApplication app() {
        return (MApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void startPointsTheApiAtTheSavedEnvironment() {
        // nothing saved: environment 0, the production hosts
        assertSame(app(), MApplication.instance);
        // With no environment saved, the production base URL and websocket host are in place as
        // soon as the application has started.
        assertEquals("https://api.learning.example/", ApiUrls.apiBaseUrl);
        assertEquals("websocket.learning.example", ApiUrls.websocketHost);
    }

    @Test
    public void commentDraftsAreKeptPerIdUntilRemoved() {
        MApplication app = app();
        app.addCommentsCache(7, "half a reply");
        app.addCommentImageCache(7, "/sdcard/a.png");
        assertEquals("half a reply", app.getCommentsCache(7));
        assertEquals("/sdcard/a.png", app.getCommentImageCache(7));
        // An id with nothing cached reads as the empty string, not null.
        assertEquals("", app.getCommentsCache(8));

        app.removeCommentsCache(7);
        app.removeCommentImageCache(7);
        assertEquals("", app.getCommentsCache(7));
        assertEquals("", app.getCommentImageCache(7));
    }

    @Test
    public void sensitiveWordsGrowWithoutRepeats() {
        MApplication app = app();
        app.saveSensitiveWords(Arrays.asList("foo", "bar"));
        // "bar" is already held and "" is skipped, so only "baz" is appended and the first-seen
        // order is kept.
        app.saveSensitiveWords(Arrays.asList("bar", "", "baz"));
        assertEquals(Arrays.asList("foo", "bar", "baz"), app.getSensitiveWords());
    }
}
