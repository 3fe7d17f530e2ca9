package com.solmera.framework;

/**
 * Simplified access to dimen resources
 *
 */
public final class Dimen {
	/**
	 * Each value must equal the generated id of the dimen resource with the same name.
	 */
	public static final int fling_x=0x7f06002a;
	public static final int font_size=0x7f06002b;
	public static final int offset_x=0x7f06002c;
}
