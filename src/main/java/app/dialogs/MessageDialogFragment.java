/*
 * Shows one message, found by the id argument among the messages the network service holds, with
 * its subject as title and its body as clickable HTML. When the dialog appears it submits an
 * update request with value 2 for that message. Archive submits one with value 1 and dismisses,
 * and OK only dismisses. If no message has the id, onCreateView returns null before any setup.
 */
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
import app.res.ViewIds;
import com.elnero.bpbaselib.activities.ElneRoActivity;

import java.util.ArrayList;

public class MessageDialogFragment extends BaseDialogFragment {
    /**
     * Set in onCreateView and read later by the button and show callbacks.
     */
    private Message messageItem;

    private void onArchiveClicked(View v) {
        ElneRoNetworkService service = ((ElneRoActivity) getActivity()).getNetworkService();
        service.submitRequest(new UpdateMessageRequest(service, messageItem, 1));
        dismiss();
    }

    private void onOkClicked(View v) {
        dismiss();
    }

    private void onShow(DialogInterface dialog) {
        ElneRoNetworkService networkService = ((ElneRoActivity) getActivity()).getNetworkService();
        networkService.submitRequest(new UpdateMessageRequest(networkService, messageItem, 2));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Bundle.getLong gives 0 when the key is absent.
        long messageId = getArguments().getLong("messagedialogfragment.message_id");

        ElneRoActivity activity = (ElneRoActivity) getActivity();
        ArrayList<Message> messages = activity.getNetworkService().getMessages();

        for (Message message : messages) {
            if (message.id == messageId) {
                messageItem = message;
                // Only the first message with a matching id is kept.
                break;
            }
        }

        if (null == messageItem) {
            return null;
        }

        setupDialog(inflater, container, LayoutIds.dialog_message);
        ((TextView) findDialogView(ViewIds.bpDialogTitle)).setText(messageItem.subject);

        findDialogView(ViewIds.archive_button).setOnClickListener(v -> onArchiveClicked(v));
        findDialogView(ViewIds.ok_button).setOnClickListener(v -> onOkClicked(v));

        getDialog().setOnShowListener( dialog -> onShow(dialog));

        TextView messageView = (TextView) findDialogView(ViewIds.message);
        messageView.setText(Helpers.makeClickableHtml(activity, messageItem.body));
        // LinkMovementMethod makes links in the body respond to taps.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());

        return rootView;
    }
}
