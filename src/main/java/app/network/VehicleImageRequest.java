/*
 * Downloads the 1024-size picture of a vehicle from thumb.php into the path of the vehicle's
 * imageFile. Once the file is saved, it broadcasts vehicleListChangedAction, and the request
 * reports itself as not waiting for the network.
 */
package app.network;

import android.content.Intent;

import billing.Vehicle;

import com.elnero.bpbaselib.ElneRoApplication;
import com.elnero.bpbaselib.ElneRoNetworkService;

import java.io.File;

/**
 * Download a vehicle image
 */
public class VehicleImageRequest extends NetworkRequest {
    private Vehicle vehicle = null;

    public VehicleImageRequest(ElneRoNetworkService service, Vehicle vehicle) {
        super(service);
        this.vehicle = vehicle;

        // imageName goes into the query as it is; UserDataRequest submits this only for vehicles
        // whose imageName is non-null.
        String endpoint = "thumb.php?file=/images/vehicles/" + vehicle.imageName + "&size=1024";
        mode = 3;

        // A new File with the same absolute path as the vehicle's imageFile.
        this.cacheFile = new File(this.vehicle.imageFile.getAbsolutePath());

        setEndpoint(endpoint);
    }

    @Override
    public boolean waitForNetwork() {
        return false;
    }

    @Override
    public void onCacheSaved() {
        Intent updateBroadcast = new Intent();
        updateBroadcast.setAction(ElneRoApplication.vehicleListChangedAction);
        updateBroadcast.setPackage(service.getPackageName());
        service.sendBroadcast(updateBroadcast);
    }
}
