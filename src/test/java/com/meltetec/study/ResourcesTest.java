package com.meltetec.study;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import androidx.core.content.ContextCompat;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The resources apk that aapt links is what Robolectric reads, with the ids that the first commit names. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void firstCommitIdsArePinned() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0x7f060000, R.color.F2B35D);
        assertEquals(0xFFF2B35D, ContextCompat.getColor(context, R.color.F2B35D));
        assertEquals(2131689541, com.lorsavan.support.R.mipmap.delete);
        assertEquals(2131886082, androidx.appcompat.R.string.abc_action_bar_home_description);
        assertEquals("delete", context.getResources().getResourceEntryName(2131689541));
    }
}
