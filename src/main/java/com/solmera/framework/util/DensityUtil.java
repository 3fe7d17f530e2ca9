package com.solmera.framework.util;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels of the device's screen.
 */
public class DensityUtil {
	public static int dpToPx(float dp, Context context) {
		// Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 is 4.5, giving 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
