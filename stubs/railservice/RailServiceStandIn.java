// Stand-in for the rail web service (RailwaysServices.asmx), which can't be had here: a plain
// SOAP 1.1 server on the JDK's com.sun.net.httpserver that answers the seven methods of
// Androp_WebServiceClass from the request's parameters and the small data file beside it
// (rail_data.txt). See README.md, "Stand-ins".
package railservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

public class RailServiceStandIn {
    static final String NAMESPACE = "http://tempuri.org/";
    public static final String DATA_FILE = "stubs/railservice/rail_data.txt";

    /** Lines of the data file, grouped by their first field (TRAIN, PNR, CANCELLED, RESCHEDULED). */
    private final Map<String, List<String[]>> records = new HashMap<>();
    private final AtomicInteger foodClicks = new AtomicInteger();

    RailServiceStandIn(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                String[] fields = line.split("\\|", -1);
                records.computeIfAbsent(fields[0], k -> new ArrayList<>()).add(fields);
            }
        }
    }

    /** Serves the data file on 127.0.0.1:port (0 picks a free port); the app reaches it as its HTTP proxy. */
    public static HttpServer start(int port, String dataFile) throws IOException {
        RailServiceStandIn service = new RailServiceStandIn(dataFile);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/Webservices/RailwaysServices.asmx", service::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089, args.length > 1 ? args[1] : DATA_FILE);
        System.out.println("Rail service stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Element root = parse(exchange);
            Element call = first(first(root));
            String method = call.getLocalName();
            Map<String, String> params = new HashMap<>();
            for (Element p = first(call); p != null; p = next(p)) {
                params.put(p.getLocalName(), p.getTextContent().trim());
            }
            String action = exchange.getRequestHeaders().getFirst("SOAPAction");
            if (!("\"" + NAMESPACE + method + "\"").equals(action)) {
                throw new IllegalArgumentException("SOAPAction " + action + " does not match " + method);
            }
            body = "<" + method + "Response xmlns=\"" + NAMESPACE + "\"><" + method + "Result>"
                    + esc(answer(method, params)) + "</" + method + "Result></" + method + "Response>";
        } catch (Exception e) {
            status = 500;
            body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + esc(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>";
        }
        byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static Element parse(HttpExchange exchange) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement();
    }

    String answer(String method, Map<String, String> p) {
        switch (method) {
            case "getPNRStatus": return pnrStatus(p.getOrDefault("pnrno", ""));
            case "getTrainRunningStatusBefore": return runningStatus(p.getOrDefault("trainNumber", ""), p.getOrDefault("yesterday", ""));
            case "getTrainsBetweenStation": return trainsBetween(p.getOrDefault("stnFromCode", ""), p.getOrDefault("strToCode", ""));
            case "getArrivals": return arrivals(p.getOrDefault("stnCode", ""), p.getOrDefault("strHours", ""));
            case "getCancelledTrains": return byDate("CANCELLED", p.getOrDefault("cancelledDate", ""), "cancelled");
            case "getReSchduledTrains": return byDate("RESCHEDULED", p.getOrDefault("reSchDate", ""), "rescheduled");
            case "countFoodClicks": return String.valueOf(foodClicks.incrementAndGet());
            default: throw new IllegalArgumentException("Unknown method " + method);
        }
    }

    private String pnrStatus(String pnr) {
        if (!pnr.matches("\\d{10}")) {
            return "PNR number must be 10 digits.";
        }
        String[] r = find("PNR", 1, pnr);
        if (r == null) {
            return "No record found for PNR " + pnr + ".";
        }
        String[] train = find("TRAIN", 1, r[2]);
        String[] statuses = r[6].split(",");
        boolean allConfirmed = true;
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < statuses.length; i++) {
            allConfirmed &= statuses[i].startsWith("CNF");
            rows.append("<tr><td>").append(i + 1).append("</td><td>").append(statuses[i]).append("</td></tr>");
        }
        String summary = "PNR " + pnr + ": " + r[2] + " " + (train == null ? "" : train[2]) + ", " + r[4] + " to " + r[5]
                + " on " + r[3] + ", " + String.join(", ", statuses);
        return "<html><body><!--" + summary + "--><h3>PNR " + pnr + "</h3><p>" + r[2] + " " + (train == null ? "" : train[2])
                + "<br>" + r[4] + " to " + r[5] + " on " + r[3] + "</p><table><tr><th>Passenger</th><th>Status</th></tr>"
                + rows + "</table>" + (allConfirmed ? "<p>All confirmed. Kindly rate the application.</p>" : "") + "</body></html>";
    }

    /** The run that started today less "yesterday" days, each call shown as passed or expected by the clock. */
    private String runningStatus(String number, String yesterday) {
        String[] train = find("TRAIN", 1, number);
        if (train == null || !yesterday.matches("\\d*")) {
            return "No record found for train " + esc(number) + ".";
        }
        LocalDate day = LocalDate.now().minusDays(yesterday.isEmpty() ? 0 : Integer.parseInt(yesterday));
        String head = "<html><body><h3>" + train[1] + " " + train[2] + "</h3><p>Run of " + day + "</p>";
        if (find("CANCELLED", 1, day.toString(), 2, number) != null) {
            return head + "<p>Cancelled on " + day + ".</p></body></html>";
        }
        String[] moved = find("RESCHEDULED", 1, day.toString(), 2, number);
        String[][] calls = calls(train);
        long delay = moved == null ? 0 : java.time.Duration.between(LocalTime.parse(calls[0][2]), LocalTime.parse(moved[3])).toMinutes();
        StringBuilder rows = new StringBuilder(moved == null ? "" : "<p>Rescheduled to leave at " + moved[3] + ".</p>");
        LocalDateTime now = LocalDateTime.now(), last = day.atStartOfDay();
        for (String[] call : calls) {
            String time = call[1].equals("-") ? call[2] : call[1];
            LocalDateTime at = day.atTime(LocalTime.parse(time));
            while (at.isBefore(last)) {
                at = at.plusDays(1);
            }
            last = at;
            at = at.plusMinutes(delay);
            rows.append(call[0]).append(' ').append(at.toLocalDate()).append(' ').append(at.toLocalTime())
                    .append(at.isAfter(now) ? " expected" : " passed").append("<br>");
        }
        return head + rows + "</body></html>";
    }

    private String trainsBetween(String from, String to) {
        StringBuilder rows = new StringBuilder();
        for (String[] train : rows("TRAIN")) {
            String[][] calls = calls(train);
            for (int i = 0; i < calls.length; i++) {
                for (int j = i + 1; calls[i][0].equals(from) && j < calls.length; j++) {
                    if (calls[j][0].equals(to)) {
                        rows.append("<tr><td>").append(train[1]).append("</td><td>").append(train[2]).append("</td><td>")
                                .append(calls[i][2]).append("</td><td>").append(calls[j][1]).append("</td></tr>");
                    }
                }
            }
        }
        if (rows.length() == 0) {
            return "No record found for trains from " + esc(from) + " to " + esc(to) + ".";
        }
        return "<html><body><h3>" + from + " to " + to + "</h3><table><tr><th>Train</th><th>Name</th><th>Departs</th><th>Arrives</th></tr>"
                + rows + "</table></body></html>";
    }

    /** Trains due at the station (arrival, or departure at a first station) within the next hours. */
    private String arrivals(String station, String hours) {
        if (!hours.matches("\\d+")) {
            return "No record found for the next " + esc(hours) + " hours.";
        }
        int now = LocalTime.now().toSecondOfDay() / 60;
        StringBuilder rows = new StringBuilder();
        for (String[] train : rows("TRAIN")) {
            for (String[] call : calls(train)) {
                String time = call[1].equals("-") ? call[2] : call[1];
                int minutes = LocalTime.parse(time).toSecondOfDay() / 60;
                if (call[0].equals(station) && (minutes - now + 1440) % 1440 < Integer.parseInt(hours) * 60) {
                    rows.append(train[1]).append(' ').append(train[2]).append(' ').append(time).append("<br>");
                }
            }
        }
        return rows.length() == 0 ? "No record found for " + esc(station) + " in the next " + hours + " hours."
                : "<html><body><h3>" + station + "</h3>" + rows + "</body></html>";
    }

    private String byDate(String kind, String date, String word) {
        StringBuilder rows = new StringBuilder();
        for (String[] r : rows(kind)) {
            if (r[1].equals(date)) {
                String[] train = find("TRAIN", 1, r[2]);
                rows.append(r[2]).append(' ').append(train == null ? "" : train[2]).append(r.length > 3 ? " leaves at " + r[3] : "").append("<br>");
            }
        }
        return rows.length() == 0 ? "No record found for " + word + " trains on " + esc(date) + "."
                : "<html><body><h3>Trains " + word + " on " + date + "</h3>" + rows + "</body></html>";
    }

    private List<String[]> rows(String kind) {
        return records.getOrDefault(kind, new ArrayList<>());
    }

    /** The first record of a kind whose fields match the given (index, value) pairs. */
    private String[] find(String kind, Object... match) {
        for (String[] r : rows(kind)) {
            boolean all = true;
            for (int i = 0; i < match.length; i += 2) {
                all &= r[(Integer) match[i]].equals(match[i + 1]);
            }
            if (all) {
                return r;
            }
        }
        return null;
    }

    private static String[][] calls(String[] train) {
        String[] parts = train[3].split(",");
        String[][] calls = new String[parts.length][];
        for (int i = 0; i < parts.length; i++) {
            calls[i] = parts[i].trim().split(" ");
        }
        return calls;
    }

    private static Element first(Node parent) {
        return element(parent.getFirstChild());
    }

    private static Element next(Node node) {
        return element(node.getNextSibling());
    }

    /** node itself if it is an element, else the first element among its following siblings. */
    private static Element element(Node node) {
        while (node != null && !(node instanceof Element)) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
