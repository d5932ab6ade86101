/*
 * Submits a card payment to app_cc_submit.php in one of two forms: a new card given by token,
 * expiry, name, ZIP and CVV, with flags to save it and to use payflow, or a saved payment source
 * given by its id. handleResponse reads the reply's first child; result 1 sets SUCCESS and, in
 * payflow mode, fills the success, failure and post URLs and the secure token pair from its child
 * elements. Any other result leaves ERROR with the server's msg text, or the default system error
 * text if there is none. Then callback.onComplete is called so the caller can read these getters.
 */
package app.network;

import android.util.Log;

import com.elnero.bpbaselib.ElneRoNetworkService;
import com.elnero.bpbaselib.StringIds;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CreditCardSubmitRequest extends NetworkRequest {
	public enum PaymentStatus {
		SUCCESS,
		ERROR
	}

	/**
	 * This field and the four after it are filled only by a successful payflow reply and stay null
	 * otherwise.
	 */
	private String successUrl;
	private String failureUrl;
	private String postUrl;
	private String secureToken;
	private String secureTokenId;
	/**
	 * Starts as ERROR; only a reply whose result attribute parses to 1 sets SUCCESS.
	 */
	private PaymentStatus result = PaymentStatus.ERROR;
	/**
	 * Holds the localized system error text from the constructor until a failing reply supplies a
	 * msg element.
	 */
	private String errorMessage ;
	/**
	 * Set only by the card-details constructor; the saved-source constructor leaves it false, so
	 * those replies are never scanned for payflow fields.
	 */
	private boolean payflow = false;
	
	public PaymentStatus getResult() {
		return result;
	}
	
	public String getSuccessUrl() {
		return successUrl;
	}
	
	public String getFailureUrl() {
		return failureUrl;
	}
	
	public String getPostUrl() {
		return postUrl;
	}
	
	public String getSecureToken() {
		return secureToken;
	}
	
	public String getSecureTokenId() {
		return secureTokenId;
	}
	
	public CreditCardSubmitRequest(ElneRoNetworkService service, String paymentToken, String expDate, String cvv, String ccName, String zip, float amount, long vehicleId, boolean shouldSave, boolean isPayflow) {
		super(service);
		errorMessage = service.getResources().getString(StringIds.error_system);
		mode = 1;
		requestParams.addTextBody("billAcctToken", paymentToken);
		requestParams.addTextBody("billExpDate", expDate);
		requestParams.addTextBody("billName", ccName);
		requestParams.addTextBody("billZIP", zip);
		requestParams.addTextBody("billCVV", cvv);
		// Sent as Float.toString, so 12.5f goes out as "12.5" and very large or small amounts use
		// exponent form such as "1.0E7".
		requestParams.addTextBody("billAmt", Float.toString(amount));
		requestParams.addTextBody("vehaId", Long.toString(vehicleId));
		// Booleans go out as the text "true" or "false".
		requestParams.addTextBody("saveAcct", Boolean.toString(shouldSave));
		requestParams.addTextBody("doPayflow", Boolean.toString(isPayflow));
		payflow = isPayflow;
		waitMessageId = StringIds.generic_message_processing_noexit;
		setEndpoint("app_cc_submit.php");
	}

	/**
	 * Pays from a stored payment source: only amount, vehicle and source id are sent, with no card
	 * fields, saveAcct or doPayflow.
	 */
	public CreditCardSubmitRequest(ElneRoNetworkService service, float amount, long paymentSourceId, long vehicleId) {
		super(service);
		errorMessage = service.getResources().getString(StringIds.error_system);
		mode = 1;
		requestParams.addTextBody("billAmt", Float.toString(amount));
		requestParams.addTextBody("vehaId", Long.toString(vehicleId));
		requestParams.addTextBody("psId", Long.toString(paymentSourceId));
		waitMessageId = StringIds.generic_message_processing_noexit;
		setEndpoint("app_cc_submit.php");
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	@Override
	public boolean isSingleUse() {
		return true;
	}
	
	@Override
	public void handleResponse(Element response) {
		Log.d(this.getClass().getSimpleName(), response.getNodeName());
		// The root name is only logged, not checked; its first child must be an element for this
		// cast.
		Element ccresp = (Element) response.getFirstChild();
		if(ccresp.getNodeName().contentEquals("app_cc_submit")) {
			int resultCode = Integer.parseInt(ccresp.getAttribute("result"));
			if(resultCode == 1) {
				result = PaymentStatus.SUCCESS;
				if(payflow) {
					// Walks direct children only; unknown element names are ignored, and a
					// repeated name keeps the text of the last one.
					for(Node child = ccresp.getFirstChild(); child != null; child = child.getNextSibling()) {
						if(child instanceof Element) {
							Element spot = (Element)child;
							if(spot.getNodeName().contentEquals("successUrl")) {
								successUrl = spot.getTextContent();
							} else if(spot.getNodeName().contentEquals("failureUrl")) {
								failureUrl = spot.getTextContent();
							} else if(spot.getNodeName().contentEquals("postUrl")) {
								postUrl = spot.getTextContent();
							} else if(spot.getNodeName().contentEquals("secureToken")) {
								secureToken = spot.getTextContent();
							} else if(spot.getNodeName().contentEquals("secureTokenID")) {
								secureTokenId = spot.getTextContent();
							}
						}
					}
				}
			} else {
				result = PaymentStatus.ERROR;
				// Without a msg element the message set in the constructor stays.
				if(ccresp.getElementsByTagName("msg").getLength() > 0)
					errorMessage = ccresp.getElementsByTagName("msg").item(0).getTextContent();
			}
		} else {
			// A reply whose first child is not app_cc_submit also ends as ERROR with the default
			// message.
			result = PaymentStatus.ERROR;
		}
		callback.onComplete(this);
	}
}
