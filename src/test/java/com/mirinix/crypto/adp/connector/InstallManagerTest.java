/*
 * Drives InstallManager directly with a listener that records its callbacks. With nothing recorded
 * in the process, the install fails at the built-in root CA check. Once InstallInfo exists, the
 * install completes without the agent, reporting the manager itself and false. Callbacks come
 * through the main looper, so results stay empty until the looper is idled. The After hook clears
 * InstallInfo's static instance by reflection, which keeps each test's install state apart.
 */
package com.mirinix.crypto.adp.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowCrusty.class,
    instrumentedPackages = "com.mirinix.crypto.adp.connector.Crusty")
public class InstallManagerTest {

  private final List<Object> results = new ArrayList<>();
  private final InstallManagerListener listener = new InstallManagerListener() {
    @Override
    public void onInstallComplete(InstallManager installManager, boolean firstInstallCompleted) {
      results.add(installManager);
      results.add(firstInstallCompleted);
    }

    @Override
    public void onInstallError(String message, Throwable throwable) {
      results.add(message);
      results.add(throwable);
    }
  };

  @After
  public void forgetInstall() throws Exception {
    Field field = InstallInfo.class.getDeclaredField("sTrustInstallInfo");
    field.setAccessible(true);
    field.set(null, null);
  }

  @Test
  public void installStopsAtTheBuiltInRootCheck() {
    new InstallManager(RuntimeEnvironment.getApplication(), listener).install();
    assertTrue(results.isEmpty()); // runs on the main looper
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Installation Failed: invalid build time CA certificate", results.get(0));
    assertTrue(results.get(1) instanceof ConfigurationManagerException);
    assertFalse(InstallInfo.isInstalled());
  }

  @Test
  public void anInstallRecordedInTheProcessCompletesWithoutTheAgent() {
    Application app = RuntimeEnvironment.getApplication();
    // Creating the static InstallInfo record makes install() treat this process as already
    // installed.
    InstallInfo.getInstance();
    InstallManager manager = new InstallManager(app, listener);
    manager.install();
    shadowOf(Looper.getMainLooper()).idle();
    assertSame(manager, results.get(0));
    // false means this completion is not a first install.
    assertEquals(false, results.get(1));
    assertSame(app, manager.getContextUsedForInstallation());
  }
}
