/*
 * Names nine int constants in a final class; their values rise in the listed order, from
 * 2130903085 for contacts_list_item to 2130903209 for share_with_contacts_title_bar, and the last
 * five are consecutive.
 */
package com.solmera.sdk;

public final class Layout {
    public static final int contacts_list_item = 2130903085;
    public static final int dialog_item = 2130903088;
    public static final int grid_item = 2130903146;
    public static final int position_overlay = 2130903200;
    public static final int share_dialog_content_layout = 2130903205;
    public static final int share_image_thumbs = 2130903206;
    public static final int share_to_contacts = 2130903207;
    public static final int share_to_weibo_content = 2130903208;
    public static final int share_with_contacts_title_bar = 2130903209;
}
