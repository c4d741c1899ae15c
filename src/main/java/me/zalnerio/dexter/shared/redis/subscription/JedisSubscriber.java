/*
 * Runs a Redis channel subscription on a daemon thread with a connection from its own pool. Each
 * message is turned into K by the generator, and the handler runs on that thread. A handler
 * exception is logged and does not end the subscription. The constructor returns once the
 * subscription is confirmed or after five seconds. close unsubscribes, which ends the blocking
 * subscribe so the thread returns its connection, and then closes the pool.
 */
package me.zalnerio.dexter.shared.redis.subscription;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import me.zalnerio.dexter.shared.redis.JedisImplementation;
import me.zalnerio.dexter.shared.redis.JedisSettings;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPubSub;

/**
 * Listens on a channel on its own thread; each message goes through the generator and then to
 * the handler.
 */
public class JedisSubscriber<K> extends JedisImplementation {

    /**
     * Released by onSubscribe; the constructor waits on it.
     */
    private final CountDownLatch subscribed = new CountDownLatch(1);
    private final JedisPubSub pubSub;

    public JedisSubscriber(JedisSettings jedisSettings, String channel, JedisSubscriptionGenerator<K> generator,
                           JedisSubscriptionHandler<K> handler) {
        super(jedisSettings);

        this.pubSub = new JedisPubSub() {
            @Override
            public void onSubscribe(String channel, int subscribedChannels) {
                subscribed.countDown();
            }

            @Override
            public void onMessage(String channel, String message) {
                // One message that can't be handled must not end the subscription.
                try {
                    // The generator and handler both run on the subscription thread, one message
                    // at a time.
                    handler.handleMessage(generator.generateSubscription(message));
                } catch (RuntimeException ex) {
                    Logger.getGlobal().log(Level.SEVERE, "Cannot handle the Redis message " + message, ex);
                }
            }
        };

        Thread thread = new Thread(() -> {
            Jedis jedis = getJedis();
            try {
                // Blocks for as long as the subscription lasts; it returns after unsubscribe.
                jedis.subscribe(pubSub, channel);
            } finally {
                cleanup(jedis);
            }
        }, "Redis subscriber (" + channel + ")");
        // A daemon thread, so an open subscription never keeps the JVM running.
        thread.setDaemon(true);
        thread.start();

        // Messages published before the subscription stands would be lost.
        try {
            // The result is ignored: after five seconds without confirmation the constructor
            // returns anyway, and later messages still arrive once subscribed.
            subscribed.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void close() {
        // Unsubscribing a pub/sub that never subscribed would fail, hence the check.
        if (pubSub.isSubscribed()) {
            pubSub.unsubscribe();
        }
        super.close();
    }
}
