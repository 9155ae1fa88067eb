/*
 * Wraps a cached value together with the epoch-millisecond time it was stored.
 */
package com.ralvalix.hugong.utils.cache;

import java.io.Serializable;

public class BaseCachedData<T> implements Serializable {
	public long timestamp;
	public T data;
}
