/*
 * Builds a request URI from a card-connect address held in the app's string resources, with the
 * caller's JSON placed URL-encoded in the data query parameter. onSuccessNoBody reads the reply,
 * taking the text between its outer parentheses as JSON. status becomes SUCCESS, and data is
 * filled from the reply's "data" string, only when that JSON parses and its action is "CE". Every
 * path through onSuccessNoBody ends in callback.onComplete, so callers read getStatus and getData
 * from there.
 */
package app.network;

import android.net.Uri;
import android.util.Log;

import com.elnero.bpbaselib.ElneRoNetworkService;
import com.elnero.bpbaselib.StringIds;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class CardConnectRequest extends NetworkRequest {
	public enum CardConnectStatus {
		SUCCESS,
		ERROR
	}

	/**
	 * Stays ERROR unless the reply passes every check in onSuccessNoBody, so a parse failure needs
	 * no extra handling.
	 */
	private CardConnectStatus status = CardConnectStatus.ERROR;
	private String data = null;
	
	public CardConnectRequest(ElneRoNetworkService service, String jsonRequest) {
		super(service);
		mode = 5;
		waitMessageId = StringIds.generic_message_processing_noexit;

		// jsonRequest is URL-encoded into the data parameter.
		String url = service.getResources().getString(StringIds.elnero_cardconnect_api) + "?action=CE&type=json&data=" + Uri.encode(jsonRequest);

		Log.d(this.getClass().getSimpleName(), "Url is " + url);
		// If the built URL is malformed, the exception is only printed and uri is left as it was.
		try {
			uri = new URI(url);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onSuccessNoBody() {
		// The JSON payload is wrapped in parentheses
		int open = response.indexOf('('), close = response.lastIndexOf(')');
		// Example: "cb({"action":"CE"})" gives "{"action":"CE"}", what lies between the first
		// "(" and the last ")". A reply without them is taken whole.
		String responseJson = open != -1 && close > open ? response.substring(open + 1, close) : response;
		try {
			JSONObject responseJsonObject = new JSONObject(responseJson);
			Log.d(this.getClass().getSimpleName(), responseJson);
			// getString throws JSONException when "action" or "data" is missing, so such a reply
			// goes to the catch and completes as ERROR with data null.
			Log.d(this.getClass().getSimpleName(), responseJsonObject.getString("action"));
			Log.d(this.getClass().getSimpleName(), responseJsonObject.getString("data"));
			// A reply for any action other than "CE" completes with the default ERROR status and
			// null data.
			if(!responseJsonObject.getString("action").contentEquals("CE")) {
				callback.onComplete(this);
				return;
			}
			data = responseJsonObject.getString("data");
			status = CardConnectStatus.SUCCESS;
			callback.onComplete(this);
		} catch (JSONException e) {
			callback.onComplete(this);
		}
	}
	
	public CardConnectStatus getStatus() {
		return status;
	}
	
	public String getData() {
		return data;
	}

	@Override
	public boolean isSingleUse() {
		return true;
	}
}
