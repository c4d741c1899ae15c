/*
 * Reads, writes and deletes single fields of Redis hashes: channel names the hash and key names
 * the field. Each call borrows a connection and returns it through cleanup in a finally block.
 */
package me.zalnerio.dexter.shared.redis;

import redis.clients.jedis.Jedis;

public class JedisStorage extends JedisImplementation {

    public JedisStorage(JedisSettings jedisSettings) {
        super(jedisSettings);
    }

    public String get(String channel, String key) {
        Jedis jedis = getJedis();

        try {
            // Loads the whole hash and then picks the field, so a missing hash or field yields
            // null.
            return jedis.hgetAll(channel).get(key);
        } finally {
            cleanup(jedis);
        }
    }

    public void remove(String channel, String key) {
        Jedis jedis = getJedis();

        try {
            jedis.hdel(channel, key);
        } finally {
            cleanup(jedis);
        }
    }

    public void set(String channel, String key, String value) {
        Jedis jedis = getJedis();

        try {
            jedis.hset(channel, key, value);
        } finally {
            cleanup(jedis);
        }
    }
}
