/*
 * Shows one trip's charge, first toll time, vehicle plate and first toll location on a map. The
 * trip is chosen from the network service's bookings, either by list position or by id passed in
 * the intent. The map arrives asynchronously through onMapReady, and the service through
 * onServiceConnected, in either order. Each callback calls updateTripView, which renders only
 * after both have supplied their parts.
 */
package com.elnero.bpbaselib.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.elnero.bpbaselib.AnimIds;
import com.elnero.bpbaselib.LayoutIds;
import app.res.ViewIds;
import com.elnero.bpbaselib.StringIds;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import billing.Trip;
import billing.TollCharge;
import billing.Vehicle;

import java.text.NumberFormat;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

public class TripDetailsActivity extends ElneRoActivity
	implements OnMapReadyCallback
{

	private Trip trip = null;
	private TollCharge firstLeg = null;
	private GoogleMap map;

	private TextView dateTimeText;
	private TextView paidText;
	private TextView plateText;

	private Menu optionsMenu = null;

	private Vehicle vehicle = null;

	private void updateTripView(){
		// Called from both onMapReady and onServiceConnected. Rendering waits until the map,
		// trip, vehicle and first leg are all set.
		if(map != null && trip != null && vehicle != null && firstLeg != null){
			if(trip.charge == 0){
				paidText.setText(StringIds.generic_trip_status_free);
			}else{
				// Formats in the device locale with the currency fixed to USD; for example, a
				// charge of 2.5 shows as "$2.50" under a US locale.
				NumberFormat n = NumberFormat.getCurrencyInstance(Locale.getDefault());
				n.setCurrency(Currency.getInstance("USD"));
				paidText.setText(n.format(trip.charge));
			}


			dateTimeText.setText(firstLeg.tollTime
				                     .withZoneSameInstant(ZoneId.systemDefault())
				                     .format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT)));
			plateText.setText(vehicle.getPlate());

			LatLng location = firstLeg.toLatLng();

			map.addMarker(new MarkerOptions()
				      .position(location)
				      .title(firstLeg.lastLocation)
			);
			// Zoom 17 lies within the 10 to 22 range set in onMapReady.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 17));
		}
	}

	@Override
	public void onMapReady(GoogleMap googleMap){
		map = googleMap;
		map.setMinZoomPreference(10);
		map.setMaxZoomPreference(22);


		updateTripView();
	}

	@Override
	public void onServiceConnected(){
		super.onServiceConnected();

		int position = getIntent().getIntExtra("trip_position", -1);
		// A position is an index into the bookings list and is used without a bounds check.
		// Otherwise the id is matched, and the loop has no break, so the last matching trip wins.
		if(position != -1){
			trip = (Trip)getNetworkService().getBookings().get(position);
		}else{
			long tripId = getIntent().getLongExtra("trip_id", -1);
			if(tripId == -1){
				Log.e(getClass().getSimpleName(), "VERY BAD NO POSITION");
			}else{
				ArrayList<Trip> bookings = getNetworkService().getBookings();
				for(Trip t : bookings){
					if(t.id == tripId){
						trip = t;
					}
				}
			}
		}

		// With neither extra present, or no trip matching the id, nothing more is loaded and the
		// view stays blank.
		if(trip == null){
			return;
		}

		// Found by position or by id, the trip's first toll is the one shown.
		if(trip.tolls.size() > 0){
			firstLeg = trip.tolls.get(0);
		}

		ArrayList<Vehicle> vehicles = getNetworkService().getVehicles();
		for(Vehicle v : vehicles){
			if(trip.vehicleId == v.id){
				vehicle = v;
				break;
			}
		}

		updateTripView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.activity_trip_details);

		SupportMapFragment mapFragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(ViewIds.map);
		// The map is delivered later through onMapReady on this activity.
		mapFragment.getMapAsync(this);
		onSectionSelected("trips.detail");

		paidText = findViewById(ViewIds.textViewPaid);
		plateText = findViewById(ViewIds.textViewPlate);
		dateTimeText = findViewById(ViewIds.textViewDateTime);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		getMenuInflater().inflate(app.res.LayoutIds.activity_trip_details, menu);
		optionsMenu = menu;
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		if(item.getItemId() == android.R.id.home){
			finish();
			overridePendingTransition(AnimIds.in_from_left, AnimIds.out_to_right);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu){
		// Returns true without changing the menu built in onCreateOptionsMenu.
		return true;
	}

}
