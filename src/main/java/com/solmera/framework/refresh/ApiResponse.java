package com.solmera.framework.refresh;

//和服务器响应数据相关的实体类
public class ApiResponse {
	/**
	 * Public fields, so a JSON mapper can fill them by name.
	 */
	public int ok;   //接口请求执行结果
	public String msg;//返回的消息
}
