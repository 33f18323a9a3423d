/*
 * Turns HTML pages from the academic, dormitory-check and library sites into model objects, lists
 * and maps, using jsoup selectors for tables and regular expressions for inline scripts and links.
 * Each public method takes one page's HTML and returns its own result without keeping state, so
 * methods can be called in any order. The only shared state written is in parseStudentInfo, which
 * sets GlobalState.enrolmentYear and ServerConfig.URL_JWXT_STUDENT. Timetable parsing goes
 * parseCourses → addCourseSlot or addMergedCourse → the parse*Slot helpers → parseWeekSpec, which
 * drops any slot whose week text fits neither expected pattern.
 */
package com.valsadex.nbnit.util;

import android.text.TextUtils;
import android.util.Log;

import com.valsadex.nbnit.model.Course;
import com.valsadex.nbnit.model.CoursePair;
import com.valsadex.nbnit.model.Detail;
import com.valsadex.nbnit.model.ExtraInfo;
import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.model.Score;
import com.valsadex.nbnit.model.StringPair;
import com.valsadex.nbnit.model.WdmHistory;
import com.valsadex.nbnit.model.WdmMember;
import com.valsadex.nbnit.model2.AccountInfo;
import com.valsadex.nbnit.model2.ProfileInfo;
import com.valsadex.nbnit.model2.ResponseData;
import com.valsadex.nbnit.request.ServerConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;

public class HtmlParser {

	/**
	 * Returns capture group 1 of the first case-insensitive match, or an empty string when nothing
	 * matches; the regex is compiled again on each call.
	 */
	public static String matchFirstGroup(String regex, String html) {
		String value = "";
		Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(html);
		if (matcher.find()) {
			value = matcher.group(1);
		}
		return value;
	}

	public static String getAlertMessage(String html) {
		if (StringUtils.isBlank(html)) {
			return "内部服务器错误";
		}
		// The lazy group stops at the first "')", so with alert('a');alert('b') only "a" is
		// returned. Non-blank HTML without an alert gives an empty string, not the server-error
		// text.
		return matchFirstGroup("alert\\('(.*?)'\\)", html);
	}

	public static Map<String, String> getMenuLinks(String html) {
		// Only anchors whose whole text equals one of these labels are kept, and the label becomes
		// the map key.
		List<String> menus = Arrays.asList("教学日历查询", "学生个人课表", "学生考试查询", "成绩查询", "返回首页", "密码修改",
				"等级考试查询", "培养计划", "学生补考查询", "转专业查询", "个人信息", "转专业申请", "出国成绩单预约", "公共选修课报名");
		Map<String, String> linkMap = new HashMap<String, String>();

		if (StringUtils.isBlank(html)) {
			return linkMap;
		}

		Document document = Jsoup.parse(html);

		// 提取学生姓名
		String name = document.getElementById("xhxm").text();
		// The shown name ends with "同学" and this strips it; the result is kept under the key
		// "name" in the same map as the links.
		name = name.replace("同学", "");
		linkMap.put("name", name);

		// 提取菜单链接
		Elements links = document.select("a[href]");
		for (Element link : links) {
			String text = link.text();
			// If two anchors share a label, the later href overwrites the earlier one.
			if (menus.contains(text)) {
				linkMap.put(text, link.attr("href"));
			}
		}

		return linkMap;
	}

	public static ArrayList<StringPair> parseStudentInfo(String html) {
		// keys and names are parallel arrays of 23 entries: keys[i] is the element id and names[i]
		// is the label shown to the user.
		String[] keys = new String[] { "xh", "xm", "lbl_xb", "lbl_mz",
				"lbl_jg", "lbl_sfzh", "lbl_csrq", "xszp", "lbl_byzx",
				"lbl_YYCJ", "lbl_rxrq", "lbl_zzmm", "lbl_zkzh", "lbl_bdh",
				"lbl_xy", "lbl_zymc", "lbl_xzb", "lbl_CC", "lbl_xz",
				"lbl_xxnx", "lbl_xjzt", "lbl_dqszj", "lbl_xmpyo" };
		String[] names = new String[] { "学号", "姓名", "性别", "民族", "籍贯", "身份证号",
				"出生日期", "头像地址", "毕业中学", "英语成绩", "入学日期", "政治面貌", "准考证号", "报到号",
				"学院", "专业名称", "行政班", "学历层次", "学制", "学习年限", "学籍状态", "当前所在级",
				"姓名拼音" };

		ArrayList<StringPair> result = new ArrayList<StringPair>();
		Document document = Jsoup.parse(html);
		StringPair pair;
		Element element;

		for (int i = 0; i < keys.length; i++) {
			element = document.getElementById(keys[i]);
			// Index 7 is the photo element; its src is not added as a pair but joined to a fixed
			// base to set ServerConfig.URL_JWXT_STUDENT, so the result holds 22 pairs.
			if (i == 7) {
				ServerConfig.URL_JWXT_STUDENT = "http://jwxt.nit.net.cn/"
						+ element.attr("src");
			} else {
				pair = new StringPair(names[i], element.text());
				result.add(pair);
				// names.length - 2 is index 21, the "当前所在级" value. It must parse as an int and
				// sets GlobalState.enrolmentYear. Empty text leaves enrolmentYear unchanged.
				if (i == names.length - 2 && !TextUtils.isEmpty(element.text())) {
					GlobalState.enrolmentYear = Integer.parseInt(pair.getSecond());
				}
			}
		}
		return result;
	}

	/**
	 * Unlike getAlertMessage, blank input gives "" here, and a failed cut gives the default
	 * "数据解析错误".
	 */
	public static String extractAlertText(String html) {
		String message = "数据解析错误";
		if (StringUtils.isBlank(html)) {
			return "";
		}
		try {
			int i = html.indexOf("alert");
			int j = html.indexOf("')");
			// Takes the text from just after the first "alert('" up to the first "')" anywhere in
			// the page. For "<script>alert('登录失败')</script>" that is "登录失败". If either marker is
			// missing or out of order, substring throws and the default message is kept.
			message = html.substring(i + "alert('".length(), j);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;
	}

	public static Map<String, String> parseGreeting(String html) {
		if (StringUtils.isBlank(html)) {
			// Blank input returns null, not an empty map; callers must check for it.
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		try {
			int i = html.indexOf("你好");
			// Skips four characters from the start of "你好" and takes everything up to the next
			// closing tag as the username.
			String afterGreeting = html.substring(i + 4);
			String username = afterGreeting.substring(0, afterGreeting.indexOf("</"));
			map.put("username", username);

			String regex = "http://weixin.zjdzp.com/school/index.php/wap/wdm/check/(\\d{5,8})";
			Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(html);
			if (matcher.find()) {
				// The key is always present on success: the five-to-eight-digit id from the first
				// check link, or "" when there is none.
				map.put("tonightState", matcher.group(1));
			} else {
				map.put("tonightState", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return map;
	}

	/**
	 * Returns null for blank input, the first five-to-eight-digit check id when one is linked, and
	 * "-1" otherwise. This differs from parseGreeting, which stores "" when no id is found.
	 */
	public static String getTonightState(String html) {
		if (StringUtils.isBlank(html)) {
			return null;
		}
		try {
			String regex = "http://weixin.zjdzp.com/school/index.php/wap/wdm/check/(\\d{5,8})";
			Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(html);
			if (matcher.find()) {
				return matcher.group(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "-1";
	}

	public static ArrayList<WdmHistory> parseCheckList(String html) {
		ArrayList<WdmHistory> histories = new ArrayList<WdmHistory>();
		if (StringUtils.isBlank(html)) {
			return histories;
		}
		WdmHistory history;
		// The pattern expects an exact CRLF-and-tab layout between tags, so any change to the
		// page's whitespace makes it match nothing. Group 1 is the check id, group 2 the badge
		// text and group 3 the date between the fixed four-space runs.
		String regex = "<a href=\"http://weixin.zjdzp.com/school/index.php/wap/wdm/check/(\\d*?)\" class=\"list-group-item\">\\r\\n\\t\\t<span class=\"badge\">(.*?)</span>\\r\\n\\t    (.*?)    </a>";
		Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(html);
		while (matcher.find()) {
			history = new WdmHistory();
			history.setUrl(matcher.group(1));
			history.setState(matcher.group(2));
			history.setDate(matcher.group(3));
			histories.add(history);
		}
		return histories;
	}

	public static String getBodyParagraph(String html) {
		String content = "";
		if (StringUtils.isBlank(html)) {
			return content;
		}
		// Searching starts at the first "<body>" tag, so a <p> in the head is ignored; only the
		// first paragraph's inner HTML is returned.
		String body = html.substring(html.indexOf("<body>"));
		String regex = "<p>(.*?)</p>";
		Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(body);
		if (matcher.find()) {
			content = matcher.group(1);
		}
		return content;
	}

	/**
	 * Returns a map with "dormitory" (String), "date" (String) and "members"
	 * (ArrayList<WdmMember>); callers must cast the values.
	 */
	public static Map<String, Object> parseDormitoryCheck(String html) {
		Map<String, Object> result = new HashMap<String, Object>();
		ArrayList<WdmMember> members = new ArrayList<WdmMember>();
		int index = html.indexOf("寝室号：");
		// Takes seven characters from the label: the four-character "寝室号：" plus the three
		// characters after it.
		result.put("dormitory", html.substring(index, index + 7));

		// 解析数据
		Document document = Jsoup.parse(html);
		// The first <option> in the page is taken as the check date.
		result.put("date", document.getElementsByTag("option").first().text());
		Elements trs = document.getElementsByClass("check_wbk");
		WdmMember member;
		Element tr, td;
		for (Element element : trs) {
			member = new WdmMember();
			tr = element.child(0);
			td = tr;
			member.setUsername(td.text().replaceAll("\\r|\\n|\\s", ""));
			// The member id is the first cell's id attribute with its first four characters
			// removed.
			member.setUserid(td.attr("id").substring(4));
			tr = element.child(1);
			td = tr.child(0);
			// A member counts as checked only when the first cell of the second row has exactly
			// seven attributes; any other count means false.
			member.setState(td.attributes().size() == 7);
			members.add(member);
		}
		result.put("members", members);

		return result;
	}

	public static List<Score> parseFailedScores(String html) {
		ArrayList<Score> scores = new ArrayList<Score>();
		if (StringUtils.isBlank(html))
			return scores;
		Score score;
		Document document = Jsoup.parse(html);
		Elements rows = document.select(".datelist tr");
		// Drops the header row; every other row must have at least six cells.
		rows.remove(0);
		for (Element row : rows) {
			score = new Score();
			score.setCode(row.child(0).text());
			score.setName(row.child(1).text());
			score.setProperty(row.child(2).text());
			score.setCredit(row.child(3).text());
			score.setScore(row.child(4).text());
			score.setCategory(row.child(5).text());
			scores.add(score);
		}
		return scores;
	}

	public static String getViewState(String html) {
		String viewState = "";
		// The quoted value is taken as is up to the first '" />', and is empty when the page has
		// no __VIEWSTATE field.
		String regex = "name=\"__VIEWSTATE\" value=\"(.*?)\" />";
		Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(html);
		if (matcher.find()) {
			viewState = matcher.group(1);
		}
		try {
			// The value is returned already URL-encoded as GB2312, so callers must not encode it
			// again. Without a match the empty string is encoded and "" is returned.
			viewState = URLEncoder.encode(viewState, "gb2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			viewState = "";
		}
		return viewState;
	}

	public static ArrayList<String> parseTermOptions(String html) {
		ArrayList<String> terms = new ArrayList<String>();
		Document document = Jsoup.parse(html);
		// jsoup's select returns an empty list rather than null, so the check below always passes.
		Elements options = document.select("#xnd option");
		if (options != null) {
			for (Element element : options) {
				terms.add(element.text());
			}
			// The selected term from #xqd is appended after all the year options, so the last
			// element is the term and the others are years; with no selected term, the list holds
			// only years.
			Element element = document.select("#xqd option[selected]").first();
			if (element != null) {
				terms.add(element.text());
			}
		}
		return terms;
	}

	public static List<Score> parseLevelScores(String html) {
		ArrayList<Score> scores = new ArrayList<Score>();
		if (StringUtils.isBlank(html))
			return scores;
		Score score;
		Document document = Jsoup.parse(html);
		Elements rows = document.select(".datelist tr");
		rows.remove(0);
		for (Element row : rows) {
			score = new Score();
			// Columns 0 and 1 are joined with "-" to form the term. For example, cells "2015-2016"
			// and "1" give "2015-2016-1".
			score.setTerm(row.child(0).text() + "-" + row.child(1).text());
			score.setName(row.child(2).text());
			// Empty cells hold a non-breaking space, which is removed so that they read as "".
			score.setCredentials(row.child(3).text().replace("\u00a0", ""));
			score.setDate(row.child(4).text().replace("\u00a0", ""));
			score.setScore(row.child(5).text());
			score.setListening(row.child(6).text().replace("\u00a0", ""));
			score.setReading(row.child(7).text().replace("\u00a0", ""));
			score.setWriting(row.child(8).text().replace("\u00a0", ""));
			score.setComposite(row.child(9).text().replace("\u00a0", ""));
			scores.add(score);
		}
		return scores;
	}

	public static List<Score> parseCourseRemarks(String html) {
		ArrayList<Score> scores = new ArrayList<Score>();
		if (StringUtils.isBlank(html))
			return scores;
		Score score;
		Document document = Jsoup.parse(html);

		// 解析总备注
		String xftj = document.getElementById("xftj").text();
		// Each "；重修" starts on a new line after a blank line; the whole summary is stored as the
		// name of the first Score in the list.
		xftj = xftj.replace("；重修", "\n\n重修");
		score = new Score();
		score.setName(xftj);
		scores.add(score);

		// 解析成绩和课程备注
		Elements rows = document.select(".datelist tr");
		// Drops the header row and the last two rows, so the table needs at least three rows or
		// remove(-1) throws.
		rows.remove(0);
		rows.remove(rows.size() - 1);
		rows.remove(rows.size() - 1);
		for (Element row : rows) {
			// Rows that repeat the header are skipped.
			if ("课程归属名称".equals(row.child(0).text()))
				continue;
			score = new Score();
			score.setName(row.child(0).text());
			score.setListening(row.child(1).text());
			score.setReading(row.child(2).text());
			score.setWriting(row.child(3).text());
			score.setComposite(row.child(4).text());
			scores.add(score);
		}

		return scores;
	}

	/**
	 * @return	课程学分、等级成绩、补考成绩、重修成绩等信息
	 */
	public static List<Score> parseCourseGrades(String html) {
		ArrayList<Score> scores = new ArrayList<Score>();
		if (StringUtils.isBlank(html))
			return scores;

		Score score;
		Document document = Jsoup.parse(html);
		Elements rows = document.select(".datelist tr");
		// Only the first header row is removed. Columns 9 and 11 are not read, and every row needs
		// at least 15 cells.
		rows.remove(0);

		for (Element row : rows) {
			score = new Score();
			score.setTerm(row.child(0).text() + "-" + row.child(1).text());
			score.setCode(row.child(2).text());
			score.setName(row.child(3).text());
			score.setProperty(row.child(4).text());
			score.setCategory(row.child(5).text().replace("\u00a0", ""));
			score.setCredit(row.child(6).text());
			score.setPoint(row.child(7).text());
			score.setScore(row.child(8).text());
			score.setMakeupScore(row.child(10).text().replace("\u00a0", ""));
			score.setOffer(row.child(12).text());
			score.setRemark(row.child(13).text().replace("\u00a0", ""));
			score.setRebuild(row.child(14).text().replace("\u00a0", ""));
			scores.add(score);
		}
		return scores;
	}

	public static List<Detail> parseRecordRowsWide(String html) {
		ArrayList<Detail> details = new ArrayList<Detail>();
		if (StringUtils.isBlank(html))
			return details;
		Detail detail;

		Document document = Jsoup.parse(html);
		Elements rows = document.select(".datelist tr");
		// The first row is the header. This wide layout has eight columns, with the note in column
		// 5 and the place in column 6.
		rows.remove(0);

		for (Element row : rows) {
			detail = new Detail();
			detail.setText(row.child(0).text().replace("\u00a0", ""));
			detail.setCode(row.child(1).text().replace("\u00a0", ""));
			detail.setKind(row.child(2).text().replace("\u00a0", ""));
			detail.setStart(row.child(3).text().replace("\u00a0", ""));
			detail.setEnd(row.child(4).text().replace("\u00a0", ""));
			detail.setNote(row.child(5).text().replace("\u00a0", ""));
			detail.setPlace(row.child(6).text().replace("\u00a0", ""));
			detail.setOwner(row.child(7).text().replace("\u00a0", ""));
			details.add(detail);
		}

		return details;
	}

	public static List<Detail> parseRecordRowsNarrow(String html) {
		ArrayList<Detail> details = new ArrayList<Detail>();
		if (StringUtils.isBlank(html))
			return details;
		Detail detail;

		Document document = Jsoup.parse(html);
		Elements rows = document.select(".datelist tr");
		// Differs from parseRecordRowsWide: seven columns, with place and note in the opposite
		// order (place in 5, note in 6) and no owner.
		rows.remove(0);

		for (Element row : rows) {
			detail = new Detail();
			detail.setText(row.child(0).text().replace("\u00a0", ""));
			detail.setCode(row.child(1).text().replace("\u00a0", ""));
			detail.setKind(row.child(2).text().replace("\u00a0", ""));
			detail.setStart(row.child(3).text().replace("\u00a0", ""));
			detail.setEnd(row.child(4).text().replace("\u00a0", ""));
			detail.setPlace(row.child(5).text().replace("\u00a0", ""));
			detail.setNote(row.child(6).text().replace("\u00a0", ""));
			details.add(detail);
		}

		return details;
	}

	public static List<StringPair> parseGraduationRequirements(String html) {
		ArrayList<StringPair> graduateInfo = new ArrayList<StringPair>();
		if (StringUtils.isBlank(html))
			return graduateInfo;

		// Cutting at the marker comment keeps only the tables that follow it. Every .datelist row
		// after it, header included, becomes a pair of its first two cells.
		html = html.substring(html.indexOf("<!--begin毕业学分要求-->"));
		Document document = Jsoup.parse(html);
		Elements rows = document.select(".datelist tr");

		for (Element row : rows) {
			graduateInfo.add(new StringPair(row.child(0).text(), row.child(1).text()));
		}

		return graduateInfo;
	}

	public static String getRedErrorMessage(String html) {
		// Non-blank HTML without a red <font> still returns the default server-error text.
		String message = "内部服务器错误";
		if (StringUtils.isBlank(html)) {
			return message;
		}
		String regex = "<font color=\"red\">(.*?)</font>";
		Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(html);
		if (matcher.find()) {
			message = matcher.group(1);
		}
		return message;
	}

	public static List<ExtraInfo> parsePlanCourses(String html) {
		ArrayList<ExtraInfo> infos = new ArrayList<ExtraInfo>();
		if (StringUtils.isBlank(html)) {
			return infos;
		}
		Document document = Jsoup.parse(html);
		// Only the first .datelist table is read; a page without one throws a NullPointerException
		// here.
		Elements rows = document.getElementsByClass("datelist").first().select("tr");
		rows.remove(0);
		ExtraInfo info;
		for (Element row : rows) {
			info = new ExtraInfo();
			// Part2 comes from column 0 and Part1 from column 1; Part9 and Part10 come from
			// columns 10 and 14, so rows need at least 15 cells.
			info.setPart2(row.child(0).text());
			info.setPart1(row.child(1).text());
			info.setPart3(row.child(2).text());
			info.setPart4(row.child(3).text());
			info.setPart5(row.child(4).text());
			info.setPart6(row.child(5).text());
			info.setPart7(row.child(6).text());
			info.setPart8(row.child(7).text());
			info.setPart9(row.child(10).text());
			info.setPart10(row.child(14).text());
			infos.add(info);
		}
		return infos;
	}

	public static List<Score> parseElectiveCourses(String html) {
		ArrayList<Score> scores = new ArrayList<Score>();
		if (StringUtils.isBlank(html)) {
			return scores;
		}

		Document document = Jsoup.parse(html);
		Elements rows = document.getElementsByClass("datelist").first().select("tr");
		rows.remove(0);
		Score score;
		for (Element row : rows) {
			score = new Score();
			Element aLink = row.child(1).getElementsByTag("a").first();
			if (aLink != null) {
				// A link in column 1 marks the course as selectable; its onclick argument, inside
				// show(this,'...'), is kept in extra5.
				score.setFlag(true);
				String onclickValue = aLink.attr("onclick");
				String regex = "show\\(this,'(.*?)'\\)";
				score.setExtra5(matchFirstGroup(regex, onclickValue));
			} else {
				score.setFlag(false);
				// Rows without a link store the fixed "|||" in place of the onclick argument.
				score.setExtra5("|||");
			}
			score.setName(row.child(2).text());
			score.setCode(row.child(3).text());
			score.setExtra1(row.child(4).text());
			// The term comes from the cell's title attribute, not its text.
			score.setTerm(row.child(5).attr("title"));
			score.setExtra2(row.child(6).text());
			score.setCredit(row.child(7).text());
			score.setExtra3(row.child(10).text());
			score.setExtra4(row.child(11).text());
			score.setCategory(row.child(12).text());
			score.setProperty(row.child(13).text());
			score.setOffer(row.child(15).text());
			scores.add(score);
		}
		return scores;
	}

	/**
	 * Each cell is classified by how many text nodes it has: 3, 4 and 6 are single courses, 8 and
	 * 12 are two courses. A count above 12 is parsed like 12; any other count is skipped.
	 */
	public static ArrayList<CoursePair> parseCourses(String html) {
		// Only td cells of the first .blacktab table are scanned.
		ArrayList<CoursePair> courses = new ArrayList<CoursePair>();
		if (StringUtils.isBlank(html)) {
			return courses;
		}
		Document document = Jsoup.parse(html);
		Elements table = document.getElementsByClass("blacktab");
		table = table.first().getElementsByTag("td");
		
		
		List<TextNode> textNodeList;
		int textSize;
		for (Element element : table) {
			String cellText = element.text();
			// Cells with fewer than six characters of text, such as empty slots, are skipped
			// before counting text nodes.
			if(cellText.length() < 6)
				continue;
			textNodeList = element.textNodes();
			
			textSize = textNodeList.size();
			// 根据TextNode的个数来进行对课程的解析
			switch (textSize) {
			case 0:
				continue;
			case 3:	// 单个课程 0 1 2
				addCourseSlot(courses, parseSingleSlot(textNodeList, 0));
				break;
			case 4:	// 单个课程 0 1 2 3
				addCourseSlot(courses, parseSlotWithRoom(textNodeList, 0));
				break;
			case 6: // 单个课程有其他字段 0 1 2 3 4 5
				addCourseSlot(courses, parseSlotWithExtras(textNodeList, 0));
				break;
			case 8: // 两个课程 0 1 2 3 - 4 5 6 7
				addMergedCourse(courses, parseCoursePair(textNodeList));
				break;
			case 12: // 两个课程其中有额外其他字段 0 1 2 3 4 5 - 6 7 8 9 10 11
				addMergedCourse(courses, parseExtendedCoursePair(textNodeList));
				break;
			default:
				if(textSize > 12)
					addMergedCourse(courses, parseExtendedCoursePair(textNodeList));
			}
		}
		// The whole list is written to the error log on every call.
		Log.e("courses", courses.toString());
		return courses;
	}
	
	/**
	 * 如果两个课程相同并且单双周一致，合并为一个课程；结果都添加到列表
	 * @param courses
	 * @param coursePair
	 */
	private static void addMergedCourse(ArrayList<CoursePair> courses, CoursePair coursePair) {
		if(coursePair != null) {
			Course second = coursePair.getSecond();
			Course first = coursePair.getFirst();
			// Merging needs both courses present with equal name, teacher and room; getRoom() must
			// be non-null for the first course.
			if(first != null && second != null 
					&& first.getName().equals(second.getName()) 
					&& first.getTeacher().equals(second.getTeacher()) 
					&& first.getRoom().equals(second.getRoom())) {
				boolean firstBlank = StringUtils.isBlank(first.getOddOrEven());
				boolean secondBlank = StringUtils.isBlank(second.getOddOrEven());
				// The odd/even markers match when both are blank or both equal the same text.
				if((firstBlank && secondBlank) || (!firstBlank && first.getOddOrEven().equals(second.getOddOrEven()))) {
					// The second course's week range moves into the first as a second range. For
					// example, weeks 1-8 and 10-16 give a first course with weekFrom 1, weekTo 8,
					// weekFrom2 10 and weekTo2 16, and the pair holds only that course.
					first.setWeekFrom2(second.getWeekFrom());
					first.setWeekTo2(second.getWeekTo());
					coursePair.setSecond(null);
				}
			}
			// The pair is added whether or not it was merged; a null pair, from a failed first
			// course, is dropped.
			courses.add(coursePair);
		}
	}
	
	private static void addCourseSlot(ArrayList<CoursePair> courses, Course firstCourse) {
		// Null courses, from unparseable week text, are silently dropped.
		if(firstCourse != null)
			courses.add(new CoursePair(firstCourse));
	}
	
	/**
	 * 0 1 2 长度为3
	 * @param texts
	 * @return 单个课程
	 */
	private static Course parseSingleSlot(List<TextNode> texts, int index) {
		Course course = new Course();
		
		// 课程名字
		course.setName(texts.get(0+index).text());
		
		// 分析周次
		String week = texts.get(1+index).text();
		// If the week text fits neither expected pattern, the whole slot is discarded, even though
		// the name has already been set.
		if(!parseWeekSpec(week, course)) {
			return null;
		}
		
		// 课程老师
		course.setTeacher(texts.get(2+index).text());
				
		return course;
	}
	
	/**
	 * 0 1 2 3 长度为4
	 * @param texts
	 * @return 单个课程
	 */
	private static Course parseSlotWithRoom(List<TextNode> texts, int index) {
		Course course = parseSingleSlot(texts, index);
		
		// A failure in the first three nodes propagates as null, so the room is never read.
		if(course == null)
			return null;
		
		// 课程上课地点
		course.setRoom(texts.get(3+index).text());
	
		return course;
	}
	
	/**
	 * 0 1 2 3 - 4 5 6 7
	 */
	private static CoursePair parseCoursePair(List<TextNode> texts) {
		
		// 解析第一个课程
		Course firstCourse = parseSlotWithRoom(texts, 0);
		// If the first course fails, the whole cell is dropped, even when the second would have
		// parsed.
		if(firstCourse == null)
			return null;
		
		// 解析第二个课程
		Course secondCourse = parseSlotWithRoom(texts, 4);

		// A failed second course leaves a pair holding only the first course.
		if(secondCourse == null)
			return new CoursePair(firstCourse);
		return new CoursePair(firstCourse, secondCourse);
	}
	
	/**
	 * 0 1 2 3 4 5 长度为6
	 * @param texts
	 * @return 单个课程
	 */
	private static Course parseSlotWithExtras(List<TextNode> texts, int index) {
		Course course = parseSlotWithRoom(texts, index);
		
		if(course == null)
			return null;
		
		// 额外的时间和地点
		course.setSpecialTime(texts.get(4+index).text());
		// Nodes 4 and 5 hold an extra time and room in this layout.
		course.setSpecialRoom(texts.get(5+index).text());

		return course;
	}
	
	/**
	 * 0 1 2 3 4 5 - 6 7 8 9 10 11
	 */
	private static CoursePair parseExtendedCoursePair(List<TextNode> texts) {

		// 解析第一个课程
		Course firstCourse = parseSlotWithExtras(texts, 0);
		if(firstCourse == null)
			return null;
		
		// 解析第二个课程
		Course secondCourse = parseSlotWithExtras(texts, 6);

		// A failed second course leaves a pair holding only the first course.
		if(secondCourse == null)
			return new CoursePair(firstCourse);
		return new CoursePair(firstCourse, secondCourse);
	}
	
	/**
	 * 
	 * @param weekStr 字符串 周几第几到几节(第几到几周|周数)
	 * @param course 
	 * @return 是否匹配
	 */
	private static boolean parseWeekSpec(String weekStr, Course course) {
		boolean isMatched = false;
		String regex = "";
		// The first pattern covers continuous weeks and the second covers odd/even weeks. For
		// example, "周三第1,2节{第1-16周}" fits the first, and "周二第3,4节{第2-16周|双周}" fits only the
		// second, because "|" cannot follow "周" in the first pattern.
		if (weekStr.matches("周(.)第(.*?)节\\{第(.*?)-(\\d*?)周\\}")) { // 连续周的课程
			regex = "周(.)第(.*?)节\\{第(.*?)-(\\d*?)周\\}";
		} else if (weekStr.matches("周(.)第(.*?)节\\{第(.*?)-(\\d*?)周\\|(.)周\\}")) { // 单双周的课程
			regex = "周(.)第(.*?)节\\{第(.*?)-(\\d*?)周\\|(.)周\\}";
		}

		if (!regex.isEmpty()) {
			Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(weekStr);
			if (matcher.find()) {
				// 周几
				course.setWeek(parseChineseNumber(matcher.group(1)));
				// 第几节
				String times[] = matcher.group(2).split(",");
				int[] periods = new int[times.length];
				for (int i = 0; i < times.length; i++) {
					// Periods must be comma-separated integers; any other text throws
					// NumberFormatException.
					periods[i] = Integer.parseInt(times[i]);
				}
				course.setPeriods(periods);
				// 从第几周
				course.setWeekFrom(Integer.parseInt(matcher.group(3)));
				// 到第几周
				course.setWeekTo(Integer.parseInt(matcher.group(4)));
				// 单双周信息
				if (weekStr.matches("周(.)第(.*?)节\\{第(.*?)-(\\d*?)周\\}")) { 
					course.setOddOrEven("");
				} else if (weekStr.matches("周(.)第(.*?)节\\{第(.*?)-(\\d*?)周\\|(.)周\\}")) {
					// For "周二第3,4节{第2-16周|双周}", group 5 is "双", so an odd/even marker is a single
					// character.
					course.setOddOrEven(matcher.group(5));
				}
			}
			// Since find() runs on text that already matched the same full pattern, a non-empty
			// regex always means the course was filled in.
			isMatched = true;
		}
		return isMatched;
	}

	private static int parseChineseNumber(String number) {
		// "日" and any unrecognised character both map to 7.
		switch (number) {
		case "一":
			return 1;
		case "二":
			return 2;
		case "三":
			return 3;
		case "四":
			return 4;
		case "五":
			return 5;
		case "六":
			return 6;
		case "日":
			return 7;
		default:
			return 7;
		}
	}

	public static ResponseData parseProfile(String html) {
		ResponseData data = new ResponseData();

		if (StringUtils.isBlank(html)) {
			// Blank input returns null, not the empty ResponseData created above.
			return null;
		}

		Document document = Jsoup.parse(html);
		
		// 解析头像
		Elements images = document.getElementsByClass("img-responsive");
		// The avatar file name, without path or extension, is used as the gender marker; only
		// "woman" sets enabled.
		String gender = StringUtils.getFileNameWithoutExtension(images.first().attr("src"));
		if("woman".equals(gender)) {
			data.setEnabled(true);
		}
		
		// 解析用户名
		Elements profileNames = document.getElementsByClass("profile-name");
		data.setValue1(profileNames.first().text());
		
		// 解析基本信息
		Elements divs = document.getElementsByClass("profile-info-value");
		data.setValue2(divs.get(0).text());
		data.setValue3(divs.get(1).text());
		Element div = divs.get(2);
		data.setValue4(div.child(0).text());
		// The third info block holds the value in child 0 and a status in child 2; the account is
		// active only when the status reads "已验证".
		if("已验证".equals(div.child(2).text())) {
			data.setActive(true);
		}
		
		// The first five .bigger-170 elements fill value5 to value9 in page order, so the page
		// needs at least five of them.
		Elements bigs = document.getElementsByClass("bigger-170");
		data.setValue5(bigs.get(0).text());
		data.setValue6(bigs.get(1).text());
		data.setValue7(bigs.get(2).text());
		data.setValue8(bigs.get(3).text());
		data.setValue9(bigs.get(4).text());
		
		// 解析信息链接
		divs = document.getElementsByClass("infobox-book");
		Elements links;
		
		// Reads exactly the first four .infobox-book blocks into groups 0-3, so getGroups() must
		// already hold at least four lists.
		for(int i=0; i<4; i++) {
			links = divs.get(i).getElementsByTag("a");
			if(links != null && links.size() > 0) {
				for(Element link : links) {
					StringPair pair = new StringPair();
					// The key is the raw outer HTML of the link's first node, and the value is the
					// text of the .right elements inside its first child element.
					pair.setFirst(link.childNode(0).outerHtml());
					pair.setSecond(link.child(0).getElementsByClass("right").text());
					data.getGroups().get(i).add(pair);
				}
			}
		}
		
		return data;
	}
	
	public static String getErrorMessage(String html) {
		if (StringUtils.isBlank(html)) {
			return "内部服务器错误";
		}
		String regex = "<strong class=\"iconerr\">(.*?)</strong>";
		return matchFirstGroup(regex, html);
	}

	public static HashMap<String, String> parseContactInfo(String html) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (StringUtils.isBlank(html)) {
			// Blank input returns null, not the empty map.
			return null;
		}
		
	    Document  document = Jsoup.parse(html); 
	    Elements   inputs = document.getElementsByClass("input");
	    // The first five elements with class "input" are read by position: email, phone, mobile,
	    // postcode, address.
	    map.put("email", inputs.get(0).attr("value"));
	    map.put("phone", inputs.get(1).attr("value"));
	    map.put("mobile", inputs.get(2).attr("value"));
	    map.put("postcode", inputs.get(3).attr("value"));
	    map.put("address", inputs.get(4).attr("value"));
	    return map;
	}

	public static ArrayList<StringPair> parseLibraryBooks(String html) {
		ArrayList<StringPair> books = new ArrayList<StringPair>();
		if (StringUtils.isBlank(html)) {
			return null;
		}

		Document document = Jsoup.parse(html);
		Elements cells = document.getElementById("mylib_info").getElementsByTag("td");
		// The first cell is skipped; each remaining cell needs a first child node that itself has
		// a child.
		cells.remove(0);
		StringPair pair;
		for (Element cell : cells) {
			pair = new StringPair();
			pair.setFirst(cell.childNode(0).childNode(0).outerHtml());
			if(cell.childNodeSize() > 1) {
				// The second child node, if there is one, is kept as raw outer HTML.
				pair.setSecond(cell.childNode(1).outerHtml());
			} else {
				pair.setSecond("");
			}
			books.add(pair);
		}		
		
		return books;
	}

	public static ArrayList<ProfileInfo> parseBorrowedBooks(String html) {
		ArrayList<ProfileInfo> books = new ArrayList<ProfileInfo>();
		if (StringUtils.isBlank(html)) {
			return null;
		}

		Document document = Jsoup.parse(html);
		Elements divs = document.getElementsByClass("d_b_right"); 
		ProfileInfo info;
		for(Element div : divs) {
			info = new ProfileInfo();
			// Each .d_b_right block needs five child elements; the title is the text of the first
			// link in child 0, and the others use only each child's own text.
			info.setValue1(div.child(0).getElementsByTag("a").first().text());
			info.setValue3(div.child(1).ownText());
			info.setValue11(div.child(2).ownText());
			info.setValue4(div.child(3).ownText());
			info.setValue12(div.child(4).ownText());
			books.add(info);
		}

		return books;
	}
	
	public static ArrayList<ProfileInfo> parseTableByType(String html, int type) {
		ArrayList<ProfileInfo> books = new ArrayList<ProfileInfo>();
		if (StringUtils.isBlank(html)) {
			return null;
		}

		Document document = Jsoup.parse(html);
		// The last .table_line on the page is used. When there is none, or when type is not 0-3,
		// an empty list is returned.
		Element table = document.getElementsByClass("table_line").last();
		if(table!= null) {
			Elements trs = table.getElementsByTag("tr");
			trs.remove(0);
			
			ProfileInfo info;
			if(type == 1) {
				for(Element tr : trs) {
					info = new ProfileInfo();
					info.setValue2(tr.child(1).text());
					info.setValue1(tr.child(2).text());
					info.setValue3(tr.child(3).text());
					info.setValue4(tr.child(4).text());
					info.setValue5(tr.child(5).text());
					info.setValue6(tr.child(6).text());
					books.add(info);
				}
			} else if (type == 0) {
				for(Element tr : trs) {
					info = new ProfileInfo();
					info.setValue2(tr.child(0).text());
					info.setValue1(tr.child(1).getElementsByTag("a").first().text());
					// ownText() drops the link text, and substring(3) then removes the first three
					// characters of what remains.
					info.setValue3(tr.child(1).ownText().substring(3));
					info.setValue4(tr.child(2).text());
					info.setValue5(tr.child(3).text());
					// Enabled is true only when column 4 reads exactly "1".
					info.setEnabled("1".equals(tr.child(4).text()));
					info.setValue6(tr.child(5).text());
					// The onclick of column 7's first grandchild holds getInLib('a','b','c'), and
					// value7 keeps the second argument.
					String line = tr.child(7).child(0).child(0).attr("onclick");
					String regex = "getInLib\\('.*?','(.*?)','.*?'\\)";
					info.setValue7(matchFirstGroup(regex, line));
					books.add(info);
				}
			} else if (type == 2) {
				for(Element tr : trs) {

					info = new ProfileInfo();
					info.setValue2(tr.child(0).text());
					info.setValue1(tr.child(2).text());
					info.setValue3(tr.child(3).text());
					info.setValue4(tr.child(4).text());
					info.setValue5(tr.child(5).text());
					info.setValue6(tr.child(6).text());
					info.setValue8(tr.child(7).text());
					info.setValue9(tr.child(8).text());
					info.setValue10(tr.child(9).text());
					books.add(info);
				}
			} else if (type == 3) {
				for(Element tr : trs) {

					info = new ProfileInfo();
					info.setValue1(tr.child(0).text());
					info.setValue3(tr.child(1).text());
					info.setValue11(tr.child(2).text());
					info.setValue4(tr.child(3).text());
					info.setValue12(tr.child(4).text());
					info.setValue13(tr.child(5).text());
					books.add(info);
				}
			}
		}
		
		return books;
	}

	public static ArrayList<AccountInfo> parseLineRecords(String html) {
		ArrayList<AccountInfo> books = new ArrayList<AccountInfo>();
		if (StringUtils.isBlank(html)) {
			return null;
		}

		Document document = Jsoup.parse(html);
		Elements divs = document.getElementsByClass("table_line"); 
		// jsoup does not return null here; the size check returns an empty list when the page has
		// no .table_line.
		if(divs == null || divs.size() == 0) {
			return books;
		}
		
		Element table = divs.first();
		Elements trs = table.getElementsByTag("tr");
		trs.remove(0);
		Element tr;
		AccountInfo info;
		for(int i=0; i<trs.size(); i++) {
			tr = trs.get(i);
			// 最后一行是汇总信息，记录到第一条数据上
			if(i == trs.size()-1) {
				if(!books.isEmpty()) {
					books.get(0).setValue7(tr.text());
				}
				break;
			}
			info = new AccountInfo();
			info.setValue1(tr.child(0).text());
			info.setValue2(tr.child(1).text());
			info.setValue3(tr.child(2).text());
			info.setValue4(tr.child(3).text());
			info.setValue5(tr.child(4).text());
			info.setValue6(tr.child(5).text());
			books.add(info);
		}

		return books;
	}

	public static String getErrorText(String html) {
		if (StringUtils.isBlank(html)) {
			return "";
		}
		Document doc = Jsoup.parse(html);
		// The message is the text of the second child of #err.
		String content = doc.getElementById("err").child(1).text(); 
		// The full-width "！" marks the end of the message. If it is absent, idx is -1, substring
		// throws, and the full text is returned.
		int idx = content.indexOf("！");
		try {
			content = content.substring(0, idx);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	
}
