/*
 * Response wrapper for adding a tag, carrying a boolean result.
 */
package com.solmera.who.model;

public class AddTagModel extends DataModel {
    public boolean result;
}
