/*
 * Acts on one subscription message that has already been converted to type K.
 */
package me.zalnerio.dexter.shared.redis.subscription;

public interface JedisSubscriptionHandler<K> {

    void handleMessage(K message);
}
