package com.valsadex.nbnit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valsadex.nbnit.NitApp;
import com.valsadex.nbnit.R;
import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.request.ServerConfig;
import com.valsadex.nbnit.testing.Campus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void teachingAffairsLoginStoresSessionUrlsAndCredentials() {
        LoginActivity a = Campus.fillLogin(0, "2014001", "zs123456");
        a.findViewById(R.id.tb_store_password).performClick();
        Campus.submit(a);
        assertTrue(GlobalState.loggedIn);
        assertEquals("2014001", GlobalState.token);
        assertTrue(ServerConfig.URL_JWXT_ACCOUNT_PAGE1.startsWith("http://jwxt.nit.net.cn/xscjcx.aspx"));
        assertEquals("2014001", NitApp.storage.getConfigPrefs().getString("key_jw_xue_hao", ""));
    }
}
