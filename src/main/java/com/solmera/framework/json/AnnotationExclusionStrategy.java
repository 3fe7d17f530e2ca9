/*
 * Gson exclusion strategy that skips any field or class carrying the Excluded annotation.
 */
package com.solmera.framework.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * 注解序列化排除策略类
 *
 */
public class AnnotationExclusionStrategy implements ExclusionStrategy {

	@Override
	public boolean shouldSkipClass(Class<?> clazz) {//是否包含序列化排除注解
		return clazz.getAnnotation(Excluded.class) != null;
	}

	@Override
	public boolean shouldSkipField(FieldAttributes f) {//是否包含序列化排除注解
		// Excluded has runtime retention, so this lookup can see it.
		return f.getAnnotation(Excluded.class) != null;
	}
}
