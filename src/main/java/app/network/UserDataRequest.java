/*
 * Fetches one kind of user data or all of it, based on type: 4 gets payment sources, 1 vehicles, 2
 * trips, and any other value get_user_data.php. The constructor marks the service as refreshing,
 * and handleResponse clears that flag after sending each child of a bp root to a handler chosen by
 * element name. Handlers build new objects from the reply, compare them with the service's current
 * data, store them and broadcast the matching changed action. Trips are merged by id, account info
 * is always replaced, and new uncached vehicle pictures start downloads.
 */
package app.network;

import android.content.Intent;
import android.util.Log;

import com.elnero.bpbaselib.ElneRoApplication;
import com.elnero.bpbaselib.ElneRoNetworkService;
import com.elnero.bpbaselib.StringIds;

import billing.AccountInfo;
import billing.Message;
import billing.PaymentSource;
import billing.Trip;
import billing.Vehicle;

import java.util.ArrayList;
import java.util.Collections;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class UserDataRequest extends NetworkRequest {
	/**
	 * Only chooses the endpoint; handleResponse handles whatever sections come back, whatever the
	 * type.
	 */
	private final int type;

	/**
	 * Same order as the trip list request: a later start sorts first.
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

	public UserDataRequest(ElneRoNetworkService service, int whichType) {
		super(service);
		// Raised here before the request is sent and cleared at the end of handleResponse.
		service.setRefreshing(true);
		// Trip paging parameters are added for every type, not only trip requests.
		if (service.getBookings().isEmpty()) {
			// If we don't have any trips, get the first 20
			requestParams.addTextBody("count", Integer.toString(20));
		} else {
			// Only get updated trips since the newest one we got last time
			requestParams.addTextBody("modified_since", service.getLatestBookingEnd().format(NetworkRequest.timestampFormat));
		}
		type = whichType;
		waitMessageId = StringIds.generic_fetching_data;
		if(type == 4) {
			setEndpoint("payment_source_list.php");
		} else if(type == 1) {
			setEndpoint("vehicle_list.php");
		} else if(type == 2) {
			setEndpoint("trip_list.php");
		} else {
			setEndpoint("get_user_data.php");
		}
	}

	@Override
	public boolean isSingleUse() {
		return true;
	}

	/**
	 * Merges by trip id like the trip list request: a matching id is replaced in place, an unknown
	 * id is appended, then the list is sorted newest first and stored with the server's total.
	 */
	private void handleTrips(Element triplist) {
		ArrayList<Trip> allTrips = service.getBookings();
		int index = 0;
		int newTotalTrips = Integer.parseInt(triplist.getAttribute("total"));
		for(Node spot = triplist.getFirstChild(); spot != null; spot = spot.getNextSibling()) {
			if(spot instanceof Element) {
				// New trip
				Trip trip = new Trip(service.getApplicationContext(), spot);
				boolean isNew = true;
				index = 0;

				// See if we can find an existing trip with the same id
				for(Trip item : allTrips) {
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
		updateBroadcast.setPackage(service.getPackageName());
		updateBroadcast.setAction(ElneRoApplication.tripListChangedAction);
		service.sendBroadcast(updateBroadcast);
	}

	private void handlePaymentSources(Element payments) {
		// Capacity comes from the child count, which includes text nodes, so it is only an upper
		// bound.
		ArrayList<PaymentSource> newPayments = new ArrayList<>(payments.getChildNodes().getLength());
		ArrayList<PaymentSource> oldPayments = service.getPaymentSources();

		for(Node spot = payments.getFirstChild(); spot != null; spot = spot.getNextSibling()) {
			if(spot instanceof Element) {
				newPayments.add(new PaymentSource(service.getApplicationContext(), spot));
			}
		}

		// Starts true, so a first load with no old list, or a change in size, always broadcasts.
		boolean hasChanged = true;
		if (oldPayments != null && oldPayments.size() == newPayments.size()) {
			// Check element by element
			int index = 0;
			boolean broke = false;
			for (PaymentSource item : newPayments) {
				// Compared by position, so the same sources in a new order count as a change.
				if (!item.isSame(oldPayments.get(index))) {
					broke = true;
					break;
				}
				index++;
			}
			if (!broke) {
				hasChanged = false;
			}
		}

		// The new list is stored even when unchanged; only the broadcast depends on hasChanged.
		service.setPaymentSources(newPayments);
		if (hasChanged) {
			Intent updateBroadcast = new Intent();
			updateBroadcast.setPackage(service.getPackageName());
			updateBroadcast.setAction(ElneRoApplication.paymentSourcesListChangedAction);
			service.sendBroadcast(updateBroadcast);
		}
	}

	private void handleVehicles(Element vehicles) {
		ArrayList<Vehicle> newVehicles = new ArrayList<>(vehicles.getChildNodes().getLength());
		ArrayList<Vehicle> oldVehicles = service.getVehicles();

		for(Node spot = vehicles.getFirstChild(); spot != null; spot = spot.getNextSibling()) {
			if(spot instanceof Element) {
				newVehicles.add(new Vehicle(service.getApplicationContext(), spot));
			}
		}

		// Unlike payment sources, an unchanged list returns early without being stored, and an old
		// vehicle marked dirty forces replacement.
		if(oldVehicles != null && oldVehicles.size() == newVehicles.size()) {
			// Check element by element; nothing to do if the list is unchanged
			int index = 0;
			boolean broke = false;
			for(Vehicle item : newVehicles) {
				if(!item.isSame(oldVehicles.get(index)) || oldVehicles.get(index).dirty) {
					broke = true;
					break;
				}
				index++;
			}
			if(!broke) {
				return;
			}
		}
		service.setVehicles(newVehicles);

		Intent updateBroadcast = new Intent();
		updateBroadcast.setAction(ElneRoApplication.vehicleListChangedAction);
		updateBroadcast.setPackage(service.getPackageName());
		service.sendBroadcast(updateBroadcast);

		// Download vehicle pictures and thumbnails if they're not cached
		for(Vehicle vehicle : newVehicles) {
			if(vehicle.imageName != null && vehicle.cached == false) {
				service.submitRequest(new VehicleThumbnailRequest(service, vehicle));
				service.submitRequest(new VehicleImageRequest(service, vehicle));
			}
		}
	}

	private void handleAccountInfo(Element info) {
		// Replaced and broadcast every time, with no comparison against the old data.
		AccountInfo accountInfo = new AccountInfo(service.getApplicationContext(), info);
		service.setDataStore(accountInfo);
		Intent changedBroadcast = new Intent();
		changedBroadcast.setPackage(service.getPackageName());
		changedBroadcast.setAction(ElneRoApplication.accountInfoChangedAction);
		service.sendBroadcast(changedBroadcast);
	}

	private void handleMessages(Element messages) {
		ArrayList<Message> newMessages = new ArrayList<>(messages.getChildNodes().getLength());
		// The cast requires an ArrayList.
		ArrayList<Message> oldMessages = (ArrayList<Message>) service.getMessages();

		// The logged count includes text nodes, so it can be larger than the number of messages
		// built.
		Log.d(this.getClass().getSimpleName(), "Got Messages, count is " + messages.getChildNodes().getLength());
		for(Node spot = messages.getFirstChild(); spot != null; spot = spot.getNextSibling()) {
			if(spot instanceof Element) {
				newMessages.add(new Message(service.getApplicationContext(), spot));
			}
		}

		// Compared by position like the other lists; an unchanged list returns without being
		// stored or broadcast.
		if(oldMessages != null && oldMessages.size() == newMessages.size()) {
			int index = 0;
			boolean broke = false;
			for(Message item : newMessages) {
				if(!item.isSame(oldMessages.get(index))) {
					broke = true;
					break;
				}
				index++;
			}
			if(!broke) {
				return;
			}
		}

		Log.d(this.getClass().getSimpleName(), "Messages Changed");
		service.setMessages(newMessages);
		Intent changedBroadcast = new Intent();
		changedBroadcast.setPackage(service.getPackageName());
		changedBroadcast.setAction(ElneRoApplication.messageListChangedAction);
		service.sendBroadcast(changedBroadcast);
	}

	@Override
	public void handleResponse(Element response) {
		super.handleResponse(response);
		// Sections are handled in reply order; one reply can carry several, and unknown names are
		// ignored.
		if(response.getNodeName().contentEquals("bp")) {
			for(Node spot = response.getFirstChild(); spot != null; spot = spot.getNextSibling()) {
				if(spot instanceof Element) {
					Element item = (Element)spot;
					if(item.getNodeName().contentEquals("vehicle_list")) {
						handleVehicles(item);
					} else if(item.getNodeName().contentEquals("trip_list")) {
						handleTrips(item);
					} else if(item.getNodeName().contentEquals("payment_source_list")) {
						handlePaymentSources(item);
					} else if(item.getNodeName().contentEquals("account_info")) {
						handleAccountInfo(item);
					} else if(item.getNodeName().contentEquals("message_list")) {
						handleMessages(item);
					}
				}
			}
		}
		service.setRefreshing(false);
	}
}
