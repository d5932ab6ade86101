/*
 * Lists one vehicle's reloads in a RecyclerView, newest first, with a single placeholder row when
 * there are none. The vehicle id comes from the launching intent. The vehicle is looked up in the
 * network service's vehicle list when the service connects, and again on each vehicle-list-changed
 * broadcast received while the activity is resumed. Every lookup replaces the adapter's data
 * through setVehicle, which rebuilds the sorted reload list.
 */
package com.elnero.bpbaselib.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elnero.bpbaselib.ElneRoApplication;
import com.elnero.bpbaselib.ElneRoNetworkService;
import com.elnero.bpbaselib.LayoutIds;
import com.elnero.bpbaselib.StringIds;
import app.res.ViewIds;

import app.adapters.EmptyAwareAdapter;
import billing.Reload;
import billing.Vehicle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class StatementActivity extends ElneRoActivity
{

	private Vehicle vehicle = null;
	private RecyclerView listView = null;
	private StatementAdapter adapter = null;

	private final BroadcastReceiver reloadReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent){
			refreshVehicle(StatementActivity.this);
		}
	};

	static void refreshVehicle(StatementActivity a){
		a.loadVehicle();
	}

	private void loadVehicle(){
		// -1 means no id was passed, and the current vehicle is left untouched. So does a service
		// not yet connected; onServiceConnected loads the vehicle then.
		long vehicleId = getIntent().getLongExtra("reloadhistoryactivity.vehicle_id", -1);
		if(vehicleId == -1 || getNetworkService() == null){
			return;
		}

		// Cleared before the search, so an id missing from the service's list leaves the adapter
		// with a null vehicle and the list shows the empty message.
		vehicle = null;
		ArrayList<Vehicle> vehicles = getNetworkService().getVehicles();
		for(Vehicle v : vehicles){
			if(v.id == vehicleId){
				vehicle = v;
				break;
			}
		}

		adapter.setVehicle(vehicle);
	}

	@Override
	public void onServiceConnected(){
		super.onServiceConnected();

		loadVehicle();
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_statement);

		listView = findViewById(ViewIds.listView);
		// The adapter has to exist before the service can connect, because loadVehicle calls
		// setVehicle on it without a null check.
		adapter = new StatementAdapter(this);
		adapter.setEmptyMessage(getString(StringIds.activity_statement_empty));
		adapter.setRecyclerView(listView);
		listView.setLayoutManager(new LinearLayoutManager(this));
		listView.setAdapter(adapter);
	}

	@Override
	protected void onPause(){
		super.onPause();
		unregisterReceiver(reloadReceiver);
	}

	@Override
	protected void onResume(){
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ElneRoApplication.vehicleListChangedAction);
		registerReceiver(reloadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
	}

	private static class StatementAdapter extends EmptyAwareAdapter {
		final SimpleDateFormat dateFormat, timeFormat;
		Vehicle selectedVehicle;
		/** The selected vehicle's reloads, newest first. */
		final ArrayList<Reload> reloads = new ArrayList<>();

		/**
		 * Left empty; the adapter's data arrives only through setVehicle.
		 */
		@Override
		public void updateFromService(ElneRoNetworkService service){

		}

		StatementAdapter(Context context){
			dateFormat = new SimpleDateFormat("MMM dd", Locale.US);
			timeFormat = (SimpleDateFormat)DateFormat.getTimeFormat(context.getApplicationContext());
		}

		public StatementViewHolder createHeaderHolder(ViewGroup parent, int position){
			return null;
		}

		/**
		 * Copies the vehicle's reloads and sorts them by timestamp in descending order, so the
		 * most recent reload becomes position 0. A null vehicle leaves the list empty.
		 */
		void setVehicle(Vehicle vehicle){
			selectedVehicle = vehicle;
			reloads.clear();
			if(vehicle != null){
				reloads.addAll(vehicle.reloads);
				reloads.sort(Comparator.comparing((Reload r) -> r.timestamp).reversed());
			}
			notifyDataSetChanged();
		}

		@Override
		public long getItemId(int position){
			return 0;
		}

		@Override
		public int getItemCount(){
			// An empty list still reports one item, the placeholder row that getItemViewType marks
			// with type 153.
			return reloads.isEmpty() ? 1 : reloads.size();
		}

		@Override
		public int getItemViewType(int position){
			return reloads.isEmpty() ? 153 : 0;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
			createHeaderHolder(parent, viewType);
			// Type 153 gets the base class's empty view, and every other type gets an inflated
			// statement row.
			View view = viewType == 153 ? createEmptyView(parent)
					: LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_row_statement, parent, false);
			return new StatementViewHolder(view, viewType);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
			StatementViewHolder row = (StatementViewHolder)holder;
			if(row.getViewType() == 153){
				bindEmptyView(row, position);
				return;
			}
			Reload reload = reloads.get(position);
			// Combines a fixed US "MMM dd" date with the device's time format; for example, 5
			// March at 15:42 reads "Mar 05 3:42 PM" on a 12-hour device.
			Date time = Date.from(reload.timestamp.toInstant());
			((TextView)row.findChildView(ViewIds.textViewDateTime)).setText(dateFormat.format(time) + " " + timeFormat.format(time));
			((TextView)row.findChildView(ViewIds.textViewAmount)).setText(reload.amount);
			((TextView)row.findChildView(ViewIds.textViewNote)).setText(reload.note.isEmpty() ? reload.type.name() : reload.note);
		}

		public class StatementViewHolder extends EmptyAwareAdapter.BaseViewHolder {
			protected StatementViewHolder(View view, int viewType){
				super(view, viewType);
			}

			// Rows have no click action.
			@Override
			public void onContentClick(){
			}
		}
	}

}
