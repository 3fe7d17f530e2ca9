/*
 * Names 29 int constants in a final class, read as StringRes.name without an instance. Their
 * values fill the run 2131165184 to 2131165212 with each number used exactly once, while the
 * fields are sorted by name rather than by value.
 */
package com.solmera.sdk;

public final class StringRes {
    public static final int app_name = 2131165187;
    public static final int auth_faile = 2131165205;
    public static final int auth_sucess = 2131165204;
    public static final int back = 2131165203;
    /**
     * StringRes.cancel and Id.cancel carry different values, so the class prefix alone decides
     * which number a caller receives.
     */
    public static final int cancel = 2131165193;
    public static final int com_sina_weibo_sdk_login = 2131165185;
    /**
     * Holds the lowest value of the run, 2131165184, one below the login entry on the line above.
     */
    public static final int com_sina_weibo_sdk_login_with_weibo_account = 2131165184;
    public static final int com_sina_weibo_sdk_logout = 2131165186;
    public static final int invite = 2131165202;
    public static final int remain_input_nums = 2131165209;
    /**
     * search_phone_book holds the top value of the run, 2131165212.
     */
    public static final int search_phone_book = 2131165212;
    public static final int select_all = 2131165210;
    public static final int send_wechat_faile = 2131165197;
    public static final int send_wechat_success = 2131165198;
    public static final int send_weibo_faile = 2131165200;
    public static final int send_weibo_success = 2131165199;
    public static final int share = 2131165208;
    public static final int share_content = 2131165196;
    public static final int share_to = 2131165206;
    public static final int share_to_friend = 2131165201;
    public static final int share_to_sina_weibo = 2131165188;
    public static final int share_to_tencent_weibo = 2131165189;
    public static final int share_to_we_chat = 2131165190;
    public static final int share_to_we_chat_friends = 2131165191;
    public static final int share_with_message = 2131165192;
    public static final int share_xy = 2131165207;
    public static final int unselect_all = 2131165211;
    public static final int wechat_not_install = 2131165194;
    public static final int wechat_not_surpport_pyq = 2131165195;
}
