package me.zalnerio.dexter.shared.redis;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.Protocol;

/**
 * A pool of Redis connections; each one taken with getJedis goes back with cleanup.
 */
public class JedisImplementation {

    protected final JedisSettings jedisSettings;
    private final JedisPool jedisPool;

    public JedisImplementation(JedisSettings jedisSettings) {
        this.jedisSettings = jedisSettings;
        this.jedisPool = new JedisPool(new JedisPoolConfig(), jedisSettings.getAddress(), jedisSettings.getPort(),
                Protocol.DEFAULT_TIMEOUT, jedisSettings.hasPassword() ? jedisSettings.getPassword() : null);
    }

    /**
     * A connection from the pool, authenticated when a password is set.
     */
    public Jedis getJedis() {
        return jedisPool.getResource();
    }

    public void cleanup(Jedis jedis) {
        jedis.close();
    }

    public void close() {
        jedisPool.close();
    }
}
