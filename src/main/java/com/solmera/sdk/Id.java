/*
 * Pairs 34 names with fixed int constants in one final class, read statically as Id.name. All
 * values are distinct: 26 of them fill the unbroken run 2131427799 to 2131427824, and the other
 * eight lie below it, down to 2131427419 for view_line. Fields are sorted by name, not by value.
 */
package com.solmera.sdk;

public final class Id {
    /**
     * Id.cancel (2131427800) and StringRes.cancel (2131165193) share a name but not a value, so a
     * reference must name its class to get the intended number.
     */
    public static final int cancel = 2131427800;
    public static final int contacts_list_view = 2131427805;
    public static final int content = 2131427438;
    public static final int contentlength_tv = 2131427812;
    public static final int display_name_text_view = 2131427458;
    public static final int group_name = 2131427457;
    public static final int image_list_linear_layout = 2131427811;
    public static final int image_view = 2131427701;
    public static final int left_linear_layout = 2131427820;
    public static final int list_group_layout = 2131427456;
    public static final int load_progress_bar = 2131427806;
    /**
     * myGrid holds the lowest value of the unbroken run, 2131427799, and cancel takes the next
     * one, 2131427800.
     */
    public static final int myGrid = 2131427799;
    public static final int repeat_line = 2131427810;
    public static final int right_linear_layout = 2131427823;
    public static final int right_tv = 2131427824;
    public static final int search_ed = 2131427804;
    public static final int search_layout = 2131427803;
    public static final int send_message_btn = 2131427808;
    public static final int share_content_et = 2131427809;
    public static final int share_image = 2131427801;
    public static final int share_indicator = 2131427802;
    public static final int share_to_text_view = 2131427813;
    public static final int sideBar = 2131427807;
    public static final int sina_iv = 2131427817;
    public static final int submit = 2131427819;
    public static final int submit_progress_bar = 2131427818;
    public static final int tencent_iv = 2131427816;
    public static final int text_view = 2131427702;
    public static final int title_tv = 2131427785;
    public static final int view_image = 2131427821;
    public static final int view_line = 2131427419;
    public static final int view_text = 2131427822;
    public static final int wechat_friends_iv = 2131427815;
    public static final int wechat_iv = 2131427814;
}
