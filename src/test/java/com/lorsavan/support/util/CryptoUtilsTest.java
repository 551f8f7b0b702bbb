package com.lorsavan.support.util;

import static org.junit.Assert.assertEquals;

import com.meltetec.stub.server.StubCrypto;
import com.meltetec.stub.server.StubServerRule;

import java.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's RSA fields reach the back end (here the stand-in, through its key provider) and come back. */
@RunWith(RobolectricTestRunner.class)
public class CryptoUtilsTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void theBackEndReadsWhatRsaEncodeEncrypts() throws Exception {
        StubCrypto backEnd = server.state().crypto();
        String signed = "{\"cid\":\"d41d8cd98f00b204\",\"sign\":\"9e107d9d372bb6826bd81d3542a419d6\"}";
        assertEquals(signed, backEnd.decrypt(CryptoUtils.rsaEncode(signed)));

        // more than one block holds (117 bytes under PKCS#1 with a 1024-bit key): nothing is sent
        assertEquals("", CryptoUtils.rsaEncode(new String(new char[118]).replace('\0', 'x')));
    }

    @Test
    public void decryptReadsWhatTheBackEndEncrypts() throws Exception {
        StubCrypto backEnd = server.state().crypto();
        assertEquals("stand-in-face", CryptoUtils.decrypt(backEnd.encrypt("stand-in-face")));

        // a block that isn't the back end's reads as the empty string
        String notOurs = Base64.getEncoder().encodeToString(new byte[128]);
        assertEquals("", CryptoUtils.decrypt(notOurs));
    }
}
