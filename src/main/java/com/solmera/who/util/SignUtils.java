/*
 * Signs request parameters with a SHA-1 digest and builds the query string that carries the
 * signature.
 */
package com.solmera.who.util;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

import java.util.Arrays;
import java.util.Map;

public class SignUtils {
	
	public static String buildSignedQuery(String appkey, String appsecret, Map<String,String> p) {
		String sign = computeSign(appkey, appsecret, p);
		StringBuilder sb = new StringBuilder();
		sb.append("appkey=").append(appkey).append("&sign=").append(sign);
		for(Map.Entry<String, String> entry : p.entrySet()){
			// Values are appended without URL encoding, in the map's own iteration order, which
			// need not match the sorted order used for signing.
			sb.append('&').append(entry.getKey()).append('=').append(entry.getValue());
		}
		return sb.toString();
	}
	
	// digest of appkey, the parameters sorted by key, and appsecret
	public static String computeSign(String appkey, String appsecret, Map<String,String> p) {
		String[] keys = p.keySet().toArray(new String[0]);
		Arrays.sort(keys);
		StringBuilder sb = new StringBuilder();
		sb.append(appkey);
		for (String key : keys) {
			sb.append(key).append(p.get(key));
		}
		sb.append(appsecret);
		// For appkey k, secret s and params {b=2, a=1}, the hashed text is ka1b2s, and the result
		// is uppercase hex.
		return new String(Hex.encodeHex(DigestUtils.sha1(sb.toString()))).toUpperCase();
	}
}
