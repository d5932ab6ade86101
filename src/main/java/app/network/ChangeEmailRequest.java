/*
 * Posts the current password and the new email address to change_email.php and reads a bp root
 * whose first child is change_email. When result is 1, the text of the whole response replaces the
 * auth token in the private "cred" preferences. For any result the service timestamp is updated
 * and the numeric result is broadcast under "RESULT".
 */
package app.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnero.bpbaselib.ElneRoNetworkService;

import org.w3c.dom.Element;

public class ChangeEmailRequest extends NetworkRequest {
	public ChangeEmailRequest(ElneRoNetworkService service, String oldPassword, String newEmail) {
		super(service);
		mode = 1;
		requestParams.addTextBody("pw", oldPassword);
		requestParams.addTextBody("email", newEmail);
		setEndpoint("change_email.php");
	}

	@Override
	public boolean isSingleUse() {
		return true;
	}
	
	@Override
	public void handleResponse(Element response) {
		super.handleResponse(response);
		if(response.getNodeName().contentEquals("bp")) {
			// Expects the first child of bp to be an element, with no text node before it.
			Element chresp = (Element) response.getFirstChild();
			if(chresp.getNodeName().contentEquals("change_email")) {
				// A missing or non-numeric result attribute throws NumberFormatException before
				// the timestamp or broadcast.
				int result = Integer.parseInt(chresp.getAttribute("result"));
				if(result == 1) {
					SharedPreferences prefs = service.getSharedPreferences("cred", Context.MODE_PRIVATE);
					prefs.edit().putString("cred.auth_token", response.getTextContent()).apply();
				}
				service.setTimestamp(System.currentTimeMillis());
				service.broadcastError(8, "RESULT", result);
			}
		}
	}
}
