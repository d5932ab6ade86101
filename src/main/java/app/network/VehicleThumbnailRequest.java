/*
 * Downloads the 256-size picture of a vehicle from thumb.php into the path of the vehicle's
 * thumbnailFile. Once it is saved, it broadcasts vehicleListChangedAction; unlike the full image
 * request, it keeps no reference to the vehicle.
 */
package app.network;

import android.content.Intent;

import billing.Vehicle;

import com.elnero.bpbaselib.ElneRoApplication;
import com.elnero.bpbaselib.ElneRoNetworkService;

import java.io.File;

/**
 * Download a vehicle thumbnail
 */
public class VehicleThumbnailRequest extends NetworkRequest {
    public VehicleThumbnailRequest(ElneRoNetworkService service, Vehicle vehicle) {
        super(service);

        // imageName goes into the query as it is; UserDataRequest submits this only for vehicles
        // whose imageName is non-null.
        String endpoint = "thumb.php?file=/images/vehicles/" + vehicle.imageName + "&size=256";
        mode = 3;

        // A new File with the same absolute path as the vehicle's thumbnailFile.
        this.cacheFile = new File(vehicle.thumbnailFile.getAbsolutePath());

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
