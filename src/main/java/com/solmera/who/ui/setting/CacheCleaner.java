/*
 * Deletes each entry listed directly in the hidden image directory when run, and only logs the
 * error if that directory cannot be resolved.
 */
package com.solmera.who.ui.setting;

import java.io.File;
import java.io.FileNotFoundException;

import com.solmera.who.StoragePaths;

class CacheCleaner implements Runnable {
	final SettingActivity activity;

	CacheCleaner(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			File hiddenFolder = new File(StoragePaths.getHiddenImageDir());
			// list() returns null when the path is not a readable directory, and the null check
			// stops run() from throwing in that case.
			String[] filesName = hiddenFolder.list();
			if (filesName != null && filesName.length != 0) {
				for (String name : filesName)
					new File(hiddenFolder, name).delete();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
}
