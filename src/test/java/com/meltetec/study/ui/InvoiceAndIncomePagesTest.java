/*
 * Opens the invoice page and the income and cash-out history page, and waits through
 * Screens.waitUntil and loaded until each window has loaded its expected address.
 */
package com.meltetec.study.ui;

import static com.meltetec.study.Screens.loaded;
import static com.meltetec.study.Screens.waitUntil;

import android.app.Activity;
import android.content.Intent;

import com.lorsavan.support.db.config.ConfigUtil;
import com.meltetec.study.util.AppLinkUtil;
import com.meltetec.study.ui.user.IncAndExpDetailActivity;
import com.meltetec.stub.server.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The wallet's web pages: invoices (the configured invoice_order page, as the splash screen stores it) and
 * the income and cash-out history (opened by the cash-out page's record link, type 1).
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceAndIncomePagesTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void invoicesAndCashOutHistoryOpenTheirPages() throws Exception {
        // The address comes from the server's app_conf.url.invoice_order and is saved under
        // mine_invoice_order before the activity is built, since the page must find it there.
        String invoices = server.state().data().getAsJsonObject("app_conf").getAsJsonObject("url").get("invoice_order").getAsString();
        ConfigUtil.save("mine_invoice_order", invoices);
        Activity invoicePage = Robolectric.buildActivity(InvoiceManageActivity.class).setup().get();
        waitUntil(() -> loaded(invoicePage.getWindow().getDecorView(), invoices));

        // TYPE 1 picks the cash-out history; the expected address comes from
        // AppLinkUtil.cashOutRecordUrl() rather than being written out.
        Intent history = new Intent(RuntimeEnvironment.getApplication(), IncAndExpDetailActivity.class).putExtra("TYPE", 1);
        Activity historyPage = Robolectric.buildActivity(IncAndExpDetailActivity.class, history).setup().get();
        waitUntil(() -> loaded(historyPage.getWindow().getDecorView(), AppLinkUtil.cashOutRecordUrl()));
    }
}
