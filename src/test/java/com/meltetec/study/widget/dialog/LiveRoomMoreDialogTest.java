/*
 * Shows a LiveRoomMoreDialog built by its factory inside a bare FragmentActivity. It records every
 * gift-effects toggle through the listener and then inspects the menu's views directly.
 */
package com.meltetec.study.widget.dialog;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.meltetec.study.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The live room's menu: with notices off it has no bulletin entry, and the gift-effects entry toggles. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomMoreDialogTest {

    @Test
    public void noticesOffHideTheBulletinAndGiftEffectsToggle() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set before setup() creates the activity, so it is already in place when the
        // dialog's views inflate.
        controller.get().setTheme(R.style.AppTheme);
        FragmentActivity activity = controller.setup().get();
        List<Boolean> effects = new ArrayList<>();
        LiveRoomMoreDialog dialog = LiveRoomMoreDialog.Factory.getInstance(false, true);
        // Only onSpecialEffectsClick records anything; the other entries are not exercised here.
        dialog.setMoreClickListener(new LiveRoomMoreDialog.MoreActionListener() {
            @Override
            public void onBulletinClick() {
            }

            @Override
            public void onMaoDouClick() {
            }

            @Override
            public void onReportClick() {
            }

            @Override
            public void onSpecialEffectsClick(boolean on) {
                effects.add(on);
            }
        });
        // show() only schedules a transaction. Executing pending transactions and idling the main
        // looper creates the dialog's view before requireView() is called.
        dialog.show(activity.getSupportFragmentManager(), "more");
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        // the menu's views (StatsPanelBinding): the bulletin entry and the gift-effects entry
        View root = dialog.requireView();

        assertEquals(View.GONE, root.findViewById(R.id.id_7f0a080f).getVisibility());
        // Two clicks must report false and then true, so the entry starts with effects on and
        // flips its state on each click.
        root.findViewById(R.id.id_7f0a04df).performClick();
        root.findViewById(R.id.id_7f0a04df).performClick();
        assertEquals(2, effects.size());
        assertEquals(false, effects.get(0));
        assertEquals(true, effects.get(1));
    }
}
