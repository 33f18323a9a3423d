/*
 * Stands in for the three campus servers the app calls: teaching affairs (jwxt.nit.net.cn),
 * library OPAC (nitopac.nit.net.cn) and roll call (weixin.zjdzp.com). One JDK HTTP server that
 * the app reaches as its HTTP proxy (http.proxyHost=127.0.0.1, http.proxyPort=port()); requests
 * arrive in absolute form and are routed by host. Data: stubs/campus-data.txt.
 */
package campus;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/** The stand-in campus server: start, port, stop, and three knobs for tests. */
public class CampusServer {
    static final Random RND = new SecureRandom();
    private static final String GLYPHS = "23456789ACEFHKMNPRTWXY";
    /** 5x7 pixel glyphs of GLYPHS, row by row from the top bit (bit 34). */
    private static final long[] BITS = {0x3a211111fL, 0x78217043eL, 0x8ca97c42L, 0x7e1e0862eL,
            0x3a10f462eL, 0x7c2222108L, 0x3a317462eL, 0x3a317842eL, 0x3a31fc631L, 0x3a308422eL,
            0x7e10f421fL, 0x7e10f4210L, 0x4631fc631L, 0x4654c5251L, 0x4775ac631L, 0x47359c631L,
            0x7a31f4210L, 0x7a31f5251L, 0x7c8421084L, 0x4631ad771L, 0x462a22a31L, 0x462a21084L};

    private final HttpServer http;
    private final Map<String, List<String[]>> data = new HashMap<>();
    volatile String fixedCaptcha;
    volatile LocalDate today;
    volatile long timeoutMillis;

    /** Starts on port (0: any free one) with stubs/campus-data.txt under the working directory. */
    public static CampusServer start(int port) throws IOException {
        return start(port, Paths.get("stubs/campus-data.txt"));
    }

    public static CampusServer start(int port, Path dataFile) throws IOException {
        return new CampusServer(port, dataFile);
    }

    /** Runs the server alone: args [port, default 8089] [data file]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        CampusServer s = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("Campus servers on 127.0.0.1:" + s.port() + "; point the app at them with"
                + " -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port());
    }

    private CampusServer(int port, Path dataFile) throws IOException {
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split(";", -1);
            rows(f[0]).add(Arrays.copyOfRange(f, 1, f.length));
        }
        Map<String, Site> sites = new HashMap<>();
        sites.put("jwxt.nit.net.cn", new Jwxt(this));
        sites.put("nitopac.nit.net.cn", new Opac(this));
        sites.put("weixin.zjdzp.com", new Weixin(this));
        // This listens on the loopback address only, so only this machine can reach it, while the
        // real campus servers are reached over the network.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", ex -> {
            try {
                String host = ex.getRequestURI().getHost();
                Site site = sites.get(String.valueOf(host != null ? host : ex.getRequestHeaders().getFirst("Host"))
                        .replaceFirst(":\\d+$", "").toLowerCase());
                if (site == null) ex.sendResponseHeaders(404, -1);
                else site.handle(new Site.Req(site, ex));
            } catch (Exception e) {
                e.printStackTrace();
                ex.sendResponseHeaders(500, -1);
            } finally {
                ex.close();
            }
        });
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Every captcha from now on reads text (null: random ones again). */
    public void fixCaptcha(String text) {
        fixedCaptcha = text;
    }

    /** Idle timeout of every session in seconds (0: the systems' own, 20 or 30 minutes). */
    public void setTimeoutSeconds(int seconds) {
        timeoutMillis = seconds * 1000L;
    }

    /** The server's today (null: the real date); data dates T, T-3, T+20 follow it. */
    public void setToday(LocalDate day) {
        today = day;
    }

    LocalDate today() {
        return today != null ? today : LocalDate.now();
    }

    /** Resolves a leading T, T-n or T+n against today; other text stays as it is. */
    String day(String s) {
        Matcher m = Pattern.compile("^T([+-]\\d+)?").matcher(s);
        return m.find() ? today().plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1))) + s.substring(m.end()) : s;
    }

    List<String[]> rows(String kind) {
        return data.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** Rows of a kind whose first field is key. */
    List<String[]> rows(String kind, String key) {
        List<String[]> out = new ArrayList<>();
        for (String[] r : rows(kind)) if (r[0].equals(key)) out.add(r);
        return out;
    }

    String[] row(String kind, String key) {
        List<String[]> l = rows(kind, key);
        return l.isEmpty() ? null : l.get(0);
    }

    String newCaptcha() {
        if (fixedCaptcha != null) return fixedCaptcha;
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 4; i++) b.append(GLYPHS.charAt(RND.nextInt(GLYPHS.length())));
        return b.toString();
    }

    /** A 72x27 PNG of the text, each glyph drawn 3x with some noise; needs no fonts. */
    static byte[] captchaPng(String text) throws IOException {
        BufferedImage img = new BufferedImage(72, 27, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(235, 240, 250));
        g.fillRect(0, 0, 72, 27);
        for (int i = 0; i < 60; i++) {
            g.setColor(new Color(RND.nextInt(0xffffff)));
            g.fillRect(RND.nextInt(72), RND.nextInt(27), 1, 1);
        }
        for (int c = 0; c < text.length() && c < 4; c++) {
            int gi = GLYPHS.indexOf(Character.toUpperCase(text.charAt(c))), x = 2 + c * 17, y = 1 + RND.nextInt(5);
            g.setColor(new Color(RND.nextInt(120), RND.nextInt(120), 60 + RND.nextInt(120)));
            for (int k = 0; gi >= 0 && k < 35; k++)
                if ((BITS[gi] >> (34 - k) & 1) != 0) g.fillRect(x + k % 5 * 3, y + k / 5 * 3, 3, 3);
        }
        g.drawLine(0, RND.nextInt(27), 71, RND.nextInt(27));
        return encode(img, "png");
    }

    /** A small JPEG portrait (head and shoulders) coloured after the student number. */
    static byte[] photoJpeg(String id) throws IOException {
        BufferedImage img = new BufferedImage(90, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(70, 130, 200));
        g.fillRect(0, 0, 90, 120);
        g.setColor(new Color(id.hashCode() & 0x7f7f7f | 0x404040));
        g.fillOval(15, 75, 60, 70);
        g.setColor(new Color(240, 205, 170));
        g.fillOval(27, 22, 36, 46);
        return encode(img, "jpg");
    }

    private static byte[] encode(BufferedImage img, String format) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }
}
