/*
 * Sends a login body built by the caller to verify_gplus.php, after the service adds its common
 * parameters. When result is exactly "1", the response text becomes the stored auth token, the
 * data store is cleared, a sync is scheduled and a success broadcast goes out. Any other result is
 * broadcast as DENIED_REASON and the stored token is removed.
 */
package app.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.elnero.bpbaselib.ElneRoNetworkService;

import org.apache.http.entity.mime.MultipartEntityBuilder;

import org.w3c.dom.Element;

public class GooglePlusLoginRequest extends NetworkRequest {
    public GooglePlusLoginRequest(ElneRoNetworkService service, MultipartEntityBuilder requestBody) {
        super(service);
        // The caller's MultipartEntityBuilder gets the common parameters added and then replaces
        // requestParams entirely.
        service.addCommonParams(requestBody);
        this.requestParams = requestBody;
        setEndpoint("verify_gplus.php");
    }

    @Override
    public void handleResponse(Element response) {
        if(response.getNodeName().contentEquals("verify_gplus")) {
            // Compared as text, so only the exact string "1" counts as success.
            if(response.getAttribute("result").contentEquals("1")) {
                SharedPreferences prefs = service.getSharedPreferences("cred", Context.MODE_PRIVATE);
                prefs.edit().putString("cred.auth_token", response.getTextContent()).apply();
                service.setDataStore(null);
                service.scheduleSync(true);
                service.broadcastError(1, null, 0);
            } else {
                Log.d(this.getClass().getSimpleName(), "FAILED!!!!!");
                // A missing or non-numeric result throws here, before the broadcast and before the
                // token is removed.
                int reason = Integer.parseInt(response.getAttribute("result"));
                service.broadcastError(2, "DENIED_REASON", reason);
                // Invalidate auth token on failure
                SharedPreferences prefs = service.getSharedPreferences("cred", Context.MODE_PRIVATE);
                prefs.edit().remove("cred.auth_token").apply();
            }
        }
    }
}
