/*
 * Form for recommending a new book to the library. The title can be searched against holdings, and
 * a result sent back fills the form. On submit the input is checked, the fields are URL-encoded
 * into a parameter map and posted, and RecommendCallback handles the reply and stops the progress
 * button.
 */
package com.valsadex.nbnit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.base.BaseFragment;
import com.valsadex.nbnit.model2.ProfileInfo;
import com.valsadex.nbnit.request.RequestApi;
import com.valsadex.nbnit.net.client.callback.ApiCallback;
import com.valsadex.nbnit.util.Navigator;
import com.valsadex.nbnit.util.NetworkUtil;
import com.valsadex.nbnit.widget.ProgressButton;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 新图推荐
 * 
 */

public class NewRecommendFragment extends BaseFragment implements View.OnTouchListener {

    private EditText nameInput;
    private Button searchButton;
    private EditText authorInput;
    private EditText publishInput;
    private EditText yearInput;
    private EditText isbnInput;
    private EditText remarkInput;
    private RadioGroup languageGroup;
    private RadioButton chineseRadio;
    private RadioButton uRadio;
    /**
     * Package-private because RecommendCallback stops its progress when the post fails or returns
     * a message.
     */
    ProgressButton submitButton;
    private ApiCallback submitCallback;

    @Override
    protected void initData() {
        super.initData();
        // Created once per fragment in initData and reused for every submission.
        submitCallback = new RecommendCallback(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lib_new_recommend, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        nameInput = (EditText) view.findViewById(R.id.et_name);
        searchButton = (Button) view.findViewById(R.id.bt_search);
        authorInput = (EditText) view.findViewById(R.id.et_author);
        publishInput = (EditText) view.findViewById(R.id.et_publish);
        yearInput = (EditText) view.findViewById(R.id.et_year);
        isbnInput = (EditText) view.findViewById(R.id.et_isbn);
        remarkInput = (EditText) view.findViewById(R.id.et_remark);
        languageGroup = (RadioGroup) view.findViewById(R.id.rg_language);
        chineseRadio = (RadioButton) view.findViewById(R.id.rb_ch);
        uRadio = (RadioButton) view.findViewById(R.id.rb_u);
        submitButton = (ProgressButton) view.findViewById(R.id.pb_submit);

        searchButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        remarkInput.setOnTouchListener(this);
    }

    /*
     * 内置了滚动 组件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
        case R.id.et_remark:
            // Any touch on the remark field stops the parent from intercepting, so a drag scrolls
            // the field's own text instead of the enclosing scroll container.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            // Masking with ACTION_MASK drops the pointer index bits, so the bare action can be
            // compared.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                // On release the parent may intercept again, so the rest of the page scrolls
                // normally.
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }
        }
        // Returning false leaves the event to the EditText, so typing and cursor placement still
        // work.
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.bt_search:
            onSearch();
            break;
        case R.id.pb_submit:
            submitRecommend();
            break;
        }
    }

    /**
     * 点击馆藏状态查询
     */
    private void onSearch() {
        // length() counts the characters in the field, so an empty title shows a toast and nothing
        // is opened.
        if (nameInput.length() == 0)
            showToast("请输入题名");
        else
        	Navigator.openLibBorrowForResult(getActivity(), nameInput.getText().toString());
    }

    /**
     * 提交推荐
     */
    private void submitRecommend() {
        if (!validateInput()) {
            return;
        }
        submitButton.startProgress();
        // Any selection other than rb_u, including no selection (id -1), yields C.
        String typeString = languageGroup.getCheckedRadioButtonId() == R.id.rb_u ? "U" : "C";

        HashMap<String, String> params = new HashMap<>();
        // The one-argument URLEncoder.encode uses the platform default charset; for example, a
        // title of "a b&c" is sent as a+b%26c.
        params.put("title", URLEncoder.encode(nameInput.getText().toString()));
        params.put("a_name", URLEncoder.encode(authorInput.getText().toString()));
        params.put("b_type", typeString);
        params.put("b_pub", URLEncoder.encode(publishInput.getText().toString()));
        params.put("b_date", URLEncoder.encode(yearInput.getText().toString()));
        params.put("b_isbn", URLEncoder.encode(isbnInput.getText().toString()));
        params.put("b_remark", URLEncoder.encode(remarkInput.getText().toString()));
        params.put("click_type", "commit");
        // The progress started above is stopped by RecommendCallback once the post fails or
        // returns a page other than the login redirect.
        RequestApi.postAsordRedr(getActivity(), params, submitCallback);
    }

    /**
     * 验证输入信息，<br>
     * 题名和作者名不能为空
     * 
     */
    private boolean validateInput() {
        // Checks run in order and stop at the first failure, so a missing network hides any
        // empty-field message.
        if (!NetworkUtil.isNetworkAvailable())
            showToast(R.string.tip_no_internet);
        else if (nameInput.length() == 0)
            showToast(R.string.tip_no_book_name);
        else if (authorInput.length() == 0)
            showToast(R.string.tip_no_author);
        else
            return true;

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 320 with a key_simple_jump extra is used; any other result leaves the
        // form unchanged.
        if (resultCode == 320) {
            if (data != null && data.hasExtra("key_simple_jump")) {
                ProfileInfo profileInfo = (ProfileInfo) data.getSerializableExtra("key_simple_jump");
                // The fields take value1, value3, value11, value4 and value12 of the ProfileInfo
                // in that order; remark and language keep what they held.
                nameInput.setText(profileInfo.getValue1());
                authorInput.setText(profileInfo.getValue3());
                publishInput.setText(profileInfo.getValue11());
                yearInput.setText(profileInfo.getValue4());
                isbnInput.setText(profileInfo.getValue12());
            }
        }
    }
}
