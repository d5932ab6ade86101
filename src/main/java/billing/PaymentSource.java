/*
 * Parses a payment source element into an id, a status, a default flag, a type, a card subtype and
 * display strings, and compares two sources. Status, id and default come from attributes; type,
 * subtype, names and expiration come from child elements mapped onto the enums declared here.
 * getSubtypeLabel turns the subtype back into a label string.
 */
package billing;

import android.content.Context;
import android.util.Log;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PaymentSource extends BaseItem {

    public enum PaymentType {
        PAYMENT_TYPE_PAYPAL,
        PAYMENT_TYPE_ELNERO,
        PAYMENT_TYPE_ELNERO_NONREV,
        PAYMENT_TYPE_CREDITCARD,
        PAYMENT_TYPE_GWALLET,
        PAYMENT_TYPE_PREPAID,
    }

    /**
     * Chosen from the first character of the status attribute: V, P and F map directly, anything
     * else to INVALID.
     */
    public enum PaymentStatus {
        PAYMENT_SOURCE_VALID,
        PAYMENT_SOURCE_INVALID,
        PAYMENT_SOURCE_PENDING,
        PAYMENT_SOURCE_FIX
    }

    /**
     * NONE means no subtype element was seen; OTHER means one was seen with text outside the four
     * card names.
     */
    public enum PaymentSubtype {
        PAYMENT_SUBTYPE_NONE,
        PAYMENT_SUBTYPE_MASTERCARD,
        PAYMENT_SUBTYPE_VISA,
        PAYMENT_SUBTYPE_AMEX,
        PAYMENT_SUBTYPE_DISCOVER,
        PAYMENT_SUBTYPE_OTHER
    }

    public        String        userDefinedName  = null;
    public        String        displayName      = null;
    /**
     * Null until a recognized payment_source_type element appears.
     */
    public        PaymentType   type             = null;
    public        PaymentSubtype    subtype          = PaymentSubtype.PAYMENT_SUBTYPE_NONE;
    public        String        expiration       = null;
    public final PaymentStatus  status;
    /**
     * The constructor leaves this false; isSame compares it.
     */
    public boolean              flagged         = false;
    public final long           paymentSourceId;
    /**
     * Read from the default attribute; true only for the text "true", ignoring case.
     */
    private boolean      isDefault       = false;

    public PaymentSource(Context ctx, Node node) {
        Element element = (Element) node;
        this.paymentSourceId = Long.parseLong(element.getAttribute("id"));
        // The status attribute must be non-empty, since charAt(0) throws on an empty string; only
        // the first character counts, so "Valid" and "V" both give VALID, and lowercase "v" gives
        // INVALID.
        switch (element.getAttribute("status").charAt(0)) {
            case 'V':
                this.status = PaymentStatus.PAYMENT_SOURCE_VALID;
                break;
            case 'P':
                this.status = PaymentStatus.PAYMENT_SOURCE_PENDING;
                break;
            case 'F':
                this.status = PaymentStatus.PAYMENT_SOURCE_FIX;
                break;
            default:
                this.status = PaymentStatus.PAYMENT_SOURCE_INVALID;
                break;
        }
        this.isDefault = Boolean.parseBoolean(element.getAttribute("default"));
        for (Node childNode = node.getFirstChild(); childNode != null; childNode = childNode.getNextSibling()) {
            // Skip whitespace and other non-element children.
            if (!(childNode instanceof Element)) {
                continue;
            }
            Element pSubElement = (Element) childNode;
            // ELNERO, PAYPAL, ELNERO_NONREV and PREPAID must match exactly. CREDITCARD and
            // GWALLET match as prefixes, so values with a suffix still map. Unknown text is logged
            // and leaves type unchanged, null if it was never set.
            if (pSubElement.getNodeName().contentEquals("payment_source_type")) {
                if (pSubElement.getTextContent().contentEquals("ELNERO")) {
                    this.type = PaymentType.PAYMENT_TYPE_ELNERO;
                } else if (pSubElement.getTextContent().contentEquals("PAYPAL")) {
                    this.type = PaymentType.PAYMENT_TYPE_PAYPAL;
                } else if (pSubElement.getTextContent().contentEquals("ELNERO_NONREV")) {
                    this.type = PaymentType.PAYMENT_TYPE_ELNERO_NONREV;
                } else if (pSubElement.getTextContent().startsWith("CREDITCARD")) {
                    this.type = PaymentType.PAYMENT_TYPE_CREDITCARD;
                } else if (pSubElement.getTextContent().startsWith("GWALLET")) {
                    this.type = PaymentType.PAYMENT_TYPE_GWALLET;
                }
                else if (pSubElement.getTextContent().contentEquals("PREPAID")) {
                    this.type = PaymentType.PAYMENT_TYPE_PREPAID;
                } else {
                    Log.e(this.getClass().getSimpleName(), "ERror, unknown type " + pSubElement.getTextContent());
                }
            } else if (pSubElement.getNodeName().contentEquals("payment_source_subtype")) {
                // Each subtype element resets subtype; any other text, including empty text, gives
                // OTHER, and a later element overrides an earlier one.
                if (pSubElement.getTextContent().contentEquals("VISA")) {
                    this.subtype = PaymentSubtype.PAYMENT_SUBTYPE_VISA;
                } else if (pSubElement.getTextContent().contentEquals("MASTERCARD")) {
                    this.subtype = PaymentSubtype.PAYMENT_SUBTYPE_MASTERCARD;
                } else if (pSubElement.getTextContent().contentEquals("AMEX")) {
                    this.subtype = PaymentSubtype.PAYMENT_SUBTYPE_AMEX;
                } else if (pSubElement.getTextContent().contentEquals("DISCOVER")) {
                    this.subtype = PaymentSubtype.PAYMENT_SUBTYPE_DISCOVER;
                } else {
                    this.subtype = PaymentSubtype.PAYMENT_SUBTYPE_OTHER;
                }
            } else if (pSubElement.getNodeName().contentEquals("user_defined_name")) {
                this.userDefinedName = pSubElement.getTextContent();
            } else if (pSubElement.getNodeName().contentEquals("expiration")) {
                this.expiration = pSubElement.getTextContent();
            } else if (pSubElement.getNodeName().contentEquals("display_name")) {
                this.displayName = pSubElement.getTextContent();
            }
        }
    }

    /**
     * Compares id, default flag, status, both names, flagged and type. Subtype and expiration are
     * not compared. A null name on either object makes the result false.
     */
    public boolean isSame(BaseItem item) {
        if (!(item instanceof PaymentSource)) {
            return false;
        }
        PaymentSource paymentSource = (PaymentSource) item;
        if ((this.paymentSourceId != paymentSource.paymentSourceId) ||
            (this.isDefault != paymentSource.isDefault) ||
            (this.status != paymentSource.status) ||
            (this.userDefinedName == null) ||
            (!this.userDefinedName.equals(paymentSource.userDefinedName)) ||
            (this.displayName == null) ||
            (!this.displayName.equals(paymentSource.displayName)) ||
            (this.flagged != paymentSource.flagged) ||
            (this.type != paymentSource.type)) {
            return false;
        }
        return true;
    }

    /**
     * NONE and OTHER both fall out of the switch to "UNKNOWN"; the four card subtypes return their
     * own names.
     */
    public String getSubtypeLabel() {
        switch(this.subtype) {
            case PAYMENT_SUBTYPE_MASTERCARD:
                return  "MASTERCARD";
            case PAYMENT_SUBTYPE_VISA:
                return  "VISA";
            case PAYMENT_SUBTYPE_AMEX:
                return "AMEX";
            case PAYMENT_SUBTYPE_DISCOVER:
                return "DISCOVER";

        }
        return "UNKNOWN";
    }
}
