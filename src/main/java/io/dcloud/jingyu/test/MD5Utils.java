/*
 * Hashes a string with MD5 and returns the digest as hex.
 */
package io.dcloud.jingyu.test;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5Utils {
    /**
     * 文本UTF-8字节的MD5，小写十六进制
     */
    public static String MD5Encode(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder builder = new StringBuilder();
        for (byte b : digest) {
            // A negative byte still prints as two hex digits, so the result is always 32
            // characters.
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}
