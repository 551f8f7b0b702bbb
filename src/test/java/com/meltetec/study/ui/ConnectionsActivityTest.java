/*
 * Checks ConnectionsActivity against a StubServerRule server, signing in through Screens helpers
 * and reading rows through ProfileItemBinding. Tests seed the server state with extra users,
 * articles, VIP status and sign-ins. They then build the screen with Robolectric and wait with
 * Screens.waitUntilTicking for the list or the server's records to change. Following is checked on
 * both sides: a follows record on the server and the next started activity. The same-city tab is
 * opened with the DEFAULT_SELECT extra set to 1 and driven through its permission request and the
 * location service switch.
 */
package com.meltetec.study.ui;

import static com.meltetec.study.Screens.item;
import static com.meltetec.study.Screens.signIn;
import static com.meltetec.study.Screens.user;
import static com.meltetec.study.Screens.waitUntilTicking;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.meltetec.study.R;
import com.meltetec.study.Screens;
import com.meltetec.study.binding.ProfileItemBinding;
import com.meltetec.study.ui.chat.ChatActivity;
import com.meltetec.study.ui.others.PersonHomePageActivity;
import com.meltetec.stub.server.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Connections: the peers one does not follow yet; following one from its row opens the chat with them. The
 * same-city tab without location asks for it, and once it is granted leaves the prompt for the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionsActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void followingAPeerFromTheListOpensTheChat() throws Exception {
        // deepCopy gives the new user its own JsonObject, so changing uid and nickname below
        // leaves user 10002's record as it was.
        JsonObject sameCity = server.state().user(10002).deepCopy(); // works in 10002's city, as Lin Wei; Chen Jie saved none
        sameCity.addProperty("uid", 10004);
        sameCity.addProperty("nickname", "Wang Fang");
        server.state().list("users").add(sameCity);
        ConnectionsActivity activity = firstTabAs10002();
        RecyclerView list = activity.getBinding().recyclerView;
        ProfileItemBinding row = ProfileItemBinding.bind(list.findViewHolderForAdapterPosition(0).itemView);
        // The expected order: the first row, then the copied user 10004, then the user with no
        // saved city last; all three are read through the same tagOneText view.
        assertEquals("Lin Wei", row.tagOneText.getText().toString());
        assertEquals("Wang Fang", ProfileItemBinding.bind(list.findViewHolderForAdapterPosition(1).itemView).tagOneText.getText().toString());
        assertEquals("Chen Jie", ProfileItemBinding.bind(list.findViewHolderForAdapterPosition(2).itemView).tagOneText.getText().toString());

        // nicknameText acts as the row's follow button; the server must record the signed-in user
        // 10002 following user 10001, the first row.
        row.nicknameText.performClick();
        waitUntilTicking(() -> item(server, "follows", "uid", 10002, "follow_uid", 10001) != null);
        waitUntilTicking(() -> {
            // peek leaves the intent queued, so polling many times does not consume it before it
            // is checked.
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && ChatActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void aPeerFollowedFromTheirPageReadsChatInTheList() throws Exception {
        ConnectionsActivity activity = firstTabAs10002();
        RecyclerView list = activity.getBinding().recyclerView;
        // Tapping the row itself, not its button, opens the person's page, which is built here
        // from the intent the list started.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        PersonHomePageActivity page = Robolectric.buildActivity(PersonHomePageActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView follow = page.findViewById(R.id.row_title_view);
        // The click waits until the button shows the follow label, that is, until the page's data
        // has arrived.
        waitUntilTicking(() -> "关注".contentEquals(follow.getText()));
        follow.performClick();
        waitUntilTicking(() -> item(server, "follows", "uid", 10002, "follow_uid", 10001) != null);
        // Lin Wei's row now offers the chat its button opens
        waitUntilTicking(() -> "聊天".contentEquals(ProfileItemBinding.bind(list.findViewHolderForAdapterPosition(0).itemView).nicknameText.getText()));
    }

    @Test
    public void aPeersRowCarriesTheirVipVerifiedNewWorksAndRecentlyOnlineMarks() throws Exception {
        // 10002: VIP by the test's own call, its organisation approved in the data file, a work posted now,
        // signed in now on another client; 10001 has none of these
        server.state().setVipStatus(10002, 1);
        // A copy of the first article, with a fresh id and a time in seconds (milliseconds divided
        // by 1000), counts as a work posted now.
        JsonObject work = server.state().list("articles").get(0).getAsJsonObject().deepCopy();
        work.addProperty("id", server.state().nextId("articles"));
        work.addProperty("time", System.currentTimeMillis() / 1000);
        server.state().list("articles").add(work);
        server.state().signIn("cid-other", 10002);
        // The viewer is 10003, so both 10001 and 10002 appear as peers; rowWith finds each row by
        // the name it shows.
        signIn(server, "cid-10003", user(10003, null));
        ConnectionsActivity activity = Robolectric.buildActivity(ConnectionsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConnectionsActivity.class)).setup().get();
        RecyclerView list = activity.getBinding().recyclerView;
        waitUntilTicking(() -> Screens.rowWith(list, "Zhou Min") != null && Screens.rowWith(list, "Lin Wei") != null);
        ProfileItemBinding marked = ProfileItemBinding.bind(Screens.rowWith(list, "Zhou Min"));
        ProfileItemBinding plain = ProfileItemBinding.bind(Screens.rowWith(list, "Lin Wei"));
        // All four marks must be visible on 10002's row and all four gone on 10001's, so one test
        // covers both outcomes of each mark.
        for (View mark : new View[] {marked.vipFlagIv, marked.idFlagIv, marked.tvNews, marked.tvRecentLogin}) {
            assertEquals(View.VISIBLE, mark.getVisibility());
        }
        for (View mark : new View[] {plain.vipFlagIv, plain.idFlagIv, plain.tvNews, plain.tvRecentLogin}) {
            assertEquals(View.GONE, mark.getVisibility());
        }
    }

    @Test
    public void theSameCityTabAsksForLocationAndThenShowsTheList() throws Exception {
        signIn(server, "cid-10002", user(10002, null));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConnectionsActivity.class);
        // DEFAULT_SELECT 1 opens the screen on the same-city tab instead of the first.
        intent.putExtra("DEFAULT_SELECT", 1);
        ConnectionsActivity activity = Robolectric.buildActivity(ConnectionsActivity.class, intent).setup().get();
        // no location permission: the tab shows the prompt instead of the list
        assertEquals(View.VISIBLE, activity.getBinding().openLocationLayout.getVisibility());
        assertEquals(View.GONE, activity.getBinding().connectionsLayout.getVisibility());

        activity.getBinding().footerText.performClick();
        // The shadow records the request instead of showing a system dialog, so its code and
        // permissions can be read back here.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        String[] location = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        assertArrayEquals(location, asked.requestedPermissions);

        // Robolectric does not answer permission requests itself: the grant is set on the
        // application first, then the result is delivered by hand with the recorded request code.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        activity.onRequestPermissionsResult(asked.requestCode, location,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(View.GONE, activity.getBinding().openLocationLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.getBinding().connectionsLayout.getVisibility());
    }

    @Test
    public void theSameCityPromptLoadsTheListOnceTheLocationServiceIsOn() throws Exception {
        signIn(server, "cid-10002", user(10002, null));
        String[] location = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        LocationManager service = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // Both permissions are granted but the location service is off, and that alone keeps the
        // prompt up.
        shadowOf(service).setLocationEnabled(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConnectionsActivity.class);
        intent.putExtra("DEFAULT_SELECT", 1);
        ConnectionsActivity activity = Robolectric.buildActivity(ConnectionsActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.getBinding().openLocationLayout.getVisibility());

        // the service turned on from the quick settings, without leaving the screen
        shadowOf(service).setLocationEnabled(true);
        // With the service now on, a click on the footer swaps the prompt for the list.
        activity.getBinding().footerText.performClick();
        assertEquals(View.GONE, activity.getBinding().openLocationLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.getBinding().connectionsLayout.getVisibility());
    }

    /** The first tab as 10002 sees it, its first row shown. */
    private ConnectionsActivity firstTabAs10002() throws Exception {
        // Signs in as 10002 on client cid-10002 and returns once the adapter has bound position 0,
        // so callers can read rows right away.
        signIn(server, "cid-10002", user(10002, null));
        ConnectionsActivity activity = Robolectric.buildActivity(ConnectionsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConnectionsActivity.class)).setup().get();
        waitUntilTicking(() -> activity.getBinding().recyclerView.findViewHolderForAdapterPosition(0) != null);
        return activity;
    }
}
