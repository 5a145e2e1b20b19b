/*
 * Test stand-in for the platform's "AndroidKeyStore" KeyStore, which the JVM does not have; used by
 * SessionKeyDeriver's test.
 */
package com.mirinix.crypto;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * Test stand-in for the platform's "AndroidKeyStore", which the JVM does not have: secret-key
 * entries kept in a map, whatever protection parameters they are stored with.
 */
public class MapKeyStore extends KeyStoreSpi {
  static final Map<String, KeyStore.Entry> entries = new HashMap<>();

  static Provider provider() {
    return new Provider("AndroidKeyStore", "1.0", "test keystore") {
      {
        putService(new Provider.Service(this, "KeyStore", "AndroidKeyStore", MapKeyStore.class.getName(), null, null) {
          @Override
          public Object newInstance(Object constructorParameter) {
            return new MapKeyStore();
          }
        });
      }
    };
  }

  @Override
  public void engineSetEntry(String alias, KeyStore.Entry entry, KeyStore.ProtectionParameter protParam) {
    entries.put(alias, entry);
  }

  @Override
  public Key engineGetKey(String alias, char[] password) {
    KeyStore.Entry entry = entries.get(alias);
    return entry instanceof KeyStore.SecretKeyEntry ? ((KeyStore.SecretKeyEntry) entry).getSecretKey() : null;
  }

  @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
  @Override public Certificate engineGetCertificate(String alias) { return null; }
  @Override public Date engineGetCreationDate(String alias) { return null; }
  @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { throw new UnsupportedOperationException(); }
  @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
  @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
  @Override public void engineDeleteEntry(String alias) { entries.remove(alias); }
  @Override public Enumeration<String> engineAliases() { return Collections.enumeration(entries.keySet()); }
  @Override public boolean engineContainsAlias(String alias) { return entries.containsKey(alias); }
  @Override public int engineSize() { return entries.size(); }
  @Override public boolean engineIsKeyEntry(String alias) { return entries.containsKey(alias); }
  @Override public boolean engineIsCertificateEntry(String alias) { return false; }
  @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
  @Override public void engineStore(OutputStream stream, char[] password) {}
  @Override public void engineLoad(InputStream stream, char[] password) {}
}
