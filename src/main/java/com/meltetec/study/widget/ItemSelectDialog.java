package com.meltetec.study.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meltetec.study.entity.DialogItemSelect;

import java.util.ArrayList;
import java.util.List;

/**
 * A list picker shown from the bottom: a title and one row per item, the selected one marked.
 * A tap on a row hands that item to the listener (the caller dismisses the dialog).
 */
@SuppressWarnings("deprecation")
public class ItemSelectDialog extends DialogFragment {

    public interface OnItemSelectListener {
        void onItemSelect(DialogItemSelect itemSelect);
    }

    private String title;
    private OnItemSelectListener listener;
    private final List<DialogItemSelect> items = new ArrayList<>();

    public ItemSelectDialog() {
    }

    public void show(FragmentManager manager, String title, OnItemSelectListener listener,
                     List<DialogItemSelect> items) {
        this.title = title;
        this.listener = listener;
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        // The title and items ride in the arguments, so the dialog the system recreates (after a
        // rotation or a restore) shows them again; the listener can't, so its rows then pick nothing.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putSerializable("items", new ArrayList<>(this.items));
        setArguments(args);
        show(manager, "ItemSelectDialog");
    }

    @Override
    @SuppressWarnings("unchecked")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null && getArguments() != null) {
            title = getArguments().getString("title");
            items.addAll((List<DialogItemSelect>) getArguments().getSerializable("items"));
        }
        Dialog dialog = new Dialog(getActivity());
        LinearLayout list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        TextView titleView = row(title, false);
        titleView.setTextColor(0xFF999999);
        list.addView(titleView);
        for (DialogItemSelect item : items) {
            TextView row = row(item.label, item.isSelect);
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemSelect(item);
                }
            });
            list.addView(row);
        }
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(list);
        dialog.setContentView(scroll);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private TextView row(String text, boolean selected) {
        TextView view = new TextView(getActivity());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(selected ? 0xFF0FD6B3 : 0xFF333333);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
