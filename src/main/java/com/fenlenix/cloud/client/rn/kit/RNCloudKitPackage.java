/*
 * Plugs the cloud kit into React Native. Constructing the package adds three error resolvers to
 * PlatformErrorResolver, and createNativeModules builds the cloud-kit and biometric modules for
 * each React context. It contributes no view managers.
 */
package com.fenlenix.cloud.client.rn.kit;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.fenlenix.cloud.client.rn.kit.error.VCKBiometricErrorResolver;
import com.fenlenix.cloud.client.rn.kit.error.VCKErrorResolver;
import com.fenlenix.cloud.client.rn.kit.error.VCKModuleErrorResolver;
import com.fenlenix.cloud.client.support.error.PlatformErrorResolver;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RNCloudKitPackage implements ReactPackage
{

  public RNCloudKitPackage()
  {
    // Registration happens in the constructor, so the resolvers are in place before any module is
    // created.
    PlatformErrorResolver.get().addResolver(new VCKModuleErrorResolver());
    PlatformErrorResolver.get().addResolver(new VCKBiometricErrorResolver());
    PlatformErrorResolver.get().addResolver(new VCKErrorResolver());
  }

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext)
  {
    // A new pair of modules is built for each ReactApplicationContext passed in.
    return Arrays.<NativeModule>asList(
        new RNCloudKitModule(reactContext),
        new RNBiometricModule(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext)
  {
    return Collections.emptyList();
  }

}
