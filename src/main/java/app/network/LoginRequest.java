/*
 * Posts email and password to verify.php with the login wait message; it does not override
 * handleResponse, so the reply is handled by NetworkRequest.
 */
package app.network;

import com.elnero.bpbaselib.ElneRoNetworkService;
import com.elnero.bpbaselib.StringIds;

public class LoginRequest extends NetworkRequest {
	public LoginRequest(ElneRoNetworkService service, String email, String password) {
		super(service);
		requestParams.addTextBody("email", email);
		requestParams.addTextBody("pw", password);
		waitMessageId = StringIds.generic_login;
		setEndpoint("verify.php");
	}

	@Override
	public boolean isSingleUse() {
		return true;
	}
}
