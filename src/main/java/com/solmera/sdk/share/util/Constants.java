/*
 * Constants for the share module: the 140-character content limit, a request code for sending
 * messages, the Bundle keys for share parameters, and WeChat settings.
 */
package com.solmera.sdk.share.util;

/** 分享模块常量 */
public final class Constants {
	/** 微博内容最大字数 */
	public static final int CONTENT_MAX_LENGTH = 140;
	/** 发送短信的请求码 */
	public static final int SEND_MESSAGE_REQUEST = 100;

	/** 分享参数Bundle中的键 */
	public static final class ShareBundleStrings {
		/**
		 * Code that writes the share Bundle and code that reads it must both use these same keys.
		 */
		public static final String PACKAGE_NAME = "package_name";
		public static final String SHARE_CONTENT = "share_content";
		public static final String IMAGE_PATHS = "image_paths";
		public static final String SNS_TYPE = "sns_type";
		public static final String SAHRE_TYPE = "share_type";
		public static final String SHARE_LISTENER = "share_listener";
		public static final String SHARE_CONTACT_TITLE = "share_contact_title";
	}

	public static final class WeChatConstants {
		public static final String APP_ID = "YOUR_WECHAT_APP_ID";
		/** 支持朋友圈的最低微信版本 */
		public static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	}
}
