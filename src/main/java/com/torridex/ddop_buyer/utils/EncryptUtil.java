/*
 * Hashes a string to a lower-case hex MD5 digest, using the charset the caller names.
 */
package com.torridex.ddop_buyer.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具
 */
public class EncryptUtil {

    /**
     * MD5 of the string's bytes in the given charset, as 32 lower-case hex digits. Returns null if
     * the charset is unknown.
     */
    public static String md5(String str, String charset) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes(charset));
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking makes the byte unsigned, so -1 becomes 255 ("ff") rather than
                // "ffffffff".
                int value = b & 0xff;
                // A byte below 16 needs a leading zero, so 10 becomes "0a"; this keeps every
                // digest at 32 characters.
                if (value < 0x10) {
                    builder.append('0');
                }
                builder.append(Integer.toHexString(value));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this case is treated as unreachable.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
