package com.fenlenix.cloud.client;

import android.content.Context;

import com.fenlenix.cloud.client.commons.VCKConfiguration;
import com.fenlenix.cloud.client.commons.services.ConnectivityService;
import com.fenlenix.cloud.client.impl.VCKClientImpl;

import java.lang.ref.WeakReference;

import timber.log.Timber;

/**
 * This is the entry point for all the SDK's features. Use {@link FenlenixCloudKit#getDefaultClient()} to get an instance of {@link VCKClient} before
 * calling any other API.
 * <p/>
 * This class provides the default instance of {@link VCKClient}, which may be retrieved via {@link #getDefaultClient()}.<br/>
 * If you need more granular configuration, use {@link #createClient(android.content.Context, VCKConfiguration)}, which allows dynamically creating
 * client instances.
 * <p/>
 * This class keeps a weak reference to the application {@link Context}. In order to set up this reference, method {@link #initialize(android.content.Context)}
 * must be invoked. This must be done, preferably inside overridden method {@link android.app.Application#onCreate()}.
 * <p/>
 * Example:
 * <p/>
 * <code>
 * 	// MyApplication.java <br>
 * public class MyApplication extends Application {<br/>
 * 	public void onCreate() {<br/>
 *  		super.onCreate();<br/>
 * 		<b>FenlenixCloudKit.initialize(this)</b>;<br/>
 *  		<b>FenlenixCloudKit.setSharedConfig(config)</b>;<br/>
 *  	}<br/>
 *  }<br/>
 * </code> <br/>
 * <br/>
 * <code>
 * 	// MyCustomActivity.java <br>
 * public class MyCustomActivity extends Activity {<br/>
 * 	public void onCreate(Bundle savedInstanceState) {<br/>
 * 		 <b>VCKClient client = FenlenixCloudKit.getDefaultClient()</b>;
 * 		 ...<br/>
 *  }<br/>
 *  }<br/>
 * </code>
 */
public class FenlenixCloudKit {

  /**
   * A weak reference, so get() returns null if the context has been collected.
   */
  private static WeakReference<Context> appContextRef;
  private static VCKConfiguration sharedConfig;
  private static VCKClient sharedClient;
  
  public static VCKConfiguration getSharedConfig() {
    return sharedConfig;
  }

  /**
   * Initialize this class using a context object.
   *
   * @param context
   *     The application context, or any object that is a subclass of {@link android.app.Application}
   */
  public static void initialize(Context context) {
    // Only the application context is kept, so an Activity passed here is not held by this class.
    Timber.i("initialize %s", context);
    appContextRef = new WeakReference<>(context.getApplicationContext());
    // ConnectivityService is set up with the same application context on every call.
    ConnectivityService.initialize(appContextRef.get());
  }

  /**
   * Initialize this class using a context object and shared configuration.
   *
   * @param context
   *     The application context
   * @param config
   *     The shared configuration, same as calling setSharedConfig
   */
  public static void initialize(Context context, VCKConfiguration config) {
    // The context is set before the config, matching the order getDefaultClient needs.
    initialize(context);
    setSharedConfig(config);
  }

  /**
   * Sets the config to be used by the default client instance. This is recommended to be used inside an overridden {@link android.app.Application#onCreate()}
   * method. <br/>
   * <br/>
   * Must be set before {@link #getDefaultClient()} first creates the default client.
   *
   * @param config
   *     The config instance
   */
  public static void setSharedConfig(VCKConfiguration config) {
    Timber.d("setSharedConfig %s", config);
    // Has no effect on a default client that getDefaultClient has already created.
    sharedConfig = config;
  }

  /**
   * Get a singleton instance of {@link VCKClientImpl}.<br/>
   * <p/>
   * Use this rather than {@link #createClient(Context, VCKConfiguration)}. Using this method this instance will be reused inside same VM. Otherwise,
   * calling this ( {@link #createClient(Context, VCKConfiguration)}) with the same parameters will always create new instances.
   *
   * @return The default client instance
   */
  public static synchronized VCKClient getDefaultClient() {
    if(sharedClient == null) {
      initializeDefault(sharedConfig);
    }
    return sharedClient;
  }

  /**
   * Initializes the default service instance using given configuration.<br/>
   * <p/>
   * Will throw if the given config is null.
   *
   * @param config
   *     The configuration that will be used by the default service instance
   */
  private static void initializeDefault(VCKConfiguration config) {
    if(config == null) {
      throw new IllegalArgumentException("shared configuration is null");
    }
    // initialize must have been called first: appContextRef is dereferenced here without a null
    // check.
    sharedClient = new VCKClientImpl(appContextRef.get(), config);
  }

  /**
   * Returns the application context. This is implicitly set using {@link #initialize(Context)}.
   *
   * @return The application context
   */
  public static Context getApplicationContext() {
    // Throws only when initialize was never called; after that it may still return null if the
    // weak reference was cleared.
    if(appContextRef == null) {
      throw new IllegalStateException("Context reference is null: call initialize before");
    }
    return appContextRef.get();
  }

  /**
   * Create a new FenlenixCloudKit client instance based on given context and configuration.<br/>
   * <p/>
   * Unless an explicit behaviour is required, don't use this method but rather use {@link #getDefaultClient()}.
   *
   * @param context
   *     The context
   * @param config
   *     The configuration
   *
   * @return The new client instance
   */
  public static VCKClientImpl createClient(Context context, VCKConfiguration config) {
    return new VCKClientImpl(context, config);
  }


}
