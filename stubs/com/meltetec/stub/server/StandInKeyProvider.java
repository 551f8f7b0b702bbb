/*
 * The stand-in's key exchange for this machine, a setting of the JVM that runs the app (as the hosts file that
 * points the app's host names at 127.0.0.1 is): the app encrypts its sign-in fields and its privatedata header
 * under the real back end's public key, which its code holds (com.lorsavan.support.util.CryptoUtils), and the
 * private half can't be had. This JCA provider, put first in the JVM's list, serves KeyFactory "RSA" through the
 * JDK's own provider, except that the app's public key (data.json's rsa.app_public_key, compared by its X.509
 * bytes) comes out as the stand-in's public key (rsa.public_key), whose private half StubCrypto holds.
 * StubServerRule installs it before each test.
 */
package com.meltetec.stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyFactorySpi;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;

public final class StandInKeyProvider extends Provider {

    public static final String NAME = "StandInKey";
    /** The JDK's RSA key provider, which does the work. */
    private static final String JDK_PROVIDER = "SunRsaSign";

    private final byte[] appKey;
    private final byte[] standInKey;

    public StandInKeyProvider() {
        super(NAME, "1.0", "KeyFactory RSA of the JDK, with the app's public key swapped for the stand-in's");
        JsonObject rsa = JsonParser.parseString(String.join("\n", StubServer.readResourceLines("data.json")))
                .getAsJsonObject().getAsJsonObject("rsa");
        appKey = Base64.getDecoder().decode(rsa.get("app_public_key").getAsString());
        standInKey = Base64.getDecoder().decode(rsa.get("public_key").getAsString());
        putService(new Service(this, "KeyFactory", "RSA", SwappingKeyFactory.class.getName(), null, null) {
            @Override
            public Object newInstance(Object constructorParameter) throws NoSuchAlgorithmException {
                try {
                    return new SwappingKeyFactory(KeyFactory.getInstance("RSA", JDK_PROVIDER));
                } catch (NoSuchProviderException e) {
                    throw new NoSuchAlgorithmException(e);
                }
            }
        });
    }

    /**
     * Puts the provider first in this JVM (again, if another was put before it since: Robolectric puts
     * Conscrypt first before each test).
     */
    public static synchronized void install() {
        Provider[] providers = Security.getProviders();
        if (providers.length > 0 && NAME.equals(providers[0].getName())) {
            return;
        }
        Security.removeProvider(NAME);
        Security.insertProviderAt(new StandInKeyProvider(), 1);
    }

    private final class SwappingKeyFactory extends KeyFactorySpi {

        private final KeyFactory jdk;

        SwappingKeyFactory(KeyFactory jdk) {
            this.jdk = jdk;
        }

        @Override
        protected PublicKey engineGeneratePublic(KeySpec keySpec) throws InvalidKeySpecException {
            if (keySpec instanceof X509EncodedKeySpec
                    && Arrays.equals(((X509EncodedKeySpec) keySpec).getEncoded(), appKey)) {
                keySpec = new X509EncodedKeySpec(standInKey);
            }
            return jdk.generatePublic(keySpec);
        }

        @Override
        protected PrivateKey engineGeneratePrivate(KeySpec keySpec) throws InvalidKeySpecException {
            return jdk.generatePrivate(keySpec);
        }

        @Override
        protected <T extends KeySpec> T engineGetKeySpec(Key key, Class<T> keySpec) throws InvalidKeySpecException {
            return jdk.getKeySpec(key, keySpec);
        }

        @Override
        protected Key engineTranslateKey(Key key) throws InvalidKeyException {
            return jdk.translateKey(key);
        }
    }
}
