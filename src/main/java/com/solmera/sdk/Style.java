/*
 * Names seven int constants in a final class; the values run without gaps from 2131230720 to
 * 2131230726, and the two loginview entries sit at 2131230722 and 2131230723.
 */
package com.solmera.sdk;

    public final class Style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
        public static final int DialogItemStyle = 2131230724;
        public static final int DialogStyle = 2131230725;
        public static final int OverlayTextStyle = 2131230726;
        public static final int com_sina_weibo_sdk_loginview_default_style = 2131230722;
        public static final int com_sina_weibo_sdk_loginview_silver_style = 2131230723;
    }
