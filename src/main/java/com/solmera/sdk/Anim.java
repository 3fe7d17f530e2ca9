/*
 * Holds one named int constant, push_top_in, for callers to reference.
 */
package com.solmera.sdk;

public final class Anim {
	public static final int push_top_in = 2130968588;
}
