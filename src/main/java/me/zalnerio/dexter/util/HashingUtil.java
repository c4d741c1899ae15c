package me.zalnerio.dexter.util;

import io.github.novacrypto.hashing.Sha256;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

public class HashingUtil
{
    public static String sha256(final String current)
    {
        // Hashes the UTF-8 bytes; the 32-byte digest is returned as 64 lowercase hex digits.
        return String.format("%064x", new BigInteger(1, Sha256.sha256(current.getBytes(StandardCharsets.UTF_8))));
    }
}
