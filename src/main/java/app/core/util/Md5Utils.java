/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex characters, or an empty
 * string when the platform has no MD5 provider.
 */
package app.core.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import debug.log.ErrorLogger;

public final class Md5Utils {
    public static String md5(String string) {
        try {
            return digest("MD5", string);
        } catch (NoSuchAlgorithmException e) {
            ErrorLogger.error(e);
            return "";
        }
    }

    private static String digest(String algorithm, String string) throws NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance(algorithm);
        md5.reset();
        // getBytes uses the platform default charset, and string must not be null.
        byte[] digest = md5.digest(string.getBytes());
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // & binds tighter than |, and OR-ing in 0x100 forces three hex digits, so the
            // substring keeps a zero-padded pair: byte 0x0A gives 10a, kept as 0a.
            hex.append(Integer.toHexString(0xFF & b | 0x100).substring(1, 3));
        }
        return hex.toString();
    }
}
