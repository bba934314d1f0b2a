/*
 * Pairs a derived AES key with the IV that encryption setup stored, so one object can later
 * configure decryption.
 */
package com.britevex.encryption;

import javax.crypto.SecretKey;

public class KeyData {
    protected SecretKey key;
    protected byte[] iv;
    public KeyData(SecretKey key) {
        this.key=key;
    }
    public SecretKey getKey() {
        return key;
    }
    public byte[] getIv() {
        return iv;
    }
    public void setIV(byte[] iv) {
        this.iv = iv;
    }
}
