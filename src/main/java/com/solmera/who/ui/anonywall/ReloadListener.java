package com.solmera.who.ui.anonywall;

/**
 * Called when wall data changes and the list must be rebuilt.
 */
public interface ReloadListener {
	public void reload();
}
