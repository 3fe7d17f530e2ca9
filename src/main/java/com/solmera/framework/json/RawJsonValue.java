/*
 * Wraps one string and returns it unchanged from toString, which RawJsonAdapter writes out as is.
 */
package com.solmera.framework.json;

/**
 * JSON元素的值,该类主要用于改变默认JSON序列化
 *
 */
public class RawJsonValue {
	public RawJsonValue(String value) {
		this.value = value;
	}

	public RawJsonValue() {
	}


	public String value;
	@Override
	public String toString() {
		return value;
	}
}
