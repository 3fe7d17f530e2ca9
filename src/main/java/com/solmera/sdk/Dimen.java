/*
 * Maps 42 names to fixed int values in one final class of public static final fields, so callers
 * read them as Dimen.name without creating an instance. The values fill the unbroken run
 * 2131099648 to 2131099689, each number used exactly once, but the fields are listed by name, so
 * declaration order says nothing about value order. Each field is a compile-time constant, which
 * Java copies into every class that reads it, so a changed value reaches those classes only after
 * they are recompiled.
 */
package com.solmera.sdk;

public final class Dimen {
    /**
     * This is the lowest value of the run, 2131099648, and activity_vertical_margin below takes
     * the next one, 2131099649.
     */
    public static final int activity_horizontal_margin = 2131099648;
    public static final int activity_vertical_margin = 2131099649;
    /**
     * back_arrow_height (2131099669) sits one above back_arrow_width (2131099668) on the next
     * line, so neighbouring names need not carry rising values.
     */
    public static final int back_arrow_height = 2131099669;
    public static final int back_arrow_width = 2131099668;
    public static final int back_linear_layout_margin_left = 2131099667;
    public static final int back_text_size = 2131099666;
    public static final int com_sina_weibo_sdk_loginview_compound_drawable_padding = 2131099656;
    public static final int com_sina_weibo_sdk_loginview_padding = 2131099651;
    public static final int com_sina_weibo_sdk_loginview_padding_bottom = 2131099655;
    public static final int com_sina_weibo_sdk_loginview_padding_left = 2131099652;
    public static final int com_sina_weibo_sdk_loginview_padding_right = 2131099653;
    public static final int com_sina_weibo_sdk_loginview_padding_top = 2131099654;
    public static final int com_sina_weibo_sdk_loginview_text_size = 2131099650;
    public static final int contacts_list_padding = 2131099686;
    public static final int contacts_name_width = 2131099685;
    public static final int dialog_item_heigth = 2131099658;
    public static final int dialog_item_margin_top = 2131099657;
    public static final int grid_column_width = 2131099687;
    public static final int icon_margin_right = 2131099678;
    public static final int list_view_item_name_text_margin_left = 2131099670;
    public static final int list_view_item_name_text_margin_right = 2131099671;
    public static final int overlay_max_heigth = 2131099673;
    public static final int overlay_max_width = 2131099672;
    public static final int overlay_padding_bottom = 2131099663;
    public static final int overlay_padding_left = 2131099662;
    public static final int overlay_text_size = 2131099674;
    public static final int share_content_layout_margin_left = 2131099682;
    public static final int share_content_layout_margin_right = 2131099683;
    public static final int share_icon_heigth = 2131099684;
    public static final int share_image_thumb_height = 2131099660;
    public static final int share_image_thumb_width = 2131099659;
    public static final int share_thumb_margin_left = 2131099679;
    public static final int share_xy_text_size = 2131099665;
    public static final int side_bar_font_size = 2131099661;
    public static final int side_bar_width = 2131099675;
    public static final int submit_button_margin_top = 2131099681;
    public static final int submit_progress_bar_height = 2131099677;
    public static final int submit_progress_bar_width = 2131099676;
    public static final int text_margin_left = 2131099689;
    public static final int title_bar_heigth = 2131099664;
    public static final int title_btn_width = 2131099688;
    /**
     * tumbs_height closes the list by name, yet its value 2131099680 lies inside the run; the top
     * value, 2131099689, belongs to text_margin_left.
     */
    public static final int tumbs_height = 2131099680;
}
