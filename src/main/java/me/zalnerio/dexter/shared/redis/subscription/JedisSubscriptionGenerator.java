/*
 * Turns the raw JSON text of a subscription message into a value of type K.
 */
package me.zalnerio.dexter.shared.redis.subscription;

public interface JedisSubscriptionGenerator<K> {

    K generateSubscription(String json);
}
