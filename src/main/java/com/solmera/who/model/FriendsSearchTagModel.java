/*
 * Response whose result is a list of people found by tag search.
 */
package com.solmera.who.model;

import java.util.ArrayList;

public class FriendsSearchTagModel extends DataModel {
    public ArrayList<FriendsTagModel.Person> result ;
}
