package com.elnero.bpbaselib.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elnero.bpbaselib.StringIds;
import com.elnero.elnero.Harness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class TripDetailsActivityTest {
    @After
    public void stop() throws Exception {
        Harness.stopServer();
    }

    /** Opens the trip in the given row of the trips tab, as a user would. */
    private static Activity trip(int row) throws Exception {
        Harness.startServer();
        Activity home = Harness.home();
        home.findViewById(ViewIds.drawer_tv_trips).performClick();
        ShadowLooper.idleMainLooper();
        androidx.recyclerview.widget.RecyclerView list = home.findViewById(ViewIds.recyclerView);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Activity details = Harness.next(home);
        ShadowLooper.idleMainLooper();
        return details;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tripShowsChargeTimePlateAndItsFirstTollOnTheMap() throws Exception {
        Activity details = trip(0);
        assertEquals("$2.50", text(details, ViewIds.textViewPaid));
        assertEquals("ABC123", text(details, ViewIds.textViewPlate));
        assertTrue(text(details, ViewIds.textViewDateTime), text(details, ViewIds.textViewDateTime).contains("26"));
        String map = ((TextView) ((FragmentActivity) details).getSupportFragmentManager().findFragmentById(ViewIds.map).getView()).getText().toString();
        assertTrue(map, map.startsWith("I-85 Express at Exit 99 northbound (33.749"));
        assertTrue(map, map.endsWith(" zoom 17.0 (10.0-22.0)"));

        shadowOf(details).clickMenuItem(android.R.id.home);
        assertTrue(details.isFinishing());
    }

    @Test
    public void tripGivenByItsPositionShowsItsCharge() throws Exception {
        Harness.startServer();
        Activity home = Harness.home();
        Activity details = Harness.start(new Intent(home, TripDetailsActivity.class).putExtra("trip_position", 0));
        ShadowLooper.idleMainLooper();
        assertEquals("$2.50", text(details, ViewIds.textViewPaid));
        assertEquals("ABC123", text(details, ViewIds.textViewPlate));
    }

    @Test
    public void freeTripShowsTheFreeLabel() throws Exception {
        Activity details = trip(1);
        assertEquals(details.getString(StringIds.generic_trip_status_free), text(details, ViewIds.textViewPaid));
    }
}
