/*
 * Base for response models: a status code, error message and error type.
 */
package com.solmera.who.model;

public class DataModel {
    public int code;
    public String error;
    public int error_type;
}
