/*
 * Shows the academic notice list, which loads only while GlobalState.loggedIn is set and is parsed
 * from the server's gb2312 HTML table into Notice items. The base list fragment drives loading:
 * onLoadData sends the request into dataCallback, and parseData turns the stream into rows, cached
 * under a fixed key. A local broadcast receiver reloads the list after a login. Tapping the state
 * layout, or confirming the timeout dialog, opens the login screen. Tapping a row opens that
 * notice in a web view.
 */
package com.valsadex.nbnit.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;

import com.valsadex.nbnit.adapter.NoticeAdapter;
import com.valsadex.nbnit.base.BaseListAdapter;
import com.valsadex.nbnit.base.BaseListFragment;
import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.model.Notice;
import com.valsadex.nbnit.request.RequestApi;
import com.valsadex.nbnit.util.DateUtils;
import com.valsadex.nbnit.util.Navigator;
import com.valsadex.nbnit.widget.EmptyLayout;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NoticeListFragment extends BaseListFragment<Notice> {
    private BroadcastReceiver loginReceiver;
    private LocalBroadcastManager broadcastManager;

    @Override
    protected void initData() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());

        loginReceiver = new LoginBroadcastReceiver(this);
        // Registered here and unregistered in onDestroy(), so a receiver is never left attached after
        // teardown.
        broadcastManager.registerReceiver(loginReceiver, new IntentFilter("action_jw_login"));
    }

    @Override
    public void onViewCreated(View v) {
        super.onViewCreated(v);

        stateLayout.setOnLayoutClickListener(new NoticeLayoutClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        broadcastManager.unregisterReceiver(loginReceiver);
    }

    @Override
    protected String getCacheKey() {
        return "jw_notice_";
    }

    @Override
    protected BaseListAdapter<Notice> createAdapter() {
        return new NoticeAdapter();
    }

    @Override
    protected List<Notice> parseData(InputStream is) throws Exception {
        List<Notice> noticeList = new ArrayList();
        Document doc = Jsoup.parse(is, "gb2312", "http://jwxt.nit.net.cn/");
        // Each row of the table with class datelist; the first row is the header and is dropped
        // below.
        Elements rows = doc.select("table.datelist tr");

        // Jsoup's Elements is an ArrayList, so this throws IndexOutOfBoundsException when the page
        // has no such table.
        rows.remove(0); // remove default header

        for (Element tr : rows) {
            Notice notice = new Notice();
            Elements columns = tr.select("td");

            // Cells are handled by position: title and link, unit, publish date, deadline. A
            // Notice is added only when the fourth cell is reached, so rows with fewer than four
            // cells are dropped and any cells after the fourth are ignored.
            for (int i = 0; i < columns.size(); i++) {
                Element td = columns.get(i);

                switch (i) {
                    case 0:
                        notice.setTitle(td.text());
                        notice.setUrl(parseNoticeUrl(td.child(0).attr("onclick")));
                        break;
                    case 1:
                        notice.setUnit(td.text());
                        break;
                    case 2:
                        notice.setPublishDate(DateUtils.dateOnly(td.text()));
                        break;
                    case 3:
                        notice.setDeadline(td.text());
                        // The deadline is read back from the notice, so setDeadline must run
                        // before this call.
                        notice.setTimeSpan(DateUtils.formatDateRange(notice.getPublishDate(),
                                notice.getDeadline()));
                        noticeList.add(notice);
                        notice = null;
                        break;
                    default:
                        break;
                }
            }
        }

        return noticeList;
    }

    @Override
    protected void onLoginTimeout() {
        super.onLoginTimeout();

        showConfirmDialog("登录超时\n请重新登录",
                new ReloginListener(this));
    }

    /**
     * gb2312编码字符串
     */
    private String parseNoticeUrl(String js) throws UnsupportedEncodingException {
        // Takes the text between the first pair of single quotes in the onclick script, then the
        // value between the first '=' and the first '&'. Example: for open('show.aspx?id=X&t=1')
        // the relative URL is show.aspx?id=X&t=1 and the value is X. The value is percent-encoded
        // as gb2312, and every occurrence of it in the URL is replaced; non-breaking spaces then
        // become %3F. Throws if the script has no quoted part or has no '&' after the '='.
        String relativeUrl = js.split("'")[1];
        int start = relativeUrl.indexOf("=");
        int end = relativeUrl.indexOf("&");
        String userId = relativeUrl.substring(start + 1, end);
        String encoded = URLEncoder.encode(userId, "gb2312");
        return relativeUrl.replace(userId, encoded).replace("\u00a0","%3F");
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();

        // With no login, no request is sent and the NOT_LOGIN state is shown; the broadcast
        // receiver reloads the list once a login is announced.
        if (GlobalState.loggedIn) {
            RequestApi.getContent(getActivity(), dataCallback);
        } else {
            stateLayout.setErrorType(EmptyLayout.NOT_LOGIN);
        }
    }

    @Override
    protected boolean isCacheEnabled() {
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        Bundle extras = new Bundle();
        Notice item = adapter.getItem(position);
        extras.putString("title", item.getTitle());
        // Notice URLs are relative, so the site root is put in front of them.
        extras.putString("url", "http://jwxt.nit.net.cn/" + item.getUrl());
        Navigator.openWebView(getActivity(), extras);
        super.onItemClick(l,v,position,id);
    }
}
