/*
 * Stands in for the roll-call server weixin.zjdzp.com (evening roll call, UTF-8 pages under
 * /school/index.php/wap/): login, home with tonight's record, history, the dormitory form, adding
 * and updating a record, password.
 */
package campus;

import java.io.IOException;
import java.util.*;

final class Weixin extends Site {
    private static final String U = "http://weixin.zjdzp.com/school/index.php/wap/";
    private static final String LOGIN = "<form method=\"post\" action=\"" + U + "privilege/signin\"><input name=\"username\">"
            + "<input type=\"password\" name=\"password\"><input type=\"submit\" value=\"登录\"></form>";

    Weixin(CampusServer srv) {
        super(srv, "ci_session", "UTF-8", 30, "晚点名");
    }

    @Override
    void handle(Req r) throws IOException {
        String p = r.path.replaceFirst("^/school/index\\.php/wap/", ""), u = r.s.user;
        String[] us = srv.row("user", p.equals("privilege/signin") ? r.f("username") : String.valueOf(u));
        if (p.equals("privilege/login")) {
            r.html(doc(LOGIN));
        } else if (p.equals("privilege/signin") && (us == null || us[5].isEmpty() || !us[5].equals(r.f("password")))) {
            r.html(doc("<div id=\"err\"><h3>提示</h3><p>用户名或密码错误</p></div><script>alert('用户名或密码错误');</script>" + LOGIN));
        } else if (p.equals("privilege/signin")) {
            r.s.user = us[0];
            r.redirect(U + "main/index");
        } else if (u == null && p.equals("main/index") && r.ex.getRequestHeaders().containsKey("Referer")) {
            r.html(doc("<p>登录超时，请重新登录</p>"));
        } else if (u == null) {
            r.redirect(U + (p.startsWith("wdm/check") && !p.equals("wdm/check_history") ? "main/index" : "privilege/login"));
        } else {
            String body = page(r, p, us);
            if (body == null) r.redirect(U + "main/index");
            else r.html(doc(body));
        }
    }

    /** The body of a page of the logged-in dorm leader; null sends the app to main/index. */
    private String page(Req r, String p, String[] us) {
        String today = srv.today().toString(), msg;
        List<String[]> members = srv.rows("member", us[6]), mine = new ArrayList<>();
        String[] tonight = null;
        for (String[] c : srv.rows("check"))
            if (c[1].equals(us[6])) {
                mine.add(c);
                if (srv.day(c[2]).equals(today)) tonight = c;
            }
        switch (p) {
            case "main/index":
                return "<h4>你好, " + us[1] + "</h4>\n"
                        + (tonight == null ? "" : "<a href=\"" + U + "wdm/check/" + tonight[0] + "\" class=\"list-group-item\">今晚已提交</a>\n")
                        + "<a href=\"" + U + "wdm/check\" class=\"list-group-item\">晚点名提交</a>\n<a href=\"" + U + "wdm/check_history\">历史记录</a>";
            case "wdm/check_history":
                mine.sort(Comparator.comparing((String[] c) -> srv.day(c[2]) + c[0]).reversed());
                StringBuilder b = new StringBuilder();
                for (String[] c : mine)
                    b.append("<a href=\"").append(U).append("wdm/check/").append(c[0]).append("\" class=\"list-group-item\">\r\n\t\t<span class=\"badge\">")
                            .append(c[3].isEmpty() ? 0 : c[3].split(" ").length).append('/').append(members.size()).append("</span>\r\n\t    ")
                            .append(srv.day(c[2])).append("    </a>\n");
                return b.toString();
            case "wdm/checking_add":
            case "wdm/checking_update":
                boolean add = p.endsWith("add");
                String[] rec = add ? null : own(r.f("mid"), mine, tonight);
                List<String> present = r.form.getOrDefault("ck[]", new ArrayList<>());
                msg = add && !today.equals(r.f("dmdate")) ? "只能提交当天的晚点名" : add && tonight != null ? "今晚已提交，请勿重复提交" : !add && rec == null ? "记录不存在"
                        : !present.stream().allMatch(id -> members.stream().anyMatch(m -> m[1].equals(id))) ? "成员信息有误" : null;
                if (msg == null && add) {
                    int next = 100001;
                    for (String[] c : srv.rows("check")) next = Math.max(next, Integer.parseInt(c[0]) + 1);
                    srv.rows("check").add(new String[] {String.valueOf(next), us[6], today, String.join(" ", present), r.f("check_info")});
                } else if (msg == null) {
                    rec[3] = String.join(" ", present);
                    rec[4] = r.f("check_info");
                }
                return "<p>" + (msg != null ? msg : add ? "提交成功" : "修改成功") + "</p>";
            case "main/change_pwd_save":
                String nw = r.f("password");
                msg = !us[5].equals(r.f("old_password")) ? "原密码错误" : !nw.equals(r.f("password2")) ? "两次密码不一致" : nw.length() < 6 ? "新密码不能少于6位" : null;
                if (msg == null) us[5] = nw;
                return "<p>" + (msg == null ? "修改成功" : msg) + "</p>";
        }
        if (!p.matches("wdm/check(/-?\\d+)?")) return null;
        String id = p.substring(9).replace("/", "");
        String[] rec = id.isEmpty() ? null : own(id, mine, tonight);
        if (!id.isEmpty() && !id.equals("-1") && rec == null) return null;
        String date = rec == null ? today : srv.day(rec[2]);
        StringBuilder b = new StringBuilder("<form method=\"post\" action=\"" + U + (rec == null ? "wdm/checking_add" : "wdm/checking_update") + "\">\n"
                + "<input type=\"hidden\" name=\"mid\" value=\"" + (rec == null ? "" : rec[0]) + "\">\n<div>寝室号：" + us[6] + "</div>\n"
                + "<select name=\"dmdate\"><option value=\"" + date + "\" selected=\"selected\">" + date + "</option></select>\n<table>\n");
        for (String[] m : members)
            b.append("<tr class=\"check_wbk\"><td id=\"user").append(m[1]).append("\">").append(m[2])
                    .append("</td><td><input type=\"checkbox\" name=\"ck[]\" id=\"ck")
                    .append(m[1]).append("\" value=\"").append(m[1]).append("\" class=\"ace\" title=\"在寝\"")
                    .append(rec != null && (" " + rec[3] + " ").contains(" " + m[1] + " ") ? " checked=\"checked\"" : "").append(" /></td></tr>\n");
        return b + "</table><textarea name=\"check_info\">" + (rec == null ? "" : rec[4]) + "</textarea></form>";
    }

    /** The dorm's record with this id; "-1" (the app's mark after an add) is tonight's. */
    private static String[] own(String id, List<String[]> mine, String[] tonight) {
        if (id.equals("-1")) return tonight;
        for (String[] c : mine) if (c[0].equals(id)) return c;
        return null;
    }
}
