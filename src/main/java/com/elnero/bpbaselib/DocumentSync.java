/*
 * Keeps XmlDocument entries, at most one per name and language, loaded once on the first sync from
 * docs/ assets and then from the private documents folder. sync then submits a versions request
 * unless one is already pending or requestDownload ran within the last day; requestDownload queues
 * a download for any entry that is missing, older, or held only as the English fallback.
 */
package com.elnero.bpbaselib;

import android.content.Context;
import android.text.format.DateUtils;

import billing.XmlDocument;
import app.network.DocumentDownloadRequest;
import app.network.DocumentVersionsRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DocumentSync {
    /**
     * Set only by requestDownload; starting at 0 makes the first daily check in sync pass.
     */
    private long lastSyncTime = 0;
    private final ElneRoNetworkService service;
    private boolean scanned = false;

    DocumentSync(ElneRoNetworkService service) {
        this.service = service;
    }

    /**
     * Raw list of XmlDocument; addOrReplaceDocument is the only method that adds or removes
     * entries.
     */
    private final ArrayList documents = new ArrayList();

    /**
     * A null load result is ignored. An entry is replaced only by a strictly higher version in the
     * same language; a language that only has the English fallback is added.
     */
    private void addOrReplaceDocument(XmlDocument doc) {
        if (doc == null) return;
        XmlDocument existing = findDocument(doc.getName(), doc.getLang());
        if (existing == null || !doc.getLang().contentEquals(existing.getLang()))
            documents.add(doc);
        else if (doc.getLang().contentEquals(existing.getLang()) && doc.getVersion() > existing.getVersion()) {
            // Worked case: with de v2 held, a loaded de v3 replaces it, while a loaded de v2 or v1
            // is dropped.
            documents.remove(existing);
            documents.add(doc);
        }
    }

    private void addAssetDocument(String path, boolean fromAssets) {
        addOrReplaceDocument(XmlDocument.load(service, path, fromAssets));
    }

    private void scanDocuments() {
        // Only asset.index entries under "docs/" are loaded, with fromAssets on; downloaded files
        // load with fromAssets off.
        for (String htmlPath : (List<String>) new AssetIndex(service).lines) {
            if (htmlPath.startsWith("docs/"))
                addAssetDocument(htmlPath, true);
        }

        // Downloaded files are loaded after the assets, so one with a higher version replaces the
        // bundled copy, while an equal version keeps the asset copy.
        File docDir = service.getDir("documents", Context.MODE_PRIVATE);
        File[] langDirs = docDir.listFiles();
        for(File langDir : langDirs) {
            if (langDir.isDirectory()) {
                // Files lying loose in the documents folder, outside a language folder, are
                // skipped.
                for (File docFile : langDir.listFiles())
                    addFile(docFile);
            }
        }
        scanned = true;
    }

    public void addFile(File f) {
        addOrReplaceDocument(XmlDocument.load(service, f.getAbsolutePath(), false));
    }

    public void sync(boolean forceReload) {
        if (!scanned)
            scanDocuments();
        if (service.hasRequestOfType(DocumentVersionsRequest.class)) return;

        // Check for new document versions at most once a day
        if (System.currentTimeMillis() - lastSyncTime > DateUtils.DAY_IN_MILLIS) {
            DocumentVersionsRequest req = new DocumentVersionsRequest(service);
            // lastSyncTime is not touched here, so the daily window counts from the last
            // requestDownload call.
            service.submitRequest(req);
        }
    }

    public XmlDocument findDocument(String docName, String lang) {
        for (XmlDocument doc : (ArrayList<XmlDocument>) documents) {
            if (doc.getName().contentEquals(docName) && doc.getLang().contentEquals(lang))
                return doc;
        }
        if (lang.contentEquals("en")) return null;

        // Fall back to the English version
        for (XmlDocument doc : (ArrayList<XmlDocument>) documents) {
            if (doc.getName().contentEquals(docName) && doc.getLang().contentEquals("en"))
                return doc;
        }
        return null;
    }

    public void requestDownload(String docName, String lang, long version) {
        lastSyncTime = System.currentTimeMillis();
        // A language held only through the English fallback is downloaded too.
        XmlDocument doc = findDocument(docName, lang);
        // Example: holding de v2 when offered v3, or holding only the en copy for a de request,
        // both lead to a download; holding de v3 when offered v3 does not.
        if (doc == null || !lang.contentEquals(doc.getLang()) || doc.getVersion() < version) {
            File docDir = service.getDir("documents", Context.MODE_PRIVATE);
            File langDir = new File(docDir, lang);
            // mkdir returns false when the folder already exists, so exists() lets that case
            // through; the file path matches the layout scanDocuments reads back.
            if (langDir.mkdir() || langDir.exists()) {
                File docFile = new File(langDir, docName + ".xml");
                DocumentDownloadRequest req = new DocumentDownloadRequest(service, docFile, docName, lang);
                service.submitRequest(req);
            }
        }
    }
}
