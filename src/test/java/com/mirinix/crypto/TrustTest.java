/*
 * Checks what Trust.install reports to its InstallListener under Robolectric, with ShadowCrusty in
 * place. A first install stops at the built-in CA certificate check, and an install already
 * recorded in the process yields a channel that can carry a command. A package name mismatch is
 * reported without recording an install, and a session that cannot be set up is an install error.
 * Results arrive through the main looper, so each test idles it before reading the list, which
 * holds the channel on success or the message followed by the throwable on error. forgetInstall
 * clears InstallInfo's static sTrustInstallInfo by reflection, so no install carries over into the
 * next test.
 */
package com.mirinix.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.Process;

import com.mirinix.crypto.adp.connector.ConfigurationManagerException;
import com.mirinix.crypto.adp.connector.InstallInfo;
import com.mirinix.crypto.adp.connector.ShadowCrusty;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowCrusty.class,
    instrumentedPackages = "com.mirinix.crypto.adp.connector.Crusty")
public class TrustTest {

  private final List<Object> results = new ArrayList<>();
  private final InstallListener listener = new InstallListener() {
    @Override
    public void onInstallComplete(TrustCommandInterface commandInterface) {
      results.add(commandInterface);
    }

    @Override
    public void onInstallError(String message, Throwable throwable) {
      results.add(message);
      results.add(throwable);
    }
  };

  @Before
  public void freshTrustedApp() {
    ShadowCrusty.reset();
  }

  @After
  public void forgetInstall() throws Exception {
    Field field = InstallInfo.class.getDeclaredField("sTrustInstallInfo");
    field.setAccessible(true);
    field.set(null, null);
  }

  @Test
  public void installReportsWhereTheInstallStops() {
    Trust.install(RuntimeEnvironment.getApplication(), listener);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Installation Failed: invalid build time CA certificate", results.get(0));
    assertTrue(results.get(1) instanceof ConfigurationManagerException);
  }

  @Test
  public void afterAnInstallInThisProcessASessionIsOpened() throws Exception {
    InstallInfo.getInstance(); // as after an install earlier in this process
    Trust.install(RuntimeEnvironment.getApplication(), listener);
    shadowOf(Looper.getMainLooper()).idle();
    // On success the first result is the command interface, cast here so it can be passed to
    // SecureComm.
    TrustedAppChannel channel = (TrustedAppChannel) results.get(0);
    byte[] reply = new byte[64];
    SecureComm.getInstance().sendCommand(channel, new byte[] {7}, reply);
    // The one-byte command 7 decrypts back to 7 in the first byte of the reply, which shows the
    // session carries data both ways.
    assertEquals(7, SecureComm.decryptReply(channel, reply)[0]);
  }

  @Test
  public void aPackageNameMismatchIsReportedAndNothingInstalled() {
    Application app = RuntimeEnvironment.getApplication();
    // The package manager now reports a different package for this UID, so the app's package name
    // no longer belongs to it and the install stops before anything is recorded.
    shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), "com.example.other");
    Trust.install(app, listener);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(results.get(1) instanceof PackageNameMismatchException);
    assertEquals("package name com.ixlefen.idcmforcdn does not belong to this app", ((Throwable) results.get(1)).getMessage());
    assertFalse(InstallInfo.isInstalled());
  }

  @Test
  public void aSessionThatCannotBeEstablishedIsAnInstallError() {
    InstallInfo.getInstance();
    ShadowCrusty.dead = true;
    Trust.install(RuntimeEnvironment.getApplication(), listener);
    shadowOf(Looper.getMainLooper()).idle();
    // Exactly two entries, the message and the throwable, so the error callback ran once and the
    // completion callback never ran.
    assertEquals(2, results.size());
    assertTrue(results.get(1) instanceof TrustedCommandException);
  }
}
