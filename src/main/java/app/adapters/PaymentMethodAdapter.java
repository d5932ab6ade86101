/*
 * Lists only the payment sources whose status is fix or valid, followed by one trailing text row,
 * and reports taps to a PaymentSelectionListener. Positions count over this filtered set:
 * getPaymentMethodAt and positionOfId walk the full list and skip other statuses, getItemCount
 * adds one for the trailing row, and getItemViewType gives the text-row type to any position that
 * has no source. When selectable, taps toggle a single selected position that bindPaymentMethod
 * shows through the row's selected state. updateFromService clears that selection and selectById
 * sets it from an id. Each payment row shows a coloured status, a logo by type and subtype, and an
 * expiry date marked red once reached.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import com.elnero.bpbaselib.ElneRoNetworkService;
import com.elnero.bpbaselib.ColorIds;
import app.res.DrawableIds;
import com.elnero.bpbaselib.LayoutIds;
import app.res.ViewIds;
import com.elnero.bpbaselib.StringIds;

import billing.PaymentSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PaymentMethodAdapter extends ListAdapter {

	/**
	 * Receives a payment source id, -1 when a selected row is tapped again, or -2 for a tap on the
	 * trailing text row.
	 */
	public interface PaymentSelectionListener
	{
		void onPaymentSelected(long paymentId);
	}
	class PaymentMethodViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		final TextView labelText;
		final TextView expiryText;
		final TextView nameText;
		final TextView statusText;
		final ImageView logoView;
		final View rootView;
		/**
		 * Stays null on text-row holders, since bindPaymentMethod returns before setting it;
		 * onClick relies on this to tell the two kinds of row apart.
		 */
		PaymentSource paymentMethod;

		PaymentMethodViewHolder(View v)
		{
			super(v);
			logoView = v.findViewById(ViewIds.imageViewThumbnail);
			nameText = v.findViewById(ViewIds.display_name);
			statusText = v.findViewById(ViewIds.status);
			expiryText = v.findViewById(ViewIds.expdate);
			labelText = v.findViewById(ViewIds.textView);
			rootView = v;
			v.setOnClickListener(this);
		}

		void setPaymentMethod(PaymentSource payment) {
			paymentMethod = payment;
		}

		@Override
		public void onClick(View v) {
			// Without a listener, taps are ignored, including selection changes.
			if(selectionListener == null) {
				return;
			} else if(paymentMethod != null) {
				if(selectable) {
					// Positions are read at click time. Tapping the row that is already selected
					// clears the selection and reports -1.
					if(selectedPosition == getBindingAdapterPosition()) {
						selectedPosition = -1;
						PaymentMethodAdapter.this.notifyItemChanged(getBindingAdapterPosition());
						selectionListener.onPaymentSelected(-1);
					} else {
						// Example: with row 0 selected, a tap on row 2 redraws rows 0 and 2 and
						// sends the listener row 2's id.
						int old = selectedPosition;
						selectedPosition = getBindingAdapterPosition();
						if(old != -1) {
							PaymentMethodAdapter.this.notifyItemChanged(old);
						}
						PaymentMethodAdapter.this.notifyItemChanged(selectedPosition);
						selectionListener.onPaymentSelected(paymentMethod.paymentSourceId);
					}
				} else {
					// When rows are not selectable, each tap reports the id and no selection state
					// is kept.
					selectionListener.onPaymentSelected(paymentMethod.paymentSourceId);
				}
			} else {
				// -2 reports a tap on the trailing text row
				selectionListener.onPaymentSelected(-2);
			}
		}
	}

	private PaymentSelectionListener selectionListener;
	/**
	 * Rows show only sources with fix or valid status; other sources stay in the list but are
	 * skipped when counting positions.
	 */
	private ArrayList paymentMethods;
	private boolean selectable = false;
	/**
	 * -1 means no row is selected; otherwise it is a position among the filtered rows.
	 */
	private int selectedPosition = -1;
	private final Context context;

	private int emptyTextResId;

	public static final DiffUtil.ItemCallback DIFF_CALLBACK = EmptyAwareAdapter.DIFF_CALLBACK;

	/**
	 * Walks the list counting only fix or valid sources. Example: statuses valid, invalid, fix
	 * give position 0 the first source, position 1 the third, and position 2 null, which is the
	 * trailing row.
	 */
	private PaymentSource getPaymentMethodAt(int position) {
		int count = 0;
		for (Object paymentMethod : paymentMethods) {
			PaymentSource pm = (PaymentSource)paymentMethod;
			if (pm.status == PaymentSource.PaymentStatus.PAYMENT_SOURCE_FIX ||
					pm.status == PaymentSource.PaymentStatus.PAYMENT_SOURCE_VALID) {
				if (count == position) {
					return pm;
				}
				count++;
			}
		}
		return null;
	}

	/**
	 * Inverse of getPaymentMethodAt. Returns -1 when the id is absent or its source is filtered
	 * out, which selectById turns into no selection.
	 */
	private int positionOfId(long paymentId) {
		int pos = 0;
		for(Object paymentMethod: paymentMethods) {
			PaymentSource pm = (PaymentSource)paymentMethod;
			if(pm.status == PaymentSource.PaymentStatus.PAYMENT_SOURCE_FIX ||
					pm.status == PaymentSource.PaymentStatus.PAYMENT_SOURCE_VALID) {
				if(paymentId == pm.paymentSourceId) {
					return pos;
				}
				pos++;
			}
		}
		return -1;
	}

	public void setSelectable(boolean flag) {
		selectable = flag;
	}

	public void bindPaymentMethod(@NonNull PaymentMethodViewHolder holder, int position) {
		PaymentSource paymentMethod = getPaymentMethodAt(position);
		// Only the position after the last listed source has no payment; that row is styled as an
		// underlined link showing emptyTextResId.
		if(paymentMethod == null) {
			holder.labelText.setTextColor(context.getResources().getColor(ColorIds.link_type_click));
			holder.labelText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
			holder.labelText.setText(emptyTextResId);
			return;
		}
		if(selectable)
			holder.itemView.setSelected(selectedPosition == position);
		String displayName = paymentMethod.displayName;
		switch (paymentMethod.status) {
			case PAYMENT_SOURCE_FIX:
				holder.statusText.setTextColor(ContextCompat.getColor(context, ColorIds.status_bad));
				holder.statusText.setText(StringIds.generic_payment_status_fix);
				break;
			case PAYMENT_SOURCE_VALID:
				holder.statusText.setTextColor(ContextCompat.getColor(context, ColorIds.status_excellent));
				holder.statusText.setText(StringIds.generic_payment_status_valid);
				break;
			case PAYMENT_SOURCE_INVALID:
				holder.statusText.setTextColor(ContextCompat.getColor(context, ColorIds.status_bad));
				holder.statusText.setText(StringIds.generic_payment_status_invalid);
				break;
			case PAYMENT_SOURCE_PENDING:
				holder.statusText.setTextColor(ContextCompat.getColor(context, ColorIds.status_neutral));
				holder.statusText.setText(StringIds.generic_payment_status_pending);
				break;
		}
		// Non-card types keep the plain display name, while card subtypes put the brand on its own
		// line above the name in bold, which is rendered as HTML below.
		switch (paymentMethod.type) {
			case PAYMENT_TYPE_PAYPAL:
				holder.logoView.setImageResource(DrawableIds.logo_paypal);
				break;
			case PAYMENT_TYPE_GWALLET:
				holder.logoView.setImageResource(DrawableIds.logo_generic);
				break;
			case PAYMENT_TYPE_ELNERO:
				holder.logoView.setImageResource(DrawableIds.logo_generic);
				break;
			case PAYMENT_TYPE_ELNERO_NONREV:
				holder.logoView.setImageResource(DrawableIds.logo_generic);
				break;
			case PAYMENT_TYPE_CREDITCARD:
				switch (paymentMethod.subtype) {
					case PAYMENT_SUBTYPE_VISA:
						displayName = "Visa" + "<br/><b>" + paymentMethod.displayName + "</b>";
						holder.logoView.setImageResource(DrawableIds.logo_visa);
						break;
					case PAYMENT_SUBTYPE_MASTERCARD:
						displayName = "MasterCard" + "<br/><b>" + paymentMethod.displayName + "</b>";
						holder.logoView.setImageResource(DrawableIds.logo_mastercard);
						break;
					case PAYMENT_SUBTYPE_AMEX:
						displayName = "AMEX" + "<br/><b>" + paymentMethod.displayName + "</b>";
						holder.logoView.setImageResource(DrawableIds.logo_amex);
						break;
					case PAYMENT_SUBTYPE_DISCOVER:
						displayName = "Discover" + "<br/><b>" + paymentMethod.displayName + "</b>";
						holder.logoView.setImageResource(DrawableIds.logo_discover);
						break;
				}
				break;
		}
		String expirationDate;
		// Expiration is stored as MMYY; compare it as YYMM against the current month
		if (paymentMethod.expiration.length() == 4) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyMM", Locale.US);
			String now = sdf.format(new Date());
			// Swapping the halves turns MMYY into YYMM, so integer order follows calendar order. A
			// four-character value with non-digits makes parseInt throw NumberFormatException.
			String exp = paymentMethod.expiration.substring(2, 4) +
					paymentMethod.expiration.substring(0, 2);
			int nowInt = Integer.parseInt(now);
			int expInt = Integer.parseInt(exp);
			Log.d(getClass().getSimpleName(),
					"Now: " + nowInt + "  exp: " + expInt);
			expirationDate = paymentMethod.expiration.substring(0, 2) + "/" +
					paymentMethod.expiration.substring(2, 4);
			// Using >= counts the expiry month itself as expired, so that month shows red.
			if (nowInt >= expInt) {
				expirationDate = "<b><font color='red' face='monospace'>" +
						expirationDate + "</font></b>";
			} else {
				expirationDate = "<b><font face='monospace'>" + expirationDate + "</font></b>";
			}
		} else {
			// Any other length, including an empty string, shows None.
			expirationDate = "None";
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			holder.nameText.setText(Html.fromHtml(displayName, Html.FROM_HTML_MODE_LEGACY));
			// The resource is a format string that takes the HTML-marked date; the formatted
			// result is then parsed as HTML.
			holder.expiryText.setText(Html.fromHtml(String.format(
					context.getResources().getString(StringIds.generic_expiration_short),
					expirationDate), Html.FROM_HTML_MODE_LEGACY));
		} else {
			holder.nameText.setText(Html.fromHtml(displayName));
			holder.expiryText.setText(Html.fromHtml(String.format(
					context.getResources().getString(StringIds.generic_expiration_short),
					expirationDate)));
		}

		// Set last and only for payment rows, so the click handler sees the source just bound.
		holder.setPaymentMethod(paymentMethod);
	}

	@NonNull
	@Override
	public PaymentMethodViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view;
		// View type 0 is a payment row, any other type the trailing text row
		if (viewType == 0)
				view = LayoutInflater.from(parent.getContext())
						.inflate(LayoutIds.fragment_cc_picker_row, parent, false);
		else
				view = LayoutInflater.from(parent.getContext())
						.inflate(LayoutIds.fragment_cc_picker_text, parent, false);
		return new PaymentMethodViewHolder(view);
	}

	public PaymentMethodAdapter(Context ctx, ArrayList paymentMethods, int blankTextResId) {
		super(DIFF_CALLBACK);
		this.paymentMethods = paymentMethods;
		context = ctx;
		emptyTextResId = blankTextResId;
	}

	public void setSelectionListener(PaymentSelectionListener listener) {
		selectionListener = listener;
	}

	public void selectById(long id) {
		// A full redraw, so the old and new selected rows both update.
		selectedPosition = positionOfId(id);
		notifyDataSetChanged();
	}

	public void updateFromService(ElneRoNetworkService service) {
		// Cleared because positions in the new list may point at different sources.
		selectedPosition = -1;
		paymentMethods = service.getPaymentSources();
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// Starts at 1 for the trailing text row, so an empty list still shows one row.
		int count = 1;
		for(Object paymentMethod: paymentMethods) {
			PaymentSource pm = (PaymentSource)paymentMethod;
			if(pm.status == PaymentSource.PaymentStatus.PAYMENT_SOURCE_FIX ||
					pm.status == PaymentSource.PaymentStatus.PAYMENT_SOURCE_VALID) {
				count++;
			}
		}
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		// Each call walks the list; the last position gets the text-row type.
		if(getPaymentMethodAt(position) == null)
			return 1;
		else
			return 0;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		bindPaymentMethod((PaymentMethodViewHolder) holder, position);
	}
}
