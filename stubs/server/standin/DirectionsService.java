// Stand-in for the maps directions web service (https://maps.googleapis.com/maps/api/directions/json):
// one route between origin and destination, its distance by the haversine formula and its
// duration at a fixed average speed.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

public class DirectionsService implements HttpHandler {

    static final double SPEED_KMH = 40;

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String q = ex.getRequestURI().getRawQuery();
        Map<String, String> f = StoreService.form(q == null ? "" : q);
        double[] a = point(f.get("origin")), b = point(f.get("destination"));
        String reply = ex.getRequestURI().getPath().equals("/maps/api/directions/json") && a != null && b != null
                ? route(a, b) : "{\"routes\":[],\"status\":\"INVALID_REQUEST\"}";
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    /** "lat,lng" -> {lat, lng}, or null when missing or out of range. */
    static double[] point(String s) {
        if (s == null) return null;
        String[] p = s.split(",");
        if (p.length != 2) return null;
        try {
            double lat = Double.parseDouble(p[0].trim()), lng = Double.parseDouble(p[1].trim());
            return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[] {lat, lng} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String route(double[] a, double[] b) {
        int meters = (int) Math.round(haversine(a, b));
        int seconds = (int) Math.round(meters / (SPEED_KMH * 1000 / 3600));
        String distance = "{\"text\":\"" + (meters < 1000 ? meters + " m" : String.format(Locale.ROOT, "%.1f km", meters / 1000.0))
                + "\",\"value\":" + meters + "}";
        String duration = "{\"text\":\"" + minutes(seconds) + "\",\"value\":" + seconds + "}";
        return "{\"routes\":[{\"legs\":[{\"distance\":" + distance + ",\"duration\":" + duration + "}]}],\"status\":\"OK\"}";
    }

    static double haversine(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    static String minutes(int seconds) {
        int m = Math.max(1, (int) Math.round(seconds / 60.0));
        if (m < 60) return m + (m == 1 ? " min" : " mins");
        int h = m / 60;
        m %= 60;
        return h + (h == 1 ? " hour" : " hours") + (m == 0 ? "" : " " + m + (m == 1 ? " min" : " mins"));
    }
}
