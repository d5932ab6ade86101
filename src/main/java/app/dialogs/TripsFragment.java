/*
 * A list fragment whose only addition is the trips empty-list text, set before the base onCreate
 * runs.
 */
package app.dialogs;

import android.os.Bundle;

import com.elnero.bpbaselib.StringIds;

public class TripsFragment extends BaseListFragment {

    public TripsFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        emptyText = getResources().getString(StringIds.activity_home_trips_empty);
        super.onCreate(savedInstanceState);
    }
}
