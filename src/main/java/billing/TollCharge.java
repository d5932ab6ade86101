/*
 * Parses a toll element whose data sits entirely in short attributes into an id, charge, two
 * timestamps, coordinates and three location strings, and exposes the coordinates as a Maps
 * LatLng.
 */
package billing;

import android.content.Context;

import com.elnero.bpbaselib.Helpers;
import com.google.android.gms.maps.model.LatLng;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TollCharge {
    public final long id;
    public double charge;
    /**
     * These epoch defaults are replaced in the constructor by whatever Helpers.parseDateTime
     * returns for ts and mt.
     */
    public ZonedDateTime tollTime = ZonedDateTime.ofInstant(Instant.EPOCH, ZoneId.of("UTC"));
    public ZonedDateTime modifiedTime = ZonedDateTime.ofInstant(Instant.EPOCH, ZoneId.of("UTC"));
    /**
     * The constructor overwrites these with the md, ld and sd attributes, so an absent attribute
     * gives an empty string rather than "Unknown Location".
     */
    public String mainLocation = "Unknown Location";
    public String startLocation = "Unknown Location", lastLocation = "Unknown Location";
    private final float latitude;
    private final float longitude;

    public TollCharge(Context ctx, Node node) {

        Element element = (Element) node;

        // A missing or non-numeric id, c, lat or lon attribute throws from here; Trip catches that
        // and skips the toll.
        this.id = Long.parseLong(element.getAttribute("id"));
        this.tollTime = Helpers.parseDateTime(element.getAttribute("ts"));
        this.modifiedTime = Helpers.parseDateTime(element.getAttribute("mt"));
        this.charge = Double.parseDouble(element.getAttribute("c"));
        this.latitude = Float.parseFloat(element.getAttribute("lat"));
        this.longitude = Float.parseFloat(element.getAttribute("lon"));

        this.mainLocation = element.getAttribute("md");
        this.lastLocation = element.getAttribute("ld");
        this.startLocation = element.getAttribute("sd");
    }

    public LatLng toLatLng() {
        // The float coordinates widen to the double parameters LatLng takes.
        return new LatLng(this.latitude, this.longitude);
    }
}
