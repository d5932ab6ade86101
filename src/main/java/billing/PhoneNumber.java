/*
 * Holds one phone element's numeric id attribute and its full text content as the phone number
 * string.
 */
package billing;

import android.content.Context;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PhoneNumber {
    public String number;
    public long phoneId;

    public PhoneNumber(Context ctx, Node node) {
        Element element = (Element) node;
        this.phoneId = Long.parseLong(element.getAttribute("id"));
        this.number = element.getTextContent();
    }
}
