/*
 * Posts either the old password or a token, plus the new password, to change_password.php. Unlike
 * the email change, the response root itself must be named change_password. Result 1 stores the
 * response text as the auth token; any result updates the timestamp and is broadcast, while any
 * other root is only logged.
 */
package app.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.elnero.bpbaselib.ElneRoNetworkService;

import org.w3c.dom.Element;

public class ChangePasswordRequest extends NetworkRequest {
	public ChangePasswordRequest(ElneRoNetworkService service, String oldPassword, String token, String newPassword) {
		super(service);
		mode = 1;
		// old_pw and token are each sent only when non-null; with both null, only new_pw goes out.
		if(oldPassword != null) {
			requestParams.addTextBody("old_pw", oldPassword);
		}
		if(token != null) {
			requestParams.addTextBody("token", token);
		}
		requestParams.addTextBody("new_pw", newPassword);
		setEndpoint("change_password.php");
	}

	@Override
	public boolean isSingleUse() {
		return true;
	}
	
	@Override
	public void handleResponse(Element response) {
		if(response.getNodeName().contentEquals("change_password")) {
			int result = Integer.parseInt(response.getAttribute("result"));
			if(result == 1) {
				SharedPreferences prefs = service.getSharedPreferences("cred", Context.MODE_PRIVATE);
				prefs.edit().putString("cred.auth_token", response.getTextContent()).apply();
			}
			service.setTimestamp(System.currentTimeMillis());
			service.broadcastError(7, "RESULT", result);
		} else {
			Log.d(this.getClass().getSimpleName(), "Whoops, node name is " + response.getNodeName());
		}
	}
}
