/*
 * Shows a library account summary from a ResponseData passed in the fragment arguments. Five
 * values fill text labels, and four groups each supply the count shown beside one icon. An icon
 * whose group is empty is hidden, and clicking a visible icon passes that group to the screen
 * opened by Navigator.openJwInfo.
 */
package com.valsadex.nbnit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.base.BaseFragment;
import com.valsadex.nbnit.model2.ResponseData;
import com.valsadex.nbnit.util.Navigator;

/**
 * 图书馆账户信息
 * 
 */

public class LibStateFragment extends BaseFragment {

    /**
     * Set only from the arguments in initData, and read by both onViewCreated and onClick, so the
     * fragment must be created with a ResponseData under key_simple_jump.
     */
    ResponseData bookInfo;
    private TextView borrowableText;
    private TextView reserveText;
    private TextView questionText;
    private TextView fineText;
    private TextView availableText;
    private TextView borrowedCountText;
    private TextView questionCountText;
    private TextView reserveCountText;
    private TextView lendCountText;
    private ImageView borrowedIcon;
    private ImageView questionIcon;
    private ImageView reserveIcon;
    private ImageView lendIcon;

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null)
            bookInfo = (ResponseData) bundle.getSerializable("key_simple_jump");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lib_my_state, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The base class calls onViewCreated(...) after the view is created, and this forwards it to the
        // single-argument setup method.
        onViewCreated(view);
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        borrowableText = (TextView) view.findViewById(R.id.tv_kj);
        reserveText = (TextView) view.findViewById(R.id.tv_yy);
        questionText = (TextView) view.findViewById(R.id.tv_wt);
        fineText = (TextView) view.findViewById(R.id.tv_zjf);
        availableText = (TextView) view.findViewById(R.id.tv_ky);
        borrowedCountText = (TextView) view.findViewById(R.id.tv_num_cq);
        questionCountText = (TextView) view.findViewById(R.id.tv_num_wt);
        reserveCountText = (TextView) view.findViewById(R.id.tv_num_yy);
        lendCountText = (TextView) view.findViewById(R.id.tv_num_tj);
        borrowedIcon = (ImageView) view.findViewById(R.id.iv_num_cq);
        questionIcon = (ImageView) view.findViewById(R.id.iv_num_wt);
        reserveIcon = (ImageView) view.findViewById(R.id.iv_num_yy);
        lendIcon = (ImageView) view.findViewById(R.id.iv_num_tj);
        // Filling the labels needs bookInfo to be non-null and getGroups() to hold at least four
        // lists, at indexes 0 to 3.
        borrowableText.setText(bookInfo.getValue5());
        reserveText.setText(bookInfo.getValue6());
        questionText.setText(bookInfo.getValue7());
        fineText.setText(bookInfo.getValue8());
        availableText.setText(bookInfo.getValue9());
        // Concatenating with an empty string makes a String; an int passed to setText would be
        // read as a string resource id instead. A group of 3 entries shows 3.
        borrowedCountText.setText("" + bookInfo.getGroups().get(0).size());
        questionCountText.setText("" + bookInfo.getGroups().get(1).size());
        reserveCountText.setText("" + bookInfo.getGroups().get(2).size());
        lendCountText.setText("" + bookInfo.getGroups().get(3).size());

        // Hidden icons are INVISIBLE rather than GONE, so the layout keeps their space, and an
        // invisible view gets no touch events, so onClick never opens an empty group.
        if (bookInfo.getGroups().get(0).size() == 0)
            borrowedIcon.setVisibility(View.INVISIBLE);
        if (bookInfo.getGroups().get(1).size() == 0)
            questionIcon.setVisibility(View.INVISIBLE);
        if (bookInfo.getGroups().get(2).size() == 0)
            reserveIcon.setVisibility(View.INVISIBLE);
        if (bookInfo.getGroups().get(3).size() == 0)
            lendIcon.setVisibility(View.INVISIBLE);

        borrowedIcon.setOnClickListener(this);
        questionIcon.setOnClickListener(this);
        reserveIcon.setOnClickListener(this);
        lendIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Bundle args = new Bundle();
        // Any other view id keeps the default of 0 and opens the first group.
        int groupIndex = 0;
        switch (v.getId()) {
        case R.id.iv_num_cq:
            groupIndex = 0;
            break;
        case R.id.iv_num_wt:
            groupIndex = 1;
            break;
        case R.id.iv_num_yy:
            groupIndex = 2;
            break;
        case R.id.iv_num_tj:
            groupIndex = 3;
            break;
        }
        // The chosen group list itself goes into the arguments, so it must be Serializable;
        // clicking iv_num_tj sends index 3.
        args.putSerializable("key_jw_detail", bookInfo.getGroups().get(groupIndex));
        Navigator.openJwInfo(getActivity(), args);
    }

}
