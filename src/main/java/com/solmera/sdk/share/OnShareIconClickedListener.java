package com.solmera.sdk.share;

/**当分享平台按钮被点击时调用的接口*/
public interface OnShareIconClickedListener {

	/**
	 * click method
	 * @param id 被点击图标的view id
	 */
	void onIconClicked(int id);
}
