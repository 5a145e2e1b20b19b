/*
 * Checks the secure channel that SecureComm drives over TrustedAppChannel, with Crusty's calls
 * answered by ShadowCrusty under Robolectric. After the handshake in establish(), commands come
 * back either encrypted or under an HMAC. A reset requested by the trusted app is verified and the
 * command is retried, and failure statuses reach the caller as exceptions. ShadowCrusty's static
 * fields (counter, queuedStatus, dead, tamperResetSignature) are shared state that the tests set
 * to steer the replies, and reset() clears them before each test. Another test recomputes
 * SessionKeyDeriver's keys by hand and compares them with what it stored in the AndroidKeyStore.
 */
package com.mirinix.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mirinix.crypto.adp.connector.Crusty;
import com.mirinix.crypto.adp.connector.ShadowCrusty;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.spec.ECGenParameterSpec;

import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.SecretKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowCrusty.class,
    instrumentedPackages = "com.mirinix.crypto.adp.connector.Crusty")
public class SecureChannelTest {

  private static final byte[] DATA = "twenty bytes of data".getBytes(StandardCharsets.UTF_8);
  private TrustedAppChannel channel;

  @Before
  public void establish() throws Exception {
    ShadowCrusty.reset();
    // The channel wraps a Crusty built on the application. resetChannel sets up the session, so
    // every test begins with an established channel.
    channel = new TrustedAppChannel(new Crusty(RuntimeEnvironment.getApplication()));
    channel.resetChannel();
  }

  private byte[] send(byte[] data) throws TrustedCommandException {
    // A fixed 256-byte buffer receives the reply; decryptReply and validateHmac then read their
    // results out of it.
    byte[] reply = new byte[256];
    SecureComm.getInstance().sendCommand(channel, data, reply);
    return reply;
  }

  @Test
  public void handshakeThenCommandsTravelEncryptedOrUnderHmac() throws Exception {
    assertArrayEquals(DATA, SecureComm.decryptReply(channel, send(DATA)));
    byte[] clear = "Hmac-covered".getBytes(StandardCharsets.UTF_8);
    assertArrayEquals(clear, SecureComm.validateHmac(channel, send(clear)));
    // The two sends give a count of 2, so the session setup in establish() does not add to this
    // counter.
    assertEquals(2, ShadowCrusty.counter);
  }

  @Test
  public void aResetAskedByTheTrustedAppIsSignedAndTheCommandRetried() throws Exception {
    send(DATA);
    ShadowCrusty.queuedStatus.add(0x17);
    assertArrayEquals(DATA, SecureComm.decryptReply(channel, send(DATA)));
    assertEquals(4, ShadowCrusty.counter); // one command, a reset of two, the retried command
    // both sides still count alike: a second reset verifies
    ShadowCrusty.queuedStatus.add(0x17);
    assertArrayEquals(DATA, SecureComm.decryptReply(channel, send(DATA)));
  }

  @Test
  public void sessionKeyDeriverStoresTheKeysUnderKeystoreNames() throws Exception {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
    generator.initialize(new ECGenParameterSpec("secp256r1"));
    KeyPair client = generator.generateKeyPair();
    KeyPair ta = generator.generateKeyPair();
    // The deriver gets the client's private key and the other side's public key. The test plays
    // the other side with its own key pair, and the ECDH secret computed from the opposite pair
    // below comes out the same.
    SessionKeyDeriver deriver = new SessionKeyDeriver(client.getPrivate(), ta.getPublic(), "SHA-256");
    // With the prefix {1, 2}, the expected encryption key is SHA-256 over the bytes 1, 2 followed
    // by the raw ECDH secret, which is rebuilt below.
    deriver.prefixSecret = new byte[] {1, 2};
    deriver.deriveAndStore("enc", "mac");

    KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
    agreement.init(ta.getPrivate());
    agreement.doPhase(client.getPublic(), true);
    byte[] secret = agreement.generateSecret();
    byte[] prefixed = new byte[2 + secret.length];
    prefixed[0] = 1;
    prefixed[1] = 2;
    System.arraycopy(secret, 0, prefixed, 2, secret.length);
    byte[] encKey = MessageDigest.getInstance("SHA-256").digest(prefixed);

    // Both keys are read back from the AndroidKeyStore provider under the names passed to
    // deriveAndStore.
    java.security.KeyStore keyStore = java.security.KeyStore.getInstance("AndroidKeyStore");
    keyStore.load(null);
    SecretKey storedEnc = ((java.security.KeyStore.SecretKeyEntry) keyStore.getEntry("enc", null)).getSecretKey();
    SecretKey storedMac = ((java.security.KeyStore.SecretKeyEntry) keyStore.getEntry("mac", null)).getSecretKey();
    assertArrayEquals(encKey, storedEnc.getEncoded());
    // The MAC key is SHA-256 applied once more to the encryption key, so both keys are 32-byte
    // digests.
    assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(encKey), storedMac.getEncoded());
    Mac mac = Mac.getInstance(storedMac.getAlgorithm()); // a name the keystore and Mac know
    mac.init(storedMac);
    assertEquals("HmacSHA256", storedMac.getAlgorithm());
  }

  @Test
  public void aTamperedResetAnswerIsRefused() throws Exception {
    // With this flag set, the shadow's answer to the reset fails verification, and the send aborts
    // with an integrity failure instead of retrying the command.
    ShadowCrusty.tamperResetSignature = true;
    ShadowCrusty.queuedStatus.add(0x17);
    TrustedCommandException e = assertThrows(TrustedCommandException.class, () -> send(DATA));
    assertTrue(e.getMessage(), e.getMessage().contains("integrity failure"));
  }

  @Test
  public void failuresReachTheCallerAsTrustedCommandExceptions() throws Exception {
    // Each queued status is used up by one send. The first becomes ItemNotFoundException, and the
    // second becomes a generic error whose message shows the status as eight hex digits. The send
    // after them succeeds.
    ShadowCrusty.queuedStatus.add(0xFFFF0008);
    assertThrows(ItemNotFoundException.class, () -> send(DATA));
    ShadowCrusty.queuedStatus.add(0x00000099);
    TrustedCommandException bad = assertThrows(TrustedCommandException.class, () -> send(DATA));
    assertTrue(bad.getMessage().startsWith("bad return code: 0x00000099"));

    byte[] reply = send("Hmac-covered".getBytes(StandardCharsets.UTF_8));
    // Flipping the low bit of byte 4 corrupts the HMAC-covered reply, so validateHmac must reject
    // it.
    reply[4] ^= 1;
    assertThrows(TrustedCommandException.class, () -> SecureComm.validateHmac(channel, reply));

    ShadowCrusty.dead = true;
    // Once dead is set, the send fails, and the message begins with the text checked below.
    TrustedCommandException dead = assertThrows(TrustedCommandException.class, () -> send(DATA));
    assertTrue(dead.getMessage().startsWith("ta is dead."));
  }
}
