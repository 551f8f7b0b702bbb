/*
 * Part of the stand-in back end (StubServer): its RSA key pair (data.json's "rsa"), with which it reads what
 * the app encrypts under the server's public key (com.lorsavan.support.util.CryptoUtils.rsaEncode, PKCS#1) and
 * writes what the app reads with that key (CryptoUtils.decrypt).
 */
package com.meltetec.stub.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public class StubCrypto {

    private final PrivateKey privateKey;

    StubCrypto(String privateKeyBase64) {
        try {
            byte[] der = Base64.getMimeDecoder().decode(privateKeyBase64);
            privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        } catch (Exception e) {
            throw new IllegalStateException("data.json: rsa.private_key is not a PKCS#8 RSA key", e);
        }
    }

    /** The text encrypted under the public key, or null when the value is absent or not ours. */
    public String decrypt(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The text encrypted under the private key, which the app reads with the public key it holds
     * (CryptoUtils.decrypt; StandInKeyProvider makes that key the stand-in's).
     */
    public String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, privateKey);
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** decrypt() read as a JSON object (the app encrypts {"time":..,"data":..} and {"cid":..,"sign":..}). */
    public JsonObject decryptJson(String base64) {
        String text = decrypt(base64);
        return text == null ? null : ApiCall.parseObject(text);
    }
}
