/*
 * Stands in for the library OPAC nitopac.nit.net.cn (UTF-8 pages): captcha, reader login, profile,
 * reader rules, e-mail confirmation, contact details, password, loans and renewal, history, fines,
 * recommendations, account and the three borrowing charts.
 */
package campus;

import java.io.IOException;
import java.time.LocalDate;
import java.util.*;

final class Opac extends Site {
    private static final String LOGIN = "<form method=\"post\" action=\"redr_verify.php\"><select name=\"select\"><option value=\"cert_no\">证件号</option>"
            + "</select><input name=\"number\"><input type=\"password\" name=\"passwd\"><input name=\"captcha\"><img src=\"captcha.php\">"
            + "<input type=\"hidden\" name=\"returnUrl\"><input type=\"submit\" value=\"登录\"></form>";

    Opac(CampusServer srv) {
        super(srv, "PHPSESSID", "UTF-8", 30, "我的图书馆");
    }

    @Override
    void handle(Req r) throws IOException {
        String p = r.path, u = r.s.user, home = "http://" + r.host + "/reader/";
        if (p.equals("/reader/captcha.php")) {
            captcha(r);
        } else if (p.equals("/reader/login.php")) {
            r.html(doc(LOGIN));
        } else if (p.equals("/reader/redr_verify.php")) {
            String[] us = srv.row("user", r.f("number"));
            String msg = !captchaOk(r, r.f("captcha")) ? "验证码错误(wrong check code)" : us == null || us[4].isEmpty() ? "读者证件号不存在"
                    : !us[4].equals(r.f("passwd")) ? "对不起，密码错误，请查实！" : null;
            if (msg != null) {
                r.html(doc("<font color=\"red\">" + msg + "</font>" + LOGIN));
            } else {
                r.s.user = us[0];
                r.redirect(home + "redr_info.php");
            }
        } else if (p.startsWith("/tpl/reader/chart")) {
            r.html(doc(u == null ? "<p>请先登录</p>" : chart(u, p.substring(17, p.length() - 4))));
        } else if (u == null) {
            if (p.equals("/reader/ajax_renew.php")) r.html("登录超时，请重新登录");
            else r.redirect(home + "login.php");
        } else if (p.equals("/reader/ajax_renew.php")) {
            r.html(renew(r, u));
        } else {
            String body = page(r, u);
            if (body == null) r.notFound();
            else r.html(doc(body));
        }
    }

    /** The body of a page that needs a login, null for an unknown page. */
    private String page(Req r, String u) {
        String[] us = srv.row("user", u);
        List<String[]> loans = srv.rows("loan", u), rows = new ArrayList<>();
        String msg;
        switch (r.path) {
            case "/reader/redr_info.php":
                StringBuilder[] groups = {new StringBuilder(), new StringBuilder(), new StringBuilder(), new StringBuilder()};
                int[] count = new int[3];
                for (String[] l : loans) if (overdue(l)) groups[0].append(link(book(l[1])[1], srv.day(l[3])));
                for (String[] h : srv.rows("hold", u)) {
                    int wt = h[1].equals("wt") ? 1 : 2;
                    groups[wt].append(link(h[2], srv.day(h[3])));
                    count[wt]++;
                }
                for (String[] a : srv.rows("asord", u)) groups[3].append(link(a[1], a[6]));
                int max = (int) num(rule(us, "最大可借图书"));
                StringBuilder b = new StringBuilder("<img class=\"img-responsive\" src=\"/tpl/images/" + ("女".equals(us[2]) ? "woman" : "man")
                        + ".png\">\n<span class=\"profile-name\">" + us[1] + "</span>\n");
                for (String v : new String[] {u, us[8], "<span>" + us[9] + "</span><span> </span><span>" + ("y".equals(us[10]) ? "已验证" : "未验证") + "</span>"})
                    b.append("<div class=\"profile-info-value\">").append(v).append("</div>\n");
                for (Object v : new Object[] {max, count[2], count[1], String.format("%.2f", debt(u)), max - loans.size()})
                    b.append("<span class=\"bigger-170\">").append(v).append("</span>\n");
                for (StringBuilder g : groups) b.append("<div class=\"infobox-book\">").append(g).append("</div>\n");
                return b.toString();
            case "/reader/redr_info_rule.php":
                List<String> pairs = new ArrayList<>(Arrays.asList("姓名", us[1], "证件号", u, "读者类型", us[8]));
                for (String[] q : srv.rows("rule", us[8])) pairs.addAll(Arrays.asList(q[1], q[2]));
                pairs.addAll(Arrays.asList("当前借阅", String.valueOf(loans.size()), "欠款", String.format("%.2f", debt(u))));
                b = new StringBuilder("<div id=\"mylib_info\"><table>\n<tr><td colspan=\"2\">读者信息</td>");
                for (int i = 0; i < pairs.size(); i += 2)
                    b.append(i % 4 == 0 ? "</tr>\n<tr>" : "").append("<td><span class=\"bluetext\">").append(pairs.get(i)).append("：</span>")
                            .append(pairs.get(i + 1)).append("</td>");
                return b + "</tr></table></div>";
            case "/reader/email_con.php":
                msg = us[9].isEmpty() ? "请先设置Email地址" : "y".equals(us[10]) ? "您的Email已验证" : null;
                if (msg == null) us[10] = "y";
                return message(msg == null ? "验证邮件已发送至" + us[9] + ",请查收" : msg);
            case "/reader/change_email.php":
                b = new StringBuilder("<form method=\"post\" action=\"change_email_result.php\">\n");
                String[] names = {"email_cont", "tele", "mobile", "postcode", "address"};
                for (int i = 0; i < 5; i++)
                    b.append("<input type=\"text\" class=\"input\" name=\"").append(names[i]).append("\" value=\"").append(us[i == 0 ? 9 : 10 + i])
                            .append("\">\n");
                return b + "<input type=\"submit\" value=\"确定\"></form>";
            case "/reader/change_email_result.php":
                String e = r.f("email_cont"), mobile = r.f("mobile"), code = r.f("postcode");
                msg = !e.isEmpty() && !e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? "Email格式不正确" : !mobile.isEmpty() && !mobile.matches("\\d{11}")
                        ? "手机号码格式不正确" : !code.isEmpty() && !code.matches("\\d{6}") ? "邮编格式不正确" : null;
                if (msg != null) return message(msg);
                if (!e.equals(us[9])) us[10] = "n";
                us[9] = e;
                us[11] = r.f("tele");
                us[12] = mobile;
                us[13] = code;
                us[14] = r.f("address");
                return message("修改成功");
            case "/reader/change_passwd_result.php":
                String nw = r.f("new_passwd");
                msg = !us[4].equals(r.f("old_passwd")) ? "原密码错误" : !nw.equals(r.f("chk_passwd")) ? "两次输入的新密码不一致" : nw.length() < 6 ? "新密码长度至少6位" : null;
                if (msg == null) us[4] = nw;
                return message(msg == null ? "密码修改成功,请重新登录" : msg);
            case "/reader/book_lst.php":
                for (String[] l : loans) {
                    String[] k = book(l[1]);
                    rows.add(new String[] {l[1], "<a href=\"../opac/item.php?marc_no=" + l[1] + "\">" + k[1] + "</a>作者：" + k[2], srv.day(l[2]),
                            srv.day(l[3]), l[4], k[6], "无", "<div><input type=\"button\" value=\"续借\" onclick=\"getInLib('" + l[1] + "','"
                            + check(u, l[1]) + "','" + rows.size() + "');\" /></div>"});
                }
                return grid("table_line", "条码号|题名/责任者|借阅日期|应还日期|续借量|馆藏地|附件|续借", rows);
            case "/reader/book_hist.php":
                List<String[]> hist = new ArrayList<>(srv.rows("hist", u));
                hist.sort(Comparator.comparing((String[] h) -> srv.day(h[2])).reversed());
                int n = Math.max(1, (int) num(r.f("page")));
                for (String[] h : page(hist, n, 20)) {
                    String[] k = book(h[1]);
                    rows.add(new String[] {String.valueOf((n - 1) * 20 + rows.size() + 1), h[1], k[1], k[2], srv.day(h[2]), srv.day(h[3]), k[6]});
                }
                return grid("table_line", "序号|条码号|题名|责任者|借阅日期|归还日期|馆藏地", rows);
            case "/reader/fine_pec.php":
                for (String[] x : srv.rows("fine", u)) {
                    String[] k = book(x[1]);
                    rows.add(new String[] {x[1], "", k[1], k[2], srv.day(x[2]), srv.day(x[3]), k[6], x[4], x[5], x[6]});
                }
                return grid("table_line", "条码号|索书号|题名|责任者|借阅日期|应还日期|馆藏地|应缴|实缴|状态", rows);
            case "/reader/asord_lst.php":
                for (String[] a : srv.rows("asord", u)) rows.add(Arrays.copyOfRange(a, 1, 7));
                return grid("table_line", "题名|责任者|出版社|出版年|ISBN|状态", rows);
            case "/asord/asord_redr.php":
                String title = r.f("title");
                if (r.f("click_type").equals("commit")) {
                    msg = title.isEmpty() || r.f("a_name").isEmpty() ? "题名和责任者不能为空"
                            : srv.rows("asord", u).stream().anyMatch(a -> a[1].equals(title)) ? "您已荐购过该书" : null;
                    if (msg == null) srv.rows("asord").add(new String[] {u, title, r.f("a_name"), r.f("b_pub"), r.f("b_date"), r.f("b_isbn"), "待处理"});
                    return message(msg == null ? "荐购成功，感谢您参与我们的馆藏建设" : msg);
                }
                b = new StringBuilder();
                Set<String> seen = new HashSet<>();
                for (String[] k : srv.rows("book"))
                    if (k[1].toLowerCase().contains(title.toLowerCase()) && seen.add(k[1]))
                        b.append("<div class=\"d_b_right\"><h3><a href=\"#\">").append(k[1]).append("</a></h3><p>")
                                .append(String.join("</p><p>", k[2], k[3], k[4], k[5])).append("</p></div>\n");
                return b.toString();
            case "/reader/account.php":
                double paid = 0, refund = 0;
                for (String[] a : srv.rows("account", u)) {
                    rows.add(new String[] {srv.day(a[1]), a[2], a[3], a[4], a[5], a[6]});
                    refund += num(a[3]);
                    paid += num(a[4]);
                }
                return grid("table_line", "结算日期|题名/类型|退款|缴款|结算方式|票据号", rows)
                        .replace("</table>", String.format("<tr><td colspan=\"6\">合计：缴款 %.2f 元，退款 %.2f 元</td></tr></table>", paid, refund));
            case "/reader/redr_lost.php":
                return "<form method=\"post\" action=\"redr_lost.php\">证件号：" + u + "<input type=\"submit\" value=\"挂失\"></form>";
            default:
                return null;
        }
    }

    /** Renews a loan (captcha, barcode, check code), answered as the plain text the app toasts. */
    private String renew(Req r, String u) {
        String bar = r.f("bar_code");
        String[] loan = srv.rows("loan", u).stream().filter(l -> l[1].equals(bar)).findFirst().orElse(null);
        String msg = !captchaOk(r, r.f("captcha")) ? "验证码错误" : loan == null ? "该书不在您的借阅列表中" : !check(u, bar).equals(r.f("check")) ? "校验码错误"
                : !"0".equals(loan[4]) ? "超过最大续借次数" : overdue(loan) ? "该书已超期，不能续借" : null;
        if (msg != null) return msg;
        loan[4] = "1";
        loan[3] = srv.today().plusDays(30).toString();
        return "<font color=green>续借成功</font>";
    }

    /** A message read both as strong.iconerr and as #err's paragraph up to "！". */
    private static String message(String msg) {
        return "<div id=\"err\"><strong class=\"iconerr\">" + msg + "</strong><p>" + msg + "！</p></div>";
    }

    private static String link(String title, String value) {
        return "<a href=\"book_lst.php\">" + title + "<span class=\"right\">" + value + "</span></a>";
    }

    private String[] book(String barcode) {
        return srv.row("book", barcode);
    }

    private boolean overdue(String[] loan) {
        return LocalDate.parse(srv.day(loan[3])).isBefore(srv.today());
    }

    private String rule(String[] us, String name) {
        for (String[] q : srv.rows("rule", us[8])) if (q[1].equals(name)) return q[2];
        return "0";
    }

    /** Fines not yet settled: to pay minus paid. */
    private double debt(String u) {
        double d = 0;
        for (String[] x : srv.rows("fine", u)) if (x[6].equals("未交")) d += num(x[4]) - num(x[5]);
        return d;
    }

    /** The renewal check code the loan list hands out for a barcode. */
    private static String check(String u, String barcode) {
        return String.format("%08X", (barcode + u).hashCode() * 0x9E3779B1);
    }

    /** Borrowings (loans and history) by category (Pie), month (Column) or year (Line), as an SVG chart. */
    private String chart(String u, String kind) {
        Map<String, Integer> count = new TreeMap<>();
        List<String[]> all = new ArrayList<>(srv.rows("loan", u));
        all.addAll(srv.rows("hist", u));
        for (String[] l : all) {
            String d = srv.day(l[2]);
            count.merge(kind.equals("Pie") ? book(l[1])[7] : kind.equals("Column") ? d.substring(5, 7) + "月" : d.substring(0, 4), 1, Integer::sum);
        }
        int top = count.values().stream().max(Integer::compare).orElse(1), i = 0, at = 0;
        StringBuilder s = new StringBuilder("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"320\" height=\"220\">"), line = new StringBuilder();
        for (Map.Entry<String, Integer> e : count.entrySet()) {
            int v = e.getValue(), x = 20 + i * 280 / count.size(), h = v * 160 / top;
            String c = "#" + "4e79a7f28e2be1575976b7b259a14fedc948b07aa1".substring(i % 7 * 6, i % 7 * 6 + 6);
            if (kind.equals("Pie"))
                s.append(String.format("<circle r=\"40\" cx=\"100\" cy=\"100\" fill=\"none\" stroke=\"%s\" stroke-width=\"80\" stroke-dasharray=\"%.2f 251.33\" "
                        + "stroke-dashoffset=\"%.2f\"/><text x=\"210\" y=\"%d\" fill=\"%s\">%s %d</text>",
                        c, 251.33 * v / all.size(), -251.33 * at / all.size(), 30 + i * 20, c, e.getKey(), v));
            else if (kind.equals("Column"))
                s.append(String.format("<rect x=\"%d\" y=\"%d\" width=\"16\" height=\"%d\" fill=\"%s\"/>", x, 180 - h, h, c));
            else line.append(x + 8).append(',').append(180 - h).append(' ');
            if (!kind.equals("Pie"))
                s.append(String.format("<text x=\"%d\" y=\"198\" font-size=\"10\">%s</text><text x=\"%d\" y=\"%d\" font-size=\"10\">%d</text>",
                        x, e.getKey(), x + 4, 175 - h, v));
            at += v;
            i++;
        }
        return s + "<polyline fill=\"none\" stroke=\"#4e79a7\" stroke-width=\"2\" points=\"" + line + "\"/></svg>";
    }
}
