/*
 * Reply model whose result holds one Person.
 */
package com.solmera.who.ui.friends;

import com.solmera.who.model.DataModel;
import com.solmera.who.model.FriendsTagModel.Person;

/**
 * Get friends' info response
 * 
 */
class PersonInfoResponse extends DataModel{

	public Person result;
	/**
	 * Marked transient, so Gson skips this field when reading or writing the reply.
	 */
	final transient FriendsFragment2 fragment;
	
	PersonInfoResponse(FriendsFragment2 friendsFragment2){
		this.fragment = friendsFragment2;
	}
	
}
