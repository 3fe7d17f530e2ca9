/*
 * Response whose result is a single integer.
 */
package com.solmera.who.model;

public class FriendsSetAttentionModel extends DataModel {
    public int result;
}
