/*
 * Sends vehicle changes to one server endpoint: a queued action, the vehicle's editable fields, or
 * a repeat of an earlier request's body as an upload with a progress notification. The first and
 * third constructors mark the local vehicle dirty, and every parsed reply broadcasts a vehicle
 * refetch within the app's package.
 */
package app.network;

import android.content.Intent;

import com.elnero.bpbaselib.ElneRoApplication;
import com.elnero.bpbaselib.ElneRoNetworkService;

import billing.Vehicle;

import org.w3c.dom.Element;

public class UpdateVehicleRequest extends NetworkRequest {
    /**
     * Kept for the copy constructor and for the notification id.
     */
    private long vehicleId;

    public enum VehicleAction { ACTION_INVALID, ACTION_POST_QUEUED, ACTION_ISSUE_RELOAD }

    /**
     * ACTION_INVALID sends only the vehicle id.
     */
    public UpdateVehicleRequest(ElneRoNetworkService service, Vehicle vehicle, VehicleAction action) {
        super(service);
        mode = 1;
        vehicleId = vehicle.id;
        requestParams.addTextBody("vehicle_id", Long.toString(vehicleId));
        switch(action) {
            case ACTION_POST_QUEUED:
                requestParams.addTextBody("action", "postQueued");
                break;
            case ACTION_ISSUE_RELOAD:
                requestParams.addTextBody("action", "issueReload");
                break;
        }
        setEndpoint("update_vehicle.php");
        // Flags the local vehicle as changed while the request is pending.
        vehicle.dirty = true;
    }

    /**
     * Resends an existing request's fields as a mode 2 upload with progress; both requests share
     * the same builder object.
     */
    public UpdateVehicleRequest(ElneRoNetworkService service, UpdateVehicleRequest existing) {
        super(service);
        mode = 2;
        requestParams = existing.requestParams;
        reportProgress = true;
        vehicleId = existing.vehicleId;
        setEndpoint("update_vehicle.php");
    }

    /**
     * Sends the deleted flag and name, plus fields chosen by the application's action prefix.
     */
    public UpdateVehicleRequest(ElneRoNetworkService service, Vehicle vehicle) {
        super(service);
        mode = 1;
        vehicleId = vehicle.id;
        requestParams.addTextBody("vehicle_id", Long.toString(vehicleId));
        requestParams.addTextBody("deleted", Boolean.toString(vehicle.deleted));
        requestParams.addTextBody("user_defined_name", vehicle.userDefinedName);
        ElneRoApplication app = (ElneRoApplication)service.getApplication();
        // A prefix matching neither branch sends only the id, deleted flag and name.
        if(app.getActionPrefix().contentEquals("PTOLL")) {
            requestParams.addTextBody("occupancy", Integer.toString(vehicle.occupancy));
            requestParams.addTextBody("payment_source_id", Long.toString(vehicle.paymentSourceId));
        } else if(app.getActionPrefix().contentEquals("ELNERO")) {
            requestParams.addTextBody("plate_state", vehicle.state);
            requestParams.addTextBody("plate_number", vehicle.plate);
        }
        setEndpoint("update_vehicle.php");
        vehicle.dirty = true;
    }

    @Override
    protected int getNotificationId() {
        return (int)((vehicleId & 0xfffffff) + 74565);
    }

    @Override
    public void handleResponse(Element doc_elem) {
        Intent it = new Intent();
        it.setAction(ElneRoApplication.fetchVehiclesAction);
        it.setPackage(service.getPackageName());
        service.sendBroadcast(it);
    }
}
