/*
 * Checks user 10001's creation centre and draft box under Robolectric against the StubServerRule
 * server. Each test may first edit the server's JSON lists, adding comments or drafts or changing
 * questions and videos. It then opens a screen and waits for rows to render. Finally it taps rows,
 * buttons and dialog views and asserts on visible text, view visibility, started intents or the
 * server's lists afterwards. The centre is opened through open() with a tab index: 0 answers, 1
 * questions, 2 summaries, 3 videos, 4 comments, as the tests here use them. tab() then fetches
 * that tab's fragment for deeper checks.
 */
package com.meltetec.study.ui.create;

import static com.meltetec.study.Screens.click;
import static com.meltetec.study.Screens.idle;
import static com.meltetec.study.Screens.item;
import static com.meltetec.study.Screens.rowWith;
import static com.meltetec.study.Screens.shows;
import static com.meltetec.study.Screens.user;
import static com.meltetec.study.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.meltetec.stub.server.StubServerRule;
import com.meltetec.study.R;
import com.meltetec.study.Screens;
import com.meltetec.study.binding.CardDetailBinding;
import com.meltetec.study.binding.CardListItemBinding;
import com.meltetec.study.binding.ItemCreateAnswerBinding;
import com.meltetec.study.binding.RecyclerLayoutBinding;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.ui.DraftBoxActivity;
import com.meltetec.study.ui.SummaryActivity;
import com.meltetec.study.ui.adapter.DraftAdapter;
import com.meltetec.study.ui.create.fragment.CreateAnswerFragment;
import com.meltetec.study.ui.create.fragment.CreateCommentFragment;
import com.meltetec.study.ui.create.fragment.CreateSummaryFragment;
import com.meltetec.study.ui.create.fragment.CreateVideoFragment;
import com.meltetec.study.ui.release.ReleaseVideoActivity;
import com.meltetec.study.ui.shortvideo.VideoFragment;
import com.meltetec.study.ui.shortvideo.side.VideoSideActivity;
import com.meltetec.study.ui.shortvideo.side.VideoSideTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * User 10001's own work: the creation centre's lists (an answer, a question's views and answers, a summary and
 * the replies it counts, a video deleted from its menu, videos under review or refused, a comment and its
 * summary's counts, its picture, a comment on a deleted video) and the summary drafts (published from the draft
 * box, deleted in its manage mode).
 */
@RunWith(RobolectricTestRunner.class)
public class CreateCenterTest {

    /**
     * Device id passed to every sign-in, including the 10002 one in the web-draft test.
     */
    private static final String CID = "create-centre-device";
    /**
     * Base of the web URLs the app starts its browser with, used to build the expected url extras.
     */
    private static final String WEB = "https://www.studyapp.example";

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void signIn() throws Exception {
        // The display name is given because the answer rows show it on the author card.
        UserInfo me = user(10001, "Lin Wei");
        me.setMobile("13800000001");
        Screens.signIn(server, CID, me);
    }

    @Test
    public void theCentreListsOwnSummariesAndDeletesAVideo() throws Exception {
        // Tab 2 is the summaries list; the negative check proves the list is filtered to the
        // signed-in user.
        CreateCenterActivity centre = open(2);
        assertTrue(waitFor(() -> shows(centre, "Payroll checklist")));
        assertFalse("another user's summary", shows(centre, "Five questions for every interview"));

        // false skips the page animation, so the videos tab is current without extra idling.
        centre.getBinding().pager.setCurrentItem(3, false);
        assertTrue(waitFor(() -> shows(centre, "My first HR week")));
        CreateVideoFragment videos = tab(centre, CreateVideoFragment.class);
        RecyclerView list = videos.requireView().findViewById(R.id.list_view);
        // The icon on the first video row opens that video's menu dialog.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icon_image).performClick();
        // Idles so the dialog fragment is committed and findable by tag before it is clicked.
        idle();
        // Two dialogs in turn: the menu tagged create_video, then the one tagged delete_video.
        // After them the test expects video 7003 gone from the server and its title gone from the
        // list.
        click(videos.getChildFragmentManager().findFragmentByTag("create_video"), R.id.btnConfirm1);
        click(videos.getChildFragmentManager().findFragmentByTag("delete_video"), R.id.tv_dia_cancel);
        assertTrue(waitFor(() -> item(server, "short_videos", "id", 7003) == null));
        assertTrue(waitFor(() -> !shows(centre, "My first HR week")));
    }

    @Test
    public void anOwnSummarysRowCountsTheCommentItsPageReceived() throws Exception {
        // Summary 2 is user 10001's own "Payroll checklist", the same one the centre row shows
        // later.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SummaryActivity.class).putExtra("summary_id_key", 2);
        SummaryActivity summary = Robolectric.buildActivity(SummaryActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> shows(summary, "Payroll checklist")));
        summary.findViewById(R.id.btnComment).performClick();
        // The comment editor is a fragment shown asynchronously, so the test waits for it before
        // reaching into its view.
        assertTrue(waitFor(() -> summary.getSupportFragmentManager().findFragmentByTag("comment_edit") != null));
        View edit = summary.getSupportFragmentManager().findFragmentByTag("comment_edit").requireView();
        ((TextView) edit.findViewById(R.id.text)).setText("Step four goes first.");
        // The label view acts as the send button; the wait below confirms the comment reached the
        // server with tid 2.
        edit.findViewById(R.id.label).performClick();
        assertTrue(waitFor(() -> item(server, "comments", "tid", 2) != null));

        // Opened only after the comment exists, so the centre's first load already includes it.
        CreateCenterActivity centre = open(2);
        assertTrue(waitFor(() -> shows(centre, "Payroll checklist")));
        CreateSummaryFragment summaries = tab(centre, CreateSummaryFragment.class);
        // the row shows its views (9) and its one reply
        assertTrue(shows(rowWith(summaries.getBinding().recyclerList, "Payroll checklist"), "1"));
    }

    @Test
    public void anOwnAnswerIsListedWithItsAuthorCard() throws Exception {
        JsonObject answer = new JsonObject();
        // nextId keeps the new comment's id clear of existing ones; the id is also needed for the
        // expected answer URL below.
        int id = server.state().nextId("comments");
        answer.addProperty("id", id);
        answer.addProperty("tid", 102);
        answer.addProperty("uid", 10001);
        answer.addProperty("text", "Three times the daily wage.");
        server.state().list("comments").add(answer);
        // The question's view count is set here so the row's counts text is predictable.
        item(server, "questions", "id", 102).addProperty("viewnum", 7);
        // VIP status 1 for the author is what makes the card's VIP mark visible.
        server.state().setVipStatus(10001, 1);
        CreateCenterActivity centre = open(0);
        assertTrue(waitFor(() -> shows(centre, "Three times the daily wage.")));
        Fragment answers = tab(centre, CreateAnswerFragment.class);
        // The row is found by its text rather than by position, so other answers in the list do
        // not affect the test.
        View row = rowWith(Screens.find(answers.requireView(), RecyclerView.class), "Three times the daily wage.");
        assertTrue(shows(row, "Lin Wei") && shows(row, "Overtime on public holidays"));
        // the author card's VIP mark, from the author's VIP status
        assertEquals(View.VISIBLE, com.meltetec.study.binding.CircleAvatarCardBinding.bind(row).vipIv.getVisibility());
        assertTrue(shows(row, "7人看过 · 1条回复"));
        // the text opens the answer's page, the arrow its question's
        CardListItemBinding.bind(row).caption.performClick();
        // Each click starts one activity, and getNextStartedActivity consumes it, so the second
        // assert reads the arrow's intent, not the caption's.
        assertEquals(WEB + "/wd/102/" + id + ".html", shadowOf(centre).getNextStartedActivity().getStringExtra("url"));
        CardListItemBinding.bind(row).arrow.performClick();
        assertEquals(WEB + "/wd/102.html", shadowOf(centre).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void anOwnCommentQuotesTheSummaryItIsOn() throws Exception {
        // Tab 4 lists the user's comments; the data file's comment is on Zhou Min's summary 1.
        CreateCenterActivity centre = open(4);
        assertTrue(waitFor(() -> shows(centre, "The third question is the one I always forget.")));
        assertTrue(shows(centre, "@Zhou Min: Five questions for every interview"));
        // the summary's views and its comment and reply (no like)
        assertTrue(shows(centre, "36人气 · 2评论 · 点赞"));
        // the row opens the summary commented on
        Fragment comments = tab(centre, CreateCommentFragment.class);
        rowWith(Screens.find(comments.requireView(), RecyclerView.class), "The third question is the one I always forget.")
                .performClick();
        Intent opened = shadowOf(centre).getNextStartedActivity();
        assertEquals(SummaryActivity.class.getName(), opened.getComponent().getClassName());
        // The default 0 would show that the extra was never set.
        assertEquals(1, opened.getIntExtra("summary_id_key", 0));
    }

    @Test
    public void anOwnCommentOnAShortVideoQuotesTheVideo() throws Exception {
        // A bare activity only provides a context for the video pager's own start helper; the
        // pager is then built from the intent that helper started.
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoSideActivity.Companion.startActivity(from, 0, "7001");
        VideoSideActivity pager = Robolectric.buildActivity(VideoSideActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // A one-slot array lets the lambda keep the page it found, since locals captured by
        // lambdas must be effectively final.
        VideoFragment[] page = new VideoFragment[1];
        assertTrue(waitFor(() -> (page[0] = VideoSideTest.pageWith(pager, "Three payroll mistakes")) != null));
        // Comments on video 7001 through its comment sheet, as a user would; the wait confirms the
        // server stored it.
        VideoSideTest.send(VideoSideTest.commentSheet(page[0]), "Mistake one was mine.");
        assertTrue(waitFor(() -> item(server, "comments", "tid", 7001) != null));

        CreateCenterActivity centre = open(4);
        assertTrue(waitFor(() -> shows(centre, "Mistake one was mine.")));
        Fragment comments = tab(centre, CreateCommentFragment.class);
        View row = rowWith(Screens.find(comments.requireView(), RecyclerView.class), "Mistake one was mine.");
        // quoted as the video (type 22): its author and title, and its cover
        assertTrue(shows(row, "@Zhou Min: Three payroll mistakes"));
        assertEquals(View.VISIBLE, RecyclerLayoutBinding.bind(row).layoutVideo.getVisibility());
    }

    @Test
    public void anOwnQuestionCountsItsViewsAndAnswers() throws Exception {
        // Question 102 is reassigned to the signed-in user and given 5 views, and an answer by
        // another user is added, so the questions tab should show 5 views and 1 reply.
        item(server, "questions", "id", 102).addProperty("uid", 10001);
        item(server, "questions", "id", 102).addProperty("viewnum", 5);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", server.state().nextId("comments"));
        answer.addProperty("tid", 102);
        answer.addProperty("uid", 10002);
        answer.addProperty("text", "Three times the daily wage.");
        server.state().list("comments").add(answer);
        CreateCenterActivity centre = open(1);
        assertTrue(waitFor(() -> shows(centre, "5 人看过  ·  1 回复")));
    }

    @Test
    public void anOwnCommentShowsItsPictureOrThatItsVideoIsGone() throws Exception {
        JsonObject comment = new JsonObject();
        comment.addProperty("id", server.state().nextId("comments"));
        comment.addProperty("tid", 7002);
        // type 9 is set on this comment; unlike the type 22 video comment above, its video is then
        // removed from the server list.
        comment.addProperty("type", 9);
        comment.addProperty("uid", 10001);
        comment.addProperty("text", "Sixty seconds is enough.");
        server.state().list("comments").add(comment);
        // Removing video 7002 from the server means the comment's row has nothing to quote and
        // shows the deleted-or-private text instead.
        server.state().list("short_videos").remove(item(server, "short_videos", "id", 7002));
        CreateCenterActivity centre = open(4);
        assertTrue(waitFor(() -> shows(centre, "Sixty seconds is enough.")));
        RecyclerView list = Screens.find(tab(centre, CreateCommentFragment.class).requireView(), RecyclerView.class);
        // the video is gone, not its author
        assertTrue(shows(rowWith(list, "Sixty seconds is enough."), "该内容已被作者删除或设为私密~"));
        // the data file's comment has a picture
        View pictured = rowWith(list, "The third question is the one I always forget.");
        assertEquals(View.VISIBLE, RecyclerLayoutBinding.bind(pictured).contentImage.getVisibility());
    }

    @Test
    public void ownVideosShowTheirReviewAndARefusedOneOpensThePublisher() throws Exception {
        // Tab 3 lists the user's videos, among them one under review and one refused.
        CreateCenterActivity centre = open(3);
        assertTrue(waitFor(() -> shows(centre, "Payslips explained")));
        CreateVideoFragment videos = tab(centre, CreateVideoFragment.class);
        RecyclerView list = videos.requireView().findViewById(R.id.list_view);
        assertEquals(View.VISIBLE, ItemCreateAnswerBinding.bind(rowWith(list, "Exit interviews")).layoutReviewing.getVisibility());
        ItemCreateAnswerBinding refused = ItemCreateAnswerBinding.bind(rowWith(list, "Payslips explained"));
        assertEquals(View.VISIBLE, refused.layoutReviewFail.getVisibility());
        // The view-reason link opens the create_video dialog with the refusal text.
        refused.tvViewReason.performClick();
        idle();
        Fragment reason = videos.getChildFragmentManager().findFragmentByTag("create_video");
        assertTrue(shows(reason.requireView(), "The cover shows a phone number."));
        // Confirming the reason dialog starts the publisher for the refused video, id 6901, so it
        // can be edited.
        click(reason, R.id.tv_dia_confirm);
        Intent edit = shadowOf(centre).getNextStartedActivity();
        assertEquals(ReleaseVideoActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(6901, edit.getIntExtra("release_video_id", 0));
    }

    @Test
    public void aDraftIsPublishedFromTheDraftBox() throws Exception {
        // Built with no extras; the box loads the signed-in user's drafts itself.
        DraftBoxActivity box = Robolectric.buildActivity(DraftBoxActivity.class).setup().get();
        assertTrue(waitFor(() -> shows(box, "Notes on onboarding week")));
        RecyclerView list = box.getBinding().listRecyclerView;
        ((com.meltetec.study.ui.adapter.DraftAdapter.DraftViewHolder) list.findViewHolderForAdapterPosition(0))
                .getBindingItem().btnRelease.performClick();
        // Publishing is checked on both sides: the draft row leaves the drafts list, and an
        // article with the same subject appears under uid 10001.
        assertTrue(waitFor(() -> item(server, "drafts", "id", 1) == null));
        JsonObject article = item(server, "articles", "subject", "Notes on onboarding week");
        assertEquals(10001, article.get("uid").getAsInt());
        Intent[] opened = new Intent[1];
        // The summary page opens only after the server answers, so the test waits for the started
        // intent instead of reading it once.
        assertTrue(waitFor(() -> (opened[0] = shadowOf(box).getNextStartedActivity()) != null));
        assertEquals(SummaryActivity.class.getName(), opened[0].getComponent().getClassName());
    }

    @Test
    public void aDraftIsDeletedInManageMode() throws Exception {
        DraftBoxActivity box = Robolectric.buildActivity(DraftBoxActivity.class).setup().get();
        assertTrue(waitFor(() -> shows(box, "Notes on onboarding week")));
        // Manage mode makes a row tap select it and turns the subtitle into the delete action.
        box.getBinding().btnManage.performClick();
        idle();
        box.getBinding().listRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        box.getBinding().subtitleText.performClick();
        idle();
        // The draft_box dialog asks for confirmation; only after confirming does draft 1 leave the
        // server and the list.
        click(box.getSupportFragmentManager().findFragmentByTag("draft_box"), R.id.tv_dia_confirm);
        assertTrue(waitFor(() -> item(server, "drafts", "id", 1) == null));
        assertTrue(waitFor(() -> !shows(box, "Notes on onboarding week")));
    }

    @Test
    public void theFirstSelectAllTapInManageModeSelectsEveryDraft() throws Exception {
        DraftBoxActivity box = Robolectric.buildActivity(DraftBoxActivity.class).setup().get();
        assertTrue(waitFor(() -> shows(box, "Notes on onboarding week")));
        box.getBinding().btnManage.performClick();
        // In manage mode the title acts as select-all; with only draft 1 for this user, one tap
        // selects it and the subtitle counts 1.
        box.getBinding().titleText.performClick();
        assertEquals("删除 1 篇", box.getBinding().subtitleText.getText().toString());
    }

    @Test
    public void comingBackToTheDraftBoxReloadsItsFirstPage() throws Exception {
        // Ten more drafts make eleven, so the list's first load is a single page of ten, not every
        // draft.
        for (int i = 1; i <= 10; i++) { // with draft 1, eleven: more than the stand-in's page of ten
            draft("Draft " + i);
        }
        ActivityController<DraftBoxActivity> shown =
                Robolectric.buildActivity(DraftBoxActivity.class).setup();
        assertTrue(waitFor(() -> shows(shown.get(), "Draft 10")));
        // Added after the first load, so it can appear only if resuming reloads the list.
        draft("Written meanwhile");
        // Pausing and resuming is what leaving and coming back does; the new draft appearing
        // proves the first page is fetched again.
        shown.pause().resume();
        assertTrue(waitFor(() -> shows(shown.get(), "Written meanwhile")));
    }

    @Test
    public void anEmptyDraftBoxShowsItsHeaderAgainWhenADraftComes() throws Exception {
        // With the user's only draft removed, the box first shows its empty text.
        server.state().list("drafts").remove(item(server, "drafts", "id", 1));
        ActivityController<DraftBoxActivity> shown =
                Robolectric.buildActivity(DraftBoxActivity.class).setup();
        DraftBoxActivity box = shown.get();
        assertTrue(waitFor(() -> shows(box, "暂无数据~")));
        draft("Written meanwhile");
        shown.pause().resume();
        assertTrue(waitFor(() -> shows(box, "Written meanwhile")));
        // After the reload the header comes back: the draft count, the manage button, the notice
        // button, and no loading view.
        assertTrue(shows(box, "1 篇草稿") && shows(box, "管理"));
        assertEquals(View.VISIBLE, box.getBinding().btnNotice.getVisibility());
        assertEquals(View.GONE, box.getBinding().loadingView.getVisibility());
    }

    @Test
    public void aDraftWrittenOnTheWebsiteIsLabelledAndHasNoButtons() throws Exception {
        // Signing in again replaces the @Before user, so the box loads 10002's drafts.
        Screens.signIn(server, CID, user(10002, "Zhou Min")); // 10002's draft in the data file is a "pc" one
        DraftBoxActivity box = Robolectric.buildActivity(DraftBoxActivity.class).setup().get();
        assertTrue(waitFor(() -> shows(box, "Interview scorecard")));
        CardDetailBinding row = ((DraftAdapter.DraftViewHolder) box.getBinding().listRecyclerView
                .findViewHolderForAdapterPosition(0)).getBindingItem();
        assertEquals(View.VISIBLE, row.tvPcText.getVisibility());
        assertEquals(box.getString(R.string.draft_web_label), row.tvPcText.getText().toString());
        // Website drafts get the web label, with both release and edit hidden.
        assertEquals(View.GONE, row.btnRelease.getVisibility());
        assertEquals(View.GONE, row.btnEdit.getVisibility());
    }

    /**
     * Adds a draft straight to the server's drafts list for user 10001; the "app" type marks it as
     * written in the app, unlike the website draft.
     */
    private void draft(String subject) throws Exception {
        JsonObject d = new JsonObject();
        d.addProperty("id", server.state().nextId("drafts"));
        d.addProperty("uid", 10001);
        d.addProperty("subject", subject);
        d.addProperty("text", "");
        d.addProperty("lastedit", "2026-12-12 10:00");
        d.addProperty("type", "app");
        server.state().list("drafts").add(d);
    }

    /** The centre's tab page of that kind (the last made, as the pager holds it). */
    private static <T extends Fragment> T tab(CreateCenterActivity centre, Class<T> kind) {
        T page = null;
        for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
            page = kind.isInstance(f) ? kind.cast(f) : page;
        }
        return page;
    }

    /**
     * current_page selects the tab shown first, using the indices listed at the top of the class.
     */
    private static CreateCenterActivity open(int page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateCenterActivity.class);
        intent.putExtra("current_page", page);
        return Robolectric.buildActivity(CreateCenterActivity.class, intent).setup().get();
    }
}
