/*
 * Checked exception for a failed Weibo authorisation, carrying its message.
 */
package com.solmera.sdk.share.exceptions;

/** 授权失败 */
public class WeiboAuthException extends Exception {
	public WeiboAuthException(String message) {
		super(message);
	}
}
