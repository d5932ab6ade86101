/*
 * Turns a message element into an id, unread flag, subject, body and UTC timestamp, and compares
 * two messages by id and read state; the id and unread flag come from attributes, the rest from
 * child elements.
 */
package billing;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Message extends BaseItem {

    public final long               id;
    public boolean                  unread;
    public String                   subject;
    public String                   body;
    /**
     * Starts as the construction time and changes only when a timestamp child parses; a bad one is
     * printed and the construction time stays.
     */
    public final Calendar           timestamp       = Calendar.getInstance();

    /**
     * Shared by every Message; the constructor sets it to UTC each time before parsing.
     */
    private static final SimpleDateFormat dateFormat  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    public Message(Context ctx, Node node) {
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        Element element = (Element) node;

        // A missing or non-numeric id attribute makes parseLong throw, so no Message is built.
        this.id = Long.parseLong(element.getAttribute("id"));
        // Anything other than "true", ignoring case, including an absent attribute, reads as
        // false.
        this.unread = Boolean.parseBoolean(element.getAttribute("unread"));
        for (Node childNode = node.getFirstChild(); childNode != null; childNode = childNode.getNextSibling()) {
            if (childNode instanceof Element) {
                element = (Element) childNode;
                if (element.getNodeName().contentEquals("timestamp")) {
                    try {
                        this.timestamp.setTime(dateFormat.parse(element.getTextContent()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (element.getNodeName().contentEquals("subject")) {
                    this.subject = element.getTextContent();
                } else if (element.getNodeName().contentEquals("body")) {
                    this.body = element.getTextContent();
                }
            }
        }
    }

    /**
     * Two messages match when id and unread agree; subject, body and timestamp are ignored, so a
     * changed body with the same id still counts as the same. A non-Message argument, including
     * null, gives false.
     */
    public boolean isSame(BaseItem item) {
        if (!(item instanceof Message)) {
            return false;
        }
        Message message = (Message) item;
        if ((this.id == message.id) && (this.unread == message.unread)) {
            return true;
        }
        return false;
    }
}
