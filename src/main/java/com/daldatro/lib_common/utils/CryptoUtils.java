/*
 * Provides MD5 hex digests of UTF-8 text and Triple-DES encryption in CBC mode with PKCS5 padding,
 * exchanging ciphertext as Base64 strings. md5 and md5Hex produce the same lowercase 32-character
 * hex but differ on failure: md5 returns the input unchanged, while md5Hex throws. The two 3DES
 * methods share the IV constant and key derivation, so encrypt3DES output decrypts with
 * decrypt3DES given the same key.
 */
package com.daldatro.lib_common.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CryptoUtils {
    private final static String IV = "01234567";
    private final static String CHARSET_NAME = "utf-8";

    public static String md5(String string) {
        try {
            // Create MD5 Hash
            MessageDigest messageDigest = MessageDigest
                    .getInstance("MD5");
            messageDigest.update(string
                    .getBytes("UTF-8"));
            byte messageDigestMD5[] = messageDigest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigestMD5 : messageDigestMD5) {
                // OR-ing 0x100 forces three hex digits and the substring keeps the last two,
                // preserving the leading zero: byte 0x0a gives 0x10a, then "10a", then "0a".
                hexString.append(
                        Integer.toHexString((0x00FF & aMessageDigestMD5) | 0x100)
                                .substring(1, 3));
            }
            return hexString.toString().toLowerCase();
        } catch (Exception e) {
            // Any failure, including a null input, is printed and the input itself is returned in
            // place of a hash.
            e.printStackTrace();
        }
        return string;
    }

    /**
     * Expects Base64 text as produced by encrypt3DES. passwordKey must give at least 24 bytes in
     * the platform default charset or DESedeKeySpec throws InvalidKeyException, and only the first
     * 24 bytes are used.
     */
    public static String decrypt3DES(String text, String passwordKey) throws Exception {
        // data和key是明文，编码统一使用utf-8
        DESedeKeySpec spec = new DESedeKeySpec(passwordKey.getBytes());
        SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede"); // desede同DESede(triple
        // DES)
        SecretKey key = keyfactory.generateSecret(spec);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        // The IV bytes must match those used for encryption, and CBC with this 8-byte block needs
        // an 8-byte IV.
        IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        byte[] decryptBytes = cipher.doFinal(Base64.decode(text, Base64.DEFAULT));
        return new String(decryptBytes, CHARSET_NAME);
    }

    public static String encrypt3DES(String text, String passwordKey) throws Exception {
        // key和data是明文，编码统一使用utf-8
        DESedeKeySpec spec = new DESedeKeySpec(passwordKey.getBytes());
        SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede"); // desede同DESede(triple
        // DES)
        SecretKey key = keyfactory.generateSecret(spec);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        byte[] encryptBytes = cipher.doFinal(text.getBytes(CHARSET_NAME));
        // Base64.DEFAULT output breaks lines every 76 characters and ends with a newline; the
        // DEFAULT decoding in decrypt3DES accepts that.
        return Base64.encodeToString(encryptBytes, Base64.DEFAULT);
    }

    public static String md5Hex(String str) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        }

        byte[] byteArray = new byte[0];
        try {
            byteArray = digest.digest(str.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }

        // An MD5 digest is 16 bytes, so the builder is sized for 32 hex characters.
        StringBuilder sb = new StringBuilder(byteArray.length * 2);
        for (byte element : byteArray) {
            // Masking turns a signed byte into 0 to 255, and values below 16 need the padding
            // zero: 0x0a gives v=10, then "0" and "a".
            int v = element & 0xff;
            if (v < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString();
    }
}
