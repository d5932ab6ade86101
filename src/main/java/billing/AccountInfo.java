/*
 * Builds a billing account's profile from an XML element, copying each recognized child element's
 * text into a public field and handing the settings, reload and phone elements to helper methods.
 * With a null node the constructor only restores the email from the private shared preferences
 * file "other" and leaves loaded false. After a full parse it writes the email back to that file,
 * so a later null-node construction can recover it. Fee, minimum and maximum keep their defaults
 * unless a reload element supplies them, and rating stays false unless settings say otherwise.
 */
package billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AccountInfo {
    // Set once the account has been read from XML.
    public boolean loaded      = false;

    // Saved to and restored from shared preferences.
    public String  email       = null;

    /**
     * Profile fields stay null unless the matching child element appears; text is stored as-is, so
     * an empty element yields an empty string rather than null.
     */
    public String  firstName     = null;
    public String  middleName    = null;
    public String  lastName      = null;
    public String  addressLine1  = null;
    public String  addressLine2  = null;
    public String  city          = null;
    public String  state         = null;
    public String  postalCode    = null;
    public String  countryCode   = null;
    public String  contactPhone  = null;
    public String  lang          = null;

    /**
     * Defaults of 2.00, 1.00 and 100.00 hold unless a reload element carries fee, min or max
     * children.
     */
    public double fee = 2.00;
    public double minAmount = 1.00;
    public double maxAmount = 100.00;

    /**
     * One entry per phone child element, in document order; repeated numbers are all kept.
     */
    public final ArrayList<PhoneNumber> phones              = new ArrayList<>(8);
    public boolean                      rating              = false;
    /**
     * Stays -1 when no default_payment_source_id element was seen.
     */
    public long                         defaultPaymentSourceId   = -1;

    public AccountInfo(Context ctx, Node node) {
        // With no XML, only the cached email is restored; every other field keeps its default.
        if (node == null) {
            loadEmail(ctx);
            return;
        }

        this.loaded = true;
        // Child elements are matched by exact tag name, text nodes and unknown tags are skipped,
        // and a repeated tag overwrites the earlier value, except phone, which appends.
        for (Node childNode = node.getFirstChild(); childNode != null; childNode = childNode.getNextSibling()) {
            if (childNode instanceof Element) {
                Element element = (Element) childNode;
                if (element.getNodeName().contentEquals("email_address")) {
                    this.email = element.getTextContent();
                } else if (element.getNodeName().contentEquals("first_name")) {
                    this.firstName = element.getTextContent();
                } else if (element.getNodeName().contentEquals("middle_name")) {
                    this.middleName = element.getTextContent();
                } else if (element.getNodeName().contentEquals("last_name")) {
                    this.lastName = element.getTextContent();
                } else if (element.getNodeName().contentEquals("address_line_1")) {
                    this.addressLine1 = element.getTextContent();
                } else if (element.getNodeName().contentEquals("address_line_2")) {
                    this.addressLine2 = element.getTextContent();
                } else if (element.getNodeName().contentEquals("city")) {
                    this.city = element.getTextContent();
                } else if (element.getNodeName().contentEquals("state")) {
                    this.state = element.getTextContent();
                } else if (element.getNodeName().contentEquals("postal_code")) {
                    this.postalCode = element.getTextContent();
                } else if (element.getNodeName().contentEquals("country_code")) {
                    this.countryCode = element.getTextContent();
                } else if (element.getNodeName().contentEquals("contact_phone")) {
                    this.contactPhone = element.getTextContent();
                } else if (element.getNodeName().contentEquals("lang")) {
                    this.lang = element.getTextContent();
                } else if (element.getNodeName().contentEquals("default_payment_source_id")) {
                    // Non-numeric text makes Long.parseLong throw NumberFormatException out of the
                    // constructor, so saveEmail is never reached.
                    this.defaultPaymentSourceId = Long.parseLong(element.getTextContent());
                } else if (element.getNodeName().contentEquals("settings")) {
                    loadSettings(ctx, element);
                } else if (element.getNodeName().contentEquals("reload")) {
                    loadReloadSettings(ctx, element);
                } else if (element.getNodeName().contentEquals("phone")) {
                    this.phones.add(new PhoneNumber(ctx, element));
                }
            }
        }
        // Runs even when no email_address element existed, so the saved value is replaced by
        // whatever email holds, including null.
        saveEmail(ctx);
    }

    /**
     * Missing fee, min or max children leave the current values; unparsable text throws
     * NumberFormatException out to the constructor.
     */
    public void loadReloadSettings(Context ctx, Node node) {

        SharedPreferences.Editor editor = ctx.getSharedPreferences("other", Context.MODE_PRIVATE).edit();
        for (Node childNode = node.getFirstChild(); childNode != null; childNode = childNode.getNextSibling()) {
            if (childNode instanceof Element) {
                Element element = (Element) childNode;
                if (element.getNodeName().contentEquals("fee")) {
                    fee = Double.parseDouble(element.getTextContent());
                } else if (element.getNodeName().contentEquals("min")) {
                    minAmount = Double.parseDouble(element.getTextContent());
                }
                else if (element.getNodeName().contentEquals("max")) {
                    maxAmount = Double.parseDouble(element.getTextContent());
                }
            }
        }
        editor.apply();
    }

    /**
     * Boolean.parseBoolean yields true only for "true" ignoring case, so "yes" or "1" in the
     * rating element gives false.
     */
    public void loadSettings(Context ctx, Node node) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences("other", Context.MODE_PRIVATE).edit();
        for (Node childNode = node.getFirstChild(); childNode != null; childNode = childNode.getNextSibling()) {
            if (childNode instanceof Element) {
                Element element = (Element)childNode;
                if (element.getNodeName().contentEquals("charge_summary")) {
                    editor.putString("charge_summary", element.getTextContent());
                } else if (element.getNodeName().contentEquals("rating")) {
                    Log.d(getClass().getSimpleName(), element.getTextContent());
                    rating = Boolean.parseBoolean(element.getTextContent());
                }
            }
        }
        // apply writes asynchronously, so the stored charge summary may not be on disk yet when
        // the constructor returns.
        editor.apply();
    }

    public void loadEmail(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("other", Context.MODE_PRIVATE);
        // Falls back to null when nothing was ever saved under this key.
        this.email = prefs.getString("accountInfo_emailAddress", null);
    }

    public void saveEmail(Context ctx) {
        // Uses the same file and key as loadEmail, so a value saved here is what a null-node
        // construction reads back.
        SharedPreferences.Editor editor = ctx.getSharedPreferences("other", Context.MODE_PRIVATE).edit();
        editor.putString("accountInfo_emailAddress", this.email);
        editor.apply();
    }
}
