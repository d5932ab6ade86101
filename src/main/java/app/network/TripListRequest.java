/*
 * Requests the next 20 trips from trip_list.php, sending the latest booking end as modified_since
 * and the earliest booking time as older_than. Each trip_list element in a bp reply is merged into
 * the service's bookings by trip id: matching trips are replaced and new ones added. The list is
 * then sorted newest first and stored with the server's total, and tripListChangedAction is
 * broadcast.
 */
package app.network;

import android.content.Intent;

import com.elnero.bpbaselib.ElneRoApplication;
import com.elnero.bpbaselib.ElneRoNetworkService;
import com.elnero.bpbaselib.StringIds;

import billing.Trip;

import java.util.ArrayList;
import java.util.Collections;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TripListRequest extends NetworkRequest {
	public TripListRequest(ElneRoNetworkService service) {
		super(service);
		waitMessageId = StringIds.generic_fetching_data_no_refresh;
		// The page size is fixed at 20.
		requestParams.addTextBody("count", Integer.toString(20));
		requestParams.addTextBody("modified_since", service.getLatestBookingEnd().format(NetworkRequest.timestampFormat));
		requestParams.addTextBody("older_than", service.getEarliestBookingTime().format(NetworkRequest.timestampFormat));
		setEndpoint("trip_list.php");
	}

	@Override
	public boolean isSingleUse() {
		return true;
	}
	
	/**
	 * Reverses start-time order so later trips sort first: a at 10:00 and b at 09:00 gives -1,
	 * placing a before b.
	 */
	private static int compareByDate(Trip a, Trip b) {
		if(a.startTime.isBefore(b.startTime)) {
			return 1;
		} else if(a.startTime.equals(b.startTime)) {
			return 0;
		} else {
			return -1;
		}
	} 
				
	/**
	 * Works on the list that getBookings returns and hands it back through setBookings with the
	 * server's total.
	 */
	private void updateTrips(Element triplist) {
		ArrayList<Trip> allTrips = service.getBookings();
		int index = 0;
		// The total is parsed before any trip; a missing or non-numeric value throws and leaves
		// bookings untouched.
		int newTotalTrips = Integer.parseInt(triplist.getAttribute("total"));
		for(Node spot = triplist.getFirstChild(); spot != null; spot = spot.getNextSibling()) {
			if(spot instanceof Element) {
				// New trip
				Trip trip = new Trip(service.getApplicationContext(), spot);
				boolean isNew = true;
				// Reset for every incoming trip so that set writes at the position of the match.
				index = 0;
				
				// See if we can find an existing trip with the same id
				for(Trip item : allTrips) {
					// Only the first trip with a matching id is replaced; two trips with one id in
					// the same reply leave the later one, since the earlier was already added.
					if(item.id == trip.id) {
						allTrips.set(index, trip);
						isNew = false;
						break;
					}
					index++;
				}
				
				// This is a new trip, so just add it
				if(isNew) {
					allTrips.add(trip);
				}
			}
		}
		
		// Sort by date, newest first
		Collections.sort(allTrips, (a, b) -> {return compareByDate(a, b);});
		
		service.setBookings(allTrips);
		service.setTotalTrips(newTotalTrips);
		Intent updateBroadcast = new Intent();
		updateBroadcast.setAction(ElneRoApplication.tripListChangedAction);
		updateBroadcast.setPackage(service.getPackageName());
		service.sendBroadcast(updateBroadcast);
	}
	
	@Override
	public void handleResponse(Element response) {
		super.handleResponse(response);
		if(response.getNodeName().contentEquals("bp")) {
			for(Node spot = response.getFirstChild(); spot != null; spot = spot.getNextSibling()) {
				// Text between the elements, such as line breaks, is skipped.
				if(!(spot instanceof Element)) continue;
				Element item = (Element) spot;
				// Only trip_list children are handled; other elements are ignored.
				if(item.getNodeName().contentEquals("trip_list")) {
					updateTrips(item);
				}
			}
		}
	}
}
