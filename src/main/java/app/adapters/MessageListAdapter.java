/*
 * Shows the service's messages as rows with a subject and body rendered from HTML, a formatted
 * date and an unread marker. When the list is null or empty it shows a single placeholder row
 * instead. getItemViewType and getItemCount use the same emptiness test, so in that case the
 * placeholder is the only row and sits at position 0. Both onBindViewHolder and the bindEmptyView
 * override route to bindMessage, which hands placeholder holders to the base placeholder binding.
 * Tapping a message row opens a dialog for that message's id.
 */
package app.adapters;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elnero.bpbaselib.ElneRoNetworkService;
import com.elnero.bpbaselib.LayoutIds;
import app.res.ViewIds;
import com.elnero.bpbaselib.activities.ElneRoActivity;

import app.dialogs.MessageDialogFragment;

import billing.Message;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class MessageListAdapter extends EmptyAwareAdapter {

	/**
	 * Locale.US keeps month abbreviations in English whatever the device locale is.
	 */
	private final SimpleDateFormat dateFormat =
			new SimpleDateFormat("MMM dd, yyyy", Locale.US);
	private ArrayList messages;

	public static class MessageViewHolder extends BaseViewHolder {
		MessageViewHolder(View v, int viewType, Context context) {
			super(v, viewType);
			// Must be the activity type cast in onContentClick, since the dialog needs that
			// activity's fragment manager.
			this.context = context;
		}

		@Override
		public void onContentClick() {
			FragmentManager fm = ((ElneRoActivity)context).getSupportFragmentManager();
			Fragment dialog = fm.findFragmentByTag("message_dialog");
			// Only opens a dialog when none with this tag is attached, so taps made while one is
			// showing do nothing.
			if (dialog == null) {
				MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
				Bundle args = new Bundle();
				args.putLong("messagedialogfragment.message_id", message.id);
				messageDialogFragment.setArguments(args);
				messageDialogFragment.show(fm, "message_dialog");
			}

		}

		void setMessage(Message m) {
			message = m;
		}

		private final Context context;
		private Message message;
	}

	@Override
	public void updateFromService(ElneRoNetworkService service) {
		messages = service.getMessages();
		// Replaces the list and redraws every row; a null result shows the placeholder.
		notifyDataSetChanged();
	}

	public boolean isEmpty() {
		return messages == null || messages.size() == 0;
	}

	public MessageListAdapter(Context ctx, ArrayList messages) {
		this.messages = messages;
		context = ctx;
	}

	public void bindMessage(@NonNull MessageViewHolder holder, int position) {
		// 153 is the view type of the empty-list placeholder row
		if(holder.getViewType() == 153) {
			// Calls the base implementation directly rather than this class's override, which
			// would route straight back here.
			super.bindEmptyView(holder, position);
			return;
		}
		Message m = (Message)messages.get(position);
		holder.setMessage(m);
		TextView textViewSubject = (TextView)holder.findChildView(ViewIds.textViewSubject);
		TextView textViewDateTime = (TextView)holder.findChildView(ViewIds.textViewDateTime);
		TextView textViewMessage = (TextView)holder.findChildView(ViewIds.textViewMessage);
		View viewUnread = holder.findChildView(ViewIds.viewUnread);
		textViewDateTime.setText(dateFormat.format(m.timestamp.getTime()));

		if (m.unread == true) {
			viewUnread.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the marker's space, so read and unread rows line
			// up.
			viewUnread.setVisibility(View.INVISIBLE);
		}
		// Legacy mode on API 24 and later matches the one-argument fromHtml used on older
		// versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			textViewSubject.setText(Html.fromHtml(m.subject, Html.FROM_HTML_MODE_LEGACY));
			textViewMessage.setText(Html.fromHtml(m.body, Html.FROM_HTML_MODE_LEGACY));
		} else {
			textViewSubject.setText(Html.fromHtml(m.subject));
			textViewMessage.setText(Html.fromHtml(m.body));
		}


	}

	@NonNull
	@Override
	public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = null;
		// Any other view type leaves view null.
		if(viewType == 0) {
			view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_row_messages, parent, false);
		} else if(viewType == 153) {
			view = createEmptyView(parent);
		}
		return new MessageViewHolder(view, viewType, context);
	}

	@Override
	public int getItemCount() {
		if(isEmpty()) {
			// One row, so the placeholder is shown when there are no messages.
			return 1;
		} else {
			return messages.size();
		}
	}

	@Override
	public long getItemId(int position) {
		return ((Message)messages.get(position)).id;
	}

	@Override
	public int getItemViewType(int position) {
		if(messages == null || messages.size() == 0) return 153;
		return 0;
	}

	// Binds the data
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		bindMessage((MessageViewHolder)holder, position);
	}

	// Override for the empty record
	@Override
	public void bindEmptyView(BaseViewHolder holder, int position) {
		bindMessage((MessageViewHolder)holder, position);
	}
}
