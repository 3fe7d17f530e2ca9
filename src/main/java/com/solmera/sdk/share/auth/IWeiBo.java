/*
 * Contract the Weibo publishers implement: authorize, check stored authorization, publish.
 */
package com.solmera.sdk.share.auth;

public interface IWeiBo {
	void auth();
	boolean isAlreadyAuthed();
	void publish(final PublishRequest request);
}
