package com.solmera.who.ui.home;

import android.content.Intent;

/**
 * Receives the results MainTabActivity gets for the requests its tab pages start.
 */
public interface ActivityResultListener {
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
