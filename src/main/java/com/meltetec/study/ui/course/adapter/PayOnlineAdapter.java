/*
 * Binds payment types to rows of a payment-method list, choosing the label, icon and extra views
 * from the type's name string. Only the "maodou" row shows a balance line and a go-to link, and
 * that link's clicks are sent to the adapter's child-click listener. Every row, whatever its name,
 * gets a checked or unchecked mark from the item's select flag.
 */
package com.meltetec.study.ui.course.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meltetec.study.R;
import com.meltetec.study.entity.PayDetailBean;

import java.util.List;

public class PayOnlineAdapter extends BaseQuickAdapter<PayDetailBean.PayTypeBean, BaseViewHolder> {
    public PayOnlineAdapter(List<PayDetailBean.PayTypeBean> payTypes) {
        super(R.layout.item_pay_online, payTypes);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayDetailBean.PayTypeBean item) {
        // The name must be non-null, since a switch on a null String throws NullPointerException;
        // names other than the three below set no label or icon and go straight to the check mark.
        switch (item.getName()) {
            case "alipay":
                helper.setText(R.id.payment_tv, "支付宝")
                        .setImageResource(R.id.type_iv, R.drawable.ic_alipay)
                        .setGone(R.id.go_to_tv, false)
                        .setGone(R.id.balance_tv, false);
                break;
            case "weixin":
                helper.setText(R.id.payment_tv, "微信支付")
                        .setImageResource(R.id.type_iv, R.drawable.ic_wxpay)
                        .setGone(R.id.go_to_tv, false)
                        .setGone(R.id.balance_tv, false);
                break;
            case "maodou":
                helper.setText(R.id.payment_tv, "茅豆支付")
                        .setText(R.id.balance_tv, "余额：" + item.getAccount_maodou_num() + "茅豆")
                        .setImageResource(R.id.type_iv, R.drawable.ic_balance)
                        .setGone(R.id.go_to_tv, true)
                        .addOnClickListener(R.id.go_to_tv)
                        .setGone(R.id.balance_tv, true);
                break;
            default:
                break;
        }
        // Runs after the switch for every row, so the mark always follows isSelect() even for
        // unknown names.
        boolean select = item.isSelect();
        ImageView iv = helper.getView(R.id.tc_check_status);
        iv.setImageResource(select ? R.drawable.ic_pay_check : R.drawable.ic_pay_uncheck);
    }
}
