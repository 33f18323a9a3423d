/*
 * Settings page shared by two login modes, chosen by jumpSource from the arguments: 0 works on the
 * jw account by student id, and any other value works on the library account by reader id. The
 * mode decides which keep-on flag the toggle shows and stores, which password screen opens, and
 * whether the info row is shown. Clearing cache, logging out and update checks are handed to
 * ClearCacheListener, LogoutListener and UpdateCheckListener, and onResume refreshes the cache
 * size shown.
 */
package com.valsadex.nbnit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsadex.nbnit.NitApp;
import com.valsadex.nbnit.R;
import com.valsadex.nbnit.base.BaseFragment;
import com.valsadex.nbnit.cache.CacheCleaner;
import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.util.Navigator;
import com.valsadex.nbnit.util.UpdateChecker;
import com.valsadex.nbnit.widget.togglebutton.ToggleButton;
import com.valsadex.nbnit.widget.togglebutton.ToggleButton.OnToggleChangedListener;

import java.io.File;

/**
 * 教务管理设置
 * 
 */
public class SettingsFragment extends BaseFragment implements OnToggleChangedListener {

    /**
     * 修改信息
     */
    private LinearLayout changeInfoLayout;
    /**
     * 修改密码
     */
    private TextView changePwText;
    /**
     * 保持登录状态
     */
    private ToggleButton keepOnToggle;
    /**
     * 保持登录状态
     */
    private FrameLayout keepOnLayout;
    /**
     * 清除缓存
     */
    private FrameLayout cleanCacheLayout;
    /**
     * 检测更新
     */
    private TextView checkUpdateText;
    /**
     * 退出登录
     */
    private Button logoutButton;
    /**
     * 缓存大小
     */
    TextView cacheSizeText;
    /**
     * Created on the first update check and reused afterwards, so it keeps a single listener.
     */
    private UpdateChecker updateChecker;
    /**
     * Stays 0 when there are no arguments or no key_simple_jump entry, which selects the jw mode.
     */
    int jumpSource;

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null)
            jumpSource = bundle.getInt("key_simple_jump", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jwgl_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        changeInfoLayout = (LinearLayout) view.findViewById(R.id.ll_change_info);
        changePwText = (TextView) view.findViewById(R.id.tv_change_pw);
        keepOnToggle = (ToggleButton) view.findViewById(R.id.tb_keep_on);
        keepOnLayout = (FrameLayout) view.findViewById(R.id.fl_keep_on);
        cacheSizeText = (TextView) view.findViewById(R.id.tv_cache_size);
        checkUpdateText = (TextView) view.findViewById(R.id.tv_check_update);
        cleanCacheLayout = (FrameLayout) view.findViewById(R.id.fl_clean_cache);

        boolean keepon;
        if (jumpSource == 0) {
            // In jw mode the change-info row is removed from the layout; it still gets a click
            // listener but cannot be tapped.
            changeInfoLayout.setVisibility(View.GONE);
            // Teaching-affairs keep-on is looked up by student id; library keep-on is looked up by
            // reader id.
            keepon = NitApp.storage.isJwKeepOn(GlobalState.studentId);
        } else
            keepon = NitApp.storage.isLibKeepOn(GlobalState.readerId);

        logoutButton = (Button) view.findViewById(R.id.bt_logout);

        // The initial state is set before the toggle listener is attached, so that setting cannot
        // reach onToggleChanged.
        if (keepon)
            keepOnToggle.setToggleOn();
        else
            keepOnToggle.setToggleOff();

        changeInfoLayout.setOnClickListener(this);
        changePwText.setOnClickListener(this);
        keepOnLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        keepOnToggle.setOnToggleChanged(this);
        cleanCacheLayout.setOnClickListener(this);
        checkUpdateText.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Path to the app_cache.xml preferences file under the app's data directory, built from
        // the package name.
        String sharedPreferencesPath = "/data/data/" + getActivity().getPackageName() + "/shared_prefs/app_cache.xml";
        try {
            long imageCacheSize = CacheCleaner.getFolderSize(new File(getCachePath()));
            long sharedPreferencesSize = CacheCleaner.getFolderSize(new File(sharedPreferencesPath));
            // The size shown is the cache directory and that preferences file added together and
            // formatted once; on any exception the previous label stays.
            String cacheSize = CacheCleaner.formatSize(imageCacheSize + sharedPreferencesSize);
            cacheSizeText.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.ll_change_info:
            Navigator.openLibChangeEmail(getActivity());
            break;
        case R.id.tv_change_pw:
            // Mode 0 opens the jw password screen; other modes open the simple variant.
            if (jumpSource == 0)
                Navigator.openJwChangePassword(getActivity());
            else
                Navigator.openJwChangePasswordSimple(getActivity());
            break;
        case R.id.fl_keep_on:
            // Tapping the surrounding row flips the same toggle as tapping the toggle itself.
            keepOnToggle.toggle();
            break;
        case R.id.fl_clean_cache:
            cleanCache();
            break;
        case R.id.tv_check_update:
            checkUpdate();
            break;
        case R.id.bt_logout:
            confirmLogout();
            break;
        }
    }

    /**
     * 检测更新
     */
    private void checkUpdate() {
        if (updateChecker == null) {
            updateChecker = new UpdateChecker(getActivity());
            updateChecker.setListener(new UpdateCheckListener(this));
        }

        // Every tap runs a new check on the same checker.
        updateChecker.checkUpdate();
    }

    /**
     * 清除缓存
     */
    private void cleanCache() {
        showConfirmDialog("确定清除吗?", null, new ClearCacheListener(this));
    }

    /**
     * 确认退出登录
     */
    private void confirmLogout() {
        showConfirmDialog("您确定注销此次登录吗？", null, new LogoutListener(this));
    }

    @Override
    public void onToggleChanged(boolean keepOn) {
        if (jumpSource == 0) {
            // The flag is stored per account by appending the id: student id 123 gives
            // key_jw_keep_on_123.
            NitApp.storage.setBoolean("key_jw_keep_on_" + GlobalState.studentId, keepOn);
            // The keep-alive state follows the new value at once, as well as the stored flag.
            if (keepOn)
                NitApp.keepAliveBinder.keepJwOn();
            else
                NitApp.keepAliveBinder.keepJwOff();
        } else {
            // The library uses the same scheme: reader id A100 gives key_lib_keep_on_A100.
            NitApp.storage.setBoolean("key_lib_keep_on_" + GlobalState.readerId, keepOn);
            if (keepOn)
                NitApp.keepAliveBinder.keepLibOn();
            else
                NitApp.keepAliveBinder.keepLibOff();
        }
    }
}
