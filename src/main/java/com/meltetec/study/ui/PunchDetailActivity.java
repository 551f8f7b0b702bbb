/*
 * Shows one punch in a list header and, below it, a paged list of articles for punchId. The header
 * is inflated lazily and added as the list's first row, so list positions are one ahead of adapter
 * items. A Punch passed in the intent fills the header at once. loadPunchDetail then fetches the
 * detail and overwrites it, on start and on each pull-to-refresh, which also restarts paging.
 */
package com.meltetec.study.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavan.support.util.DisplayUtils;
import com.lorsavan.support.util.JsonUtils;
import com.lorsavan.support.widget.ptr.PtrListView;
import com.meltetec.study.R;
import com.meltetec.study.adapter.ArticleAdapter;
import com.meltetec.study.adapter.list.BaseHolderAdapter;
import com.meltetec.study.api.ApiClient;
import com.meltetec.study.api.ResultCallback;
import com.meltetec.study.base.BaseListActivity;
import com.meltetec.study.entity.Article;
import com.meltetec.study.entity.Punch;
import com.meltetec.study.entity.Result;
import com.meltetec.study.util.DialogUtil;

public class PunchDetailActivity extends BaseListActivity {
    View headerView;
    TextView dateText;
    TextView signCountText;
    TextView subjectText;
    TextView contentText;

    int punchId;
    Punch punch;

    private <T extends View> T findViewByIdHelper(int id) {
        // The header is inflated on first use and reused afterwards, so all four views come from
        // the same layout.
        if (headerView == null) {
            headerView = LayoutInflater.from(activity).inflate(R.layout.layout_punch_header, null);
        }
        return DialogUtil.$(headerView, id, this);
    }

    private void loadPunchDetail() {
        ApiClient.getInstance().getPunchDetail(punchId,new ResultCallback(){
           @Override
           public void onSuccess(Result result){
               if(checkResult(result)){
                   // A local copy; the punch field keeps the intent's value. The date here uses
                   // getOpenDateStr2, not getPunchDate.
                   Punch punch = JsonUtils.parseObject(result.getData(),Punch.class);
                   dateText.setText(punch.getOpenDateStr2() + "打卡学习");
                   subjectText.setText(punch.getSubject());
                   contentText.setText(Html.fromHtml(punch.getText()));
                   signCountText.setText(punch.getSignCnt()+"位HR已打卡");
               }
           }

        });
    }

    public static void start(Context context, int id) {
        Intent intent = new Intent(context, PunchDetailActivity.class);
        // A context that is not an Activity needs a new task to start one.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public static void start(Context context, Punch punch) {
        Intent intent = new Intent(context, PunchDetailActivity.class);
        // This overload adds no task flag, so the context should be an Activity.
        intent.putExtra("punch", punch);
        context.startActivity(intent);
    }

    @Override
    protected BaseHolderAdapter createAdapter() {
        return new ArticleAdapter(activity);
    }

    @Override
    protected void requestData() {
        // The page asked for; an answer to a page asked before a refresh is dropped.
        final int next = page.getNextPage();
        // The request is tied to punchId, which init sets before any request.
        ApiClient.getInstance().getPopularPersonArticle(page, punchId, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                if (next == page.getNextPage())
                    requestSuccess(result, Article.class);
            }
        });

    }


    @Override
    public void init() {
        super.init();
        punch = (Punch) getIntent().getSerializableExtra("punch");
        // An id taken from the Punch wins over the "id" extra, which defaults to 0.
        punchId = punch != null ? punch.getId() : getIntent().getIntExtra("id", 0);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("课时详情");
        // Assumes the list sits in a LinearLayout; it adds 8 dp on the left and right.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
        params.leftMargin = DisplayUtils.dp2px(activity, 8);
        params.rightMargin = DisplayUtils.dp2px(activity, 8);
        dateText = findViewByIdHelper(R.id.date_text);
        signCountText = findViewByIdHelper(R.id.sigin_count_text);
        subjectText = findViewByIdHelper(R.id.subject_text);
        contentText = findViewByIdHelper(R.id.content_text);

        listView.addHeaderView(headerView);
        listView.setNoDivider();
        listView.setRefresh(new PtrListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts paging and sets refreshing before both the list request and the header
                // reload.
                if (page != null)
                    page.initPage();
                refreshing = true;
                request();
                loadPunchDetail();
            }
        });
        loadPunchDetail();
        // Shows intent data at once, before the fetched detail arrives.
        if (punch != null) {
            dateText.setText(punch.getPunchDate() + "打卡学习");
            subjectText.setText(punch.getSubject());
            signCountText.setText(punch.getSignCnt()+"位HR已打卡");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header. A tap on position 1 marks adapter item 0 as read and opens its
        // URL.
        if (position == 0)
            return;
        ((ArticleAdapter)adapter).hasRead(position - 1);
        Article article = (Article) adapter.getItem(position -1);
        BrowserActivity.Launcher.startBrowser(article.getUrl(), this);
    }
}
