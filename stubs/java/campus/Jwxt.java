/*
 * Stands in for the teaching-affairs server jwxt.nit.net.cn (an ASP.NET look-alike, GB2312 pages):
 * captcha, login, menu, notices, student info and photo, password, scores and statistics, level
 * exams, exams, make-up exams, training plan and credits, electives, course table.
 */
package campus;

import java.io.IOException;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Jwxt extends Site {
    private static final String H = "http://jwxt.nit.net.cn/";
    /** Menu links: page, function code, caption. */
    private static final String[] MENU = ("xsgrxx N121501 个人信息 mmxg N121502 密码修改 xscjcx N121605 成绩查询 xsdjkscx N121606 等级考试查询 "
            + "xskscx N121604 学生考试查询 xsbkkscx N121613 学生补考查询 pyjh N121607 培养计划 xskbcx N121603 学生个人课表 "
            + "xf_xsqxxxk N121203 公共选修课报名").split(" ");
    /** Ids of the student-info page in the order of the jw data row. */
    private static final String[] INFO = ("lbl_mz lbl_jg lbl_sfzh lbl_csrq lbl_byzx lbl_YYCJ lbl_rxrq lbl_zzmm lbl_zkzh lbl_bdh lbl_xy "
            + "lbl_zymc lbl_xzb lbl_CC lbl_xz lbl_xxnx lbl_xjzt lbl_dqszj lbl_xmpyo").split(" ");
    private static final String LOGIN = "<input name=\"txtUserName\" /><input name=\"TextBox2\" type=\"password\" /><input name=\"txtSecretCode\" />"
            + "<img src=\"CheckCode.aspx\"><input type=\"radio\" name=\"RadioButtonList1\" value=\"学生\" checked=\"checked\" />学生"
            + "<input type=\"radio\" name=\"RadioButtonList1\" value=\"教师\" />教师<input type=\"submit\" name=\"Button1\" value=\"登录\" />";
    private static final String PASSWORD = "<input name=\"TextBox2\" type=\"password\" /><input name=\"TextBox3\" type=\"password\" />"
            + "<input name=\"TextBox4\" type=\"password\" /><input type=\"submit\" name=\"Button1\" value=\"修  改\" />";

    Jwxt(CampusServer srv) {
        super(srv, "ASP.NET_SessionId", "GB2312", 20, "教学管理信息系统");
    }

    @Override
    void handle(Req r) throws IOException {
        String p = r.path.toLowerCase().replaceAll("^/|\\.aspx$", ""), u = r.s.user, body;
        if (p.equals("checkcode")) {
            captcha(r);
        } else if (p.equals("default2") && r.post) {
            String[] us = srv.row("user", r.f("txtUserName"));
            String msg = !captchaOk(r, r.f("txtSecretCode")) ? "验证码不正确！！" : us == null || us[3].isEmpty()
                    ? "用户名不存在或未按照要求参加教学活动！！" : !us[3].equals(r.f("TextBox2")) ? "密码错误！！"
                    : !"学生".equals(r.f("RadioButtonList1")) ? "用户名不存在或未按照要求参加教学活动！！" : null;
            if (msg != null) r.html(page(alert(msg) + LOGIN));
            else r.redirect(H + "xs_main.aspx?xh=" + (r.s.user = us[0]), menu(us));
        } else if (p.equals("default2")) {
            r.html(page(LOGIN));
        } else if (p.equals("logout")) {
            sessions.remove(r.s.id);
            r.redirect(H + "default2.aspx");
        } else if (p.equals("tzxx")) {
            String[] n = srv.row("notice", r.f("id"));
            if (n == null) r.html(404, page("<h2>无法找到资源。</h2>"));
            else r.html(page("<h3>" + n[1] + "</h3><div>" + n[2] + " 发布时间：" + srv.day(n[3]) + " 截止时间：" + srv.day(n[4]) + "</div><div>" + n[5] + "</div>"));
        } else if (u == null) {
            r.redirect(H + "default2.aspx");
        } else if (p.equals("readimagexs")) {
            if ("y".equals(srv.row("user", u)[7])) r.send(200, "image/jpeg", CampusServer.photoJpeg(u));
            else r.redirect(H + "default2.aspx");
        } else if ((body = page(r, u)) == null) {
            r.notFound();
        } else {
            r.html(p.equals("xs_main") ? body : page(body));
        }
    }

    /** The body of a page that needs a login, null for an unknown page. */
    private String page(Req r, String u) {
        String p = r.path.toLowerCase().replaceAll("^/|\\.aspx$", "");
        String[] us = srv.row("user", u), cur = srv.rows("term").get(0);
        List<String> years = new ArrayList<>(), terms = Arrays.asList("1", "2");
        for (int y = Integer.parseInt(cur[0].substring(0, 4)); y >= num(srv.row("jw", u)[18]); y--) years.add(y + "-" + (y + 1));
        List<String[]> rows = new ArrayList<>();
        String y = r.post ? r.f("xnd") : years.get(0), t = r.post ? r.f("xqd") : "1";
        switch (p) {
            case "xs_main":
                return menu(us);
            case "content":
                for (String[] n : srv.rows("notice"))
                    rows.add(new String[] {"<a href=\"#\" onclick=\"window.open('tzxx.aspx?xh=" + u + "&amp;id=" + n[0]
                            + "','','width=700,height=500')\">" + n[1] + "</a>", n[2], srv.day(n[3]), srv.day(n[4])});
                return grid("datelist", "标题|发布单位|发布时间|截止时间", rows);
            case "xsgrxx":
                String[] jw = srv.row("jw", u);
                StringBuilder b = new StringBuilder(span("xh", u) + span("xm", us[1]) + span("lbl_xb", us[2])
                        + "<img id=\"xszp\" src=\"readimagexs.aspx?xh=" + u + "\">\n");
                for (int i = 0; i < INFO.length; i++) b.append(span(INFO[i], jw[i + 1]));
                return b.toString();
            case "mmxg":
                if (!r.post) return PASSWORD;
                String nw = r.f("TextBox3"), msg = !us[3].equals(r.f("TextBox2")) ? "旧密码不正确！" : !nw.equals(r.f("TextBox4"))
                        ? "两次输入的新密码不一致！" : nw.length() < 6 ? "新密码长度不能少于6位！" : null;
                if (msg == null) us[3] = nw;
                return alert(msg == null ? "修改成功！" : msg) + PASSWORD;
            case "xscjcx":
                return scores(r, srv.rows("grade", u), years);
            case "xsdjkscx":
                for (String[] l : srv.rows("level", u)) rows.add(Arrays.copyOfRange(l, 1, 11));
                return grid("datelist", "学年|学期|等级考试名称|准考证号|考试日期|成绩|听力|阅读|写作|综合", rows);
            case "xskscx":
                for (String[] e : srv.rows("exam", u))
                    if (e[1].equals(cur[0]) && e[2].equals(cur[1]))
                        rows.add(new String[] {"(" + e[1] + "-" + e[2] + ")-" + e[3] + "-" + u, e[4], us[1], e[5], e[6], e[7], e[8], e[9]});
                return grid("datelist", "选课课号|课程名称|姓名|考试时间|考试地点|考试形式|座位号|校区", rows);
            case "xsbkkscx":
                for (String[] m : srv.rows("makeup", u))
                    if (m[1].equals(y) && m[2].equals(t))
                        rows.add(new String[] {"(" + m[1] + "-" + m[2] + ")-" + m[3] + "-" + u, m[4], us[1], m[5], m[6], m[7], m[8]});
                return select("xnd", years, y) + select("xqd", terms, t) + grid("datelist", "选课课号|课程名称|姓名|考试时间|考试地点|座位号|考试形式", rows);
            case "pyjh":
                return plan(r);
            case "xf_xsqxxxk":
                return electives(r);
            case "xskbcx":
                if (!r.post) t = cur[1];
                return select("xnd", years, y) + select("xqd", terms, t) + courseTable(u, y, t);
            default:
                return null;
        }
    }

    private String page(String body) {
        // The view state here is only 16 random bytes after the dDw prefix, and nothing reads it
        // back when a form is posted; real ASP.NET puts the page's serialized control state into
        // this field and restores it from the posted value.
        byte[] state = new byte[16];
        CampusServer.RND.nextBytes(state);
        return "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=gb2312\"><title>" + title
                + "</title></head><body><form name=\"Form1\" method=\"post\">\n<input type=\"hidden\" name=\"__VIEWSTATE\" value=\"dDw"
                + Base64.getEncoder().encodeToString(state) + "\" />\n" + body + "</form></body></html>";
    }

    private static String alert(String msg) {
        return "<script language='javascript'>alert('" + msg + "');</script>\n";
    }

    private String menu(String[] us) {
        StringBuilder b = new StringBuilder("<span id=\"xhxm\">" + us[1] + "同学</span>\n<a href=\"xs_main.aspx?xh=" + us[0] + "\">返回首页</a>\n");
        for (int i = 0; i < MENU.length; i += 3)
            b.append("<a href=\"").append(MENU[i]).append(".aspx?xh=").append(us[0]).append("&amp;gnmkdm=").append(MENU[i + 1])
                    .append("\" target=\"zhuti\">").append(MENU[i + 2]).append("</a>\n");
        return page(b + "<a href=\"logout.aspx\">安全退出</a>\n");
    }

    private static String span(String id, String value) {
        return "<span id=\"" + id + "\">" + value + "</span><br>\n";
    }

    private static String select(String name, List<String> options, String selected) {
        StringBuilder b = new StringBuilder("<select name=\"" + name + "\" id=\"" + name + "\">");
        for (String o : options)
            b.append("<option").append(o.equals(selected) ? " selected=\"selected\"" : "").append(" value=\"").append(o).append("\">")
                    .append(o).append("</option>");
        return b.append("</select>\n").toString();
    }

    /** Passed: the score or the make-up score (grade row 8, 9) reaches 60. */
    private static boolean passed(String[] g) {
        return num(g[8]) >= 60 || num(g[9]) >= 60;
    }

    /** GET: the courses not yet passed. POST: the grades of all, a year or a term; or the credit statistics (Button1). */
    private String scores(Req r, List<String[]> grades, List<String> years) {
        List<String[]> rows = new ArrayList<>();
        if (!r.post) {
            for (String[] g : grades) if (!passed(g)) rows.add(new String[] {g[3], g[4], g[5], g[7], fmt(Math.max(num(g[8]), num(g[9]))), g[6]});
            years.add(0, "");
            return select("ddlXN", years, "") + select("ddlXQ", Arrays.asList("", "1", "2"), "") + select("ddl_kcxz", Arrays.asList(""), "")
                    + "<input type=\"submit\" name=\"btn_xq\" /><input type=\"submit\" name=\"btn_xn\" /><input type=\"submit\" name=\"btn_zcj\" />"
                    + "<input type=\"submit\" name=\"Button1\" />\n" + grid("datelist", "课程代码|课程名称|课程性质|学分|最高成绩|课程归属", rows);
        }
        if (r.form.containsKey("Button1")) {
            double chosen = 0, gained = 0, failed = 0;
            for (String[] g : grades) {
                chosen += num(g[7]);
                gained += passed(g) ? num(g[7]) : 0;
                failed += num(g[8]) < 60 ? num(g[7]) : 0;
            }
            List<String[]> byCategory = credits(grades, "公选课学分要求", 6);
            double[] sum = new double[4];
            for (String[] c : byCategory) for (int i = 0; i < 4; i++) sum[i] += num(c[i + 1]);
            byCategory.add(new String[] {"合计", fmt(sum[0]), fmt(sum[1]), fmt(sum[2]), fmt(sum[3])});
            byCategory.add(new String[] {"<td colspan=\"5\">说明：还需学分为要求学分减去获得学分。</td>"});
            return "<span id=\"xftj\">所选学分" + fmt(chosen) + "；获得学分" + fmt(gained) + "；重修学分" + fmt(chosen - gained) + "；正考未通过学分"
                    + fmt(failed) + "。</span>\n" + grid("datelist", "课程性质名称|要求学分|获得学分|未通过学分|还需学分", credits(grades, "毕业学分要求", 5))
                    + grid("datelist", "课程归属名称|要求学分|获得学分|未通过学分|还需学分", byCategory);
        }
        String y = r.form.containsKey("btn_zcj") ? "" : r.f("ddlXN"), t = r.form.containsKey("btn_xq") ? r.f("ddlXQ") : "";
        for (String[] g : grades)
            if ((y.isEmpty() || g[1].equals(y)) && (t.isEmpty() || g[2].equals(t)))
                rows.add(new String[] {g[1], g[2], g[3], g[4], g[5], g[6], g[7], num(g[8]) >= 60 ? fmt((num(g[8]) - 50) / 10) : "0",
                        g[8], "0", g[9], "", g[10], g[11], ""});
        return grid("datelist", "学年|学期|课程代码|课程名称|课程性质|课程归属|学分|绩点|成绩|辅修标记|补考成绩|重修成绩|开课学院|备注|重修标记", rows);
    }

    /** Per requirement of a section: required, gained, failed and still needed credits of the grades whose column col matches. */
    private List<String[]> credits(List<String[]> grades, String section, int col) {
        List<String[]> rows = new ArrayList<>();
        for (String[] q : srv.rows("req", section)) {
            double gained = 0, failed = 0;
            for (String[] g : grades)
                if (g[col].equals(q[1])) {
                    gained += passed(g) ? num(g[7]) : 0;
                    failed += passed(g) ? 0 : num(g[7]);
                }
            if (!q[1].equals("总学分")) rows.add(new String[] {q[1], q[2], fmt(gained), fmt(failed), fmt(Math.max(0, num(q[2]) - gained))});
        }
        return rows;
    }

    /** GET: the credit requirements after the marker comment. POST: the plan of a term (xq), 20 courses a page. */
    private String plan(Req r) {
        String xq = r.post ? r.f("xq") : "全部", head = select("xq", Arrays.asList("全部,1,2,3,4,5,6,7,8,9,10".split(",")), xq);
        if (!r.post) {
            StringBuilder b = new StringBuilder("<!--begin毕业学分要求-->\n");
            String section = "";
            for (String[] q : srv.rows("req")) {
                if (!q[0].equals(section)) b.append(section.isEmpty() ? "" : "</table>\n").append("<table class=\"datelist\">").append(tr(section = q[0], ""));
                b.append(tr(q[1], q[2]));
            }
            return head + b + "</table>\n";
        }
        int n = r.form.containsKey("dpDBGrid:btnNextPage") ? r.s.pages.getOrDefault("pyjh", 1) + 1 : 1;
        r.s.pages.put("pyjh", n);
        List<String[]> rows = new ArrayList<>();
        for (String[] p : srv.rows("plan"))
            if (xq.equals("全部") || xq.equals(p[0]))
                rows.add(new String[] {p[1], p[2], p[3], p[4], p[0], p[5], "无方向", p[6], p[7], p[8], p[9], fmt(num(p[4]) * 16), "0", "0", p[10]});
        return head + grid("datelist", "课程代码|课程名称|学分|周学时|建议修读学期|起止周|专业方向|课程性质|课程归属|是否学位课|课程类别|理论学时|实验学时|上机学时|考核方式", page(rows, n, 20));
    }

    /** The offered electives, by default only those with seats left (有), 15 a page. */
    private String electives(Req r) {
        int n = r.form.containsKey("dpkcmcGrid:btnNextPage") ? r.s.pages.getOrDefault("xk", 1) + 1 : 1;
        r.s.pages.put("xk", n);
        boolean seats = !r.post || "有".equals(r.f("ddl_ywyl"));
        List<String[]> rows = new ArrayList<>();
        for (String[] e : srv.rows("elective")) {
            Matcher w = Pattern.compile("第(\\d+-\\d+)周").matcher(e[3]);
            if (!seats || num(e[7]) > 0)
                rows.add(new String[] {"<td><input type=\"checkbox\" name=\"xk\" value=\"" + e[0] + "\" /></td>", e[10].isEmpty() ? ""
                        : "<a href=\"#\" onclick=\"show(this,'" + e[10] + "')\">教材</a>", e[1], e[0], e[2], "<td title=\"" + e[3] + "\">" + e[3] + "</td>",
                        e[4], e[5], e[5], w.find() ? w.group(1) : "", e[6], e[7], e[8], "公共选修课", "本部", e[9]});
        }
        return select("ddl_ywyl", Arrays.asList("有", "无"), seats ? "有" : "无") + grid("datelist",
                "选课|教材|课程名称|课程代码|教师姓名|上课时间|上课地点|学分|周学时|起始结束周|容量|余量|课程归属|课程性质|校区|开课学院", page(rows, n, 15));
    }

    /**
     * The timetable: a row per two periods, a column per weekday. A cell holds its courses' lines
     * (name, time, teacher, then room, exam time and exam room when given) split by br, two courses
     * apart by an empty line.
     */
    private String courseTable(String u, String year, String term) {
        String days = "一二三四五六日";
        String[][] cells = new String[6][7];
        for (String[] c : srv.rows("course", u)) {
            Matcher m = Pattern.compile("周(.)第(\\d+)").matcher(c[4]);
            if (!c[1].equals(year) || !c[2].equals(term) || !m.find()) continue;
            StringBuilder b = new StringBuilder(c[3] + "<br>" + c[4] + "<br>" + c[5]);
            for (int i = 6; i < 9; i++) if (!c[i].isEmpty()) b.append("<br>").append(c[i]);
            String[] slot = cells[(Integer.parseInt(m.group(2)) - 1) / 2];
            int d = days.indexOf(m.group(1));
            slot[d] = slot[d] == null ? b.toString() : slot[d] + "<br><br>" + b;
        }
        StringBuilder t = new StringBuilder("<table class=\"blacktab\" id=\"Table1\">\n<tr><td>时间</td>");
        for (char d : days.toCharArray()) t.append("<td>星期").append(d).append("</td>");
        for (int s = 0; s < 6; s++) {
            t.append("</tr>\n<tr><td>第").append(2 * s + 1).append("节</td>");
            for (String c : cells[s]) t.append(c == null ? "<td>&nbsp;</td>" : "<td align=\"Center\">" + c + "</td>");
        }
        return t + "</tr>\n</table>\n";
    }
}
