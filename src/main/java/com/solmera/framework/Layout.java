package com.solmera.framework;

/**
 * Simplified access to layout resources
 *
 */
public final class Layout {
	/**
	 * Each value must equal the generated id of the layout with the same name.
	 */
	public static final int zxinglib_capture=0x7f0300b5;
	public static final int layout_toast=0x7f03008e;
}
