/*
 * Shows another user's school-roll details as a vertical list of label and value rows. One second
 * after the view is built it takes the user record from the hosting OtherPersonPageActivity, or
 * fetches it by uid from the API when the host has none. bindInfo then turns the non-empty fields
 * into row maps in infoRows and attaches InfoAdapter. The adapter reads each row's type string to
 * choose between a short and a long row layout, and the two holder classes fill either one.
 */
package com.meltetec.study.ui.others;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsavan.support.util.JsonUtils;
import com.meltetec.study.R;
import com.meltetec.study.api.ApiClient;
import com.meltetec.study.api.ResultCallback;
import com.meltetec.study.base.BaseNoInitDataFragment;
import com.meltetec.study.base.ActivityLayout;
import com.meltetec.study.commons.AudioRepository;
import com.meltetec.study.entity.Result;
import com.meltetec.study.entity.UserActualInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@ActivityLayout(R.layout.fragment_school_roll)
public class OtherSchoolRollFragment extends BaseNoInitDataFragment {
    private int uid;
    private LayoutInflater inflater;
    private RecyclerView recyclerView;

    /**
     * Each row map holds three string keys: label, content and type, the last being the view type
     * as text, which the adapter parses back.
     */
    private List<HashMap<String, String>> infoRows = new ArrayList<>();
    /**
     * labels, types and the values built in bindInfo are read by the same index, so all three must
     * keep the same order and a length of six.
     */
    private String[] labels = {"云帆学号", "云帆学龄", "真实姓名", "城市", "证书", "个人简介"};
    /**
     * 11 selects the short row layout and 22 the long one; only the personal description uses the
     * long layout.
     */
    private int[] types = {11, 11, 11, 11, 11, 22};
    private List<String> values = new ArrayList<>();

    private UserActualInfo userInfo;

    /**
     * Stores uid in the arguments bundle so parseArguments can read it back; an absent key reads
     * as 0 there.
     */
    public static OtherSchoolRollFragment newInstance(int uid) {
        OtherSchoolRollFragment fragment = new OtherSchoolRollFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("uid", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void parseArguments(Bundle args) {
        uid = args.getInt("uid", 0);
    }

    @Override
    protected void initView(View view) {
        inflater = LayoutInflater.from(view.getContext());
        recyclerView = (RecyclerView) $T(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The one-second delay runs loadUserInfo on a Handler tied to the thread calling initView,
        // after the layout manager is set so bindInfo can attach the adapter.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadUserInfo();
            }
        }, 1000);
    }

    private void loadUserInfo() {
        // The host must be an OtherPersonPageActivity or the cast throws; a detached fragment gets
        // null and falls back to the network request.
        OtherPersonPageActivity activity = (OtherPersonPageActivity) getActivity();
        if (activity != null)
            userInfo = activity.getInfoData();
        else
            userInfo = null;
        if (userInfo == null)
            requestUserInfo();
        else
            bindInfo();
    }

    private void bindInfo() {
        // The six adds follow the order of labels, so values index 2 is the real name and index 5
        // the description.
        values.add(String.valueOf(userInfo.getStudentid()));
        // Concatenation always yields at least the day suffix, so this row is never dropped by the
        // empty check below.
        values.add(userInfo.getRegtime() + "天");
        values.add(userInfo.getRealname());
        values.add(userInfo.getResidecity());
        values.add(AudioRepository.getCertificateLevel(String.valueOf(userInfo.getCertificate())));
        values.add(userInfo.getDescription());

        for (int i = 0; i < values.size(); i++) {
            // Empty or null fields produce no row, so with only the city empty the list shows five
            // rows instead of six.
            if (!TextUtils.isEmpty(values.get(i))) {
                //真实姓名非公开则不显示
                if (i == 2 && userInfo.getPubname() != 1) continue;
                HashMap<String, String> map = new HashMap<>();
                map.put("label", labels[i]);
                map.put("content", values.get(i));
                map.put("type", types[i] + "");
                infoRows.add(map);
            }
        }

        // The adapter is attached once every row is built, so the list appears only when all data
        // is in.
        recyclerView.setAdapter(new InfoAdapter());
    }

    private void requestUserInfo() {
        // Only a successful result whose data parses into a user reaches bindInfo; otherwise the
        // list stays without an adapter.
        ApiClient.getInstance().getUserInfo(uid, new ResultCallback() {
            @Override
            public void onSuccess(Result re) {
                if (isResultOk(re)) {
                    userInfo = JsonUtils.parseObject(re.getData(), UserActualInfo.class);
                    if (userInfo != null) bindInfo();
                }
            }
        });
    }

    class InfoAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return infoRows.size();
        }

        @Override
        public int getItemViewType(int position) {
            HashMap<String, String> map = infoRows.get(position);
            // The stored type string becomes the view type, so rows of type 11 and 22 get
            // separately recycled holders.
            return Integer.parseInt(map.get("type"));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            HashMap<String, String> map = infoRows.get(position);
            switch (Integer.parseInt(map.get("type"))) {
                case 11:
                    ShortItemHolder shortItemHolder = (ShortItemHolder) viewHolder;
                    shortItemHolder.labelView.setText(map.get("label"));
                    shortItemHolder.contentView.setText(map.get("content"));
                    break;
                case 22:
                    LongItemHolder longItemHolder = (LongItemHolder) viewHolder;
                    longItemHolder.labelView.setText(map.get("label"));
                    longItemHolder.contentView.setText(map.get("content"));
                    break;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            RecyclerView.ViewHolder holder = null;
            // i is the view type returned by getItemViewType, and it picks which layout to
            // inflate.
            switch (i) {
                case 11:
                    holder = new ShortItemHolder(inflater.inflate(R.layout.others_item_school_roll_short, viewGroup, false));
                    break;
                case 22:
                    holder = new LongItemHolder(inflater.inflate(R.layout.others_item_school_roll_long, viewGroup, false));
                    break;
            }
            return holder;
        }
    }

    /**
     * Both holders look up the same two view ids; only the inflated layout differs.
     */
    class ShortItemHolder extends RecyclerView.ViewHolder {
        TextView labelView;
        TextView contentView;

        public ShortItemHolder(@NonNull View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.contentTag);
            contentView = itemView.findViewById(R.id.contentValue);
        }
    }

    class LongItemHolder extends RecyclerView.ViewHolder {
        TextView labelView;
        TextView contentView;

        public LongItemHolder(@NonNull View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.contentTag);
            contentView = itemView.findViewById(R.id.contentValue);
        }
    }
}
