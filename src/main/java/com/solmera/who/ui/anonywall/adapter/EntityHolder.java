/*
 * Contract for reading and replacing the post entity that a list item binds.
 */
package com.solmera.who.ui.anonywall.adapter;

import com.solmera.who.model.AnonyModel;

/**
 * Entity holder interface.
 */
public interface EntityHolder {

    void setEntity(AnonyModel.AnonyEntity entity);

    AnonyModel.AnonyEntity getEntity();
}
