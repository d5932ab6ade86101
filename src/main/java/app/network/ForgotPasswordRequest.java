/*
 * Posts an email address to forgot_password.php and broadcasts the numeric result when the
 * response root is forgot_password; any other root produces no broadcast.
 */
package app.network;

import com.elnero.bpbaselib.ElneRoNetworkService;

import org.w3c.dom.Element;

public class ForgotPasswordRequest extends NetworkRequest {
	public ForgotPasswordRequest(ElneRoNetworkService service, String emailAddress) {
		super(service);
		mode = 1;
		requestParams.addTextBody("email_address", emailAddress);
		setEndpoint("forgot_password.php");
	}

	@Override
	public boolean isSingleUse() {
		return true;
	}
	
	@Override
	public void handleResponse(Element response) {
		if(response.getNodeName().contentEquals("forgot_password")) {
			int result = Integer.parseInt(response.getAttribute("result"));
			service.broadcastError(6, "RESULT", result);
		}
	}
}
