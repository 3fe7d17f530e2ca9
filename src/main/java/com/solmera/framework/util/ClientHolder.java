package com.solmera.framework.util;

import com.c.a.k;

/**
 * http工具持有。
 */
public class ClientHolder {
	/**
	 * Created lazily and shared by every caller; the check in getClient is not synchronized.
	 */
	private static k client;
	
	public static k getClient(){
		if (client == null){
			client = new k();
		}
		
		return client;
	}

}
