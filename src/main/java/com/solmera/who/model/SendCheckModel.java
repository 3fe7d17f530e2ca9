/*
 * Declares a response type with no fields beyond those of DataModel.
 */
package com.solmera.who.model;

public class SendCheckModel extends DataModel {

}
