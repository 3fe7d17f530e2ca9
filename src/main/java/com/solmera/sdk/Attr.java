/*
 * Declares a final class with no members, so it cannot be subclassed and offers nothing to read.
 */
package com.solmera.sdk;

    public final class Attr {
    }
