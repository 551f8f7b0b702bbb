/*
 * Shows one punch (study check-in) entry: a header with its date, subject and sign-in count, above
 * a paged list of related articles. The punch comes from the Intent, either as a serialized Punch
 * or as an int id; init resolves punchId, and both loadDetail and loadArticles query by that id.
 * Pull-to-refresh resets to page 1 and reloads both the header and the list. The header takes list
 * position 0, so item clicks shift the position by one.
 */
package com.meltetec.mobile.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavan.support.util.DisplayUtils;
import com.meltetec.mobile.adapter.ArticleAdapter;
import com.meltetec.mobile.adapter.base.BaseListAdapter;
import com.meltetec.mobile.api.ApiClient;
import com.meltetec.mobile.base.BaseListActivity;
import com.meltetec.mobile.entity.Article;
import com.meltetec.mobile.entity.Punch;
import com.meltetec.mobile.entity.Result;
import com.meltetec.mobile.entity.msgevent.EventArticle;
import com.meltetec.mobile.util.UIHelper;
import com.meltetec.mobile.widget.ToastTip;
import com.meltetec.study.R;

import java.util.List;

public class PunchDetailActivity extends BaseListActivity {
    TextView dateView;
    TextView tipView;
    TextView describeView;
    TextView titleView;
    View headerView;
    int punchId;
    Punch punch;

    /**
     * Inflates punch_detail_header once and reuses it, so the views found here belong to the same
     * header that is added to the list.
     */
    private <T extends View> T findHeaderViewById(int id) {
        if (headerView == null) {
            headerView = LayoutInflater.from(context).inflate(
                    R.layout.punch_detail_header, null);
        }
        return UIHelper.$(headerView, id, this);
    }

    /**
     * Fetches the punch by punchId and fills the header from the first element of the returned
     * array. An empty or null array leaves the header unchanged.
     */
    final void loadDetail() {
        ApiClient.getInstance(context).getPunchDetail(punchId, new OnWorkAreaListener() {
            @Override
            public void onTaskfinish(boolean success, Result result) {
                loadingDialog.dismiss();
                if (result.isSuccess()) {
                    List<Punch> temp = result.getArrayData(Punch.class);
                    if (temp != null && temp.size() > 0) {
                        punch = temp.get(0);
                        dateView.setText(punch.getPunchDate() + "打卡学习");
                        titleView.setText(punch.getSubject());
                        tipView.setText(punch.getSignCnt() + "位HR已打卡");
                    }
                }else{
                    ToastTip.toastErrorTip(context, true,
                            result.getErrorMessage());
                }
            }
        });
    }

    @Override
    protected void loadArticles() {
        // Requests the current page of articles for this punch and delegates the reply to the
        // inherited onTaskfinish, which fills the list.
        ApiClient.getInstance(context).getPopularPersonArticle(page, punchId, new OnWorkAreaListener() {
            @Override
            public void onTaskfinish(boolean success, Result result) {
                super.onTaskfinish(success, result);
            }
        });
    }

    /**
     * Passes the whole Punch as a serializable extra, so the header can be filled before the
     * network reply arrives.
     */
    public static void start(Context context, Punch punch) {
        Intent intent = new Intent(context, PunchDetailActivity.class);
        intent.putExtra("punch", punch);
        context.startActivity(intent);
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new ArticleAdapter(context);
    }

    @Override
    public void init() {
        super.init();

        // A serialized Punch takes priority. Without one, the int extra "id" is used, and it falls
        // back to 0 if absent.
        punch = (Punch) getIntent().getSerializableExtra("punch");
        if (punch != null) {
            punchId = punch.getId();
        } else {
            punchId = getIntent().getIntExtra("id", 0);
        }

    }

    @Override
    public void initView() {
        super.initView();

        setTitle("课时详情");
        // The cast assumes the list sits in a LinearLayout. It adds 8 dp of left and right margin,
        // converted to pixels.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView
                .getLayoutParams();
        params.leftMargin = DisplayUtils.dp2px(context, 8);
        params.rightMargin = DisplayUtils.dp2px(context, 8);
        dateView = findHeaderViewById(R.id.tv_punch_head_date);
        tipView = findHeaderViewById(R.id.tv_punch_head_tip);
        titleView = findHeaderViewById(R.id.tv_punch_head_title);
        describeView = findHeaderViewById(R.id.tv_punch_head_describe);
        // Adding the header shifts every article's list position by one, which onItemClick undoes.
        listView.addHeaderView(headerView);
        // 无分隔线
        listView.setNoDivider();
        listView.setRefresh(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Resets paging before both reloads, so the list starts again from its first page.
                page = 1;
                loadDetail();
                loadArticles();
            }
        });
        loadDetail();
        // Shows the Intent's punch right away; loadDetail, started above, overwrites these fields
        // when it returns.
        if (punch != null) {
            dateView.setText(punch.getPunchDate() + "打卡学习");
            titleView.setText(punch.getSubject());
            tipView.setText(punch.getSignCnt() + "位HR已打卡");
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view,
                            final int position, long id) {
        // Position 0 is the header. Example: position 3 marks and opens adapter item 2.
        if (position != 0) {
            // 0是头部占位
            ((ArticleAdapter) adapter)
                    .hasRead(position - 1);
            Article item = (Article) adapter.getItem(position - 1);
            ArticleDetailsActivity.start(context, EventArticle.ARTICLE_TYPE_PUNCH, item);
        }
    }

}
