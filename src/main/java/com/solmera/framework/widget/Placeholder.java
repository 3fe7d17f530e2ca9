/*
 * Empty package-private class; it declares no members.
 */
package com.solmera.framework.widget;

class Placeholder
{
}
