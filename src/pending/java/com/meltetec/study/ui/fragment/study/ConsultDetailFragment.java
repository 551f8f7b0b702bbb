/*
 * Shows a pull-to-refresh list of consult items, either for one category or, when the sub-category
 * detail has type 6, for the user's favorites. loadData picks the request from that type. Loaded
 * items go through the interceptor added in initView, which flags as read every item whose id is
 * stored in ConfigUtil, and then the adapter renders them. Each row picks one of three layouts
 * from the item's own type. In favorites mode each row's action button calls toggleCollect to add
 * or remove the item. onArgumentsReady must run before any holder is created or data is loaded,
 * since both read subCategoryDetail.
 */
package com.meltetec.study.ui.fragment.study;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsavan.support.db.config.ConfigUtil;
import com.lorsavan.support.img.gilde.GlideImageLoader;
import com.meltetec.study.R;
import com.meltetec.study.base.BaseRListFragment;
import com.meltetec.study.entity.Consult;
import com.meltetec.study.entity.Page;
import com.meltetec.study.entity.Result;
import com.meltetec.study.entity.StudySubCategoryDetail;
import com.meltetec.study.network.ApiClient;
import com.meltetec.study.network.ResultCallback;
import com.meltetec.study.ui.BrowserActivity;
import com.meltetec.study.widget.ptrrecyclerview.PtrRecyclerView;

import java.util.List;

/**
 * 资讯
 * <p>
 * 说明：复用于资讯分类列表和我的收藏
 */
public class ConsultDetailFragment extends BaseRListFragment {
    /**
     * Read from the fragment arguments. Its type selects favorites mode (6) or a category list,
     * and its id is the category sent with category list requests.
     */
    private StudySubCategoryDetail subCategoryDetail;
    /**
     * Taken once from the fragment context so each holder is inflated without a fresh lookup.
     */
    private LayoutInflater inflater;

    /**
     * Sets the starting visibility of a row's action button. It is visible in favorites mode and
     * otherwise INVISIBLE, so it still takes its space and rows keep the same layout size.
     */
    private int getCollectVisibility() {
        return subCategoryDetail.getType() == 6 ? View.VISIBLE : View.INVISIBLE;
    }

    /**
     * The detail is read from the key paramKeyPrefix followed by "0". ConsultFragment passes one
     * detail as the only argument to BaseFragment.newInstance.
     */
    @Override
    protected void onArgumentsReady(Bundle arguments) {
        subCategoryDetail = arguments.getParcelable(paramKeyPrefix + "0");
        inflater = LayoutInflater.from(getContext());
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new ConsultDetailAdapter();
    }

    @Override
    protected Class<?> getEntityClass() {
        return Consult.class;
    }

    /**
     * Type 6 requests the favorites list with no category. Any other type requests the list of the
     * category whose id is in subCategoryDetail. Both hand over the same data callback, so the
     * rest of the list flow is the same in either mode.
     */
    @Override
    protected void loadData(int next, Page page) {
        // 类型为6时加载我的收藏
        if (subCategoryDetail.getType() == 6) {
            ApiClient.getInstance().getMyConsultList(page, getDataCallback());
        } else {
            ApiClient.getInstance().getConsultList(page, subCategoryDetail.getId(), getDataCallback());
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Before each data change, items whose id has a ConfigUtil entry are marked read. This
        // lets the read state saved in onItemClick survive a refresh or a later page. The cast
        // relies on the list holding Consult objects, matching getEntityClass.
        listView.addInterpolatorDataChange(new PtrRecyclerView.DataChangeInterceptor() {
            @Override
            public <E> List<E> beforeChangeData(List<E> list) {
                List<Consult> consultList = (List<Consult>) list;
                for (Consult consult : consultList) {
                    if (ConfigUtil.exist(consult.getId())) {
                        consult.setHasRead(true);
                    }
                }
                return list;
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // The item is marked read in memory and its id is saved as both key and value, so the
        // interceptor recognises it after a reload. notifyItemChanged rebinds the row so its title
        // takes the read color before the browser opens the item's URL.
        Consult consult = (Consult) getItem(position);
        consult.setHasRead(true);
        ConfigUtil.save(consult.getId(), consult.getId());
        adapter.notifyItemChanged(position);
        String url = consult.getOpenurl();
        BrowserActivity.startBrowser(url, hostActivity);
    }

    /**
     * Row count and items come from dataList and getItem. The view type is the item's own type, so
     * onCreateViewHolder and onBindViewHolder switch on the same value, and each holder cast
     * matches the layout created for it.
     */
    class ConsultDetailAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // For example, an item with type 66 gets view type 66. It is then created as a
            // ConsultThumbHolder and bound through bindThumbHolder.
            return ((Consult) getItem(position)).getType();
        }

        // 55：纯文本，66：单图，77：三图
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            View view;
            switch (viewType) {
                case 55:
                    view = inflater.inflate(R.layout.item_consult, parent, false);
                    holder = new ConsultTextHolder(view);
                    break;
                case 66:
                    view = inflater.inflate(R.layout.item_consult_thumb, parent, false);
                    holder = new ConsultThumbHolder(view);
                    break;
                case 77:
                    view = inflater.inflate(R.layout.item_consult_3, parent, false);
                    holder = new ConsultThreeImageHolder(view);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Each case keeps the holder's action button, so the favorites code below treats all
            // three layouts alike.
            Consult consult = (Consult) getItem(position);

            TextView actionView = null;
            switch (consult.getType()) {
                case 55:
                    ConsultTextHolder textHolder = (ConsultTextHolder) holder;
                    actionView = textHolder.actionView;
                    bindTextHolder(consult, textHolder);
                    break;
                case 66:
                    ConsultThumbHolder thumbHolder = (ConsultThumbHolder) holder;
                    actionView = thumbHolder.actionView;
                    bindThumbHolder(consult, thumbHolder);
                    break;
                case 77:
                    ConsultThreeImageHolder threeImageHolder = (ConsultThreeImageHolder) holder;
                    actionView = threeImageHolder.actionView;
                    bindThreeImageHolder(consult, threeImageHolder);
                    break;
            }

            // In favorites mode the button reads "收藏" when the item has been cancelled, so a tap
            // adds it back, and "取消收藏" otherwise. The listener is set again on every bind, so it
            // carries the current item and position.
            if (subCategoryDetail.getType() == 6) {
                actionView.setVisibility(View.VISIBLE);
                actionView.setText(consult.isCancel() ? "收藏" : "取消收藏");
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleCollect(consult, position);
                    }
                });
            }
        }
    }

    /**
     * Holder for type 55 rows: title, content text, count text and the action button, whose
     * visibility is set once at creation from the mode.
     */
    class ConsultTextHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView content;
        TextView numText;
        TextView actionView;

        public ConsultTextHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_consult_title);
            content = itemView.findViewById(R.id.item_consult_content);
            numText = itemView.findViewById(R.id.item_consult_num_text);
            actionView = itemView.findViewById(R.id.item_consult_action);
            actionView.setVisibility(getCollectVisibility());
        }
    }

    /**
     * Binds a text-only row. The title uses colorDesc when the item is read and deep_desc when it
     * is not, and that color is the cue onItemClick and the interceptor change.
     */
    private void bindTextHolder(Consult consult, ConsultTextHolder holder) {
        holder.title.setText(consult.getSubject());
        holder.title.setTextColor(consult.isHasRead()
                ? hostActivity.getResources().getColor(R.color.colorDesc)
                : hostActivity.getResources().getColor(R.color.deep_desc));
        holder.content.setText(consult.getContent());
        holder.numText.setText(consult.getNumText());
    }

    /**
     * Works like bindTextHolder but without content text, and loads the item's first image into
     * the single thumbnail with Glide.
     */
    private void bindThumbHolder(Consult consult, ConsultThumbHolder holder) {
        holder.title.setText(consult.getSubject());
        holder.title.setTextColor(consult.isHasRead()
                ? hostActivity.getResources().getColor(R.color.colorDesc)
                : hostActivity.getResources().getColor(R.color.deep_desc));
        holder.numText.setText(consult.getNumText());
        GlideImageLoader.Companion.getInstance().loadImage(getContext(), consult.getFirstImg(), holder.image);
    }

    /**
     * Loads img1, img2 and img3 into the three image views, in that order.
     */
    private void bindThreeImageHolder(Consult consult, ConsultThreeImageHolder holder) {
        holder.title.setText(consult.getSubject());
        holder.title.setTextColor(consult.isHasRead()
                ? hostActivity.getResources().getColor(R.color.colorDesc)
                : hostActivity.getResources().getColor(R.color.deep_desc));
        holder.numText.setText(consult.getNumText());
        GlideImageLoader.Companion.getInstance().loadImage(getContext(), consult.getImg1(), holder.image1);
        GlideImageLoader.Companion.getInstance().loadImage(getContext(), consult.getImg2(), holder.image2);
        GlideImageLoader.Companion.getInstance().loadImage(getContext(), consult.getImg3(), holder.image3);
    }

    //仅显示一张图片
    class ConsultThumbHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView numText;
        ImageView image;
        TextView actionView;

        /**
         * Holder for type 66 rows. It uses the same title, count and action ids as the text
         * layout, plus one image.
         */
        public ConsultThumbHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_consult_title);
            numText = itemView.findViewById(R.id.item_consult_num_text);
            image = itemView.findViewById(R.id.item_consult_img1);
            actionView = itemView.findViewById(R.id.item_consult_action);
            actionView.setVisibility(getCollectVisibility());
        }
    }

    /**
     * Holder for type 77 rows, which carry three image views.
     */
    class ConsultThreeImageHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView numText;
        ImageView image1, image2, image3;
        TextView actionView;

        public ConsultThreeImageHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_consult_title);
            numText = itemView.findViewById(R.id.item_consult_num_text);
            actionView = itemView.findViewById(R.id.item_consult_action);
            image1 = itemView.findViewById(R.id.item_consult_img1);
            image2 = itemView.findViewById(R.id.item_consult_img2);
            image3 = itemView.findViewById(R.id.item_consult_img3);
            actionView.setVisibility(getCollectVisibility());
        }
    }

    /**
     * 收藏或取消收藏当前项
     *
     * @param consult 被操作的项
     */
    private void toggleCollect(final Consult consult, final int position) {
        // The loading dialog is shown before the request and dismissed in onSuccess, whether or
        // not handleResult accepts the result. isCancel true means the item is out of favorites,
        // so the call adds it with "4" and clears the flag. Otherwise the call deletes it and sets
        // the flag. The flag flips and the row at the position captured at bind time is rebound
        // only when handleResult returns true.
        loadingDialog.show();
        if (consult.isCancel()) {
            ApiClient.getInstance().addCollection(consult.getId() + "", "4"
                    , new ResultCallback() {
                        @Override
                        public void onSuccess(Result result) {
                            if (handleResult(result)) {
                                consult.setCancel(false);
                                adapter.notifyItemChanged(position);
                            }
                            loadingDialog.dismiss();
                        }
                    });
        } else {
            ApiClient.getInstance().delCollection(consult.getId() + "", "4"
                    , new ResultCallback() {
                        @Override
                        public void onSuccess(Result result) {
                            if (handleResult(result)) {
                                consult.setCancel(true);
                                adapter.notifyItemChanged(position);
                            }
                            loadingDialog.dismiss();
                        }
                    });
        }
    }
}
