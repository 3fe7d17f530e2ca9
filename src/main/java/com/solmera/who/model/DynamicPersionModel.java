/*
 * Response whose result is a list of anonymous post entities.
 */
package com.solmera.who.model;

import java.util.ArrayList;

public class DynamicPersionModel extends DataModel {
    public ArrayList<AnonyModel.AnonyEntity> result;
}
