// Stand-in for the game's XML API server (which no longer exists): a small HTTP server on the
// loopback interface that answers the pages the app asks for from the XML files of a folder
// (by default stubs/apiserver/pages), for the one API key in its apikey.properties.
//
//   java stubs/apiserver/ApiServer.java [pagesDir] [port]     (port 0 or none: a free port)
//
// It prints "ApiServer listening on http://127.0.0.1:<port>" once it serves; point the app at
// that address with the system property eveapi.url. /<section>/<Page>.xml.aspx is answered
// from <pagesDir>/<section>/<characterID>/<Page>.xml when the request names a character, else
// from <pagesDir>/<section>/<Page>.xml. On the way out the server
//  - sets times written as "now", "now+5h", "now-1d2h30m" (units d, h, m, s) from the current
//    time (GMT, yyyy-MM-dd HH:mm:ss);
//  - pages WalletJournal and WalletTransactions: rows newest first (highest refID /
//    transactionID), only those below fromID (also beforeRefID / beforeTransID), at most
//    rowCount of them (default 50, at most 2560);
//  - answers only the rows named by "ids" (MailBodies, CharacterName), listing the unknown ones
//    of MailBodies in missingMessageIDs.
// Account and character pages need the key's keyID and vCode; a wrong pair gets the API's error
// page (code 203, "Authentication failure."), a character not on the key code 201, and the key
// itself code 222 while apikey.properties says expired=true.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Each request goes through handle. The path must match /section/Page.xml.aspx, then checkKey
 * decides whether the request may be answered. load picks the character's own file or the shared
 * one, answer rewrites times and trims rows in the parsed document, and write serializes it. An
 * unmatched path or an absent file gets a 404 in plain text, and any exception gets a 500 with its
 * text. Nothing is cached between requests: each page, apikey.properties and
 * account/Characters.xml are read from disk again every time they are needed.
 */
public class ApiServer {
    static final int DEFAULT_ROWS = 50;
    static final int MAX_ROWS = 2560;
    static final Pattern RELATIVE_TIME = Pattern.compile("now((?:[+-](?:\\d+[dhms])+)*)");
    static final Pattern TIME_STEP = Pattern.compile("([+-])|(\\d+)([dhms])");

    final File pages;

    ApiServer(File pages) {
        this.pages = pages;
    }

    public static void main(String[] args) throws Exception {
        File pages = new File(args.length > 0 ? args[0] : "stubs/apiserver/pages");
        if (args.length == 0 && !pages.isDirectory()) {
            pages = new File("pages");
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        ApiServer api = new ApiServer(pages);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", api::handle);
        server.start();
        System.out.println("ApiServer listening on http://127.0.0.1:" + server.getAddress().getPort() + " serving " + pages.getAbsolutePath());
        System.out.flush();
    }

    void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        try {
            Map<String, String> params = params(exchange);
            String path = exchange.getRequestURI().getPath();
            Matcher m = Pattern.compile("/(\\w+)/(\\w+)\\.xml\\.aspx").matcher(path);
            Document page = null;
            String[] error = null;
            if (!m.matches()) {
                status = 404;
            } else {
                error = checkKey(m.group(1), params);
                if (error == null) {
                    page = load(m.group(1), m.group(2), params.get("characterid"));
                    if (page == null) {
                        status = 404;
                    } else {
                        answer(m.group(2), page, params);
                    }
                } else {
                    status = error[0].startsWith("2") ? 403 : 400;
                    page = errorPage(error[0], error[1]);
                }
            }
            body = page == null ? ("Not found: " + path).getBytes(StandardCharsets.UTF_8) : write(page);
        } catch (Exception e) {
            status = 500;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", status == 404 || status == 500 ? "text/plain" : "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query and form parameters, names in lower case. */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + form).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8).toLowerCase(),
                        URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** Null when the request may be answered, else the error code and message. */
    String[] checkKey(String section, Map<String, String> params) throws Exception {
        boolean keyed = section.equals("account") || section.equals("char");
        if (!keyed && !params.containsKey("keyid") && !params.containsKey("vcode")) {
            return null;
        }
        if (!params.containsKey("keyid")) {
            return new String[] {"106", "Must provide userID or keyID parameter for authentication."};
        }
        Properties key = new Properties();
        try (InputStream in = new FileInputStream(new File(pages, "apikey.properties"))) {
            key.load(in);
        }
        if (!key.getProperty("keyID").equals(params.get("keyid")) || !key.getProperty("vCode").equals(params.get("vcode"))) {
            return new String[] {"203", "Authentication failure."};
        }
        if (Boolean.parseBoolean(key.getProperty("expired"))) {
            return new String[] {"222", "Key has expired. Contact key owner for access renewal."};
        }
        String characterID = params.get("characterid");
        if (characterID == null) {
            return section.equals("char") ? new String[] {"105", "Invalid characterID."} : null;
        }
        NodeList rows = read(new File(pages, "account/Characters.xml")).getElementsByTagName("row");
        for (int i = 0; i < rows.getLength(); i++) {
            if (characterID.equals(((Element) rows.item(i)).getAttribute("characterID"))) {
                return null;
            }
        }
        return new String[] {"201", "Character does not belong to account."};
    }

    Document load(String section, String page, String characterID) throws Exception {
        File file = new File(pages, section + "/" + characterID + "/" + page + ".xml");
        if (characterID == null || !file.isFile()) {
            file = new File(pages, section + "/" + page + ".xml");
        }
        return file.isFile() ? read(file) : null;
    }

    void answer(String page, Document doc, Map<String, String> params) {
        setTimes(doc.getDocumentElement(), new Date());
        Element rowset = (Element) doc.getElementsByTagName("rowset").item(0);
        if (rowset == null) {
            return;
        }
        List<Element> rows = new ArrayList<>();
        for (Node n = rowset.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                rows.add((Element) n);
            }
        }
        String keyName = rowset.getAttribute("key");
        if (page.equals("WalletJournal") || page.equals("WalletTransactions")) {
            String from = first(params, "fromid", "beforerefid", "beforetransid");
            long fromID = from == null ? Long.MAX_VALUE : Long.parseLong(from);
            int rowCount = Math.min(MAX_ROWS, Integer.parseInt(params.getOrDefault("rowcount", "" + DEFAULT_ROWS)));
            rows.sort((a, b) -> Long.compare(Long.parseLong(b.getAttribute(keyName)), Long.parseLong(a.getAttribute(keyName))));
            List<Element> kept = new ArrayList<>();
            for (Element row : rows) {
                if (Long.parseLong(row.getAttribute(keyName)) < fromID && kept.size() < rowCount) {
                    kept.add(row);
                }
            }
            keep(rowset, rows, kept);
        } else if (params.containsKey("ids")) {
            Set<String> ids = new HashSet<>(Arrays.asList(params.get("ids").split("\\s*,\\s*")));
            List<Element> kept = new ArrayList<>();
            for (Element row : rows) {
                if (ids.remove(row.getAttribute(keyName))) {
                    kept.add(row);
                }
            }
            keep(rowset, rows, kept);
            if (page.equals("MailBodies") && !ids.isEmpty()) {
                Element missing = doc.createElement("missingMessageIDs");
                missing.setTextContent(String.join(",", ids));
                rowset.getParentNode().appendChild(missing);
            }
        }
    }

    static String first(Map<String, String> params, String... names) {
        for (String name : names) {
            if (params.containsKey(name)) {
                return params.get(name);
            }
        }
        return null;
    }

    /** Leaves exactly the kept rows in the rowset, in the kept order. */
    static void keep(Element rowset, List<Element> rows, List<Element> kept) {
        for (Element row : rows) {
            rowset.removeChild(row);
        }
        for (Element row : kept) {
            rowset.appendChild(row);
        }
    }

    /** Replaces each attribute or text that is a relative time by that time. */
    static void setTimes(Node node, Date now) {
        NamedNodeMap attrs = node.getAttributes();
        for (int i = 0; attrs != null && i < attrs.getLength(); i++) {
            attrs.item(i).setNodeValue(time(attrs.item(i).getNodeValue(), now));
        }
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.TEXT_NODE) {
                n.setNodeValue(time(n.getNodeValue(), now));
            } else if (n.getNodeType() == Node.ELEMENT_NODE) {
                setTimes(n, now);
            }
        }
    }

    static String time(String value, Date now) {
        Matcher m = RELATIVE_TIME.matcher(value);
        if (!m.matches()) {
            return value;
        }
        long t = now.getTime();
        int sign = 1;
        Matcher step = TIME_STEP.matcher(m.group(1));
        while (step.find()) {
            if (step.group(1) != null) {
                sign = step.group(1).equals("-") ? -1 : 1;
            } else {
                long unit = step.group(3).equals("d") ? 86400000L : step.group(3).equals("h") ? 3600000L : step.group(3).equals("m") ? 60000L : 1000L;
                t += sign * Long.parseLong(step.group(2)) * unit;
            }
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(t));
    }

    static Document errorPage(String code, String message) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElement("eveapi");
        root.setAttribute("version", "2");
        doc.appendChild(root);
        Element currentTime = doc.createElement("currentTime");
        currentTime.setTextContent("now");
        root.appendChild(currentTime);
        Element error = doc.createElement("error");
        error.setAttribute("code", code);
        error.setTextContent(message);
        root.appendChild(error);
        Element cachedUntil = doc.createElement("cachedUntil");
        cachedUntil.setTextContent("now");
        root.appendChild(cachedUntil);
        setTimes(root, new Date());
        return doc;
    }

    static Document read(File file) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
    }

    static byte[] write(Document doc) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        t.transform(new DOMSource(doc), new StreamResult(out));
        return out.toByteArray();
    }
}
