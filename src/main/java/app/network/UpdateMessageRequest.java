/*
 * Archives a message or marks it read on the server, then applies the same change to the local
 * copy and broadcasts that the message list changed.
 */
package app.network;

import android.content.Intent;

import com.elnero.bpbaselib.ElneRoApplication;
import com.elnero.bpbaselib.ElneRoNetworkService;

import billing.Message;

import org.w3c.dom.Element;

public class UpdateMessageRequest extends NetworkRequest {
    Message message;
    int action;

    public UpdateMessageRequest(ElneRoNetworkService service, Message message, int action) {
        super(service);
        mode = 1;
        requestParams.addTextBody("message_id", Long.toString(message.id));
        this.action = action;
        this.message = message;
        // Action 1 archives and 2 marks read; any other value sends only the message id.
        switch(action) {
        case 1:
            requestParams.addTextBody("action", "archive");
            break;
        case 2:
            requestParams.addTextBody("action", "read");
            break;
        }
        setEndpoint("update_message.php");
    }

    @Override
    public void handleResponse(Element doc_elem) {
        switch(action) {
        case 1:
            // Archiving removes the message from the service's list; marking read clears its
            // unread flag.
            service.getMessages().remove(message);
            break;
        case 2:
            message.unread = false;
            break;
        }
        Intent it = new Intent();
        // The broadcast is limited to the app's own package.
        it.setPackage(service.getPackageName());
        it.setAction(ElneRoApplication.messageListChangedAction);
        service.sendBroadcast(it);
    }
}
