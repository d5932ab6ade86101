package requests;

import android.content.Intent;

import com.elnero.bpbaselib.ElneRoApplication;
import com.elnero.bpbaselib.ElneRoNetworkService;

import app.network.NetworkRequest;

import org.w3c.dom.Element;

/**
 * Sets or turns off a vehicle's auto-reload: below lowAmount its balance is topped up by
 * reloadAmount from the payment source. The reply's first child is auto_reload, result 1 on
 * success. The callback runs on every reply, then the vehicles are fetched again.
 */
public class AutoReloadRequest extends NetworkRequest {
	public enum Status { SUCCESS, ERROR }

	private Status status = Status.ERROR;

	public AutoReloadRequest(ElneRoNetworkService service, long vehaId, boolean enable, long paymentSourceId,
	                         float lowAmount, float reloadAmount) {
		super(service);
		requestParams.addTextBody("vehaId", Long.toString(vehaId));
		requestParams.addTextBody("enable", Boolean.toString(enable));
		requestParams.addTextBody("psId", Long.toString(paymentSourceId));
		requestParams.addTextBody("low_amount", Float.toString(lowAmount));
		requestParams.addTextBody("reload_amount", Float.toString(reloadAmount));
		setEndpoint("update_autoreload.php");
	}

	public Status getStatus() {
		return status;
	}

	@Override
	public boolean isSingleUse() {
		return true;
	}

	@Override
	public void handleResponse(Element response) {
		Element reply = (Element) response.getFirstChild();
		if (reply.getNodeName().contentEquals("auto_reload") && reply.getAttribute("result").contentEquals("1")) {
			status = Status.SUCCESS;
		}
		callback.onComplete(this);

		Intent it = new Intent();
		it.setAction(ElneRoApplication.fetchVehiclesAction);
		it.setPackage(service.getPackageName());
		service.sendBroadcast(it);
	}
}
