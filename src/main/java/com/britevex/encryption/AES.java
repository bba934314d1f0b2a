/*
 * Password-based AES encryption helpers: createRandomSalt and createKey derive a key with PBKDF2,
 * initCypherForEncryption records the cipher's generated IV in the KeyData, and
 * initCypherForDencryption reuses that IV to build the matching decryption cipher. encodeString
 * and decodeString then run one doFinal pass over UTF-8 text. A KeyData must go through encryption
 * setup before decryption setup if both are to use the same IV.
 */
package com.britevex.encryption;

import java.io.UnsupportedEncodingException;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class contains routines for AES encryption.
 */
public class AES {
    public static final String CIPHER = "AES/CBC/PKCS5Padding";
    public static final String KEY_GENERATOR = "PBKDF2WithHmacSHA1";
    private static final String SHA1PRNG = "SHA1PRNG";


    public static byte[] createRandomSalt(int numBytes) {
        byte[] bytes = new byte[numBytes];
        SecureRandom sr;
        try {
            // Falls back from the SUN provider's SHA1PRNG to any provider's SHA1PRNG, then to the
            // platform default generator, so a salt is produced whichever one is available.
            try {
                sr = SecureRandom.getInstance(SHA1PRNG,"SUN");
            } catch (NoSuchProviderException e) {
                sr = SecureRandom.getInstance(SHA1PRNG);
            }
        } catch (NoSuchAlgorithmException e) {
            sr = new SecureRandom();
        }
        sr.nextBytes(bytes);
        return bytes;
    }

    public static KeyData createKey(char[] password,byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
        SecretKeyFactory factory = SecretKeyFactory.getInstance(KEY_GENERATOR);
        // 65536 PBKDF2 iterations with a 256-bit output; the derived bytes are rewrapped as an AES
        // key because the factory's secret carries the PBKDF2WithHmacSHA1 algorithm name, not AES.
        KeySpec spec = new PBEKeySpec(password,salt,65536,256);
        SecretKey tmp=factory.generateSecret(spec);
        SecretKey secret = new SecretKeySpec(tmp.getEncoded(), "AES");
        return new KeyData(secret);
    }

    public static Cipher initCypherForEncryption(KeyData key) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidParameterSpecException {
        Cipher cipher= Cipher.getInstance(CIPHER);
        cipher.init(Cipher.ENCRYPT_MODE,key.getKey());
        // Initializing CBC without an IV makes the cipher pick a random one; it is copied into the
        // KeyData so decryption can be set up with the same IV.
        AlgorithmParameters params = cipher.getParameters();
        if (params!= null) {
            IvParameterSpec parameterSpec = params.getParameterSpec(IvParameterSpec.class);
            if (parameterSpec!=null) {
                byte[] iv=parameterSpec.getIV();
                key.setIV(iv);
            }
        }
        return cipher;
    }

    public static Cipher initCypherForDencryption(KeyData key) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException {
        Cipher cipher = Cipher.getInstance(CIPHER);
        if (key.getIv()!=null) {
            cipher.init(Cipher.DECRYPT_MODE, key.getKey(), new IvParameterSpec(key.getIv()));
        } else {
            cipher.init(Cipher.DECRYPT_MODE, key.getKey());
        }
        return cipher;
    }

    public static byte[] encodeString(Cipher cipher, String text) throws IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        // PKCS5 padding rounds the output up to the next 16-byte block: 5 bytes of text give 16
        // bytes of ciphertext, and 16 bytes give 32.
        byte [] ciphertext = cipher.doFinal(text.getBytes("UTF-8"));
        return ciphertext;
    }

    public static String decodeString(Cipher cipher,byte[] ciphertext) throws UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException {
        String plaintext = new String(cipher.doFinal(ciphertext), "UTF-8");
        return plaintext;
    }
}
