/*
 * List screen whose RecyclerView takes its adapter from the host DrawerHomeActivity, chosen by a
 * page id in the arguments. onCreateView builds the list and its layout manager; onActivityCreated
 * then attaches the adapter, an optional scroll listener and the empty message. Subclasses change
 * emptyText in onCreate, and it is applied to the adapter later. It also receives dialog events,
 * ignoring them by default.
 */
package app.dialogs;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elnero.bpbaselib.LayoutIds;
import app.res.ViewIds;
import com.elnero.bpbaselib.activities.DrawerHomeActivity;

import app.adapters.EmptyAwareAdapter;

public class BaseListFragment extends Fragment implements BaseDialogFragment.DialogEventListener {
    private RecyclerView recyclerView = null;
    /**
     * Subclasses overwrite this in onCreate; it is passed to the adapter only in setupAdapter.
     */
    String emptyText = "No Data";

    private void setupAdapter(EmptyAwareAdapter emptyAwareAdapter) {
        recyclerView.setAdapter(emptyAwareAdapter);
        // The scroll listener is built from the current layout manager, so the layout manager must
        // already be set, as onCreateView does.
        if (emptyAwareAdapter.loading) {
            recyclerView.addOnScrollListener(emptyAwareAdapter.createScrollListener(recyclerView.getLayoutManager()));
        }
        emptyAwareAdapter.setEmptyMessage(this.emptyText);
        emptyAwareAdapter.setRecyclerView(this.recyclerView);
    }

    /**
     * No-op so subclasses override only the events they need.
     */
    @Override
    public void onDialogDismissed(BaseDialogFragment baseDialogFragment) {
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment baseDialogFragment) {
    }

    /**
     * -1 checks the upward direction; true means the list is not at its top.
     */
    public boolean canScrollUp() {return this.recyclerView.canScrollVertically(-1);}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(this.getClass().getSimpleName(), "onActivityCreated()");
        // Runs after onCreateView, so recyclerView exists. Arguments must be present and the host
        // must be a DrawerHomeActivity.
        setupAdapter(((DrawerHomeActivity)getActivity()).getTabAdapter(getArguments().getInt("bancpasslistfragment.extra_page_id")));
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = layoutInflater.inflate(LayoutIds.home_list_layout, container, false);
        recyclerView = rootView.findViewById(ViewIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return rootView;
    }
}
