/*
 * Stores and reads typed settings in one private SharedPreferences file named HyprFidoPreferences,
 * which every method opens through getSharedPreferences. The type of the default or value picks
 * the getSettingsParam or setSettingsParam overload. Strings, booleans, ints and longs map
 * straight onto SharedPreferences, byte arrays are kept as unpadded, unwrapped Base64 strings, and
 * string lists and maps are kept as Gson JSON strings. Most getters return the caller's default
 * when a key is missing or holds another type. deleteSettingsParam removes a key, and sharedPrefs
 * dumps every entry to the log when a debug flag is set.
 */
package com.mirinix.hyprandroidcommon.authenticator;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.asm.ClassLookup;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * All overloads share one key space, so a key written by one setter and read by another getter
 * type gives the default or a decode failure.
 */
public final class HyprPrefs {
  /**
   * MODE_PRIVATE limits the file to this app's uid; every method goes through here, so renaming
   * the file would leave existing stored keys unread.
   */
  public static SharedPreferences getSharedPreferences(final Context context) {
    return context.getSharedPreferences("HyprFidoPreferences", Context.MODE_PRIVATE);
  }

  public static void sharedPrefs(final Context context) {
    if (App.isShowDebug(context, 8192L)) {
      // Runs only when App.isShowDebug accepts the 8192 flag; each key and value is padded to 100
      // characters so columns line up in the log.
      for (final Iterator iterator=getSharedPreferences(context).getAll().entrySet().iterator();iterator.hasNext();){
        final Map.Entry entry=(Map.Entry)iterator.next();
        Log.e("HYPR_PREFS_MAPPING",String.format("%-100s %-100s",entry.getKey(),entry.getValue().toString()));
      }
    }
  }

  public static String getSettingsParam(final Context context,final String name,final String defaultValue) {
    final SharedPreferences sharedPreferences=getSharedPreferences(context);
    try{
      // A key holding another type, such as an int, makes getString throw ClassCastException,
      // which the catch turns into the default.
      final String string=sharedPreferences.getString(name,defaultValue);
      App.isShowDebug(context,8192L);
      return string;
    }catch (ClassCastException ex){
      if (App.isShowDebug(context,-1L)) {
        Log.e("HYPR_CM_HyprPrefs","getSettingsParam",ex);
      }
      return defaultValue;
    }
  }

  public static boolean getSettingsParam(final Context context,final String name,final boolean defaultValue) {
    final SharedPreferences sharedPreferences=getSharedPreferences(context);
    try{
      final boolean bol=sharedPreferences.getBoolean(name,defaultValue);
      return bol;
    }catch (ClassCastException ex){
      if (App.isShowDebug(context,-1L)) {
        Log.e("HYPR_CM_HyprPrefs","getSettingsParam",ex);
      }
      return defaultValue;
    }
  }

  public static int getSettingsParam(final Context context,final String name,final int defaultValue) {
    final SharedPreferences sharedPreferences=getSharedPreferences(context);
    try{
      // Ints and longs are stored as distinct types, so a value saved through the long setter
      // makes getInt throw ClassCastException and yields the default.
      final int integer=sharedPreferences.getInt(name,defaultValue);
      return integer;
    }catch (ClassCastException ex){
      if (App.isShowDebug(context,-1L)) {
        Log.e("HYPR_CM_HyprPrefs","getSettingsParam",ex);
      }
      return defaultValue;
    }
  }

  public static long getSettingsParam(final Context context,final String name,final long defaultValue) {
    final SharedPreferences sharedPreferences=getSharedPreferences(context);
    try{
      final long long_=sharedPreferences.getLong(name,defaultValue);
      return long_;
    }catch (ClassCastException ex){
      if (App.isShowDebug(context,-1L)) {
        Log.e("HYPR_CM_HyprPrefs","getSettingsParam",ex);
      }
      return defaultValue;
    }
  }

  public static byte[] getSettingsParam(final Context context,final String name,final byte[] defaultValue) {
    final SharedPreferences sharedPreferences=getSharedPreferences(context);
    byte[] decode=defaultValue;
    try{
      // The default is Base64-encoded with the same flags used for decoding, so a missing key
      // returns it unchanged after the round trip; a null default gives null.
      final String string=sharedPreferences.getString(name,defaultValue == null ? null : Base64.encodeToString(defaultValue,Base64.NO_PADDING | Base64.NO_WRAP));
      if (string != null) {
        // For example the stored string "AQI" decodes to the two bytes {1, 2}.
        decode=Base64.decode(string,Base64.NO_PADDING | Base64.NO_WRAP);
      }
    }catch (final ClassCastException | IllegalArgumentException | AssertionError ex){
      if (App.isShowDebug(context,-1L)) {
        Log.e("HYPR_CM_HyprPrefs","getSettingsParam",ex);
      }
    }

    return decode;
  }

  public static List<String> getSettingsParam(final Context context,final String name,final List<String> defaultValue) {
    final SharedPreferences sharedPreferences=getSharedPreferences(context);
    // A missing key reads as "", which isEmpty treats like a stored empty string, so both return
    // the default without touching Gson.
    final String string=sharedPreferences.getString(name,"");
    List<String> list=defaultValue;
    if (!TextUtils.isEmpty(string)) {
      final Gson gson=new Gson();
      // The type token class is resolved at runtime; its getType() gives the Gson target type.
      final Object token;
      try {
        // Lookup or construction failures are unwrapped one level, so an InvocationTargetException
        // surfaces as its cause, thrown unchecked through rethrow.
        token=((Class<?>)ClassLookup.findClass(52, 647, (char) 0)).getDeclaredConstructor().newInstance();
      } catch (final Throwable ex) {
        final Throwable cause=ex.getCause();
        throw rethrow(cause != null ? cause : ex);
      }
      final Type type;
      try {
        type=(Type)((Class<?>)ClassLookup.findClass(52, 647, (char) 0)).getMethod("getType").invoke(token);
      } catch (final Throwable ex) {
        final Throwable cause=ex.getCause();
        throw rethrow(cause != null ? cause : ex);
      }
      // JSON parse errors are not caught, so a corrupt stored value throws to the caller; a stored
      // "null" returns null instead of the default.
      list=(List)gson.fromJson(string,type);
    }
    return list;
  }

  public static Map<String,String> getSettingsParam(final Context context,final String name,final Map<String,String> defaultValue) {
    final SharedPreferences sharedPreferences=getSharedPreferences(context);
    final String string=sharedPreferences.getString(name,"");
    Map<String,String> map=defaultValue;
    if (!TextUtils.isEmpty(string)) {
      final Gson gson=new Gson();
      // The type token class is resolved at runtime; its getType() gives the Gson target type.
      final Object token;
      try {
        // Same resolve-instantiate-getType sequence as the list getter, with a different class
        // looked up.
        token=((Class<?>)ClassLookup.findClass(52, 699, (char) 50285)).getDeclaredConstructor().newInstance();
      } catch (final Throwable ex) {
        final Throwable cause=ex.getCause();
        throw rethrow(cause != null ? cause : ex);
      }
      final Type type;
      try {
        type=(Type)((Class<?>)ClassLookup.findClass(52, 699, (char) 50285)).getMethod("getType").invoke(token);
      } catch (final Throwable ex) {
        final Throwable cause=ex.getCause();
        throw rethrow(cause != null ? cause : ex);
      }
      // Parse errors propagate here too.
      map=(Map<String,String>)gson.fromJson(string,type);
    }
    return map;
  }

  public static void setSettingsParam(final Context context,final String name,final String value) {
    final SharedPreferences.Editor edit=getSharedPreferences(context).edit();
    edit.putString(name,value);
    edit.apply();
    edit.commit();
  }

  public static void setSettingsParam(final Context context,final String name,final boolean value) {
    final SharedPreferences.Editor edit=getSharedPreferences(context).edit();
    edit.putBoolean(name,value);
    edit.apply();
    edit.commit();
  }

  public static void setSettingsParam(final Context context,final String name,final int value) {
    final SharedPreferences.Editor edit=getSharedPreferences(context).edit();
    edit.putInt(name,value);
    edit.apply();
    edit.commit();
  }

  public static void setSettingsParam(final Context context,final String name,final long value) {
    final SharedPreferences.Editor edit=getSharedPreferences(context).edit();
    edit.putLong(name,value);
    edit.apply();
    edit.commit();
  }

  public static void setSettingsParam(final Context context,final String name,final byte[] value) {
    final SharedPreferences.Editor edit=getSharedPreferences(context).edit();
    // Encoding flags must match the byte getter's decode flags; {1, 2} is stored as "AQI".
    edit.putString(name,Base64.encodeToString(value,Base64.NO_PADDING | Base64.NO_WRAP));
    edit.apply();
    edit.commit();
  }

  public static void setSettingsParam(final Context context,final String name,final List<String> value) {
    final SharedPreferences.Editor edit=getSharedPreferences(context).edit();
    // Gson serializes the list to a JSON array string, which the list getter parses back; a null
    // list is stored as the text "null".
    edit.putString(name,new Gson().toJson((Object)value));
    edit.apply();
    edit.commit();
  }

  public static void setSettingsParam(final Context context,final String name,final Map<String,String> value) {
    final SharedPreferences.Editor edit=getSharedPreferences(context).edit();
    edit.putString(name,new Gson().toJson((Object)value));
    edit.apply();
    edit.commit();
  }

  public static void deleteSettingsParam(final Context context,final String name) {
    final SharedPreferences.Editor edit=getSharedPreferences(context).edit();
    // After removal every getter for this key returns its caller's default, since missing keys
    // take the default path.
    edit.remove(name);
    edit.apply();
    edit.commit();
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
    // The unchecked cast lets checked throwables pass undeclared; the RuntimeException return type
    // lets callers write "throw rethrow(...)" so the compiler treats that path as ending.
    throw (T) thrown;
  }
}
