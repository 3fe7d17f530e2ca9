/*
 * Response whose result is a single anonymous post entity.
 */
package com.solmera.who.model;

public class AnonyOneEntityModel extends DataModel{
	public AnonyModel.AnonyEntity result;
}
