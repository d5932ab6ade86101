package app.account;

import com.elnero.bpbaselib.ElneRoNetworkService;

import app.network.NetworkRequest;

import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * Creates an account from the sign-up form's fields. The server answers with the verify root,
 * which the base request handles: a token logs the user in, a refusal means the email is taken.
 */
public class CreateAccountRequest extends NetworkRequest {
	public CreateAccountRequest(ElneRoNetworkService service, MultipartEntityBuilder params) {
		super(service);
		service.addCommonParams(params);
		this.requestParams = params;
		setEndpoint("create_account.php");
	}

	@Override
	public boolean isSingleUse() {
		return true;
	}
}
