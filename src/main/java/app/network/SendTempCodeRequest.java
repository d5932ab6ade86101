/*
 * Asks the server to send a temporary code to a phone number, optionally with a reload id, and
 * records whether the reply's send_temp_code element has result 0.
 */
package app.network;

import com.elnero.bpbaselib.ElneRoNetworkService;

import org.w3c.dom.Element;

public class SendTempCodeRequest extends NetworkRequest {

    public enum SendCodeResult {
        SUCCESS,
        ERROR
    }

    /**
     * Stays ERROR unless a matching reply says otherwise, so a failed or unparsed run reads as
     * ERROR.
     */
    private SendCodeResult result = SendCodeResult.ERROR;

    public SendTempCodeRequest(ElneRoNetworkService service, String tag, String phoneNumber) {
        super(service);

        requestParams.addTextBody("phone_number", phoneNumber);
        if(tag != null) {
            requestParams.addTextBody("reload_id", tag);
        }
        setEndpoint("send_temp_code.php");
    }

    @Override
    public void handleResponse(Element doc_elem) {
        // The element may be wrapped in a bp root; only that root's first child is checked.
        if(doc_elem.getNodeName().contentEquals("bp")) {
            doc_elem = (Element) doc_elem.getFirstChild();
        }
        if(doc_elem.getNodeName().contentEquals("send_temp_code")) {
            int resultCode = Integer.parseInt(doc_elem.getAttribute("result"));
            // 0 means the code was sent; any other value is an error.
            if(resultCode != 0) {
                result = SendCodeResult.ERROR;
            } else {
                result = SendCodeResult.SUCCESS;
            }
        }
        // The callback runs even when the element name didn't match, leaving result unchanged.
        if(callback != null) {
            callback.onComplete(this);
        }
    }

    @Override
    public boolean isSingleUse() {
        return true;
    }

    public SendCodeResult getResult() {
        return result;
    }
}
