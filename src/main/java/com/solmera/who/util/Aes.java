/*
 * Loads library who-jni on class load and returns its native string.
 */
package com.solmera.who.util;

public class Aes {;
	
	static{
		System.loadLibrary("who-jni");
	}
	
	public  static String getNativeString(){
		return stringFromJNI();
	}

	private native static String stringFromJNI();

}
