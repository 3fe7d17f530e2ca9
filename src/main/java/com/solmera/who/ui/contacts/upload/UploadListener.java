package com.solmera.who.ui.contacts.upload;

/**
 * Hears the phone book uploads of ContactManager, on the main thread.
 */
public interface UploadListener {
	void onStart();

	void onSuccess();

	void onFail();
}
