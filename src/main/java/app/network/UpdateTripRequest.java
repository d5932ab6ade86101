/*
 * Posts a trip update by id; action 2 marks the trip seen, and any other action triggers a trip
 * refetch broadcast after the reply is parsed.
 */
package app.network;

import android.content.Intent;

import com.elnero.bpbaselib.ElneRoApplication;
import com.elnero.bpbaselib.ElneRoNetworkService;

import org.w3c.dom.Element;

public class UpdateTripRequest extends NetworkRequest {
    private final int action;

    public UpdateTripRequest(ElneRoNetworkService service, long tripId, int action) {
        super(service);
        mode = 1;
        requestParams.addTextBody("trip_ids", Long.toString(tripId));
        this.action = action;
        // Actions other than 2 send only the trip id.
        if(action == 2) {
            requestParams.addTextBody("action", "seen");
        }
        setEndpoint("update_trip.php");
    }

    @Override
    public void handleResponse(Element doc_elem) {
        // A seen update triggers no refetch; every other action broadcasts one within the app's
        // package.
        if(action == 2) {
            return;
        }
        Intent it = new Intent();
        it.setAction(ElneRoApplication.fetchTripsAction);
        it.setPackage(service.getPackageName());
        service.sendBroadcast(it);
    }
}
