package com.solmera.framework;

/**
 * Told by BaseApplication when memory runs low, to drop what it can rebuild.
 */
public interface MemoryTrimmable {
	/**
	 * The object must stay usable afterwards and rebuild what it dropped on next use.
	 */
	void trimMemory();
}
