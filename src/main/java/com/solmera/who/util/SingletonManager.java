package com.solmera.who.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance per class, built through its (Context) constructor with the application context.
 */
public class SingletonManager {
	private static final Map<Class<?>, Object> instances = new HashMap<Class<?>, Object>();

	/**
	 * The cache is keyed by the exact class, not its supertypes. It is synchronized, so concurrent
	 * first calls build one instance.
	 */
	public static synchronized <T> T getInstance(Context context, Class<T> cls) {
		Object instance = instances.get(cls);
		if (instance == null) {
			try {
				// Built with the application context, so a cached instance never holds an
				// activity.
				instance = cls.getConstructor(Context.class).newInstance(context.getApplicationContext());
			} catch (Exception e) {
				// Nothing is cached on failure, so the next call tries again.
				throw new IllegalStateException("can't create " + cls.getName(), e);
			}
			instances.put(cls, instance);
		}
		return cls.cast(instance);
	}

	/**
	 * Forgets every instance, so the next getInstance builds a new one.
	 */
	public static synchronized void clearInstances() {
		instances.clear();
	}
}
