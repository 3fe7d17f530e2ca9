/*
 * Lets a caller push a new send state into an outgoing item without knowing its concrete class.
 */
package com.solmera.who.ui.chat.item;

public interface StateSettable {
	void setState(int state);
}
