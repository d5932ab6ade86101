/*
 * Downloads a named document in the given language into cacheFile. Once the base class has saved
 * the file, onCacheSaved registers it with the service's scheduler and sends a broadcast limited
 * to this app's package. The request reports itself as reusable and as not waiting for the
 * network.
 */
package app.network;

import android.content.Intent;
import android.util.Log;

import com.elnero.bpbaselib.ElneRoApplication;
import com.elnero.bpbaselib.ElneRoNetworkService;

import java.io.File;

/**
 * Transfer a document from the server
 */
public class DocumentDownloadRequest extends NetworkRequest {
	public DocumentDownloadRequest(ElneRoNetworkService service, File cacheFile, String documentName, String language) {
		super(service);
		requestParams.addTextBody("document_name", documentName);
		requestParams.addTextBody("lang", language);
		mode = 3;
		// cacheFile must be non-null, since the log line below reads its path straight away.
		this.cacheFile = cacheFile;
		Log.d(this.getClass().getSimpleName(), "Saving to: " + this.cacheFile.getAbsolutePath());
		setEndpoint("get_document.php");
	}
	
	@Override
	public void onCacheSaved() {
		// Base handling runs first, so the file is saved before it goes to the scheduler and
		// listeners are told.
		super.onCacheSaved();
		service.getScheduler().addFile(cacheFile);
		Intent updateBroadcast = new Intent();
		// setPackage limits delivery to receivers inside this app.
		updateBroadcast.setPackage(service.getPackageName());
		updateBroadcast.setAction(ElneRoApplication.documentsReceivedAction);
		service.sendBroadcast(updateBroadcast);
	}

	@Override
	public boolean isSingleUse() {
		return false;
	}
	
	@Override
	public boolean waitForNetwork() {
		return false;
	}
}
