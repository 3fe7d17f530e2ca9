/*
 * Attribute arrays for custom views, each paired with int constants that index into its array. A
 * TypedArray read through one of these constants picks the attribute at that position, so the
 * index constants and the array order must agree.
 */
package com.solmera.framework;

/**
 * Simplified access to styleable resources
 *
 */
public final class Styleable {

    public static final int[] AsyncImageView = {
        0x7f010000, 0x7f010001, 0x7f010002
    };
    /**
     * The indices follow the array order: defaultSrc is element 0, url is 1 and inDensity is 2.
     */
    public static final int AsyncImageView_defaultSrc = 0;
    public static final int AsyncImageView_url = 1;
    public static final int AsyncImageView_inDensity = 2;
    public static final int[] ForegroundAsyncImageView = {
        0x7f010003
    };
    public static final int ForegroundAsyncImageView_foreground_src = 0;
    public static final int[] RecyclingImageView = {
        0x7f010004
    };
    public static final int RecyclingImageView_defaultDrawable = 0;
    public static final int[] CircleProgressBar = {
        0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 
        0x7f010009
    };
    /**
     * The five indices 0 to 4 match the five entries of the array above; reordering the array
     * means renumbering these.
     */
    public static final int CircleProgressBar_max = 0;
    public static final int CircleProgressBar_fill = 1;
    public static final int CircleProgressBar_Paint_Width = 2;
    public static final int CircleProgressBar_Paint_Color = 3;
    public static final int CircleProgressBar_Inside_Interval = 4;
    public static final int[] CircleImageView = {
        0x7f01000a, 0x7f01000b
    };
    public static final int CircleImageView_border_width = 0;
    public static final int CircleImageView_border_color = 1;
}
