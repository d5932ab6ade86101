package app.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.network.UpdateMessageRequest;
import billing.Message;

import com.elnero.bpbaselib.ElneRoNetworkService;
import com.elnero.bpbaselib.Helpers;
import com.elnero.bpbaselib.LayoutIds;
import com.elnero.bpbaselib.ResourceIds;
import com.elnero.bpbaselib.activities.ElneRoActivity;

import java.util.ArrayList;

/**
 * Shows one message looked up by id and reports it as shown and, optionally, archived.
 */
public class MessageDialogFragment extends BaseDialogFragment {
    private Message messageItem;

    private void onArchiveClicked(View v) {
        ElneRoNetworkService service = ((ElneRoActivity) l()).getNetworkService();
        // Sends the archive update for this message before closing the dialog.
        service.submitRequest(new UpdateMessageRequest(service, messageItem, 1));
        K1();
    }

    private void onOkClicked(View v) {
        K1();
    }

    private void onShow(DialogInterface dialog) {
        ElneRoNetworkService networkService = ((ElneRoActivity) l()).getNetworkService();
        // Runs each time the dialog is shown, so showing it again sends this update again.
        networkService.submitRequest(new UpdateMessageRequest(networkService, messageItem, 2));
    }

    @Override
    public View t0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        long messageId = p().getLong("messagedialogfragment.message_id");

        ElneRoActivity activity = (ElneRoActivity) l();
        ArrayList<Message> messages = activity.getNetworkService().getPayments();

        for (Message message : messages) {
            // The first message with a matching id is used. Ids are compared as longs.
            if (message.id == messageId) {
                messageItem = message;
                break;
            }
        }

        if (null == messageItem) {
            // With no matching message, no view is built and null is returned.
            return null;
        }

        setupDialog(inflater, container, LayoutIds.dialog_message);
        ((TextView) findDialogView(ResourceIds.bpDialogTitle)).setText(messageItem.subject);

        findDialogView(ResourceIds.archive_button).setOnClickListener(v -> onArchiveClicked(v));
        findDialogView(ResourceIds.ok_button).setOnClickListener(v -> onOkClicked(v));

        N1().setOnShowListener( dialog -> onShow(dialog));

        TextView messageView = (TextView) findDialogView(ResourceIds.message);
        // LinkMovementMethod makes the links in the HTML body tappable.
        messageView.setText(Helpers.makeClickableHtml(activity, messageItem.body));
        messageView.setMovementMethod(LinkMovementMethod.getInstance());

        return rootView;
    }
}
