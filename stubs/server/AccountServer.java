import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the app's account server, which cannot be had here. JDK only; run it with
 * {@code java stubs/server/AccountServer.java [port] [data file]} (port 8089, data
 * stubs/server/accounts.xml by default). It listens on loopback, keeps the accounts, their data
 * and the documents in memory, seeded from the data file, and answers the app's multipart POSTs
 * with compact XML: it checks passwords, issues and checks tokens and changes what a call
 * changes. Password reset links, which the real server e-mails, are printed instead.
 */
public class AccountServer {
    private final Document data;
    private final int port;
    /** Auth token → account. */
    private final Map<String, Element> sessions = new HashMap<>();
    /** Password reset token → account. */
    private final Map<String, Element> resets = new HashMap<>();
    private final CardGateway gateway = new CardGateway();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File seed = new File(args.length > 1 ? args[1] : "stubs/server/accounts.xml");
        new AccountServer(port, seed).start();
        System.out.println("Account server listening on http://localhost:" + port + "/");
    }

    AccountServer(int port, File seed) throws Exception {
        this.port = port;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setCoalescing(false);
        data = factory.newDocumentBuilder().parse(seed);
        strip(data.getDocumentElement());
    }

    /** Drops the layout whitespace between elements: the app reads replies as compact XML. */
    private static void strip(Node node) {
        for (Node child = node.getFirstChild(); child != null; ) {
            Node next = child.getNextSibling();
            if (child.getNodeType() == Node.TEXT_NODE && child.getTextContent().isBlank()
                    && node.getChildNodes().getLength() > 1) {
                node.removeChild(child);
            } else if (child instanceof Element) {
                strip(child);
            }
            child = next;
        }
    }

    void start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/cardconnect/") || path.startsWith("/payflow/")) {
            // The gateway reads its own request body.
            gateway.handle(exchange, path);
            return;
        } else if (path.equals("/web/locations")) {
            send(exchange, 200, locations().getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
            return;
        }
        Map<String, String> form = readForm(exchange);
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + form.keySet());
        String reply;
        try {
            reply = answer(endpoint, form, exchange);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = null;
        }
        if (reply == null) {
            send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
        } else if (!reply.isEmpty()) {
            send(exchange, 200, reply.getBytes(StandardCharsets.UTF_8), "text/xml; charset=utf-8");
        }
    }

    /** The locations page: the toll points the trips name, with their position, each once. */
    private String locations() {
        java.util.Set<String> points = new java.util.TreeSet<>();
        org.w3c.dom.NodeList tolls = data.getElementsByTagName("toll");
        for (int i = 0; i < tolls.getLength(); i++) {
            Element toll = (Element) tolls.item(i);
            points.add("<li>" + toll.getAttribute("ld") + " (" + toll.getAttribute("lat") + ", " + toll.getAttribute("lon") + ")</li>");
        }
        return "<html><body><h3>Toll locations</h3><ul>" + String.join("", points) + "</ul></body></html>";
    }

    /** The reply to one call, or null for a call this server does not know. */
    private String answer(String endpoint, Map<String, String> form, HttpExchange exchange) {
        switch (endpoint) {
            case "verify.php":
                return verify(form);
            case "forgot_password.php":
                return forgotPassword(form.get("email_address"));
            case "change_password.php":
                return changePassword(form);
            case "get_document_versions.php":
                return documentVersions();
            case "get_document.php":
                return document(form.get("document_name"), form.get("lang"));
            case "create_account.php":
                return createAccount(form);
            case "verify_gplus.php":
                return verifyGoogle(form);
            case "verify_by_tag.php":
                return verifyByTag(form);
            case "send_temp_code.php":
                return sendTempCode(form);
            case "verify_temp_code.php":
                return "<verify_temp_code result=\"" + (tempCodes.values().remove(form.get("temp_passcode")) ? 1 : 0) + "\"/>";
        }
        Element account = sessions.get(form.get("auth_token"));
        if (account == null) {
            // The token is unknown or was logged out: the app drops it and starts over.
            return "<verify result=\"-3\"/>";
        }
        switch (endpoint) {
            case "logout.php":
                sessions.remove(form.get("auth_token"));
                return "<bp/>";
            case "get_user_data.php":
                return "<bp>" + xml(child(account, "account_info")) + xml(child(account, "vehicle_list"))
                    + xml(child(account, "payment_source_list")) + xml(child(account, "message_list"))
                    + trips(account, form) + "</bp>";
            case "vehicle_list.php":
                return "<bp>" + xml(child(account, "vehicle_list")) + "</bp>";
            case "payment_source_list.php":
                return "<bp>" + xml(child(account, "payment_source_list")) + "</bp>";
            case "trip_list.php":
                return "<bp>\n" + trips(account, form) + "\n</bp>";
            case "update_payment_source.php":
                return updatePaymentSource(account, form);
            case "update_message.php":
                return updateMessage(account, form);
            case "app_cc_submit.php":
                return cardSubmit(account, form);
            case "update_vehicle.php":
                return updateVehicle(account, form);
            case "change_email.php":
                return changeEmail(account, form);
            case "support_request.php":
                return supportRequest(account, form);
            case "update_autoreload.php":
                return updateAutoReload(account, form);
            case "thumb.php":
                return picture(account, exchange);
        }
        return null;
    }

    private String updatePaymentSource(Element account, Map<String, String> form) {
        Element list = child(account, "payment_source_list");
        Element source = byId(list, form.get("payment_source_id"));
        if (source == null) return null;
        switch (form.getOrDefault("action", "")) {
            case "delete":
                list.removeChild(source);
                break;
            case "update":
                child(source, "user_defined_name").setTextContent(form.get("user_defined_name"));
                break;
            case "fixed":
                source.setAttribute("status", "V");
                break;
            case "default":
            case "default_and_set":
                for (Element other : children(list, "payment_source")) other.setAttribute("default", "false");
                source.setAttribute("default", "true");
                break;
        }
        return "<bp/>";
    }

    private String updateMessage(Element account, Map<String, String> form) {
        Element list = child(account, "message_list");
        Element message = byId(list, form.get("message_id"));
        if (message == null) return null;
        if ("archive".equals(form.get("action"))) {
            list.removeChild(message);
        } else if ("read".equals(form.get("action"))) {
            message.setAttribute("unread", "false");
        }
        return "<bp/>";
    }

    private static Element byId(Element list, String id) {
        for (Node child = list.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && ((Element) child).getAttribute("id").equals(id)) return (Element) child;
        }
        return null;
    }

    private String verify(Map<String, String> form) {
        if (Integer.parseInt(form.getOrDefault("api_version", "0"))
                < Integer.parseInt(data.getDocumentElement().getAttribute("min_api_version"))) {
            return "<verify result=\"-4\"/>";
        }
        Element account = account(form.get("email"));
        if (account == null) {
            return "<verify result=\"0\"/>";
        }
        if (!account.getAttribute("password").equals(form.get("pw"))) {
            return "<verify result=\"-1\"/>";
        }
        if (account.getAttribute("reset_required").equals("true")) {
            return "<verify result=\"-2\">" + newReset(account) + "</verify>";
        }
        return "<verify result=\"1\">" + newSession(account) + "</verify>";
    }

    private String forgotPassword(String email) {
        Element account = account(email);
        if (account == null) {
            return "<forgot_password result=\"-1\"/>";
        }
        if (resets.containsValue(account)) {
            return "<forgot_password result=\"-2\"/>";
        }
        String token = newReset(account);
        System.out.println("Reset link for " + email + ": http://localhost:" + port + "/forgot-password?t=" + token);
        System.out.println("  or, for the login screen: http://localhost:" + port + "/confirm_email_reset.php?token=" + token);
        return "<forgot_password result=\"1\"/>";
    }

    private String changePassword(Map<String, String> form) {
        Element account;
        if (form.containsKey("token")) {
            account = resets.remove(form.get("token"));
            if (account == null) {
                return "<change_password result=\"-2\"/>";
            }
        } else {
            account = sessions.get(form.get("auth_token"));
            if (account == null || !account.getAttribute("password").equals(form.get("old_pw"))) {
                return "<change_password result=\"-1\"/>";
            }
        }
        account.setAttribute("password", form.get("new_pw"));
        account.removeAttribute("reset_required");
        return "<change_password result=\"1\">" + newSession(account) + "</change_password>";
    }

    private String documentVersions() {
        StringBuilder reply = new StringBuilder("<document_versions>");
        for (Element doc : children(data.getDocumentElement(), "document")) {
            reply.append("<document name=\"").append(doc.getAttribute("name")).append("\" lang=\"")
                .append(doc.getAttribute("lang")).append("\" version=\"").append(doc.getAttribute("version"))
                .append("\"/>");
        }
        return reply.append("</document_versions>").toString();
    }

    private String document(String name, String lang) {
        for (Element doc : children(data.getDocumentElement(), "document")) {
            if (doc.getAttribute("name").equals(name) && doc.getAttribute("lang").equals(lang)) {
                return xml(doc);
            }
        }
        return null;
    }

    /**
     * The account's trips, newest first: with older_than, up to count of those that started
     * before it; with modified_since, those whose first toll changed after it; with neither, the
     * newest count. total is the number of trips the account has.
     */
    private String trips(Element account, Map<String, String> form) {
        List<Element> trips = children(child(account, "trip_list"), "trip");
        trips.sort(Comparator.comparing((Element t) -> ZonedDateTime.parse(t.getAttribute("st"))).reversed());
        int count = Integer.parseInt(form.getOrDefault("count", String.valueOf(trips.size())));
        String olderThan = form.get("older_than"), modifiedSince = form.get("modified_since");
        StringBuilder reply = new StringBuilder("<trip_list total=\"" + trips.size() + "\">");
        for (Element trip : trips) {
            Element toll = child(trip, "toll");
            boolean modified = modifiedSince != null && toll != null
                && ZonedDateTime.parse(toll.getAttribute("mt")).isAfter(ZonedDateTime.parse(modifiedSince));
            boolean page = olderThan != null
                ? ZonedDateTime.parse(trip.getAttribute("st")).isBefore(ZonedDateTime.parse(olderThan))
                : modifiedSince == null;
            if (page && count > 0) {
                count--;
            } else if (!modified) {
                continue;
            }
            reply.append(xml(trip));
        }
        return reply.append("</trip_list>").toString();
    }

    private String newSession(Element account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account);
        return token;
    }

    private String newReset(Element account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        resets.put(token, account);
        return token;
    }

    private Element account(String email) {
        for (Element account : children(data.getDocumentElement(), "account")) {
            if (account.getAttribute("email").equalsIgnoreCase(email)) return account;
        }
        return null;
    }

    private static Element child(Element parent, String name) {
        List<Element> found = children(parent, name);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> found = new ArrayList<>();
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && child.getNodeName().equals(name)) found.add((Element) child);
        }
        return found;
    }

    private static String xml(Element element) {
        if (element == null) return "";
        try {
            StringWriter out = new StringWriter();
            var transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.transform(new DOMSource(element), new StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text parts of a multipart/form-data body, decoded as ISO-8859-1 as the app sends them. */
    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (type == null || !type.contains("boundary=")) return form;
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0];
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headersEnd < 0 || nameAt < 0 || nameAt > headersEnd) continue;
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(headersEnd + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            form.put(name, value);
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * A payment, by a saved payment source (psId) or by a card the gateway tokenized
     * (billAcctToken): a new card may be saved to the account, and an amount goes to the balance
     * of the vehicle whose account_id is vehaId. With doPayflow the payment waits for the
     * gateway's Payflow page instead.
     */
    private String cardSubmit(Element account, Map<String, String> form) {
        if (form.containsKey("psId")) {
            return chargeSavedSource(account, form);
        }
        float amount = Float.parseFloat(form.getOrDefault("billAmt", "0"));
        if (amount > 0 && vehicleByAccountId(account, form.get("vehaId")) == null) return ccError("Unknown vehicle.");
        String number = gateway.cards.get(form.get("billAcctToken"));
        if (number == null) return ccError("The card was declined.");
        String exp = form.getOrDefault("billExpDate", "");
        if (!exp.matches("\\d{4}") || Integer.parseInt(exp.substring(2) + exp.substring(0, 2))
                < Integer.parseInt(java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("yyMM")))) {
            return ccError("The card has expired.");
        }
        if (Boolean.parseBoolean(form.get("doPayflow"))) {
            String secureToken = UUID.randomUUID().toString();
            String base = "http://localhost:" + port + "/payflow/";
            gateway.pending.put(secureToken, () -> pay(account, form, number, amount));
            return "<bp><app_cc_submit result=\"1\"><successUrl>" + base + "success</successUrl><failureUrl>" + base
                + "failure</failureUrl><postUrl>" + base + "post</postUrl><secureToken>" + secureToken
                + "</secureToken><secureTokenID>" + port + "</secureTokenID></app_cc_submit></bp>";
        }
        pay(account, form, number, amount);
        return "<bp><app_cc_submit result=\"1\"/></bp>";
    }

    /** Books the payment: saves the card when asked, and credits the vehicle's balance. */
    private synchronized void pay(Element account, Map<String, String> form, String number, float amount) {
        if (number != null && Boolean.parseBoolean(form.get("saveAcct"))) {
            Element list = child(account, "payment_source_list");
            long id = 1;
            for (Element s : children(list, "payment_source")) id = Math.max(id, Long.parseLong(s.getAttribute("id")) + 1);
            String brand = number.startsWith("4") ? "VISA" : number.startsWith("3") ? "AMEX"
                : number.startsWith("6") ? "DISCOVER" : "MASTERCARD";
            String last4 = number.substring(number.length() - 4);
            Element source = data.createElement("payment_source");
            source.setAttribute("id", String.valueOf(id));
            source.setAttribute("status", "V");
            source.setAttribute("default", "false");
            String[][] fields = {{"payment_source_type", "CREDITCARD"}, {"payment_source_subtype", brand},
                {"user_defined_name", "Card " + last4}, {"display_name", last4}, {"expiration", form.get("billExpDate")}};
            for (String[] field : fields) {
                Element e = data.createElement(field[0]);
                e.setTextContent(field[1]);
                source.appendChild(e);
            }
            list.appendChild(source);
        }
        if (amount > 0) {
            reload(vehicleByAccountId(account, form.get("vehaId")), amount, "Card " + number.substring(number.length() - 4));
        }
    }

    /** Adds an app card payment to a vehicle's balance and to its reload history. */
    private void reload(Element vehicle, double amount, String note) {
        setAmount(vehicle, "balance", amount(vehicle, "balance") + amount);
        Element entry = (Element) vehicle.appendChild(data.createElement("reload"));
        entry.setAttribute("type", "appcreditcard");
        entry.setAttribute("amount", String.format(java.util.Locale.ROOT, "%.2f", amount));
        entry.setAttribute("timestamp", java.time.LocalDateTime.now(java.time.ZoneOffset.UTC)
            .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        entry.setAttribute("note", note);
    }

    private static String ccError(String message) {
        return "<bp><app_cc_submit result=\"0\"><msg>" + message + "</msg></app_cc_submit></bp>";
    }

    /**
     * Stand-in for the card gateway: its tokenizer (a card number for a token, in the JSONP-like
     * form the app reads) and its Payflow page (the card posted with the secure token books the
     * payment waiting under it and redirects to the success page, else to the failure page).
     */
    private static class CardGateway {
        /** Token → card number. */
        final Map<String, String> cards = new HashMap<>();
        /** Payflow secure token → the payment it books. */
        final Map<String, Runnable> pending = new HashMap<>();

        void handle(HttpExchange exchange, String path) throws IOException {
            if (path.startsWith("/cardconnect/")) {
                String number = "";
                for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
                    if (pair.startsWith("data=")) number = java.net.URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
                }
                String reply = luhn(number) ? "cb({\"action\":\"CE\",\"data\":\"" + token(number) + "\"})"
                    : "cb({\"action\":\"ER\",\"data\":\"invalid card number\"})";
                send(exchange, 200, reply.getBytes(StandardCharsets.UTF_8), "text/javascript");
            } else if (path.equals("/payflow/post")) {
                Map<String, String> post = new HashMap<>();
                for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (kv.length == 2) post.put(kv[0], java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
                Runnable payment = pending.remove(post.get("SECURETOKEN"));
                boolean ok = payment != null && luhn(post.getOrDefault("ACCT", ""));
                if (ok) payment.run();
                exchange.getResponseHeaders().set("Location", ok ? "success" : "failure");
                send(exchange, 302, new byte[0], "text/plain");
            } else {
                send(exchange, 200, ("<html><body>Payment " + path.substring(9) + "</body></html>")
                    .getBytes(StandardCharsets.UTF_8), "text/html");
            }
        }

        private String token(String number) {
            String token = UUID.randomUUID().toString().replace("-", "");
            cards.put(token, number);
            return token;
        }

        /** A number of 13 to 19 digits that passes the Luhn check. */
        private static boolean luhn(String number) {
            if (!number.matches("\\d{13,19}")) return false;
            int sum = 0;
            for (int i = 0; i < number.length(); i++) {
                int digit = number.charAt(number.length() - 1 - i) - '0';
                if (i % 2 == 1) digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
                sum += digit;
            }
            return sum % 10 == 0;
        }
    }

    /**
     * A new account from the sign-up form, logged in at once; an address already in use is
     * refused. A session whose account has no address in its account_info yet (one made by a card
     * scan) gets the address, password and names instead of a new account.
     */
    private String createAccount(Map<String, String> form) {
        if (account(form.get("email")) != null) {
            return "<verify result=\"0\"/>";
        }
        Element account = sessions.get(form.get("auth_token"));
        if (account == null || child(child(account, "account_info"), "email_address") != null) account = newAccount();
        fillAccount(account, form.get("email"), form);
        account.setAttribute("password", form.get("pw"));
        return "<verify result=\"1\">" + newSession(account) + "</verify>";
    }

    /**
     * Google sign-in. The stand-in cannot check a Google ID token with Google: it reads the
     * token's payload (the middle part of the JWT, base64url JSON) without checking its signature
     * and takes its "email" claim. The account with that address is logged in. An unknown address
     * is refused (result 0), unless the app asks to create the account (create=true): then a new
     * one gets the address and the names sent.
     */
    private String verifyGoogle(Map<String, String> form) {
        String[] parts = form.getOrDefault("google_oauth2", "").split("\\.");
        String payload = parts.length == 3 ? new String(java.util.Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8) : "";
        java.util.regex.Matcher claim = java.util.regex.Pattern.compile("\"email\"\\s*:\\s*\"([^\"]+)\"").matcher(payload);
        String email = claim.find() ? claim.group(1) : null;
        Element account = account(email);
        if (account == null && email != null && "true".equals(form.get("create"))) {
            account = newAccount();
            fillAccount(account, email, form);
        }
        if (account == null) {
            return "<verify_gplus result=\"0\"/>";
        }
        return "<verify_gplus result=\"1\">" + newSession(account) + "</verify_gplus>";
    }

    private Element newAccount() {
        Element account = data.createElement("account");
        for (String part : new String[] {"account_info", "vehicle_list", "payment_source_list", "trip_list", "message_list"}) {
            account.appendChild(data.createElement(part));
        }
        return (Element) data.getDocumentElement().appendChild(account);
    }

    private void fillAccount(Element account, String email, Map<String, String> form) {
        account.setAttribute("email", email);
        Element info = child(account, "account_info");
        form.put("email_address", email);
        for (String name : new String[] {"email_address", "first_name", "middle_name", "last_name", "country_code", "lang"}) {
            if (form.get(name) == null) continue;
            Element field = child(info, name);
            if (field == null) field = (Element) info.appendChild(data.createElement(name));
            field.setTextContent(form.get(name));
        }
    }

    /**
     * Checks the password, then that the new address differs and no other account uses it; on
     * success the account takes the address and a new token, which replaces the one it was sent.
     */
    private String changeEmail(Element account, Map<String, String> form) {
        String email = form.getOrDefault("email", "");
        int result;
        if (!account.getAttribute("password").equals(form.get("pw"))) {
            result = -1;
        } else if (account.getAttribute("email").equalsIgnoreCase(email)) {
            result = -2;
        } else if (account(email) != null) {
            result = -3;
        } else {
            account.setAttribute("email", email);
            child(child(account, "account_info"), "email_address").setTextContent(email);
            sessions.remove(form.get("auth_token"));
            return "<bp><change_email result=\"1\">" + newSession(account) + "</change_email></bp>";
        }
        return "<bp><change_email result=\"" + result + "\"/></bp>";
    }

    /** Keeps the account's support messages (printed, as a real server would mail them to support). */
    private String supportRequest(Element account, Map<String, String> form) {
        Element request = data.createElement("support_request");
        for (String field : new String[] {"contact_type", "email_address", "device_info", "message"}) {
            request.setAttribute(field, form.getOrDefault(field, ""));
        }
        account.appendChild(request);
        System.out.println("Support request from " + account.getAttribute("email") + ": " + form.get("message"));
        return "<bp/>";
    }

    /** Reload card id → the SMS code last sent for it. */
    private final Map<String, String> tempCodes = new HashMap<>();

    /**
     * Adds the vehicle of a scanned reload card (a reload_card of the data) to the caller's
     * account, or to a new anonymous one whose token is the reply's text. A standalone card
     * (affinity) also needs its vehicle's tag; a card with a phone needs the code sent to it.
     */
    private String verifyByTag(Map<String, String> form) {
        Element card = reloadCard(form.get("reload_id"));
        Element account = sessions.get(form.get("auth_token"));
        String tag = card == null ? "" : card.getAttribute("tag_id");
        String status = card == null ? "unknown" : card.getAttribute("status");
        int result = status.equals("unknown") ? 0 : status.equals("unpurchased") ? -2 : status.equals("starter") ? -3 : 1;
        if (result == 1 && status.equals("used")) {
            result = account != null && vehicleByTag(account, tag) != null ? 3 : -1;
        } else if (result == 1 && !card.getAttribute("affinity").isEmpty() && !form.containsKey("tag_id")) {
            return "<verify_by_tag result=\"4\"><affinity>" + card.getAttribute("affinity") + "</affinity></verify_by_tag>";
        } else if (result == 1 && form.containsKey("tag_id") && !form.get("tag_id").equals(tag)) {
            result = -4;
        } else if (result == 1 && !card.getAttribute("phone").isEmpty()) {
            String code = form.get("temp_passcode");
            result = code == null ? -7 : code.equals(tempCodes.get(card.getAttribute("id"))) ? 1 : -9;
        }
        if (result != 1) return "<verify_by_tag result=\"" + result + "\"/>";
        tempCodes.remove(card.getAttribute("id"));
        String token = "";
        if (account == null) {
            account = data.createElement("account");
            for (String list : new String[] {"account_info", "vehicle_list", "payment_source_list", "trip_list", "message_list"}) {
                account.appendChild(data.createElement(list));
            }
            data.getDocumentElement().appendChild(account);
            token = newSession(account);
        }
        Element vehicle = data.createElement("vehicle");
        vehicle.setAttribute("id", String.valueOf(100 + data.getElementsByTagName("vehicle").getLength()));
        vehicle.setAttribute("account_id", String.valueOf(600 + data.getElementsByTagName("vehicle").getLength()));
        for (String flag : new String[] {"complete", "archived", "deleted", "auto_reload"}) vehicle.setAttribute(flag, "false");
        vehicle.setAttribute("status", "ACTIVE");
        vehicle.setAttribute("image_status", "NOIMAGE");
        String[][] texts = {{"plate_number", ""}, {"plate_state", ""}, {"tag_id", tag}, {"balance", card.getAttribute("amount").isEmpty() ? "0.00" : card.getAttribute("amount")}, {"queued_balance", "0"}};
        for (String[] text : texts) {
            vehicle.appendChild(data.createElement(text[0])).setTextContent(text[1]);
        }
        child(account, "vehicle_list").appendChild(vehicle);
        card.setAttribute("status", "used");
        return "<verify_by_tag result=\"1\">" + token + "</verify_by_tag>";
    }

    private Element reloadCard(String id) {
        for (Element card : children(data.getDocumentElement(), "reload_card")) {
            if (card.getAttribute("id").equals(id)) return card;
        }
        return null;
    }

    private static Element vehicleByTag(Element account, String tag) {
        for (Element vehicle : children(child(account, "vehicle_list"), "vehicle")) {
            if (child(vehicle, "tag_id") != null && child(vehicle, "tag_id").getTextContent().equals(tag)) return vehicle;
        }
        return null;
    }

    /** Texts a new code to the phone a reload card is registered to; printed here instead. */
    private String sendTempCode(Map<String, String> form) {
        Element card = reloadCard(form.get("reload_id"));
        String phone = form.getOrDefault("phone_number", "").replaceFirst("^\\+?1(?=\\d{10}$)", "");
        if (card == null || !card.getAttribute("phone").equals(phone)) {
            return "<send_temp_code result=\"-1\"/>";
        }
        String code = String.format("%06d", new java.util.Random().nextInt(1000000));
        tempCodes.put(card.getAttribute("id"), code);
        System.out.println("Temp code for " + phone + ": " + code);
        return "<send_temp_code result=\"0\"/>";
    }

    /** Changes a vehicle's plate, name or deleted flag, or posts its queued charges. */
    private String updateVehicle(Element account, Map<String, String> form) {
        Element vehicle = byId(child(account, "vehicle_list"), form.get("vehicle_id"));
        if (vehicle == null) return null;
        if ("postQueued".equals(form.get("action"))) {
            double balance = amount(vehicle, "balance"), queued = amount(vehicle, "queued_balance");
            // Queued charges are posted only when the balance covers them all.
            if (queued > balance) return "<bp/>";
            setAmount(vehicle, "balance", balance - queued);
            setAmount(vehicle, "queued_balance", 0);
        } else if (!form.containsKey("action")) {
            vehicle.setAttribute("deleted", form.getOrDefault("deleted", "false"));
            for (String field : new String[] {"user_defined_name", "plate_state", "plate_number"}) {
                if (!form.containsKey(field)) continue;
                if (child(vehicle, field) == null) vehicle.appendChild(data.createElement(field));
                child(vehicle, field).setTextContent(form.get(field));
            }
        }
        return "<bp/>";
    }

    private static double amount(Element parent, String name) {
        Element amount = child(parent, name);
        return amount == null ? 0 : Double.parseDouble(amount.getTextContent());
    }

    private void setAmount(Element parent, String name, double value) {
        if (child(parent, name) == null) parent.appendChild(data.createElement(name));
        child(parent, name).setTextContent(String.format(java.util.Locale.ROOT, "%.2f", value));
    }

    private static Element vehicleByAccountId(Element account, String accountId) {
        for (Element vehicle : children(child(account, "vehicle_list"), "vehicle")) {
            if (vehicle.getAttribute("account_id").equals(accountId)) return vehicle;
        }
        return null;
    }

    /** The account's reload limit (min or max), 1.00 / 100.00 when it sets none. */
    private static double limit(Element account, String name) {
        Element reload = child(child(account, "account_info"), "reload");
        return reload == null || child(reload, name) == null ? (name.equals("min") ? 1 : 100) : amount(reload, name);
    }

    /** Reloads a vehicle's balance from a saved, valid payment source (psId). */
    private String chargeSavedSource(Element account, Map<String, String> form) {
        Element vehicle = vehicleByAccountId(account, form.get("vehaId"));
        Element source = byId(child(account, "payment_source_list"), form.get("psId"));
        double amount = Double.parseDouble(form.getOrDefault("billAmt", "0"));
        String error = vehicle == null ? "Unknown vehicle."
            : source == null || !source.getAttribute("status").startsWith("V") ? "This card cannot be charged."
            : amount < limit(account, "min") || amount > limit(account, "max") ? "The amount is out of range." : null;
        if (error != null) return "<bp><app_cc_submit result=\"0\"><msg>" + error + "</msg></app_cc_submit></bp>";
        reload(vehicle, amount, "Card " + child(source, "display_name").getTextContent());
        return "<bp><app_cc_submit result=\"1\"/></bp>";
    }

    /** Turns a vehicle's auto-reload on (low 1–50, reload within the limits, a valid source) or off. */
    private String updateAutoReload(Element account, Map<String, String> form) {
        Element vehicle = vehicleByAccountId(account, form.get("vehaId"));
        if (vehicle == null) return "<bp><auto_reload result=\"0\"/></bp>";
        boolean enable = "true".equals(form.get("enable"));
        double low = Double.parseDouble(form.getOrDefault("low_amount", "0"));
        double reload = Double.parseDouble(form.getOrDefault("reload_amount", "0"));
        Element source = byId(child(account, "payment_source_list"), form.get("psId"));
        if (enable && (low < 1 || low > 50 || reload < limit(account, "min") || reload > limit(account, "max")
                || source == null || !source.getAttribute("status").startsWith("V"))) {
            return "<bp><auto_reload result=\"0\"/></bp>";
        }
        vehicle.setAttribute("auto_reload", String.valueOf(enable));
        if (enable) {
            vehicle.setAttribute("payment_source_id", form.get("psId"));
            setAmount(vehicle, "low_amount", low);
            setAmount(vehicle, "reload_amount", reload);
        }
        return "<bp><auto_reload result=\"1\"/></bp>";
    }

    /**
     * thumb.php?file=/images/vehicles/NAME&size=N: the picture of one of the account's vehicles,
     * N pixels wide. The stand-in has no photos and draws a plain one. Sent here, so it answers "".
     */
    private String picture(Element account, HttpExchange exchange) {
        String query = exchange.getRequestURI().getQuery();
        String file = query.replaceAll(".*file=/images/vehicles/([^&]*).*", "$1");
        int size = Integer.parseInt(query.replaceAll(".*size=(\\d+).*", "$1"));
        boolean known = children(child(account, "vehicle_list"), "vehicle").stream()
            .anyMatch(v -> child(v, "image_name") != null && child(v, "image_name").getTextContent().equals(file));
        if (!known) return null;
        var image = new java.awt.image.BufferedImage(size, size * 3 / 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
        var pen = image.createGraphics();
        pen.setColor(new java.awt.Color(0x3366AA));
        pen.fillRect(size / 8, size / 4, size * 3 / 4, size / 3);
        pen.dispose();
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", png);
            send(exchange, 200, png.toByteArray(), "image/png");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return "";
    }
}
