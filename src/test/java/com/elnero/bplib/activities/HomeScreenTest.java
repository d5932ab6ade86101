/*
 * Drives the home screen under Robolectric against a local account server that each test starts.
 * It walks the drawer's tabs (vehicles, trips, wallet, messages) and its other items, and checks
 * both the rows shown and the data the network service holds. Each test builds the screen with one
 * of the home helpers, which can first rewrite a fragment of the seed data. It then clicks views
 * and idles the main looper so the work a click posts has run before it asserts. Results that wait
 * on server replies are polled with Harness.waitUntil rather than asserted at once.
 */
package com.elnero.bplib.activities;

import static com.elnero.elnero.Harness.service;
import static com.elnero.elnero.Harness.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elnero.bpbaselib.ElneRoNetworkService;
import com.elnero.bpbaselib.StringIds;
import com.elnero.bpbaselib.activities.AboutActivity;
import com.elnero.bpbaselib.activities.AccountActivity;
import com.elnero.bpbaselib.activities.FeedbackActivity;
import com.elnero.bpbaselib.activities.HelpActivity;
import com.elnero.bpbaselib.activities.TripDetailsActivity;
import com.elnero.bpbaselib.activities.WebViewActivity;
import com.elnero.elnero.ElneRo;
import com.elnero.elnero.Harness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * JUnit runs this after each test, whether it passed or failed, so the server every test
     * starts is stopped.
     */
    @After
    public void stop() throws Exception {
        Harness.stopServer();
    }

    private static Activity home() throws Exception {
        Harness.startServer();
        return Harness.home();
    }

    /**
     * Callers pass a piece of the seed account data and the text to put in its place.
     * homeWithTrips, the incomplete-vehicle test and the message-link test all build their cases
     * this way.
     */
    private static Activity home(String from, String to) throws Exception {
        Harness.startServer(Harness.serverData(from, to));
        return Harness.home();
    }

    /**
     * Idles the main looper after the click so the work the tab switch posts has run before the
     * caller reads the list.
     */
    private static void tab(Activity home, int drawerItem) {
        home.findViewById(drawerItem).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static RecyclerView list(Activity home) {
        return home.findViewById(ViewIds.recyclerView);
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out. The looper
     * is idled first, and a null holder fails the test with the row's position in the message.
     */
    private static View row(Activity home, int position) {
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder holder = list(home).findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns. Each call therefore sees the next
     * screen started after the one the previous call saw, and a click that started nothing fails
     * here.
     */
    private static String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started", intent);
        return intent.getComponent().getClassName();
    }

    @Test
    public void loginSyncFillsEveryList() throws Exception {
        ElneRoNetworkService service = service(home());
        assertEquals(1, service.getVehicles().size());
        assertEquals(2, service.getBookings().size());
        assertEquals(1, service.getPaymentSources().size());
        assertEquals(1, service.getMessages().size());
        assertEquals("Dana", service.getDataStore().firstName);
    }

    @Test
    public void anUnchangedRefetchKeepsTheListAndADirtyOneReplacesIt() throws Exception {
        Activity home = home();
        java.util.ArrayList<billing.Vehicle> before = service(home).getVehicles();
        // Runs first with the vehicle clean, then dirty. before keeps the list instance fetched at
        // login, and the assertion compares references. A clean refetch must leave that same
        // instance in the service; a dirty one must replace it.
        for (boolean dirty : new boolean[] {false, true}) {
            before.get(0).dirty = dirty;
            home.sendBroadcast(new Intent(com.elnero.bpbaselib.ElneRoApplication.fetchVehiclesAction).setPackage(home.getPackageName()));
            // Waits until the service holds no UserDataRequest, so the refetch the broadcast set
            // off is over before the reference check.
            Harness.waitUntil("refetch", () -> !service(home).hasRequestOfType(app.network.UserDataRequest.class));
            assertEquals(dirty, before != service(home).getVehicles());
        }
    }

    @Test
    public void vehiclesTabListsVehiclesOpensOneAndAddsByScan() throws Exception {
        Activity home = home();
        View vehicle = row(home, 0);
        assertEquals("Blue car", text(vehicle, ViewIds.platenum));
        assertEquals("$12.50", text(vehicle, ViewIds.textViewAccountBalance));
        assertEquals(home.getString(StringIds.generic_vehicle_status_active), text(vehicle, ViewIds.status));

        vehicle.performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(VehicleDetailsActivity.class.getName(), details.getComponent().getClassName());
        // 11 is the vehicle id the generated trips also use. The default of -1 makes a missing
        // extra fail the check.
        assertEquals(11, details.getLongExtra("vehicledetailsactivity.vehicle_id", -1));

        shadowOf(home).clickMenuItem(ViewIds.menu_add);
        assertEquals(ScanCardsActivity.class.getName(), started(home));
    }

    @Test
    public void incompleteVehicleWithoutPlateOpensItsEditorBadgesTheDrawerAndItsTripsReadNoPlate() throws Exception {
        // The first pair turns the seeded approved, complete vehicle with plate ABC123 into an
        // incomplete one with no image and an empty plate.
        Activity home = home("image_status=\"APPROVED\" complete=\"true\" archived=\"false\" deleted=\"false\" auto_reload=\"false\">\n                <plate_number>ABC123</plate_number>",
            "image_status=\"NOIMAGE\" complete=\"false\" archived=\"false\" deleted=\"false\" auto_reload=\"false\">\n                <plate_number></plate_number>");
        // No click comes before this. The screen opened the vehicle editor by itself on load,
        // flagged to return at once.
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(VehicleDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(details.getBooleanExtra("vehicledetailsactivity.return_immediately", false));
        // Index 2 of getCompoundDrawables is the right-hand drawable, which the test reads as the
        // drawer item's badge.
        assertNotNull(((TextView) home.findViewById(ViewIds.drawer_tv_vehicles)).getCompoundDrawables()[2]);
        tab(home, ViewIds.drawer_tv_trips);
        // The trips of the vehicle whose plate was emptied show the no-plate text in place of a
        // plate.
        assertEquals(home.getString(StringIds.generic_vehicle_no_plate), text(row(home, 0), ViewIds.textViewVehicleName));
    }

    @Test
    public void tripsTabShowsTripsNewestFirstAndOpensOne() throws Exception {
        Activity home = home();
        tab(home, ViewIds.drawer_tv_trips);
        assertEquals(home.getString(StringIds.activity_home_drawer_title_trips), ((androidx.appcompat.widget.Toolbar) home.findViewById(ViewIds.toolbarInner)).getTitle());
        View newest = row(home, 0);
        assertEquals("GA ABC123", text(newest, ViewIds.textViewVehicleName));
        assertEquals("$2.50", text(newest, ViewIds.textViewTripCost));
        assertEquals("I-85", text(newest, ViewIds.textViewTollDesc1));
        assertEquals("at Exit 99", text(newest, ViewIds.textViewTollDesc2));
        assertEquals(View.GONE, newest.findViewById(ViewIds.viewSeen).getVisibility());
        View older = row(home, 1);
        assertEquals(home.getString(StringIds.generic_trip_status_free), text(older, ViewIds.textViewTripCost));
        assertEquals(View.VISIBLE, older.findViewById(ViewIds.viewSeen).getVisibility());
        assertEquals(home.getString(StringIds.activity_home_trips_footer_no_more_trips), footer(home));

        newest.performClick();
        assertEquals(TripDetailsActivity.class.getName(), started(home));
    }

    /**
     * Reads the seed file from the working directory and cuts out what lies between <trip_list>
     * and </trip_list>. The 11 is the length of "<trip_list>", so the cut starts just after the
     * opening tag. That seeded text is then replaced by n generated trips, and since indexOf finds
     * the first trip_list, only the trips in that list change.
     */
    private static Activity homeWithTrips(int n) throws Exception {
        String seeded = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/accounts.xml")));
        return home(seeded.substring(seeded.indexOf("<trip_list>") + 11, seeded.indexOf("</trip_list>")), trips(n));
    }

    /** The account's trip list made of n trips, one every five days back from Dec 2026. */
    private static String trips(int n) {
        // Trip i starts 5*i days before the first, so n=3 gives trips 0, 5 and 10 days back. Trip
        // ids run from 1000 and toll ids from 5000. Every trip is on vehicle 11 and costs 1.00,
        // with its start, end, toll and modified times all equal.
        StringBuilder trips = new StringBuilder();
        for (int i = 0; i < n; i++) {
            String day = java.time.ZonedDateTime.parse("2026-12-10T08:00:00Z").minusDays(5L * i).toString();
            trips.append("<trip id=\"").append(1000 + i).append("\" vid=\"11\" st=\"").append(day).append("\" et=\"").append(day)
                .append("\" c=\"1.00\" s=\"t\" ar=\"false\"><toll id=\"").append(5000 + i).append("\" ts=\"").append(day)
                .append("\" mt=\"").append(day).append("\" c=\"1.00\" lat=\"33.7\" lon=\"-84.3\" md=\"m\" sd=\"s\" ld=\"l\"/></trip>");
        }
        return trips.toString();
    }

    @Test
    public void scrollingToTheEndLoadsOlderTripsUntilAllAreShown() throws Exception {
        // With 25 trips the first page holds 20, so the footer reports 25 - 20 = 5 more. Rows 0 to
        // 19 are trips, so scrolling to position 20 brings the footer into view, and the test then
        // waits until the service holds all 25.
        int all = 25;
        Activity home = homeWithTrips(all);
        tab(home, ViewIds.drawer_tv_trips);
        assertEquals(20, service(home).getBookings().size());
        assertEquals(String.format(home.getString(StringIds.activity_home_trips_footer_more_trips), 5), footer(home));

        list(home).scrollToPosition(20);
        Harness.waitUntil("older trips", () -> service(home).getBookings().size() == all);
        assertEquals(home.getString(StringIds.activity_home_trips_footer_no_more_trips), footer(home));
    }

    /** The trip list's last row, bound as the list binds it. */
    @SuppressWarnings("unchecked")
    private static String footer(Activity home) {
        // A new holder is created and bound for the last position, so the text does not depend on
        // whether that row is laid out on screen. The unchecked cast lets the code ask the adapter
        // for that position's own view type.
        RecyclerView.Adapter<RecyclerView.ViewHolder> trips = list(home).getAdapter();
        int last = trips.getItemCount() - 1;
        RecyclerView.ViewHolder holder = trips.createViewHolder(list(home), trips.getItemViewType(last));
        trips.bindViewHolder(holder, last);
        return text(holder.itemView, ViewIds.textViewFooter);
    }

    @Test
    public void monthHeadersStartEachMonthOfTrips() throws Exception {
        Activity home = homeWithTrips(3);
        tab(home, ViewIds.drawer_tv_trips);
        RecyclerView trips = list(home);
        // The first decoration is read as the month header. A positive top offset on a row means
        // room is left above it for a header, and 0 means none.
        RecyclerView.ItemDecoration headers = trips.getItemDecorationAt(0);
        int[] tops = new int[3];
        for (int i = 0; i < 3; i++) {
            Rect offsets = new Rect();
            headers.getItemOffsets(offsets, row(home, i), trips, new RecyclerView.State());
            tops[i] = offsets.top;
        }
        // Dec 10 and Dec 5 share a month; Nov 30, the last trip, starts the next.
        assertTrue(tops[0] > 0);
        assertEquals(0, tops[1]);
        assertTrue(tops[2] > 0);
    }

    @Test
    public void walletRenamesAndDeletesAPaymentSource() throws Exception {
        Activity home = home();
        tab(home, ViewIds.drawer_tv_wallet);
        View card = row(home, 0);
        assertEquals("Everyday card", text(card, ViewIds.textViewUserDef));
        assertEquals(home.getString(StringIds.generic_payment_status_valid), text(card, ViewIds.textViewStatus));
        assertTrue(text(card, ViewIds.textViewRealPaymentName).contains("1111"));

        card.findViewById(ViewIds.textViewUserDef).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment rename = dialog(home, "dialog_edit_text");
        ((TextView) rename.getView().findViewById(ViewIds.edittext1)).setText("Travel card");
        rename.getView().findViewById(ViewIds.buttonOK).performClick();
        // Polled rather than asserted, because the first child may be missing or still show the
        // old name for a while after OK is clicked.
        Harness.waitUntil("renamed", () -> {
            View renamed = list(home).getChildAt(0);
            return renamed != null && text(renamed, ViewIds.textViewUserDef).equals("Travel card");
        });

        row(home, 0).findViewById(ViewIds.imageButtonDelete).performClick();
        ShadowLooper.idleMainLooper();
        dialog(home, "fragment_okdelete").getView().findViewById(ViewIds.yes_button).performClick();
        // Both the service's list and the adapter must be empty. Checking only one would pass
        // while the other still held the card.
        Harness.waitUntil("deleted", () -> service(home).getPaymentSources().isEmpty() && list(home).getAdapter().getItemCount() == 0);
    }

    @Test
    public void messageOpensMarkedReadFollowsItsLinkAndArchives() throws Exception {
        Activity home = home();
        TextView messages = home.findViewById(ViewIds.drawer_tv_messages);
        // Before the tab is opened, the unread seeded message must already badge the drawer's
        // messages item.
        assertNotNull(messages.getCompoundDrawables()[2]);
        tab(home, ViewIds.drawer_tv_messages);
        View message = row(home, 0);
        assertEquals("Welcome", text(message, ViewIds.textViewSubject));
        assertEquals(View.VISIBLE, message.findViewById(ViewIds.viewUnread).getVisibility());

        message.performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment shown = dialog(home, "message_dialog");
        assertEquals("Welcome", ((TextView) shown.getView().findViewById(ViewIds.bpDialogTitle)).getText().toString());
        // Opening the message must both mark it read in the service and clear the drawer badge;
        // each is polled on its own.
        Harness.waitUntil("read", () -> !((billing.Message) service(home).getMessages().get(0)).unread);
        Harness.waitUntil("badge cleared", () -> messages.getCompoundDrawables()[2] == null);

        TextView body = shown.getView().findViewById(ViewIds.message);
        // The first URLSpan in the message body is taken as its link. Clicking it with the body as
        // the view must open FeedbackActivity.
        URLSpan link = ((Spanned) body.getText()).getSpans(0, body.length(), URLSpan.class)[0];
        link.onClick(body);
        assertEquals(FeedbackActivity.class.getName(), started(home));

        shown.getView().findViewById(ViewIds.archive_button).performClick();
        Harness.waitUntil("archived", () -> service(home).getMessages().isEmpty());
        // Once the only message is archived, the list's first child must be the empty view
        // carrying the empty-messages text.
        Harness.waitUntil("empty text", () -> list(home).getChildAt(0) != null
            && home.getString(StringIds.activity_home_messages_empty).equals(text(list(home).getChildAt(0), ViewIds.emptyView)));
    }

    @Test
    public void aMessageLinkWithoutAnActionDoesNothing() throws Exception {
        // Replaces action/feedback_view in the seed data with a bare action, so the message link
        // names no action and clicking it must start no screen.
        Activity home = home("action/feedback_view", "action");
        tab(home, ViewIds.drawer_tv_messages);
        row(home, 0).performClick();
        TextView body = dialog(home, "message_dialog").getView().findViewById(ViewIds.message);
        ((Spanned) body.getText()).getSpans(0, body.length(), URLSpan.class)[0].onClick(body);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        Activity home = home();
        // items and screens are parallel arrays: item i must open screen i, so the two change
        // together. Because started consumes each intent, each pass sees only the screen its own
        // click opened.
        int[] items = {ViewIds.drawer_tv_account, ViewIds.drawer_tv_about, ViewIds.drawer_tv_feedback, ViewIds.drawer_tv_help, ViewIds.drawer_tv_locations};
        Class<?>[] screens = {AccountActivity.class, AboutActivity.class, FeedbackActivity.class, HelpActivity.class, WebViewActivity.class};
        for (int i = 0; i < items.length; i++) {
            home.findViewById(items[i]).performClick();
            assertEquals(screens[i].getName(), started(home));
        }
        // The drawer header opens the profile screen, which Harness.next returns so its own views
        // can be read and clicked.
        home.findViewById(ViewIds.drawer_tv_header).performClick();
        Activity profile = Harness.next(home);
        assertEquals("Dana Driver", ((TextView) profile.findViewById(ViewIds.textName)).getText().toString());
        profile.findViewById(ViewIds.textEmailAddress).performClick();
        assertEquals(com.elnero.bpbaselib.activities.ChangeEmailActivity.class.getName(), started(profile));
    }
}
