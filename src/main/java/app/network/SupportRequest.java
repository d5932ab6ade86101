/*
 * Sends a support message as a mode 1 multipart post; callers add the contact, device, email and
 * message fields through the setters before execute, and the callback fires once the XML reply is
 * parsed.
 */
package app.network;

import com.elnero.bpbaselib.ElneRoNetworkService;

import org.w3c.dom.Element;

public class SupportRequest extends NetworkRequest {

    public SupportRequest(ElneRoNetworkService service) {
        super(service);

        mode = 1;
        setEndpoint("support_request.php");
    }

    /**
     * Each setter adds a new part, so calling one twice sends that field twice.
     */
    public void setContactType(String type) {
        requestParams.addTextBody("contact_type", type);
    }

    public void setDeviceInfo(String info) {
        requestParams.addTextBody("device_info", info);
    }

    public void setEmailAddress(String address) {
        requestParams.addTextBody("email_address", address);
    }

    public void setMessage(String message) {
        requestParams.addTextBody("message", message);
    }

    @Override
    public void handleResponse(Element doc_elem) {
        if(callback != null) {
            callback.onComplete(this);
        }
    }
}
