/*
 * Stands in for the campus servers (see CampusServer): what the three systems share, namely
 * sessions in one cookie with an idle timeout, captchas, form decoding, pages and replies.
 */
package campus;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.Pattern;

/** One campus system: its sessions and its pages. */
abstract class Site {
    private static final Pattern ESCAPED = Pattern.compile("%[0-9A-Fa-f]{2}");
    final CampusServer srv;
    final String cookie, title;
    final Charset cs, in;
    final long idleMillis;
    final Map<String, Session> sessions = new HashMap<>();

    Site(CampusServer srv, String cookie, String charset, int idleMinutes, String title) {
        this.srv = srv;
        this.cookie = cookie;
        this.cs = Charset.forName(charset);
        this.in = Charset.forName(charset.equals("GB2312") ? "GBK" : charset);
        this.idleMillis = idleMinutes * 60000L;
        this.title = title;
    }

    abstract void handle(Req r) throws IOException;

    static final class Session {
        final String id;
        String user, captcha;
        long seen;
        /** Last grid page served, by grid (what ASP.NET keeps in the viewstate). */
        final Map<String, Integer> pages = new HashMap<>();

        Session(String id) {
            this.id = id;
        }
    }

    /** Answers a new captcha image and keeps its text in the session. */
    void captcha(Req r) throws IOException {
        r.s.captcha = srv.newCaptcha();
        r.ex.getResponseHeaders().set("Cache-Control", "no-cache");
        r.send(200, "image/png", CampusServer.captchaPng(r.s.captcha));
    }

    /** Whether typed matches the session's captcha, ignoring case; the captcha is used up either way. */
    static boolean captchaOk(Req r, String typed) {
        String c = r.s.captcha;
        r.s.captcha = null;
        return c != null && c.equalsIgnoreCase(typed);
    }

    /** A UTF-8 page (library and roll call). */
    String doc(String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    /** A table row; an empty cell becomes &nbsp;, a cell already written as a td stays. */
    static String tr(String... cells) {
        StringBuilder b = new StringBuilder("<tr>");
        for (String c : cells) b.append(c.startsWith("<td") ? c : "<td>" + (c.isEmpty() ? "&nbsp;" : c) + "</td>");
        return b.append("</tr>\n").toString();
    }

    /** A table of a class: one header row (captions split at '|'), then the rows. */
    static String grid(String cls, String head, List<String[]> rows) {
        StringBuilder b = new StringBuilder("<table class=\"" + cls + "\">\n").append(tr(head.split("\\|")));
        for (String[] r : rows) b.append(tr(r));
        return b.append("</table>\n").toString();
    }

    /** Page n (from 1) of size rows; past the end it is empty. */
    static <T> List<T> page(List<T> l, int n, int size) {
        int from = Math.min(l.size(), (n - 1) * size);
        return l.subList(from, Math.min(l.size(), from + size));
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String fmt(double d) {
        return d == (long) d ? String.valueOf((long) d) : String.valueOf(d);
    }

    /** One request: host, path, decoded form (query and body) and session; and the replies. */
    static final class Req {
        final Site site;
        final HttpExchange ex;
        final String host, path;
        final boolean post;
        final Map<String, List<String>> form = new HashMap<>();
        final Session s;

        Req(Site site, HttpExchange ex) throws IOException {
            this.site = site;
            this.ex = ex;
            URI uri = ex.getRequestURI();
            host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
            path = uri.getPath();
            post = "POST".equals(ex.getRequestMethod());
            parse(uri.getRawQuery());
            if (post) parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            long now = System.currentTimeMillis(), timeout = site.srv.timeoutMillis > 0 ? site.srv.timeoutMillis : site.idleMillis;
            String id = null;
            for (String h : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>()))
                for (String c : h.split(";\\s*")) if (c.startsWith(site.cookie + "=")) id = c.substring(site.cookie.length() + 1);
            Session found = site.sessions.get(id);
            if (found != null && now - found.seen > timeout) {
                site.sessions.remove(id);
                found = null;
            }
            if (found == null) {
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < 24; i++) b.append("abcdefghijklmnopqrstuvwxyz012345".charAt(CampusServer.RND.nextInt(32)));
                site.sessions.put(b.toString(), found = new Session(b.toString()));
                ex.getResponseHeaders().add("Set-Cookie", site.cookie + "=" + found.id + "; Path=/");
            }
            s = found;
            s.seen = now;
        }

        private void parse(String q) {
            if (q == null || q.isEmpty()) return;
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                form.computeIfAbsent(decode(i < 0 ? kv : kv.substring(0, i)), k -> new ArrayList<>()).add(i < 0 ? "" : decode(kv.substring(i + 1)));
            }
        }

        /** Percent-decodes in the site's charset; what is still escaped after that is decoded once more. */
        private String decode(String s) {
            byte[] b = unescape(s);
            String once = new String(b, StandardCharsets.ISO_8859_1);
            return new String(ESCAPED.matcher(once).find() ? unescape(once) : b, site.in);
        }

        private static byte[] unescape(String s) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '%' && i + 2 < s.length() && ESCAPED.matcher(s.substring(i, i + 3)).matches()) {
                    out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                    i += 2;
                } else out.write(c == '+' ? ' ' : c);
            }
            return out.toByteArray();
        }

        /** The first value of a field, "" when absent. */
        String f(String key) {
            List<String> l = form.get(key);
            return l == null ? "" : l.get(0);
        }

        void send(int code, String type, byte[] body) throws IOException {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
        }

        void html(int code, String page) throws IOException {
            send(code, "text/html; charset=" + site.cs.name().toLowerCase(), page.getBytes(site.cs));
        }

        void html(String page) throws IOException {
            html(200, page);
        }

        void redirect(String url, String page) throws IOException {
            ex.getResponseHeaders().set("Location", url);
            html(302, page);
        }

        void redirect(String url) throws IOException {
            redirect(url, "<html><head><title>Object moved</title></head><body><h2>Object moved to <a href=\"" + url + "\">here</a>.</h2></body></html>");
        }

        void notFound() throws IOException {
            html(404, "<html><body><h2>404 Not Found</h2></body></html>");
        }
    }
}
