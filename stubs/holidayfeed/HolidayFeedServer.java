// Stand-in for the public holiday calendar feed (an iCalendar file over HTTP) that
// FuncApp.getHolidayGoogle fetches: an HTTP server on the loopback address, on a free port, that
// serves the holidays of its own small table for the range asked by start-min and start-max.
package holidayfeed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

public class HolidayFeedServer {
    /** Month-day and name of the Japanese holidays served for every year: the fixed dates only. */
    private static final String[][] HOLIDAYS = {{"01-01", "元日"}, {"02-11", "建国記念の日"},
            {"02-23", "天皇誕生日"}, {"04-29", "昭和の日"}, {"05-03", "憲法記念日"}, {"05-04", "みどりの日"},
            {"05-05", "こどもの日"}, {"08-11", "山の日"}, {"11-03", "文化の日"}, {"11-23", "勤労感謝の日"}};
    private static final DateTimeFormatter ICAL_DATE = DateTimeFormatter.BASIC_ISO_DATE;

    private final HttpServer server;
    private volatile int requests;

    /** Starts serving at once; stop() ends it. */
    public HolidayFeedServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The feed's address, for the preference FuncApp.HOLIDAYURL_KEY. */
    public String url() {
        InetSocketAddress a = server.getAddress();
        return "http://" + a.getAddress().getHostAddress() + ":" + a.getPort() + "/public/basic.ics";
    }

    /** How many requests it has had. */
    public int requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests++;
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        int status = 200;
        String body;
        try {
            body = ical(LocalDate.parse(query.get("start-min")), LocalDate.parse(query.get("start-max")));
        } catch (RuntimeException e) {
            status = 400;
            body = "start-min and start-max (yyyy-MM-dd) are needed";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/calendar; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static String ical(LocalDate from, LocalDate to) {
        StringBuilder sb = new StringBuilder("BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//holiday feed stand-in//EN\r\n");
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            for (String[] h : HOLIDAYS) {
                if (d.toString().endsWith(h[0])) {
                    sb.append("BEGIN:VEVENT\r\nDTSTART;VALUE=DATE:").append(d.format(ICAL_DATE))
                            .append("\r\nDTEND;VALUE=DATE:").append(d.plusDays(1).format(ICAL_DATE))
                            .append("\r\nUID:").append(d.format(ICAL_DATE)).append("@holidayfeed")
                            .append("\r\nSUMMARY:").append(h[1]).append("\r\nEND:VEVENT\r\n");
                }
            }
        }
        return sb.append("END:VCALENDAR\r\n").toString();
    }
}
