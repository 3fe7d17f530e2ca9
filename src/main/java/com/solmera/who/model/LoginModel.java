/*
 * Login response carrying the user's nickname, uid, secret, sex, picture and token.
 */
package com.solmera.who.model;

public class LoginModel extends DataModel{
	public static class LoginRespose{
		public String nickname;
		public long uid;
		public long secret;
		public int sex;
		public String pic;
		public String token;
	}
	public LoginRespose result;
}
