/*
 * Sends a temporary passcode for checking and records whether the reply's verify_temp_code element
 * reports success, then calls the callback.
 */
package app.network;

import com.elnero.bpbaselib.ElneRoNetworkService;

import org.w3c.dom.Element;

public class VerifyTempCodeRequest extends NetworkRequest {

    public enum TempCodeResult {
        SUCCESS,
        ERROR
    }

    /**
     * Stays ERROR unless a matching reply says otherwise.
     */
    private TempCodeResult result = TempCodeResult.ERROR;

    public VerifyTempCodeRequest(ElneRoNetworkService service, String tempcode) {
        super(service);

        requestParams.addTextBody("temp_passcode", tempcode);
        setEndpoint("verify_temp_code.php");
    }

    @Override
    public void handleResponse(Element doc_elem) {
        // The element may be wrapped in a bp root; only that root's first child is checked.
        if(doc_elem.getNodeName().contentEquals("bp")) {
            doc_elem = (Element) doc_elem.getFirstChild();
        }
        if(doc_elem.getNodeName().contentEquals("verify_temp_code")) {
            int resultCode = Integer.parseInt(doc_elem.getAttribute("result"));
            // Only result 1 counts as success here, whereas a send_temp_code reply succeeds on 0.
            if(resultCode != 1) {
                result = TempCodeResult.ERROR;
            } else {
                result = TempCodeResult.SUCCESS;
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

    public TempCodeResult getResult() {
        return result;
    }
}
