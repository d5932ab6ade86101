/*
 * Asks the server to delete, fix, rename or make default one payment source, then broadcasts
 * within the app's package that payments should be fetched again once any XML reply is parsed.
 */
package app.network;

import android.content.Intent;

import com.elnero.bpbaselib.ElneRoApplication;
import com.elnero.bpbaselib.ElneRoNetworkService;

import billing.PaymentSource;

import org.w3c.dom.Element;

public class UpdatePaymentSourceRequest extends NetworkRequest {

    /**
     * ACTION_INVALID maps to no action field.
     */
    public enum PaymentSourceAction { ACTION_INVALID, ACTION_FIX, ACTION_UPDATE, ACTION_DELETE,
        ACTION_DEFAULT, ACTION_DEFAULT_AND_SET }

    public UpdatePaymentSourceRequest(ElneRoNetworkService service, PaymentSource paymentSource,
                                      PaymentSourceAction action) {
        super(service);
        mode = 1;
        requestParams.addTextBody("payment_source_id", Long.toString(paymentSource.paymentSourceId));
        // ACTION_INVALID matches no case, so only the payment source id is sent.
        switch(action) {
            case ACTION_DELETE:
                requestParams.addTextBody("action", "delete");
                break;
            case ACTION_FIX:
                requestParams.addTextBody("action", "fixed");
                break;
            case ACTION_DEFAULT:
                requestParams.addTextBody("action", "default");
                break;
            case ACTION_DEFAULT_AND_SET:
                requestParams.addTextBody("action", "default_and_set");
                break;
            // An update also sends the new user-defined name.
            case ACTION_UPDATE:
                requestParams.addTextBody("action", "update");
                requestParams.addTextBody("user_defined_name", paymentSource.userDefinedName);
                break;
        }
        setEndpoint("update_payment_source.php");
    }

    @Override
    public void handleResponse(Element doc_elem) {
        // The refetch is requested whatever the reply contains, so the app reloads the server's
        // view of payments.
        Intent it = new Intent();
        it.setAction(ElneRoApplication.fetchPaymentsAction);
        it.setPackage(service.getPackageName());
        service.sendBroadcast(it);
    }

}
