package com.solmera.who.ui.contacts.upload;

import com.solmera.who.model.Contact;

/**
 * A list item that stands for one contact.
 */
public interface ContactProvider {
	Contact getContact();
}
