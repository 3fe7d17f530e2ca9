/*
 * Key and value pair stored through ORMLite, with the key as the row id.
 */
package com.solmera.who.model;

import com.j256.ormlite.field.DatabaseField;

public class Cache {
    /**
     * Known keys under which values are stored.
     */
    public static final String SUBJECT = "subject";
    public static final String ANONY_WALL = "anony_wall_main";
    @DatabaseField(id = true)
    public String key;
    @DatabaseField
	public String value;
}
