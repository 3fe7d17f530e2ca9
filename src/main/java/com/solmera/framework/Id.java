/*
 * Constant id resource values that framework code refers to by name. Each value must equal the id
 * the app's resource build assigns to that name, or lookups find the wrong view or none.
 */
package com.solmera.framework;

/**
 * Simplified access to id resources
 *
 */
public final class Id {
	public static final int hdpi=0x7f0b0008;
	public static final int ldpi=0x7f0b0006;
	public static final int mdpi=0x7f0b0007;
	public static final int zxinglib_auto_focus=0x7f0b0000;
	public static final int zxinglib_decode=0x7f0b0001;
	public static final int zxinglib_decode_failed=0x7f0b0002;
	public static final int zxinglib_decode_succeeded=0x7f0b0003;
	public static final int zxinglib_preview_view=0x7f0b0204;
	public static final int zxinglib_quit=0x7f0b0004;
	public static final int zxinglib_return_scan_result=0x7f0b0005;
	public static final int zxinglib_status_view=0x7f0b0206;
	public static final int zxinglib_viewfinder_view=0x7f0b0205;
	public static final int xhdpi=0x7f0b0009;

	public static final int toast_text=0x7f0b01b5;
}
