package com.solmera.framework;

/**
 * Simplified access to drawable resources
 *
 */
public final class Drawable2 {
	/**
	 * Each value must equal the generated id of the drawable with the same name.
	 */
	public static final int lv_backtotop=0x7f0204e3;
	public static final int mm_text_bg_trans=0x7f020505;
	public static final int new_tt_downface=0x7f020521;
}
