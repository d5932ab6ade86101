/*
 * Runs one HTTP POST to a server endpoint on a background AsyncTask and routes the outcome back to
 * the service. execute() queues a FetchTask: its onPreExecute calls checkPreconditions on the main
 * thread, doInBackground calls performRequest to send the body and record the reply in response
 * and status, and onPostExecute calls finish. finish turns status into a State, then either
 * reports a success that needs no parsing (modes 3, 4 and 5) or parses the reply as XML. It
 * handles a verify root itself and passes any other root to handleResponse, which subclasses
 * override. Subclasses set the endpoint, mode and body fields in their constructors before execute
 * is called.
 */
package app.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.elnero.bpbaselib.ElneRoNetworkService;
import app.res.DrawableIds;
import com.elnero.bpbaselib.StringIds;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Base of every server request shown here; it is its own progress listener, so upload progress of
 * its body can advance its own notification.
 */
public abstract class NetworkRequest implements ProgressRequestBody.ProgressListener {

    /**
     * The quoted T and Z are literal characters, so the pattern writes no offset of its own.
     */
    public static DateTimeFormatter timestampFormat =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");
    protected ElneRoNetworkService service;
    /* 2 shows upload progress, 3 saves the body to cacheFile, 4 posts a form;
       3, 4 and 5 skip XML parsing of the response. */
    public int mode = 1;
    /**
     * Multipart body created by the service; subclasses add text parts to it, and every mode but 4
     * sends it.
     */
    protected MultipartEntityBuilder requestParams;
    /** The fields of a mode 4 form post, which a subclass adds. */
    protected final List formParams = new ArrayList();
    /**
     * Only when true is this request attached as the upload body's progress listener; a subclass
     * sets it before execute.
     */
    boolean reportProgress = false;
    /**
     * Reply text of the last run with each line ended by CRLF, an empty string after a mode 3 run,
     * and null until a reply has been read.
     */
    protected String response = null;
    /**
     * Set only when a mode 3 run saved a new cache file from a 200 reply; finish then calls
     * onCacheSaved.
     */
    private boolean downloaded = false;
    private ProgressRequestBody progressBody = null;
    /**
     * Task of the latest execute, kept so a repeated call can cancel it.
     */
    private FetchTask fetchTask;
    private final String tag = "NetworkHandler:" + getClass().getSimpleName();
    /**
     * Built only in mode 2 by checkPreconditions; a non-null value tells onProgress and finish
     * that a notification is on screen.
     */
    private NotificationCompat.Builder notification;
    /**
     * Set by setEndpoint; performRequest posts to it.
     */
    URI uri;
    /**
     * Cache file, only used when mode is 3.
     */
    File cacheFile = null;
    private State state = State.INITIAL;
    /**
     * 0 means not yet run, 1 a completed exchange, -1 no network or an exception; performRequest
     * does nothing unless it is 0.
     */
    private int status = 0;
    /**
     * String resource broadcast by waitForNetwork while a reply is awaited; subclasses may replace
     * it.
     */
    protected int waitMessageId = StringIds.generic_contacting_server;
    protected Callback callback = null;

    /**
     * Subclasses call onComplete from handleResponse after their result field is set.
     */
    public interface Callback {
        void onComplete(NetworkRequest request);
    }

    public enum State {
        INITIAL,
        RUNNING,
        SUCCEEDED,
        FAILED
    }

    protected NetworkRequest(ElneRoNetworkService service) {
        this.service = service;
        this.requestParams = service.createRequestParams();
    }

    /**
     * Returns null on any parser setup, syntax or read error, which finish reports as failure code
     * 2.
     */
    private Document parseXml(String xmlContent) {
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        Document doc;

        try {
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(xmlContent));
            doc = dBuilder.parse(is);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            doc = null;
        } catch (SAXException e) {
            Log.e(tag, "Wrong XML file structure: " + e.getMessage());
            doc = null;
        } catch (IOException e) {
            e.printStackTrace();
            doc = null;
        }

        return doc;
    }

    /**
     * Runs on a pool thread. A reply of any HTTP status that is read to the end sets status to 1,
     * so error statuses still reach finish as success with their body text.
     */
    private Void performRequest(Void... args) {
        // A status already set by checkPreconditions, such as -1 for no network, skips the request
        // entirely.
        if(status != 0)
            return null;

        state = State.RUNNING;

        HttpPost request = new HttpPost(uri);
        // 30 second connect and socket timeouts; redirects are followed.
        request.setConfig(RequestConfig.custom().setSocketTimeout(30000).setConnectTimeout(30000)
                .setRedirectsEnabled(true).build());

        // Only plain http is registered: the default client's SSL setup reads
        // AllowAllHostnameVerifier.INSTANCE, which the platform's older copy of that class lacks.
        final CloseableHttpClient client = HttpClients.custom()
                .setConnectionManager(new BasicHttpClientConnectionManager(
                        RegistryBuilder.<ConnectionSocketFactory>create()
                                .register("http", PlainConnectionSocketFactory.getSocketFactory())
                                .build()))
                .build();

        // Mode 4 sends formParams URL-encoded with browser-style headers instead of the multipart
        // body.
        if(mode == 4) {
            request.setHeader("User-Agent",
                    "Mozilla/5.0 (Linux; Android 4.4.2; LG-E980 Build/KOT49I.E98020g) " +
                    "AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 " +
                    "Mobile Safari/537.36");
            request.setHeader("Content-Type", "application/x-www-form-urlencoded");
            try {
                request.setEntity(new UrlEncodedFormEntity(formParams));
            } catch(UnsupportedEncodingException uee) {
                uee.printStackTrace();
            }
            request.setHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        } else {
            // All other modes wrap requestParams in a ProgressRequestBody, whose length gives the
            // upload percentage.
            progressBody = new ProgressRequestBody(requestParams.build());
            if(reportProgress) {
                progressBody.setProgressListener(this);
            }
            request.setEntity(progressBody);
        }

        try {
            // HTTP-date form; Locale.US keeps day and month names in English whatever the device
            // locale.
            DateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz",
                    Locale.US);

            // Conditional request: a non-empty cache file sends its modification time, so the
            // server may answer 304 and the file is kept.
            if((mode == 3) && (cacheFile.exists() &&
                    (cacheFile.length() != 0))) {
                request.setHeader("If-Modified-Since",
                        dateFormat.format(new Date(cacheFile.lastModified())));
            }

            final CloseableHttpResponse response = client.execute(request);
            // Modes other than 3 read the whole body as UTF-8 text, whatever the status code.
            if(mode != 3) {
                BufferedReader br = new BufferedReader(new InputStreamReader(
                        response.getEntity().getContent(), "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String nextLine;
                while((nextLine = br.readLine()) != null) {
                    sb.append(nextLine);
                    // Every line, the last included, gets CRLF, so a one-line body "ok" is stored
                    // as "ok\r\n".
                    sb.append("\r\n");
                }
                this.response = sb.toString();
            } else {
                // Only a 200 reply replaces the cache; a 304 or an error status keeps the existing
                // file and leaves downloaded false.
                if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    // The body goes to a .tmp sibling first and is renamed over the cache file, so
                    // a failed download leaves the old file whole.
                    File tmpFile = new File(cacheFile.getAbsolutePath() + ".tmp");
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(tmpFile));
                    response.getEntity().writeTo(bos);
                    bos.flush();
                    bos.close();
                    tmpFile.renameTo(cacheFile.getAbsoluteFile());

                    downloaded = true;
                    dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

                    if (response.getHeaders("Last-Modified").length > 0) {
                        Header dateInfo = response.getHeaders("Last-Modified")[0];
                        if (dateInfo != null) {
                            // Copies the server's time onto the file, so the next run's
                            // If-Modified-Since sends that time back.
                            cacheFile.setLastModified(dateFormat.parse(dateInfo.getValue()).getTime());
                        }
                    }
                }
                this.response = "";
            }

            status = 1;

            response.close();
        } catch(Exception ce) {
            // Any exception marks the run failed, including one from parsing Last-Modified after
            // the new file was already saved.
            Log.d(tag, ce.toString());
            status = -1;
        }

        return null;
    }

    /**
     * Runs on the main thread before performRequest starts.
     */
    private void checkPreconditions() {
        if(!service.isNetworkAvailable()) {
            // Status -1 makes performRequest skip and finish report failure code 1.
            status = -1;
            return;
        }

        waitForNetwork();

        // Mode 2 shows an ongoing notification at 0 of 100 that onProgress advances.
        if(mode == 2) {
            notification = new NotificationCompat.Builder(service, "miscellaneous")
                    .setSmallIcon(DrawableIds.ic_notification)
                    .setContentTitle("Uploading Vehicle Image")
                    .setProgress(100, 0, false)
                    .setOngoing(true)
                    .setContentText("Upload in Progress");
            ElneRoNetworkService.notificationManager.notify(getNotificationId(), notification.build());
        }
    }

    @Override
    public void onProgress(long bytesConsumed) {
        if(notification != null) {
            notification.setProgress(100, (int)((float)bytesConsumed / progressBody.getContentLength() * 100.0f), false);
            ElneRoNetworkService.notificationManager.notify(getNotificationId(), notification.build());
        }
    }

    /**
     * Any earlier task of this request is cancelled, with interruption, before a new one is queued
     * on the shared pool. The status of an earlier run is cleared, so the request runs again.
     */
    public void execute() {
        if(fetchTask != null) {
            fetchTask.cancel(true);
        }
        // Clearing the status lets performRequest run again after an earlier success or failure.
        status = 0;

        fetchTask = new FetchTask(this);
        fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Id of the mode 2 progress notification; UpdateVehicleRequest returns a separate one for each
     * vehicle.
     */
    int getNotificationId() { return 1; }

    void onCacheSaved() {}

    /**
     * Called from finish with the root of any parsed reply except verify; the base version only
     * stamps the service time, and the overrides shown here don't call it.
     */
    protected void handleResponse(Element doc_elem) {
        service.setTimestamp(System.currentTimeMillis());
    }

    /**
     * Hook for modes 4 and 5, called before the service is told the request finished.
     */
    public void onSuccessNoBody() {}

    public boolean isSingleUse() { return false; }

    /**
     * Runs on the main thread after performRequest. Every path ends with waitForNetwork, which
     * either repeats the wait broadcast or sends code 4.
     */
    protected void finish(Void result) {
        // The listener is detached before cancelling, so no later progress call posts the
        // notification again.
        if(notification != null) {
            progressBody.setProgressListener(null);
            ElneRoNetworkService.notificationManager.cancel(getNotificationId());
            notification = null;
        }

        if(response != null) {
            Log.d(tag, "onPostExecute (" + response.length() + " bytes ) == " + status);
        } else {
            Log.d(tag, "onPostExecute ( 0 bytes ) == " + status);
        }

        // Failure code 1 covers both no network and any exception in performRequest.
        if(status < 0) {
            state = State.FAILED;
            service.onRequestFailed(this, 1);
        } else {
            state = State.SUCCEEDED;

            // Mode 3 reports success with a null response, whether or not a new file was saved.
            if(mode == 3) {
                if(downloaded) {
                    onCacheSaved();
                }

                service.onRequestFinished(this, null);
                waitForNetwork();
                return;
            } else if((mode == 4) ||
                      (mode == 5)) {
                onSuccessNoBody();
                service.onRequestFinished(this, null);
                waitForNetwork();
                return;
            }

            Document doc = parseXml(response);
            if(doc == null) {
                Log.e(tag, "Document is NULL");
                // Code 2: the body was not well-formed XML.
                service.onRequestFailed(this, 2);
                Log.e(tag, response);
                waitForNetwork();
                return;
            }

            Element root = doc.getDocumentElement();
            Log.d(tag, "Got: " + root.getNodeName());

            // A verify root is the login handshake: a positive result stores the element text as
            // the auth token and schedules a sync.
            if(root.getNodeName().contentEquals("verify")) {
                int handshake_result = Integer.parseInt(root.getAttribute("result"));
                if(handshake_result > 0) {
                    // Result 1 sets confirmed; any larger positive result sets it unconfirmed.
                    service.setConfirmed(handshake_result == 1);
                    service.setTimestamp(System.currentTimeMillis());
                    service.broadcastError(1, null, 0);
                    SharedPreferences pref = service.getSharedPreferences("cred", Context.MODE_PRIVATE);
                    pref.edit().putString("cred.auth_token", root.getTextContent()).apply();
                    service.scheduleSync(true);
                } else {
                    handshake_result = Integer.parseInt(root.getAttribute("result"));
                    Log.d(tag, "Bad result, reason is " + handshake_result);
                    Bundle extras = null;
                    // -2 passes the element text on as CHANGE_TOKEN; -99 reports failure code 3
                    // and returns with the stored token untouched.
                    if(handshake_result == -2) {
                        extras = new Bundle();
                        extras.putString("CHANGE_TOKEN", root.getTextContent());
                    } else if(handshake_result == -99) {
                        service.onRequestFailed(this, 3);
                        waitForNetwork();
                        return;
                    }
                    // Every other non-positive result, -2 included, is broadcast as the denial
                    // reason and the stored token is removed.
                    service.broadcastResult(2, "DENIED_REASON",
                            handshake_result, extras);
                    SharedPreferences pref = service.getSharedPreferences("cred", Context.MODE_PRIVATE);
                    pref.edit().remove("cred.auth_token").apply();
                }
            } else {
                handleResponse(root);
            }

            // Handshake outcomes, denials included, still report the request as finished with its
            // body text.
            service.onRequestFinished(this, response);
            waitForNetwork();
        }
    }

    public void setCallback(Callback call) {
        callback = call;
    }

    /**
     * Appends urlPart to the base URL string resource; on a malformed result uri keeps its old
     * value, which is null for a new request.
     */
    protected void setEndpoint(String urlPart) {
        String str = service.getString(StringIds.elnero_xmlurl) + urlPart;
        try {
            uri = new URI(str);
        } catch(URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true and broadcasts code 3 with waitMessageId while there is neither a response nor
     * a status; otherwise broadcasts code 4 and returns false.
     */
    public boolean waitForNetwork() {
        if((response == null) && (status == 0)) {
            service.broadcastError(3, "NETWORK_WAIT_REASON", waitMessageId);
            return true;
        }

        service.broadcastError(4, null, 0);
        return false;
    }

    /**
     * Static, so it holds only the request it is given; onPreExecute and onPostExecute run on the
     * main thread, doInBackground on a pool thread.
     */
    private static class FetchTask extends AsyncTask<Void, Void, Void> {
        private final NetworkRequest request;

        FetchTask(NetworkRequest request) {
            this.request = request;
        }

        protected Void runRequest(Void... args) {
            return request.performRequest(args);
        }

        protected void finishRequest(Void result) {
            request.finish(result);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return runRequest(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            finishRequest(result);
        }

        @Override
        protected void onPreExecute() {
            request.checkPreconditions();
        }
    }
}
