/*
 * Encrypts strings to Base64 text and decrypts raw byte arrays with AES in CFB mode without
 * padding, using one fixed key and IV taken from constants. Each call builds a fresh Cipher, so
 * calls share no state. decrypt expects raw ciphertext bytes, not the Base64 text that encrypt
 * returns. getRawKey derives a 128-bit key from seed bytes through a seeded SecureRandom.
 */
package io.dcloud.jingyu.test;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    private final static String ENCODING = "UTF-8";
    private final static String ALGORITHM = "AES";
    //对称秘钥
    private static final String KEY = "YOUR_AES_KEY_HERE_32_CHARACTERS!";
    private static final String OFFSET="YOUR_AES_IV_16B!";
    /**
     * CFB with NoPadding keeps the ciphertext the same length as the plaintext, so 5 input bytes
     * give 5 output bytes before Base64.
     */
    private static final String CIPHER_ALGORITHM="AES/CFB/NoPadding";

    /**
     * 使用AES对称秘钥对字符串明文进行加密，使用base64生成字符串
     * @param content 需要加密的内容
     */
    public static String encrypt(String content) throws Exception {
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        // The key length is the ASCII byte count of KEY, and AES accepts only 16, 24 or 32 bytes;
        // any other length makes init throw.
        SecretKey key = new SecretKeySpec(KEY.getBytes("ASCII"), ALGORITHM);
        // The IV bytes use the platform default charset and must come to exactly 16 bytes for AES.
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(OFFSET.getBytes()));
        byte[] result = cipher.doFinal(content.getBytes(ENCODING));
        // Base64.DEFAULT breaks lines every 76 characters and appends a newline, so callers
        // comparing strings must allow for it.
        return  Base64.encodeToString(result, Base64.DEFAULT);
    }

    /**
     * 使用AES对称秘钥解密字节数据
     *
     * @param encryptBytes 需要解密的内容
     */
    public static byte[] decrypt(byte[] encryptBytes) throws Exception {
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        SecretKey key = new SecretKeySpec(KEY.getBytes("ASCII"), ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(OFFSET.getBytes()));
        return cipher.doFinal(encryptBytes);
    }

    /**
     * 由种子字节生成128位AES原始密钥
     *
     * @param seed 种子字节数组
     */
    private static byte[] getRawKey(byte[] seed) throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance(ALGORITHM);
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
        sr.setSeed(seed);
        // The generated key is 128 bits (16 bytes), with its randomness drawn from sr.
        kgen.init(128, sr);
        SecretKey skey = kgen.generateKey();
        return skey.getEncoded();
    }
}
