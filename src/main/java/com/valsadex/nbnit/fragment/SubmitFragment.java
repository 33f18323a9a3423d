/*
 * Roll-call submit form. Creating the view shows a loading overlay and requests the check page for
 * the "mid" argument. SubmitRequestHandler then passes the page to fillForm, which shows the
 * dormitory, date and members. The submit menu item posts the date, remark and selected member
 * ids: it adds a record when mid is empty and updates that record otherwise. The same handler
 * receives load, add and update responses, and the dialogs it shows after an add or update finish
 * the activity.
 */
package com.valsadex.nbnit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.adapter.MemberListAdapter;
import com.valsadex.nbnit.request.RequestApi;
import com.valsadex.nbnit.net.client.callback.ApiCallback;
import com.valsadex.nbnit.base.BaseFragment;
import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.model.WdmMember;
import com.valsadex.nbnit.util.HtmlParser;
import com.valsadex.nbnit.util.NetworkUtil;
import com.valsadex.nbnit.widget.ConfirmDialog.ConfirmDialogListener;
import com.valsadex.nbnit.widget.EmptyLayout;

import java.net.URLEncoder;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class SubmitFragment extends BaseFragment {
    private TextView dormitoryView;
    private TextView dateView;
    private ListView memberList;
    private EditText remarkInput;
    EmptyLayout emptyLayout;

    private ApiCallback requestListener;
    private ConfirmDialogListener loginCallback;
    /**
     * Record id taken from the arguments; empty means a new record. SubmitRequestHandler reads it
     * after an update.
     */
    String mid;
    /**
     * Stays null until the first successful form load; submit reads the selected member ids from
     * it.
     */
    private MemberListAdapter memberAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void initData() {
        super.initData();
        requestListener = new SubmitRequestHandler(this);
        loginCallback = new LoginRedirectCallback(this);
        Bundle args = getArguments();

        if (args != null) {
            // Missing arguments, a missing key and a null value all give the empty string, so mid
            // is never null.
            mid = args.getString("mid", "");
        } else {
            mid = "";
        }
        // Without this the fragment's menu, including the submit item, is not shown.
        setHasOptionsMenu(true);
    }

    void fillForm(String response) {
        // The map values are untyped, so these casts rely on HtmlParser storing strings under
        // "dormitory" and "date" and a WdmMember list under "members".
        Map<String, Object> maps = HtmlParser.parseDormitoryCheck(response);
        String dormitory = (String) maps.get("dormitory");
        String date = (String) maps.get("date");
        List<WdmMember> list = (List<WdmMember>) maps.get("members");
        //显示
        dormitoryView.setText(dormitory);
        dateView.setText(date);
        setMembers(list);

        // The overlay is hidden only after every field is set, so an exception while filling
        // leaves the loading state visible.
        emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    }

    private void setMembers(List<WdmMember> list) {
        // A new adapter is built for each load, so selections from an earlier load are dropped.
        memberAdapter = new MemberListAdapter();
        memberAdapter.setData(list);
        memberList.setAdapter(memberAdapter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wdm_submit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
        loadData();
    }

    @Override
    public void onViewCreated(View view) {
        dormitoryView = (TextView) view.findViewById(R.id.tv_dormitory_name);
        dateView = (TextView) view.findViewById(R.id.tv_date);
        memberList = (ListView) view.findViewById(R.id.lv_member);
        remarkInput = (EditText) view.findViewById(R.id.et_remark);
        emptyLayout = (EmptyLayout) view.findViewById(R.id.inneremptylayout);
    }


    @Override
    public void loadData() {
        // SubmitRequestHandler.onError checks for NETWORK_LOADING to switch the overlay to the
        // error state.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        RequestApi.getCheckPage(getActivity(), requestListener, mid);
    }

    public void submit() {
        if (!NetworkUtil.isNetworkAvailable()) {
            showToast(R.string.tip_no_internet);
            return;
        }

        // Submitting requires login and a record id other than "-1", which is set after a successful
        // add.
        if (GlobalState.rollCallLoggedIn && !"-1".equals(GlobalState.recordId)) {
            progressDialog.show("提交中...");
            // An IdentityHashMap compares keys by reference, so each new String key becomes its
            // own entry; for example, selected ids 3 and 7 give two separate ck%5B%5D entries
            // instead of one.
            Map<String, Object> params = new IdentityHashMap<>();
            String date = dateView.getText().toString();
            String remark = remarkInput.getText().toString();

            params.put("dmdate", date);
            params.put("mid", mid);
            params.put("check_info", URLEncoder.encode(remark));
            // distinct key instances so the identity map keeps every selected member
            for (String id : memberAdapter.getSelectedIds()) {
                params.put(new String("ck%5B%5D"), id);
            }
            // An empty mid sends the add request; any other value updates that record.
            // SubmitRequestHandler later tells the two apart by requestedUrl.
            if (mid.isEmpty()) {
                RequestApi.addCheckingRecord(getActivity(), params, requestListener);
            } else {
                RequestApi.updateChecking(getActivity(), params, mid, requestListener);
            }
        } else {
            // Being logged out, or having recordId already at "-1", both lead to this login
            // prompt.
            showConfirmDialog("请先登录", loginCallback);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_submit, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Nothing is sent before the form page (and its member list) has arrived.
        if (item.getItemId() == R.id.menu_item_submit && memberAdapter != null) {
            submit();
        }
        return super.onOptionsItemSelected(item);
    }


}
