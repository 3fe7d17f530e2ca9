/*
 * Lazily creates one Gson instance on the first request and hands back that same instance
 * afterwards.
 */
package com.solmera.framework.util;

import com.google.gson.Gson;

/**
 * http工具持有。
 */
public class ClientHolder {
	private static Gson client;
	
	public static Gson getClient(){
		if (client == null){
			client = new Gson();
		}
		
		return client;
	}

}
