/*
 * Base for list adapters that show a single placeholder row with a message when there is nothing
 * to list. Subclasses supply their own rows and reload through updateFromService. The base binds
 * the placeholder by giving its EmptyTextView the stored message and the RecyclerView passed to
 * setRecyclerView. Holders send taps to onContentClick except on the placeholder type, and the
 * scroll listener calls loadMore as the last visible row nears the end.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import com.elnero.bpbaselib.ElneRoNetworkService;
import com.elnero.bpbaselib.EmptyTextView;
import com.elnero.bpbaselib.LayoutIds;
import app.res.ViewIds;

public abstract class EmptyAwareAdapter extends ListAdapter
{
	protected Context context;
	public boolean loading = false;
	/**
	 * Null until setRecyclerView runs, so any placeholder created or bound before then receives
	 * null.
	 */
	protected RecyclerView recyclerView;

	public EmptyAwareAdapter() {
		super(DIFF_CALLBACK);
	}

	public abstract void updateFromService(ElneRoNetworkService service);
	/**
	 * Read at bind time, so a new message shows only on placeholders bound after setEmptyMessage.
	 */
	private String emptyMessage = "No Data";
	/**
	 * Two rows are the same item only when they are the same object, so distinct but equal objects
	 * count as different items.
	 */
	public static final DiffUtil.ItemCallback DIFF_CALLBACK = new DiffUtil.ItemCallback()
	{
		@Override
		public boolean areItemsTheSame(Object oldItem, Object newItem) {
			return oldItem == newItem;
		}

		@Override
		public boolean areContentsTheSame(Object oldItem, Object newItem) {
			return oldItem.equals(newItem);
		}
	};
	public void setEmptyMessage(String message) {
		emptyMessage = message;
	}

	public void setRecyclerView(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
	}

	public static abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		final int viewType;
		final View contentView;

		public BaseViewHolder(View baseView, int viewType) {
			super(baseView);
			this.viewType = viewType;
			contentView = baseView;
			baseView.setOnClickListener(this);
		}

		public View findChildView(int viewId) {
			return itemView.findViewById(viewId);
		}

		@Override
		public void onClick(View v) {
			// 153 is the view type of the empty-list placeholder row
			if(viewType == 153) {
				return;
			}
			onContentClick();
		}

		public int getViewType() {
			return viewType;
		}

		public abstract void onContentClick();

	}



	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// Treats every row as the placeholder, so the holder must be a BaseViewHolder; subclasses
		// with content rows override this.
		bindEmptyView((BaseViewHolder)holder, position);
	}

	protected View createEmptyView(ViewGroup parent) {
		// The view is not attached here, and the layout's root must be an EmptyTextView for the
		// cast below to work.
		View emptyView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_empty, parent, false);
		((EmptyTextView)emptyView).setRecyclerView(recyclerView);
		return emptyView;
	}

	public LoadMoreScrollListener createScrollListener(RecyclerView.LayoutManager layoutManager) {
		return new LoadMoreScrollListener(layoutManager);
	}

	public void loadMore() {}

	public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
		LinearLayoutManager layoutManager;

		public LoadMoreScrollListener(RecyclerView.LayoutManager layoutManager)
		{
			// Throws ClassCastException unless the manager is a LinearLayoutManager or a subclass
			// of it.
			this.layoutManager = (LinearLayoutManager) layoutManager;
		}

		@Override
		public void onScrolled(final RecyclerView recyclerView, int dx, int dy)
		{
			// Ask for more rows once the scroll position gets within 7 items of the end
			int totalItemCount = getItemCount();
			// Runs on every scroll callback while in range, so loadMore can be called many times.
			// Example: 20 rows give a threshold of 13, so last visible position 14 triggers it.
			if (layoutManager.findLastVisibleItemPosition() > totalItemCount -7) {
				loadMore();
			}
		}
	}

	public void bindEmptyView(BaseViewHolder holder, int position) {
		EmptyTextView textView = (EmptyTextView) holder.findChildView(ViewIds.emptyView);
		textView.setText(emptyMessage);
		textView.setRecyclerView(recyclerView);
	}
}
