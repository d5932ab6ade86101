package res;

import android.app.Activity;
import android.content.Intent;

import com.elnero.bpbaselib.activities.DisplayBarcodeActivity;

import billing.Vehicle;

/**
 * Opens the screen that draws a vehicle's reload barcode, to be scanned at a reload point.
 */
public final class Barcodes {
	private Barcodes() {
	}

	public static void show(Activity activity, Vehicle vehicle) {
		Intent intent = new Intent(activity, DisplayBarcodeActivity.class);
		intent.putExtra("displaybarcode.back_barcode", vehicle.reloadBarcode);
		activity.startActivity(intent);
	}
}
