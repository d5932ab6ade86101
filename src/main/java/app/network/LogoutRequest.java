/*
 * Posts to logout.php and, once any response arrives, tells the optional listener; the response
 * content is not read.
 */
package app.network;

import com.elnero.bpbaselib.ElneRoNetworkService;
import com.elnero.bpbaselib.StringIds;

import org.w3c.dom.Element;

public class LogoutRequest extends NetworkRequest {
	private LogoutListener listener = null;
	
	public interface LogoutListener {
		void onLoggedOut();
	}
	
	public LogoutRequest(ElneRoNetworkService service) {
		super(service);
		waitMessageId = StringIds.generic_logout;
		setEndpoint("logout.php");
	}
	
	/**
	 * Must be set before the response arrives; with no listener the response passes without
	 * notice.
	 */
	public void setListener(LogoutListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isSingleUse() {
		return true;
	}
	
	@Override
	public void handleResponse(Element response) {
		if (listener != null) {
			listener.onLoggedOut();
		}
	}
}
