/*
 * Passes the message text through unchanged, for subscribers that want the raw JSON string.
 */
package me.zalnerio.dexter.shared.redis.subscription.impl;

import me.zalnerio.dexter.shared.redis.subscription.JedisSubscriptionGenerator;

public class StringJedisSubscriptionGenerator implements JedisSubscriptionGenerator<String> {

    @Override
    public String generateSubscription(String json) {
        return json;
    }
}
