/*
 * Declares a switch that decides whether implementations cache key state per thread.
 */
package com.sylatix.jose.jwe;

public interface CacheAware {

	boolean isCacheAware();
	void setCacheAware(boolean isCacheAware);

}
