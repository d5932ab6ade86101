/*
 * Parses a trip element's short attributes into ids, settlement and auto-reload flags, start and
 * end times and a charge, then builds a TollCharge for each toll child. A toll that fails to parse
 * is logged and skipped, so one bad toll does not lose the trip. displayTime is the first parsed
 * toll's modified time, or the epoch when no toll parsed.
 */
package billing;

import android.content.Context;
import android.util.Log;

import com.elnero.bpbaselib.Helpers;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Trip extends BaseItem {
    public final ArrayList<TollCharge>   tolls       = new ArrayList<>(8);
    public       long                    id;
    public       long                    vehicleId   = -1;
    public       ZonedDateTime           startTime   = ZonedDateTime.ofInstant(Instant.EPOCH, ZoneId.of("UTC"));
    private       ZonedDateTime           endTime     = ZonedDateTime.ofInstant(Instant.EPOCH, ZoneId.of("UTC"));
    public       ZonedDateTime           displayTime   = ZonedDateTime.ofInstant(Instant.EPOCH, ZoneId.of("UTC"));
    public       double                  charge;
    public       boolean                 settled;
    public       boolean                 flagged     = false;
    public boolean              autoReload = false;

    public Trip(Context ctx, Node node) {
        Element element = (Element)node;
        // A missing or non-numeric id, vid or c attribute throws NumberFormatException and aborts
        // the whole trip, unlike a bad toll.
        this.id = Long.parseLong(element.getAttribute("id"));
        // Settled only when s is exactly "t"; ar instead goes through Boolean.parseBoolean, so it
        // needs "true", ignoring case.
        this.settled = element.getAttribute("s").contentEquals("t");
        this.autoReload = Boolean.parseBoolean(element.getAttribute("ar"));
        this.vehicleId = Long.parseLong(element.getAttribute("vid"));
        this.startTime = Helpers.parseDateTime(element.getAttribute("st"));
        this.endTime = Helpers.parseDateTime(element.getAttribute("et"));
        this.charge = Double.parseDouble(element.getAttribute("c"));

        for (Node childNode = node.getFirstChild(); childNode != null; childNode = childNode.getNextSibling()) {
            if (childNode instanceof Element) {
                element = (Element)childNode;
                if (element.getNodeName().contentEquals("toll")) {
                    try {
                        tolls.add(new TollCharge(ctx, element));
                    } catch (Exception e) {
                        Log.e("Trip","Error loading toll in trip ID #" + this.id);
                        e.printStackTrace();
                    }
                }
            }
        }
        // Uses the first parsed toll in document order, not the earliest: tolls modified at 10:00
        // then 09:00 give a displayTime of 10:00.
        if (tolls.size() > 0)
        	displayTime = tolls.get(0).modifiedTime;

    }
}
