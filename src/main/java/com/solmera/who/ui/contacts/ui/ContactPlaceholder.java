/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.solmera.who.ui.contacts.ui;

class ContactPlaceholder
{
}
