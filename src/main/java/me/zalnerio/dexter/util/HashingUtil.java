package me.zalnerio.dexter.util;

import io.github.novacrypto.hashing.Sha256;

public class HashingUtil
{
    public static String sha256(final String current)
    {
        // Uses default-charset bytes; the raw 32-byte digest becomes a String, not hex.
        return new String(Sha256.sha256(current.getBytes()));
    }
}
