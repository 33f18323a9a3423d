/*
 * Static entry points that each issue one HTTP request through HttpClient, grouped by the jwxt,
 * weixin, library and fetch section markers. Each request method starts a builder with
 * HttpClient.get() or post(), sets the Android context and URL, optionally adds a Referer header
 * and a params map, then calls build() and execute() with the caller's callback. Every method
 * returns void, so any result reaches the caller only through that callback. init passes a context
 * to the HttpClient singleton's own init. Where a Referer is set, GETs name a parent page and the
 * jwxt form posts name their own page.
 */
package com.valsadex.nbnit.request;

import android.content.Context;

import com.valsadex.nbnit.net.client.HttpClient;
import com.valsadex.nbnit.net.client.callback.Callback;
import com.valsadex.nbnit.net.client.callback.CaptchaCallback;
import com.valsadex.nbnit.net.client.callback.FormCallback;
import com.valsadex.nbnit.util.StringUtils;

import java.util.Map;

public class RequestApi {

    //init http client
    public static void init(Context context){
        // Forwards the context to the HttpClient singleton; none of the request methods below call
        // it themselves.
        HttpClient.getInstance().init(context);
    }


    // ----------   jwxt begin ------------------------
    public static void getCaptcha(Context context,CaptchaCallback callback){
        // The only method here that takes a CaptchaCallback, so this response is handled by that
        // type instead of the generic Callback; getLibraryCaptcha uses a plain Callback.
        HttpClient.get().context(context).url("http://jwxt.nit.net.cn/CheckCode.aspx").build()
                .execute(callback);
    }

    // login
    public static void login(Context context, Map params,FormCallback callback){
        // Sends the caller's map as-is with no Referer header, and is the only method taking a
        // FormCallback.
        HttpClient.post().context(context).url("http://jwxt.nit.net.cn/default2.aspx").params(params).build().execute(callback);
    }

    //after login
    public static void getIndexPage(Context c,Callback callback){
        // The three after-login pages form a chain of Referers: index and content name the main
        // URL, and the student page names the index URL.
        HttpClient.get().context(c).url(ServerConfig.URL_JWXT_INDEX).addHeader("Referer",ServerConfig.URL_JWXT_MAIN).build().execute(callback);
    }
    public static void getContent(Context c,Callback callback){
        HttpClient.get().context(c).url("http://jwxt.nit.net.cn/content.aspx").addHeader("Referer",ServerConfig.URL_JWXT_MAIN).build().execute(callback);
    }
    public static void getStudentPage(Context c,Callback callback){
        HttpClient.get().context(c).url(ServerConfig.URL_JWXT_STUDENT).addHeader("Referer",ServerConfig.URL_JWXT_INDEX).build().execute(callback);
    }

    /**
     * Passes null instead of a callback, so this method returns nothing to the caller.
     */
    public static void logout(Context c){
        HttpClient.get().context(c).url("http://jwxt.nit.net.cn/logout.aspx").addHeader("Referer",ServerConfig.URL_JWXT_MAIN).build().execute(null);
    }
    /**
     * Posts the password map to the same ServerConfig URL that keepJwSessionAlive requests with
     * GET.
     */
    public static void changePassword(Context c, Map passwordMap,Callback callback){
        HttpClient.post().context(c).url(ServerConfig.URL_JWXT_CHANGE_PASSWORD).addHeader("Referer",ServerConfig.URL_JWXT_MAIN).params(passwordMap).build().execute(callback);
    }




    // --------------------weixin begin------------------------------------
    public static void weixinLogin(Context c){
        // Issues a GET with a null callback; weixinSignIn is the separate call that posts the
        // caller's map.
        HttpClient.get().context(c).url("http://weixin.zjdzp.com/school/index.php/wap/privilege/login").build().execute(null);
    }
    public static void weixinSignIn(Context c, Map map,Callback callback){
        HttpClient.post().context(c).url("http://weixin.zjdzp.com/school/index.php/wap/privilege/signin").params(map).build().execute(callback);
    }
    //-----------checking function ---------------------
    public static void getCheckHistory(Context c,Callback callback){
        // Uses post() yet sets no params map, unlike the other weixin posts.
        HttpClient.post().context(c)
                .url("http://weixin.zjdzp.com/school/index.php/wap/wdm/check_history")
                .addHeader("Referer","http://weixin.zjdzp.com/school/index.php/wap/main/index")
                .build().execute(callback);
    }

    /**
     * The Referer is the change-password form page, and the POST goes to its save path.
     */
    public static void weixinChangePassword(Context context, Map params, Callback callback) {
        HttpClient.post().context(context)
                .url("http://weixin.zjdzp.com/school/index.php/wap/main/change_pwd_save")
                .addHeader("Referer","http://weixin.zjdzp.com/school/index.php/wap/main/change_pwd")
                .params(params).build().execute(callback);
    }

    //获取签到信息
    public static void getCheckPage(Context c,Callback callback,String course_id){
        // A blank course_id keeps the base check URL; otherwise the id becomes an extra path
        // segment, so course_id 42 requests the base URL followed by /42.
        String url="http://weixin.zjdzp.com/school/index.php/wap/wdm/check";
        if(!StringUtils.isBlank(course_id)){
            url="http://weixin.zjdzp.com/school/index.php/wap/wdm/check/"+course_id;
        }
        HttpClient.get().context(c).url(url).addHeader("Referer","http://weixin.zjdzp.com/school/index.php/wap/main/index").build().execute(callback);
    }
    public static void getWeixinIndex(Context c,Callback callback){
        HttpClient.get().url("http://weixin.zjdzp.com/school/index.php/wap/main/index").context(c).build().execute(callback);
    }
    //添加签到记录
    public static void addCheckingRecord(Context c,Map params,Callback callback){
        // The Referer is the base check page, while updateChecking below points its Referer at one
        // record's page.
        HttpClient.post().url("http://weixin.zjdzp.com/school/index.php/wap/wdm/checking_add").context(c)
                .addHeader("Referer","http://weixin.zjdzp.com/school/index.php/wap/wdm/check")
                .params(params).build().execute(callback);
    }
    //更新签到记录
    public static void updateChecking(Context c, Map params, String checking_id,Callback callback) {
        // checking_id is concatenated into the Referer, so a value of 7 yields the check URL plus
        // /7, and a null id yields the literal text null there.
        HttpClient.post().url("http://weixin.zjdzp.com/school/index.php/wap/wdm/checking_update").context(c)
                .addHeader("Referer","http://weixin.zjdzp.com/school/index.php/wap/wdm/check/"+checking_id)
                .params(params)
                .build().execute(callback);
    }

    //----------library begin----------------------------------
    public static void getLibraryCaptcha(Context context,Callback callback){
        // Fetches the library captcha; verifyRedirect then posts the caller's map, with no Referer
        // on either request.
        HttpClient.get().url("http://nitopac.nit.net.cn/reader/captcha.php").context(context).build().execute(callback);
    }

    public static void verifyRedirect(Context context,Map params,Callback callback){
        HttpClient.post().context(context).url("http://nitopac.nit.net.cn/reader/redr_verify.php")
                .params(params).build().execute(callback);
    }


    //----------- fetch information begin-------------------------------
    //获取个人信息页面
    public static void fetchScorePage(Context c,Callback callback){
        // Each fetch and post pair in this section shares one ServerConfig URL: the GET sends the
        // jwxt main URL as Referer and the matching POST sends that page's own URL, so a post is
        // presented as coming from the page fetched first.
        HttpClient.get().context(c).url(ServerConfig.URL_JWXT_SCORE).addHeader("Referer",ServerConfig.URL_JWXT_MAIN).build().execute(callback);
    }

    public static void fetchLevelExamPage(Context c,Callback callback){
        // The level-exam page, like the exam page below, has no matching post method here.
        HttpClient.get().context(c).url(ServerConfig.URL_JWXT_LEVEL_EXAM).addHeader("Referer",ServerConfig.URL_JWXT_MAIN).build().execute(callback);
    }
    public static void postScoreForm(Context c,Map params,Callback callback){
        HttpClient.post().context(c).url(ServerConfig.URL_JWXT_SCORE).addHeader("Referer",ServerConfig.URL_JWXT_SCORE).params(params).build().execute(callback);
    }

    public static void fetchExamPage(Context c,Callback callback){
        HttpClient.get().context(c).url(ServerConfig.URL_JWXT_EXAM).addHeader("Referer",ServerConfig.URL_JWXT_MAIN).build().execute(callback);
    }


    public static void fetchMakeUpExamPage(Context c,Callback callback){
        HttpClient.get().context(c).url(ServerConfig.URL_JWXT_MAKEUP_EXAM).addHeader("Referer",ServerConfig.URL_JWXT_MAIN).build().execute(callback);
    }
    public static void postMakeUpExamForm(Context c,Map params, Callback callback){
        HttpClient.post().context(c).url(ServerConfig.URL_JWXT_MAKEUP_EXAM).addHeader("Referer",ServerConfig.URL_JWXT_MAKEUP_EXAM).params(params).build().execute(callback);
    }

    public static void fetchPlanPage(Context c,Callback callback){
        HttpClient.get().context(c).url(ServerConfig.URL_JWXT_PLAN).addHeader("Referer",ServerConfig.URL_JWXT_MAIN).build().execute(callback);
    }
    public static void postPlanForm(Context c,Map params,Callback callback){
        HttpClient.post().context(c).url(ServerConfig.URL_JWXT_PLAN).addHeader("Referer",ServerConfig.URL_JWXT_PLAN).params(params).build().execute(callback);
    }

    public static void fetchElectivePage(Context c,Callback callback){
        HttpClient.get().context(c).url(ServerConfig.URL_JWXT_ELECTIVE).addHeader("Referer",ServerConfig.URL_JWXT_MAIN).build().execute(callback);
    }
    public static void postElectiveForm(Context c,Map params,Callback callback){
        HttpClient.post().context(c).url(ServerConfig.URL_JWXT_ELECTIVE).addHeader("Referer",ServerConfig.URL_JWXT_ELECTIVE).params(params).build().execute(callback);
    }

    public static void fetchCoursePage(Context c,Callback callback){
        HttpClient.get().context(c).url(ServerConfig.URL_JWXT_COURSE).addHeader("Referer",ServerConfig.URL_JWXT_MAIN).build().execute(callback);
    }
    public static void postCourseForm(Context c,Map params,Callback callback){
        HttpClient.post().context(c).url(ServerConfig.URL_JWXT_COURSE).addHeader("Referer",ServerConfig.URL_JWXT_COURSE).params(params).build().execute(callback);
    }

    //更改邮箱
    public static void changeEmailResult(Context c,Map params, Callback callback){
        // Posts to the email result page with the change-email page as Referer, and
        // changeEmailPage fetches that page with the reader info page as its Referer.
        HttpClient.post().context(c).url("http://nitopac.nit.net.cn/reader/change_email_result.php")
                .addHeader("Referer","http://nitopac.nit.net.cn/reader/change_email.php")
                .params(params).build().execute(callback);
    }
    public static void changeEmailPage(Context c,Callback callback){
        HttpClient.get().context(c).url("http://nitopac.nit.net.cn/reader/change_email.php")
                .addHeader("Referer","http://nitopac.nit.net.cn/reader/redr_info.php")
                .build().execute(callback);
    }
    //更改书馆密码
    public static void changePasswdResult(Context c,Map params,Callback callback){
        // Same pattern as the email change: the result page is posted with its form page as
        // Referer, though no method here fetches that form page.
        HttpClient.post().context(c).url("http://nitopac.nit.net.cn/reader/change_passwd_result.php")
                .addHeader("Referer","http://nitopac.nit.net.cn/reader/change_passwd.php")
                .params(params).build().execute(callback);
    }

    public static void redrInfoRule(Context c,Callback callback){
        HttpClient.get().context(c).url("http://nitopac.nit.net.cn/reader/redr_info_rule.php")
                .addHeader("Referer","http://nitopac.nit.net.cn/reader/redr_info.php")
                .build().execute(callback);
    }
    //邮箱确认
    public static void emailConfirm(Context c, Callback callback){
        HttpClient.get().context(c).url("http://nitopac.nit.net.cn/reader/email_con.php")
                .addHeader("Referer","http://nitopac.nit.net.cn/reader/redr_info.php")
                .build().execute(callback);
    }

    //用户信息
    public static void redrInfo(Context c,Callback callback){
        // Uses its own URL as Referer, while the other reader pages that set a Referer name this
        // page.
        HttpClient.get().context(c).url("http://nitopac.nit.net.cn/reader/redr_info.php")
                .addHeader("Referer","http://nitopac.nit.net.cn/reader/redr_info.php")
                .build().execute(callback);
    }

    public static void getBookHistory(Context c,int page,Callback callback){
        // The page number is appended to the query string without a range check, so page 3
        // requests page=3 and a negative value is sent as given.
        HttpClient.get().context(c).url("http://nitopac.nit.net.cn/reader/book_hist.php?page="+page).build().execute(callback);
    }
    public static void getBookList(Context c,Callback callback){
        // This and the reader requests down to postAsordRedr send no Referer header.
        HttpClient.get().context(c).url("http://nitopac.nit.net.cn/reader/book_lst.php").build().execute(callback);
    }
    public static void renewBook(Context c,Map params,Callback callback){
        // Carries the caller's params on a get() request; HttpClient decides how they are placed
        // for GET.
        HttpClient.get().context(c).url("http://nitopac.nit.net.cn/reader/ajax_renew.php").params(params).build().execute(callback);
    }
    public static void getAccount(Context c,Callback callback){
        HttpClient.get().context(c).url("http://nitopac.nit.net.cn/reader/account.php").build().execute(callback);
    }

    public static void getFinePec(Context c,Callback callback){
        HttpClient.get().context(c).url("http://nitopac.nit.net.cn/reader/fine_pec.php").build().execute(callback);
    }
    public static void getAsordList(Context c,Callback callback){
        HttpClient.get().context(c).url("http://nitopac.nit.net.cn/reader/asord_lst.php").build().execute(callback);
    }
    public static void postAsordRedr(Context c,Map params,Callback callback){
        // Builds a get() request with the params map, like renewBook.
        HttpClient.get().context(c)
                .url("http://nitopac.nit.net.cn/asord/asord_redr.php").params(params).build().execute(callback);
    }

    /**
     * Requests the same URL that changePassword posts to, but as a GET with a null callback, so
     * the response is not passed back.
     */
    public static void keepJwSessionAlive(Context c){
        HttpClient.get().context(c)
                .url(ServerConfig.URL_JWXT_CHANGE_PASSWORD)
                .addHeader("Referer",ServerConfig.URL_JWXT_MAIN)
                .build().execute(null);
    }

    public static void keepLibSessionAlive(Context c){
        // GETs a library reader page with the reader info page as Referer and a null callback, the
        // library counterpart of keepJwSessionAlive.
        HttpClient.get().context(c).url("http://nitopac.nit.net.cn/reader/redr_lost.php")
                .addHeader("Referer","http://nitopac.nit.net.cn/reader/redr_info.php")
                .build().execute(null);
    }
}
