package billing;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Locale;
import java.util.TimeZone;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Reload extends BaseItem {
    /**
     * TYPE_UNKNOWN covers any type attribute not matched in the constructor, including an absent
     * one.
     */
    public enum ReloadType {
        TYPE_CASH,
        TYPE_CREDITCARD,
        TYPE_APP_RELOAD,
        TYPE_PREACT,
        TYPE_AUTO_RELOAD,

        TYPE_UNKNOWN,
    }

    public ZonedDateTime timestamp = ZonedDateTime.ofInstant(Instant.EPOCH, ZoneId.of("UTC"));
    public ReloadType type;
    /**
     * Kept as raw attribute text; an absent attribute gives an empty string, not null.
     */
    public String amount;
    public String note;

    /**
     * Shared across instances and set to UTC before each parse.
     */
    private static final SimpleDateFormat dateFormat  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    public Reload(Context ctx, Node node) {

        Element element = (Element) node;
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Matching is exact and case-sensitive, so "CreditCard" maps to TYPE_UNKNOWN; "valins" is
        // the value that gives TYPE_CASH.
        switch (element.getAttribute("type")) {
            case "preact":
                type = ReloadType.TYPE_PREACT;
                break;
            case "valins":
                type = ReloadType.TYPE_CASH;
                break;
            case "creditcard":
                type = ReloadType.TYPE_CREDITCARD;
                break;
            case "appcreditcard":
                type = ReloadType.TYPE_APP_RELOAD;
                break;
            case "autocreditcard":
                type = ReloadType.TYPE_AUTO_RELOAD;
                break;
            default:
                type = ReloadType.TYPE_UNKNOWN;
                break;
        }

        amount = element.getAttribute("amount");
        note = element.getAttribute("note");
        // The timestamp is UTC "yyyy-MM-dd HH:mm:ss"; a missing or bad one keeps the epoch.
        try {
            timestamp = ZonedDateTime.ofInstant(dateFormat.parse(element.getAttribute("timestamp")).toInstant(), ZoneId.of("UTC"));
        } catch (ParseException e) {
        }
    }
}
