/*
 * The JavaScript side of the React Native bridge, played on the JVM (test side). React Native's own
 * host (CatalystInstanceImpl) needs the JS engine and Android-only .so files; this class takes its place
 * as the CatalystInstance of a real ReactApplicationContext and drives React Native's own Java dispatch:
 * NativeModuleRegistry, ModuleHolder and JavaModuleWrapper (hence this package), React Native's message
 * queue threads (methods run on mqt_native_modules), PromiseImpl/CallbackImpl for promises, and
 * JavaScriptModuleRegistry for events sent to JavaScript. Arguments and results travel as the
 * stand-in WritableNativeMap/WritableNativeArray of stubs/java.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.os.Looper;

import androidx.biometric.BiometricViewModel;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.queue.ReactQueueConfigurationImpl;
import com.facebook.react.bridge.queue.ReactQueueConfigurationSpec;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBiometricPrompt;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class JsSideHost implements InvocationHandler {

  /** How one call ended: resolve or reject (value as JSON), crash (the exception), or pending. */
  public static final class Outcome {
    public final String kind;
    public final String value;

    Outcome(String kind, String value) {
      this.kind = kind;
      this.value = value;
    }

    @Override
    public String toString() {
      return kind + " " + value;
    }
  }

  private final Activity activity;
  private final ReactApplicationContext context;
  private final CatalystInstance instance;
  private final ReactQueueConfigurationImpl queues;
  private final JavaScriptModuleRegistry jsModules = new JavaScriptModuleRegistry();
  private final NativeModuleRegistry registry;
  private final Map<String, JavaModuleWrapper> modules = new LinkedHashMap<>();
  private final Map<Integer, String> callbackValues = new ConcurrentHashMap<>();
  private final AtomicInteger nextCallbackId = new AtomicInteger();
  private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
  private volatile Throwable crash;
  private final Thread.UncaughtExceptionHandler previousHandler;

  /**
   * Builds the React context for the app, makes activity its current activity and creates the modules of
   * the packages given, as React Native's instance manager does.
   */
  public JsSideHost(android.app.Application app, Activity activity, List<ReactPackage> packages) {
    previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash = e);
    this.activity = activity;
    context = new ReactApplicationContext(app);
    instance = (CatalystInstance) Proxy.newProxyInstance(CatalystInstance.class.getClassLoader(),
        new Class<?>[] {CatalystInstance.class}, this);
    queues = ReactQueueConfigurationImpl.create(ReactQueueConfigurationSpec.createDefault(), e -> crash = e);
    context.initializeWithInstance(instance);

    Map<String, ModuleHolder> holders = new HashMap<>();
    for (ReactPackage reactPackage : packages) {
      for (NativeModule module : reactPackage.createNativeModules(context)) {
        ModuleHolder holder = new ModuleHolder(module);
        holders.put(holder.getName(), holder);
      }
    }
    registry = new NativeModuleRegistry(context, holders);
    for (JavaModuleWrapper wrapper : registry.getJavaModules(instance)) {
      modules.put(wrapper.getName(), wrapper);
    }
    try {
      // React Native initializes the modules on its native modules thread
      queues.getNativeModulesQueueThread().callOnQueue(() -> {
        registry.notifyJSInstanceInitialized();
        return null;
      }).get();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
    context.onHostResume(activity);
  }

  /** The packages the app's ReactNativeHost lists (its protected getPackages(), as React Native calls it). */
  public static List<ReactPackage> packagesOf(ReactNativeHost host) throws ReflectiveOperationException {
    Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
    getPackages.setAccessible(true);
    @SuppressWarnings("unchecked")
    List<ReactPackage> packages = (List<ReactPackage>) getPackages.invoke(host);
    return packages;
  }

  /** Events sent to JavaScript so far, each as "name payload". */
  public List<String> getEvents() {
    return new ArrayList<>(events);
  }

  /**
   * Calls module.method with args (plain JSON values: Map, List, String, Double, Boolean, null) on the
   * native modules thread, as JavaScript does, and waits up to timeoutMillis for its promise, running the
   * main looper meanwhile.
   */
  public Outcome call(String module, String method, List<Object> args, long timeoutMillis)
      throws InterruptedException {
    return call(module, method, args, timeoutMillis, null);
  }

  /**
   * As call(module, method, args, timeoutMillis); meanwhile runs on the main thread at each turn of
   * the wait: what the world outside the app does while JavaScript waits (a user, a push service).
   */
  public Outcome call(String module, String method, List<Object> args, long timeoutMillis, Runnable meanwhile)
      throws InterruptedException {
    JavaModuleWrapper wrapper = modules.get(module);
    if (wrapper == null) {
      return new Outcome("error", "no native module " + module);
    }
    List<JavaModuleWrapper.MethodDescriptor> descriptors = wrapper.getMethodDescriptors();
    int methodId = -1;
    for (int i = 0; i < descriptors.size(); i++) {
      if (descriptors.get(i).name.equals(method)) {
        methodId = i;
      }
    }
    if (methodId < 0) {
      return new Outcome("error", "no method " + module + "." + method);
    }
    final WritableNativeArray params = Arguments.makeNativeArray(args);
    if (!"promise".equals(descriptors.get(methodId).type)) {
      return new Outcome("error", module + "." + method + " returns no promise");
    }
    int resolveId = nextCallbackId.getAndIncrement();
    int rejectId = nextCallbackId.getAndIncrement();
    params.pushInt(resolveId);
    params.pushInt(rejectId);
    crash = null;
    final int id = methodId;
    queues.getNativeModulesQueueThread().runOnQueue(() -> wrapper.invoke(id, params));

    long end = System.currentTimeMillis() + timeoutMillis;
    while (true) {
      try {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
      } catch (RuntimeException e) {
        crash = e;
      }
      if (crash != null) {
        return new Outcome("crash", String.valueOf(crash));
      }
      if (meanwhile != null) {
        meanwhile.run();
      }
      if (callbackValues.containsKey(resolveId)) {
        return new Outcome("resolve", callbackValues.remove(resolveId));
      }
      if (callbackValues.containsKey(rejectId)) {
        return new Outcome("reject", callbackValues.remove(rejectId));
      }
      if (System.currentTimeMillis() > end) {
        return new Outcome("pending", "no answer within " + timeoutMillis + " ms");
      }
      Thread.sleep(5);
    }
  }

  /**
   * A user who authenticates on a biometric prompt once it shows (a meanwhile for call): the prompt's
   * session succeeds with the CryptoObject the app handed to androidx's BiometricPrompt (Robolectric's
   * own success result carries none).
   */
  public Runnable fingerprintUser() {
    return () -> {
      if (ShadowBiometricPrompt.getCurrentPrompt() != null) {
        try {
          touchSensor();
        } catch (ReflectiveOperationException e) {
          throw new IllegalStateException(e);
        }
      }
    };
  }

  private void touchSensor() throws ReflectiveOperationException {
    BiometricViewModel viewModel = new ViewModelProvider((FragmentActivity) activity).get(BiometricViewModel.class);
    Method getCryptoObject = BiometricViewModel.class.getDeclaredMethod("getCryptoObject");
    getCryptoObject.setAccessible(true);
    Object crypto = getCryptoObject.invoke(viewModel);
    Method wrap = Class.forName("androidx.biometric.CryptoObjectUtils")
        .getDeclaredMethod("wrapForBiometricPrompt", androidx.biometric.BiometricPrompt.CryptoObject.class);
    wrap.setAccessible(true);
    Object frameworkCrypto = wrap.invoke(null, crypto);
    Constructor<android.hardware.biometrics.BiometricPrompt.AuthenticationResult> result =
        android.hardware.biometrics.BiometricPrompt.AuthenticationResult.class.getDeclaredConstructor(
            android.hardware.biometrics.BiometricPrompt.CryptoObject.class, int.class);
    result.setAccessible(true);
    Field sessionField = ShadowBiometricPrompt.class.getDeclaredField("currentAuthenticateSession");
    sessionField.setAccessible(true);
    Object session = sessionField.get(null);
    Field callbackField = session.getClass().getDeclaredField("callback");
    callbackField.setAccessible(true);
    ((android.hardware.biometrics.BiometricPrompt.AuthenticationCallback) callbackField.get(session))
        .onAuthenticationSucceeded(result.newInstance(frameworkCrypto,
            android.hardware.biometrics.BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC));
    sessionField.set(null, null);
  }

  /** Stops React Native's queue threads. */
  public void destroy() {
    context.onHostDestroy();
    queues.destroy();
    Thread.setDefaultUncaughtExceptionHandler(previousHandler);
  }

  // CatalystInstance, as far as a native module reaches it
  @Override
  public Object invoke(Object proxy, Method method, Object[] args) {
    switch (method.getName()) {
      case "getReactQueueConfiguration":
        return queues;
      case "getJSModule":
        @SuppressWarnings("unchecked")
        Class<? extends JavaScriptModule> type = (Class<? extends JavaScriptModule>) args[0];
        return jsModules.getJavaScriptModule(instance, type);
      case "invokeCallback":
        callbackValues.put((Integer) args[0], settledValue((NativeArrayInterface) args[1]));
        return null;
      case "callFunction":
        onJsCall((String) args[0], (String) args[1], (NativeArray) args[2]);
        return null;
      case "getNativeModules":
        return registry.getAllModules();
      case "hasRunJSBundle":
        return true;
      case "toString":
        return "JsSideHost";
      case "hashCode":
        return System.identityHashCode(proxy);
      case "equals":
        return proxy == args[0];
      default:
        Class<?> r = method.getReturnType();
        return r == boolean.class ? Boolean.FALSE : r.isPrimitive() && r != void.class ? 0 : null;
    }
  }

  /** The value a promise callback hands to JavaScript; a rejection loses its native stack, as it prints. */
  private static String settledValue(NativeArrayInterface args) {
    ReadableNativeArray array = (ReadableNativeArray) args;
    if (array.size() == 0) {
      return "null";
    }
    if (array.getType(0) == ReadableType.Map) {
      WritableNativeMap value = WritableNativeMap.copyOf(array.getMap(0));
      value.mLocalMap.remove("nativeStackAndroid");
      return value.toString();
    }
    return NativeMap.toJson(array.mLocalArray.get(0));
  }

  /** A call into JavaScript: RCTDeviceEventEmitter.emit(name, payload) is an event. */
  private void onJsCall(String module, String method, NativeArray args) {
    ReadableNativeArray array = (ReadableNativeArray) args;
    if ("RCTDeviceEventEmitter".equals(module) && "emit".equals(method)) {
      events.add(array.getString(0) + " " + (array.size() > 1 ? NativeMap.toJson(array.mLocalArray.get(1)) : "null"));
    } else {
      events.add(module + "." + method + " " + array);
    }
  }
}
