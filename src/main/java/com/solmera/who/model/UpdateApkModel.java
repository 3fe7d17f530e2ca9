/*
 * Maps an update-check response; unlike its siblings it extends ApiResponse, and its result
 * carries update, msg, version and url.
 */
package com.solmera.who.model;

import com.solmera.framework.refresh.ApiResponse;

public class UpdateApkModel extends ApiResponse {


	public UpdateApkEntity result;
	
	public class UpdateApkEntity {
		public int update;
		public String msg;
		public int version;
		public String string;
		public String url;
		
	}
}
