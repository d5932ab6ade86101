/*
 * Fetches the list of server documents and their versions. For each document element under a
 * document_versions root, it passes name, lang and version to the scheduler's requestDownload,
 * which decides what to fetch. It reports itself as single use and as not waiting for the network.
 */
package app.network;

import com.elnero.bpbaselib.ElneRoNetworkService;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Get a list of documents and their versions
 */
public class DocumentVersionsRequest extends NetworkRequest {
	public DocumentVersionsRequest(ElneRoNetworkService service) {
		super(service);
		setEndpoint("get_document_versions.php");
	}
	
	@Override
	public void handleResponse(Element response) {
		super.handleResponse(response);
		if(response.getNodeName().contentEquals("document_versions")) {
			// Walks direct children only; text nodes and elements not named document are skipped.
			for(Node spot = response.getFirstChild(); spot != null; spot = spot.getNextSibling()) {
				if(spot instanceof Element) {
					Element item = (Element) spot;
					if(item.getNodeName().contentEquals("document")) {
						String name = item.getAttribute("name");
						String lang = item.getAttribute("lang");
						// A missing or non-numeric version throws here and stops the loop, so
						// later documents are not requested.
						long version = Long.parseLong(item.getAttribute("version"));
						service.getScheduler().requestDownload(name, lang, version);
					}
				}
			}
		}
	}

	@Override
	public boolean isSingleUse() {
		return true;
	}
	
	@Override
	public boolean waitForNetwork() {
		return false;
	}
}
