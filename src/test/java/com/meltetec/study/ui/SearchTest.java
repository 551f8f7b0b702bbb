/*
 * Drives the search screen under Robolectric against the server rule. The first test types a word
 * and lets the main looper run past the typing delay. It checks the suggestions the server
 * returns, then fires the keyboard's search action and checks the stored history, the results URL
 * and a second screen's history list. The second test checks how a word with plus signs appears in
 * the results URL.
 */
package com.meltetec.study.ui;

import static com.meltetec.study.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsavan.support.db.search.SearchEntityUtil;
import com.meltetec.study.R;
import com.meltetec.study.adapter.SearchAssociationAdapter;
import com.meltetec.study.entity.index.SearchAssociationEntity;
import com.meltetec.study.widget.MWebView;
import com.meltetec.stub.server.StubServerRule;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Searching: typing asks the server for suggestions; searching keeps the words in the history and opens
 * the results page for them; the next search screen lists that history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void typingSuggestsAndSearchingKeepsHistoryAndOpensResults() throws Exception {
        // History is emptied first because the final check expects exactly one stored search, and
        // searches saved earlier would break it.
        SearchEntityUtil.deleteAll();
        IndexSearchWebActivity screen = Robolectric.buildActivity(IndexSearchWebActivity.class).setup().get();
        EditText edit = screen.findViewById(R.id.search_edit);
        edit.setText("onboarding");
        // the screen asks half a second after the last key
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView suggestions = screen.findViewById(R.id.search_window_rv);
        SearchAssociationAdapter adapter = (SearchAssociationAdapter) suggestions.getAdapter();
        // The suggestions come back after a request, so this polls until the list is visible and
        // its adapter holds at least one entry.
        assertTrue(waitFor(() -> suggestions.getVisibility() == View.VISIBLE && !adapter.getData().isEmpty()));
        List<String> words = new ArrayList<>();
        for (SearchAssociationEntity entity : adapter.getData()) {
            words.add(entity.getData());
        }
        // The gathered words serve as the failure message, so a failed run shows what the server
        // suggested.
        assertTrue(words.toString(), words.contains("Onboarding plans") && words.contains("Onboarding in two minutes"));

        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Runs the work that the search action posted to the main thread before the history and
        // the page are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The first row of the descending query must be the word just searched.
        assertEquals("onboarding", SearchEntityUtil.queryAllDataOrderDesc().get(0).getSearch());
        MWebView results = (MWebView) ((FrameLayout) screen.findViewById(R.id.search_web_frame)).getChildAt(0);
        // Bounding the query with & on both sides keeps a longer value such as onboardings from
        // passing.
        assertTrue(results.webView.getUrl(), results.webView.getUrl().contains("hr/search/index/init?")
                && results.webView.getUrl().contains("&query=onboarding&"));

        // A new screen stands for the next visit; with the history emptied above and one search
        // made, it must list exactly one entry.
        IndexSearchWebActivity again = Robolectric.buildActivity(IndexSearchWebActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.search_history_layout).getVisibility());
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.search_history_rv)).getAdapter().getItemCount());
    }

    @Test
    public void aWordWithPlusSignsReachesTheResultsPageWhole() throws Exception {
        IndexSearchWebActivity screen = Robolectric.buildActivity(IndexSearchWebActivity.class).setup().get();
        EditText edit = screen.findViewById(R.id.search_edit);
        edit.setText("C++");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        MWebView results = (MWebView) ((FrameLayout) screen.findViewById(R.id.search_web_frame)).getChildAt(0);
        // A raw + in a query string decodes as a space, so C++ must arrive as C%2B%2B for the word
        // to reach the page whole.
        assertTrue(results.webView.getUrl(), results.webView.getUrl().contains("&query=C%2B%2B&"));
    }
}
