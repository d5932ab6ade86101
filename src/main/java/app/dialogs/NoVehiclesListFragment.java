/*
 * List screen that only changes the empty-list text to "No Vehicles".
 */
package app.dialogs;

import android.os.Bundle;

public class NoVehiclesListFragment extends BaseListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        emptyText = "No Vehicles";
        super.onCreate(savedInstanceState);
    }
}
