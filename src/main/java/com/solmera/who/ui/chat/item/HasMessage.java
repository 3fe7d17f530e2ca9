/*
 * Lets callers such as ChatAc's menus read the MessageInfo behind a list item without knowing the
 * item's concrete class.
 */
package com.solmera.who.ui.chat.item;

import com.solmera.who.model.MessageInfo;

public interface HasMessage {
	public MessageInfo getMessage();
}
