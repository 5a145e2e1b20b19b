/*
 * Registers the IDCM native module with React Native and, on construction, adds an
 * IDCMErrorResolver to the shared PlatformErrorResolver through addResolverInFront. The host app's
 * package list is what brings both into effect.
 */
package com.fenlenix.cloud.client.rn.idcm;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.fenlenix.cloud.client.rn.idcm.error.IDCMErrorResolver;
import com.fenlenix.cloud.client.support.error.PlatformErrorResolver;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RNIdcmPackage implements ReactPackage {

    public RNIdcmPackage() {
        PlatformErrorResolver.get().addResolverInFront(new IDCMErrorResolver());
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Creates one RNIdcmModule per React application context. The package supplies no views.
        return Arrays.<NativeModule>asList(new RNIdcmModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
