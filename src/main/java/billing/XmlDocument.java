/*
 * Opens an XML file from the app's assets or a filesystem path, parses it into a DOM document, and
 * reads name, lang and version from the root element. load returns null unless all three are
 * present and the version is a number. The parsed Document is kept and reused by getText; if
 * parsing failed, getText tries again on each call.
 */
package billing;

import android.content.Context;
import android.util.Log;

import com.elnero.bpbaselib.ElneRoNetworkService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class XmlDocument {


    private Document document;

    private boolean valid;
    private final boolean fromAssets;
    private final String path;

    private String name = null;
    private String lang = null;
    private long version = -1;

    /**
     * Private so construction goes through load; the header is read, and the document parsed,
     * right away.
     */
    private XmlDocument(Context context, String path, boolean fromAssets) {
        this.path = path;
        this.fromAssets = fromAssets;

        valid = false;

        readHeader(context);
    }

    private boolean isValid() {
        return valid;
    }

    /**
     * svc serves as the Context for asset access; null comes back when the file cannot be opened
     * or parsed or its header is incomplete.
     */
    public static XmlDocument load(ElneRoNetworkService svc, String path, boolean fromAssets) {
        XmlDocument result = new XmlDocument(svc, path, fromAssets);
        if (!result.isValid()) {
            return null;
        }
        return result;
    }

    /**
     * Returns null on any open failure after printing the stack trace; parseDocument treats null
     * as no document.
     */
    private InputStream openStream(Context context) {
        InputStream input;
        if (fromAssets) {
            try {
                Log.d("Document", "Opening: "  + path);
                input = context.getAssets().open(path);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            File file = new File(path);
            try {
                input = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }
        return input;
    }

    private void readHeader(Context context) {

        // parseDocument sets document only on success, so the second null check catches both open
        // and parse failures.
        if (this.document == null) {
            parseDocument(context);
        }

        if (this.document == null) {
            return;
        }

        this.name = this.document.getDocumentElement().getAttribute("name");
        this.lang = this.document.getDocumentElement().getAttribute("lang");
        Log.d("TEST",name);
        Log.d("TEST",lang);
        try {
            this.version = Long.parseLong(this.document.getDocumentElement().getAttribute("version"));
        } catch (NumberFormatException e) {
            valid = false;
        }

        // getAttribute returns an empty string for a missing attribute, so the empty checks detect
        // absence; a version of literally -1 is rejected too.
        if ((this.name.isEmpty()) || (this.lang.isEmpty()) || (this.version == -1)) {
            this.valid = false;
            return;
        }

        valid = true;
    }

    private void parseDocument(Context context) {
        InputStream is = openStream(context);
        if (is == null)
            return;

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        // The stream is closed once parsed, or once parsing fails.
        try (InputStream in = is) {
            DocumentBuilder builder = factory.newDocumentBuilder();
            document = builder.parse(in);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns all text under the root element joined together, or an empty string when the
     * document cannot be parsed.
     */
    public String getText(Context context) {
        if (this.document == null)
            parseDocument(context);

        if (document == null)
            return "";

        return document.getDocumentElement().getTextContent();
    }

    public String getLang() {
        return lang;
    }

    public String getName() { return name; }

    public long getVersion() { return version;  }
}
