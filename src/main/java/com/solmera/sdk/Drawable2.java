/*
 * Gathers 93 named int constants in one final class whose public static final fields are read as
 * Drawable2.name without an instance. Here the values rise strictly with each field in the listed
 * alphabetical order, from 2130837575 for bg_cancel to 2130839052 for wechat_selector, so no two
 * fields share a value. The sequence has gaps: for example, bg_cancel_selector at 2130837577 is
 * followed by bg_window at 2130837583, so a skipped number does not point to a missing neighbour.
 */
package com.solmera.sdk;

public final class Drawable2 {
    /**
     * bg_cancel, bg_cancel_hover and bg_cancel_selector take three consecutive values, 2130837575
     * to 2130837577.
     */
    public static final int bg_cancel = 2130837575;
    public static final int bg_cancel_hover = 2130837576;
    public static final int bg_cancel_selector = 2130837577;
    public static final int bg_window = 2130837583;
    public static final int btn_share_submit = 2130837606;
    public static final int btn_style_alert_dialog_background = 2130837607;
    public static final int btn_style_alert_dialog_button_normal = 2130837608;
    public static final int btn_style_alert_dialog_button_pressed = 2130837609;
    public static final int btn_style_alert_dialog_special_normal = 2130837610;
    public static final int btn_style_alert_dialog_special_pressed = 2130837611;
    public static final int check = 2130837632;
    public static final int checkbox_selector = 2130837635;
    public static final int com_sina_weibo_sdk_button_blue = 2130837639;
    public static final int com_sina_weibo_sdk_button_grey = 2130837640;
    public static final int com_sina_weibo_sdk_login_button_with_account_text = 2130837641;
    public static final int com_sina_weibo_sdk_login_button_with_frame_logo = 2130837642;
    public static final int com_sina_weibo_sdk_login_button_with_original_logo = 2130837643;
    public static final int default_app_head_small = 2130837658;
    public static final int default_head_small = 2130837661;
    public static final int dialog_title_content_divider = 2130837709;
    /**
     * get_back1 at 2130838639 follows dialog_title_content_divider at 2130837709, a step of 930
     * and the widest jump between neighbours in this list.
     */
    public static final int get_back1 = 2130838639;
    public static final int get_back2 = 2130838640;
    /**
     * The fourteen ic_ fields from here through the logo entry take the unbroken values 2130838660
     * to 2130838673, one per field in listed order.
     */
    public static final int ic_com_sina_weibo_sdk_button_blue_focused = 2130838660;
    public static final int ic_com_sina_weibo_sdk_button_blue_normal = 2130838661;
    public static final int ic_com_sina_weibo_sdk_button_blue_pressed = 2130838662;
    public static final int ic_com_sina_weibo_sdk_button_grey_focused = 2130838663;
    public static final int ic_com_sina_weibo_sdk_button_grey_normal = 2130838664;
    public static final int ic_com_sina_weibo_sdk_button_grey_pressed = 2130838665;
    public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_focused = 2130838666;
    public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_normal = 2130838667;
    public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_pressed = 2130838668;
    public static final int ic_com_sina_weibo_sdk_login_with_account_text_focused = 2130838669;
    public static final int ic_com_sina_weibo_sdk_login_with_account_text_normal = 2130838670;
    public static final int ic_com_sina_weibo_sdk_login_with_account_text_pressed = 2130838671;
    public static final int ic_com_sina_weibo_sdk_login_with_text = 2130838672;
    public static final int ic_com_sina_weibo_sdk_logo = 2130838673;
    public static final int invite_back = 2130838716;
    public static final int invite_pressed = 2130838719;
    public static final int invite_unpressed = 2130838720;
    public static final int item_line = 2130838724;
    public static final int item_pressed = 2130838727;
    public static final int item_selector = 2130838728;
    public static final int left_pressed_sdk = 2130838734;
    public static final int left_unpress_sdk = 2130838735;
    public static final int login_button_selector = 2130838749;
    public static final int message2 = 2130838775;
    public static final int message_pressed2 = 2130838784;
    public static final int message_selector = 2130838785;
    public static final int mm_text_bg_trans = 2130838789;
    /**
     * The new_ fields span 2130838802 to 2130838820 and skip exactly two numbers, 2130838803 and
     * 2130838817; every other value in that span is used.
     */
    public static final int new_logon_bigline1 = 2130838802;
    public static final int new_oneline = 2130838804;
    public static final int new_qqweibo_icon = 2130838805;
    public static final int new_qqweibo_icon_a = 2130838806;
    public static final int new_qqweibo_icon_b = 2130838807;
    public static final int new_share_inputface = 2130838808;
    public static final int new_share_right_icon = 2130838809;
    public static final int new_share_share_button1 = 2130838810;
    public static final int new_share_share_button2 = 2130838811;
    public static final int new_share_topface = 2130838812;
    public static final int new_share_upface = 2130838813;
    public static final int new_sinaweibo_icon = 2130838814;
    public static final int new_sinaweibo_icon_a = 2130838815;
    public static final int new_sinaweibo_icon_b = 2130838816;
    public static final int new_wechat_icon = 2130838818;
    public static final int new_wechat_icon_a = 2130838819;
    public static final int new_wechat_icon_b = 2130838820;
    public static final int normal_item_drawable = 2130838826;
    public static final int one_pix_line = 2130838827;
    /**
     * This repeat_line (2130838892) and Id.repeat_line (2131427810) share a name but not a value,
     * so only the class qualifier decides which number a caller gets.
     */
    public static final int repeat_line = 2130838892;
    public static final int right_pressed = 2130838894;
    public static final int right_unpress = 2130838895;
    public static final int search_edit = 2130838918;
    public static final int search_icon = 2130838919;
    public static final int share_back = 2130838980;
    public static final int share_dialog_item_tencent = 2130838981;
    public static final int show_head_toast_bg = 2130838982;
    public static final int show_head_toast_bg_sdkshare = 2130838983;
    public static final int sina = 2130838985;
    public static final int sina_pressed = 2130838986;
    public static final int sina_selector = 2130838987;
    public static final int slide_bar_bg = 2130838988;
    public static final int speciall_item_drawable = 2130838995;
    public static final int title_back_selector = 2130839013;
    public static final int title_button_selector = 2130839014;
    public static final int title_right_selector = 2130839022;
    public static final int top_bg = 2130839023;
    public static final int uncheck = 2130839032;
    public static final int wechat = 2130839047;
    public static final int wechat_circle = 2130839048;
    public static final int wechat_circle_pressed = 2130839049;
    public static final int wechat_circle_selector = 2130839050;
    public static final int wechat_pressed = 2130839051;
    /**
     * As the last field it carries the highest value, 2130839052, one above wechat_pressed.
     */
    public static final int wechat_selector = 2130839052;
}
