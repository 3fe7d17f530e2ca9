/*
 * Checked exception signalling a failed publish, with an optional message.
 */
package com.solmera.sdk.share.exceptions;

/** 发布失败 */
public class PublishException extends Exception {
	public PublishException() {
	}

	public PublishException(String message) {
		super(message);
	}
}
