package com.mirinix.hyprandroidcommon.authenticator;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.asm.AsmAuthErrorHandling;
import com.mirinix.hyprandroidcommon.asm.ClassLookup;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersona;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.List;

public final class TlvProcessor {
	private final String logTag = new StringBuilder("HYPR_CM_").append(getClass().getSimpleName()).toString();

	public final int getTagCommand(byte[] tlvCommand) {
		int tagCmd = -1;
		byte[] commandCopy = Arrays.copyOf(tlvCommand, tlvCommand.length);
		DataInputStream dataInput = new DataInputStream(new ByteArrayInputStream(commandCopy));
		try {
			tagCmd = BasicTlvUtils.getShort(dataInput);
		} catch (IOException ex) {
			Log.e(logTag, "exception", ex);
		}
		return tagCmd;
	}
	
	public final byte[] processGetInfoCommand(Context context, String version, short authenticatorCount, int matchCriteria, short algAndEncoding, List<Short> aaidList, HyprPersona persona) throws UnsupportedEncodingException {
		try {
			Object obj = null;
			try {
				Class<?> clsMaybe = (Class<?>) ClassLookup.lookup(42, 1003, '\u0000');
				obj = clsMaybe.getDeclaredConstructor(new Class[]{HyprPersona.class}).newInstance(new Object[]{persona});
			} catch (Throwable t) {
				Throwable cause = t.getCause();
				if (cause != null) {
					throw cause;
				}
				throw t;
			}
			try {
				Class<?> clsMaybe2 = (Class<?>) ClassLookup.lookup(42, 1003, '\u0000');
				Object obj2 = clsMaybe2.getMethod("\u02cb", new Class[]{Context.class, String.class, Short.TYPE, Integer.TYPE, Short.TYPE, List.class}).invoke(obj, new Object[]{context, version, Short.valueOf(authenticatorCount), Integer.valueOf(matchCriteria), Short.valueOf(algAndEncoding), aaidList});
				return (byte[]) obj2;
			} catch (Throwable th) {
				Throwable cause2 = th.getCause();
				if (cause2 != null) {
					throw cause2;
				}
				throw th;
			}
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}
	
	public final byte[] processOpenSettingsCommand(HyprPersona persona) {
		try {
			Object obj = null;
			try {
				Class<?> clsMaybe = (Class<?>) ClassLookup.lookup(42, 1087, '\u0d7f');
				obj = clsMaybe.getDeclaredConstructor(new Class[]{HyprPersona.class}).newInstance(new Object[]{persona});
			} catch (Throwable t) {
				Throwable cause = t.getCause();
				if (cause != null) {
					throw cause;
				}
				throw t;
			}
			try {
				Class<?> clsMaybe2 = (Class<?>) ClassLookup.lookup(42, 1087, '\u0d7f');
				Object obj2 = clsMaybe2.getMethod("\u02cf", new Class[0]).invoke(obj, new Object[0]);
				return (byte[]) obj2;
			} catch (Throwable th) {
				Throwable cause2 = th.getCause();
				if (cause2 != null) {
					throw cause2;
				}
				throw th;
			}
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}
	
	public final BaseTlv processTlvCommand(final Activity activity, byte[] argTlvCommand, final String strAaid, final String strUsername, HyprAuthenticator hyprAuthenticator, HyprPersona argPersona) {
		try {
			int tagCmd = -1;
			try {
				ByteArrayInputStream commandInputStream = new ByteArrayInputStream(argTlvCommand);
				DataInputStream dataInput = new DataInputStream(commandInputStream);
				// read the tag
				tagCmd = BasicTlvUtils.getShort(dataInput);
				// read the data value
				int dataSize = BasicTlvUtils.getShort(dataInput);
				if (!(dataSize > 0)) {
					AsmAuthErrorHandling.finishAuthenticatorOnError(activity, "processTlvCommand data is empty");
					return null;
				}

				byte[] data = new byte[dataSize];
				dataInput.readFully(data);
				switch (tagCmd) {
					case 13313:
					case 13318: {
						AsmAuthErrorHandling.finishAuthenticatorOnError(activity, "processTlvCommand - TAG_UAFV1_GETINFO_CMD Should not get executed.");

						return null;
					}
					case 13315: {
						BaseTlv tlvRequest = null;
						Object obj = null;
						try {
							Class<?> clsMaybe = (Class<?>) ClassLookup.lookup(42, 793, '\uc242');
							obj = clsMaybe.getDeclaredConstructor(new Class[]{HyprPersona.class}).newInstance(new Object[]{argPersona});
						} catch (Throwable th) {
							Throwable cause = th.getCause();
							if (cause != null) {
								throw cause;
							}
							throw th;
						}
						tlvRequest = (BaseTlv) obj;

						tlvRequest.setAaid(strAaid);
						tlvRequest.setUsername(strUsername);
						try {
							Class<?> clsMaybe2 = (Class<?>) ClassLookup.lookup(42, 793, '\uc242');
							clsMaybe2.getMethod("\u02cf", new Class[]{Context.class, byte[].class, HyprAuthenticator.class}).invoke(tlvRequest, new Object[]{activity, data, hyprAuthenticator});
						} catch (Throwable th2) {
							Throwable cause2 = th2.getCause();
							if (cause2 != null) {
								throw cause2;
							}
							throw th2;
						}
						return tlvRequest;
					}
					case 13314: {
						BaseTlv tlvRequest = null;
						Object obj = null;
						try {
							Class<?> clsMaybe = (Class<?>) ClassLookup.lookup(42, 1129, '\u80b0');
							obj = clsMaybe.getDeclaredConstructor(new Class[]{HyprPersona.class}).newInstance(new Object[]{argPersona});
						} catch (Throwable th) {
							Throwable cause = th.getCause();
							if (cause != null) {
								throw cause;
							}
							throw th;
						}
						tlvRequest = (BaseTlv) obj;
						tlvRequest.setAaid(strAaid);
						Object obj2 = null;
						try {
							Class<?> clsMaybe2 = (Class<?>) ClassLookup.lookup(42, 1129, '\u80b0');
							obj2 = clsMaybe2.getMethod("\u02ca", new Class[]{Context.class, byte[].class, HyprAuthenticator.class}).invoke(tlvRequest, new Object[]{activity, data, hyprAuthenticator});
						} catch (Throwable th2) {
							Throwable cause2 = th2.getCause();
							if (cause2 != null) {
								throw cause2;
							}
							throw th2;
						}

						HyprStatusResult statusResult = (HyprStatusResult) obj2;
						if (!statusResult.isSuccess()) {
							AsmAuthErrorHandling.onAsmErrorStatusProvidedFinish(activity, statusResult);
							return null;
						}
						return tlvRequest;
					}
					case 13316: {
						BaseTlv tlvRequest = null;
						Object obj = null;
						try {
							Class<?> clsMaybe = (Class<?>) ClassLookup.lookup(42, 877, '\u0000');
							obj = clsMaybe.getDeclaredConstructor(new Class[]{HyprPersona.class}).newInstance(new Object[]{argPersona});
						} catch (Throwable th) {
							Throwable cause = th.getCause();
							if (cause != null) {
								throw cause;
							}
							throw th;
						}
						tlvRequest = (BaseTlv) obj;
						tlvRequest.setAaid(strAaid);
						tlvRequest.setUsername(strUsername);
						try {
							Class<?> clsMaybe2 = (Class<?>) ClassLookup.lookup(42, 877, '\u0000');
							clsMaybe2.getMethod("\u02ce", new Class[]{Context.class, byte[].class}).invoke(tlvRequest, new Object[]{activity, data});
						} catch (Throwable th2) {
							Throwable cause2 = th2.getCause();
							if (cause2 != null) {
								throw cause2;
							}
							throw th2;
						}
						return tlvRequest;
					}
					default: {
						AsmAuthErrorHandling.finishAuthenticatorOnError(activity, "processTlvCommand invalid tagCmd:".concat(String.valueOf(tagCmd)));

						return null;
					}
				}
			} catch (IOException ex) {
				if (App.isShowRelease(activity, 65553L)) {
					Log.e(logTag, "exception", ex);
				}
				AsmAuthErrorHandling.finishAuthenticatorOnError(activity, new StringBuilder("processTlvCommand exception: ").append(ex.toString()).toString());

				return null;
			}
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}
	
	public final byte[] getTlvResult(Activity activity, BaseTlv baseTlv, short statusCode, HyprPersona persona) throws HyprException {
		try {
			String alias;
			try {
				App.isShowDebug(activity, -1L);
				if (((Class<?>) ClassLookup.lookup(42, 1129, '\u80b0')).isInstance(baseTlv)) {
					BaseTlv responseTlv = null;
					Object obj = null;
					try {
						Class<?> clsMaybe = (Class<?>) ClassLookup.lookup(42, 1171, '\u3d29');
						obj = clsMaybe.getDeclaredConstructor(new Class[]{HyprPersona.class}).newInstance(new Object[]{persona});
					} catch (Throwable th) {
						Throwable cause = th.getCause();
						if (cause != null) {
							throw cause;
						}
						throw th;
					}
					responseTlv = (BaseTlv) obj;
					responseTlv.setAaid(baseTlv.getAaid());
					responseTlv.setUsername(baseTlv.getUsername());

					try {
						Object obj2 = null;
						try {
							Class<?> clsMaybe2 = (Class<?>) ClassLookup.lookup(42, 1171, '\u3d29');
							Method invokeMethod = clsMaybe2.getMethod("\u02cb", new Class[]{Activity.class, ((Class<?>) ClassLookup.lookup(42, 1129, '\u80b0')), Short.TYPE});
							obj2 = invokeMethod.invoke(responseTlv, new Object[]{activity, baseTlv, Short.valueOf(statusCode)});
						} catch (Throwable th2) {
							Throwable cause2 = th2.getCause();
							if (cause2 != null) {
								throw cause2;
							}
							throw th2;
						}
						return (byte[]) obj2;
					} catch (NullPointerException | NoSuchAlgorithmException | InvalidKeySpecException | NoSuchProviderException | IOException | InvalidKeyException | KeyStoreException | CertificateException | UnrecoverableKeyException | SignatureException | InvalidAlgorithmParameterException ex) {
						if (App.isShowRelease(activity, 65553L)) {
							Log.e(logTag, "getTlvResult reg failed exception", ex);
						}
						AsmAuthErrorHandling.finishAuthenticatorOnError(activity, new StringBuilder("getTlvResult reg - Exception: ").append(ex.toString()).toString());
						return null;
					}
				} else if (((Class<?>) ClassLookup.lookup(42, 793, '\uc242')).isInstance(baseTlv)) {
					BaseTlv responseTlv = null;
					Object obj3 = null;
					try {
						Class<?> clsMaybe3 = (Class<?>) ClassLookup.lookup(42, 835, '\uee5e');
						obj3 = clsMaybe3.getDeclaredConstructor(new Class[]{HyprPersona.class}).newInstance(new Object[]{persona});
					} catch (Throwable th2) {
						Throwable cause2 = th2.getCause();
						if (cause2 != null) {
							throw cause2;
						}
						throw th2;
					}
					responseTlv = (BaseTlv) obj3;
					responseTlv.setAaid(baseTlv.getAaid());

					alias = baseTlv.getAlias();
					Object obj4 = null;
					try {
						Class<?> clsMaybe4 = (Class<?>) ClassLookup.lookup(42, 751, '\uba85');
						obj4 = clsMaybe4.getDeclaredConstructor(null).newInstance(null);
					} catch (Throwable th3) {
						Throwable cause3 = th3.getCause();
						if (cause3 != null) {
							throw cause3;
						}
						throw th3;
					}
					Object obj5 = null;
					try {
						Class<?> clsMaybe5 = (Class<?>) ClassLookup.lookup(42, 751, '\uba85');
						Method method = clsMaybe5.getDeclaredMethod("\u0971", Context.class, String.class);
						obj5 = method.invoke(obj4, activity, alias);
					} catch (Throwable th4) {
						Throwable cause4 = th4.getCause();
						if (cause4 != null) {
							throw cause4;
						}
						throw th4;
					}
					byte[] rawKeyHandle = (byte[]) obj5;
					if (rawKeyHandle.length == 0) {
						alias = baseTlv.getDeprecatedAlias();
						Object obj6 = null;
						try {
							Class<?> clsMaybe6 = (Class<?>) ClassLookup.lookup(42, 751, '\uba85');
							obj6 = clsMaybe6.getDeclaredConstructor(null).newInstance(null);
						} catch (Throwable th5) {
							Throwable cause5 = th5.getCause();
							if (cause5 != null) {
								throw cause5;
							}
							throw th5;
						}
						Object obj7 = null;
						try {
							Class<?> clsMaybe7 = (Class<?>) ClassLookup.lookup(42, 751, '\uba85');
							Method method2 = clsMaybe7.getMethod("\u0971", new Class[]{Context.class, String.class});
							obj7 = method2.invoke(obj6, new Object[]{activity, alias});
						} catch (Throwable th6) {
							Throwable cause6 = th6.getCause();
							if (cause6 != null) {
								throw cause6;
							}
							throw th6;
						}
						rawKeyHandle = (byte[]) obj7;
						if (rawKeyHandle.length == 0) {
							AsmAuthErrorHandling.finishAuthenticatorOnError(activity, "getTlvResult auth empty rawkeyhandle - alias: ".concat(String.valueOf(alias)));
							return null;
						}
						baseTlv.setUseDeprecated(true);
					}

					Object obj8 = null;
					try {
						Class<?> clsMaybe8 = (Class<?>) ClassLookup.lookup(42, 751, '\uba85');
						obj8 = clsMaybe8.getDeclaredConstructor(null).newInstance(null);
					} catch (Throwable th7) {
						Throwable cause7 = th7.getCause();
						if (cause7 != null) {
							throw cause7;
						}
						throw th7;
					}
					Object obj9 = null;
					try {
						Class<?> clsMaybe9 = (Class<?>) ClassLookup.lookup(42, 751, '\uba85');
						Method method3 = clsMaybe9.getDeclaredMethod("\u02ce", new Class[]{Context.class, byte[].class, String.class});
						obj9 = method3.invoke(obj8, new Object[]{activity, rawKeyHandle, alias});
					} catch (Throwable th8) {
						Throwable cause8 = th8.getCause();
						if (cause8 != null) {
							throw cause8;
						}
						throw th8;
					}
					byte[] keyId = (byte[]) obj9;
					if (keyId.length == 0) {
						AsmAuthErrorHandling.finishAuthenticatorOnError(activity, "getTlvResult auth empty keyId - alias: ".concat(String.valueOf(alias)));
						return null;
					}

					String strDbPrefix = "";
					if (!baseTlv.isUseDeprecated()) {
						if (persona.isValid()) {
							strDbPrefix = persona.getUserDbPrefix();
						}
					}

					Object obj10 = null;
					try {
						Class<?> clsMaybe10 = (Class<?>) ClassLookup.lookup(42, 751, '\uba85');
						obj10 = clsMaybe10.getDeclaredConstructor(null).newInstance(null);
					} catch (Throwable th9) {
						Throwable cause9 = th9.getCause();
						if (cause9 != null) {
							throw cause9;
						}
						throw th9;
					}
					Object obj11 = null;
					try {
						Class<?> clsMaybe11 = (Class<?>) ClassLookup.lookup(42, 751, '\uba85');
						Method method4 = clsMaybe11.getDeclaredMethod("\u0971", new Class[]{Context.class, byte[].class, String.class, String.class});
						obj11 = method4.invoke(obj10, new Object[]{activity, rawKeyHandle, alias, strDbPrefix});
					} catch (Throwable th10) {
						Throwable cause10 = th10.getCause();
						if (cause10 != null) {
							throw cause10;
						}
						throw th10;
					}
					String username = (String) obj11;
					if (TextUtils.isEmpty(username)) {
						AsmAuthErrorHandling.finishAuthenticatorOnError(activity, "getTlvResult auth empty username - alias: ".concat(String.valueOf(alias)));
						return null;
					}
					responseTlv.setUsername(username);

					try {
						Object obj12 = null;
						try {
							Class<?> clsMaybe12 = (Class<?>) ClassLookup.lookup(42, 835, '\uee5e');
							Method method5 = clsMaybe12.getMethod("\u0971", new Class[]{Context.class, ((Class<?>) ClassLookup.lookup(42, 793, '\uc242')), byte[].class, Short.TYPE});
							obj12 = method5.invoke(responseTlv, new Object[]{activity, baseTlv, keyId, Short.valueOf(statusCode)});
						} catch (Throwable th11) {
							Throwable cause11 = th11.getCause();
							if (cause11 != null) {
								throw cause11;
							}
							throw th11;
						}
						return (byte[]) obj12;
					} catch (NullPointerException | NoSuchAlgorithmException | InvalidKeySpecException | NoSuchProviderException | IOException | InvalidKeyException | KeyStoreException | CertificateException | UnrecoverableKeyException | SignatureException ex) {
						if (App.isShowRelease(activity, 65553L)) {
							Log.e(logTag, "getTlvResult auth failed exception", ex);
						}
						AsmAuthErrorHandling.finishAuthenticatorOnError(activity, "getTlvResult auth - Exception: ".concat(String.valueOf(ex)));
						return null;
					}
				} else if (((Class<?>) ClassLookup.lookup(42, 877, '\u0000')).isInstance(baseTlv)) {
					String alias2 = baseTlv.getAlias();
					Object obj12 = null;
					try {
						Class<?> clsMaybe12 = (Class<?>) ClassLookup.lookup(42, 751, '\uba85');
						obj12 = clsMaybe12.getDeclaredConstructor(null).newInstance(null);
					} catch (Throwable th9) {
						Throwable cause9 = th9.getCause();
						if (cause9 != null) {
							throw cause9;
						}
						throw th9;
					}
					Object obj13 = null;
					try {
						Class<?> clsMaybe13 = (Class<?>) ClassLookup.lookup(42, 751, '\uba85');
						Method method5 = clsMaybe13.getMethod("\u0971", new Class[]{Context.class, String.class});
						obj13 = method5.invoke(obj12, new Object[]{activity, alias2});
					} catch (Throwable th10) {
						Throwable cause10 = th10.getCause();
						if (cause10 != null) {
							throw cause10;
						}
						throw th10;
					}

					byte[] rawKeyHandle2 = (byte[]) obj13;
					if (rawKeyHandle2.length == 0) {
						String deprecatedAlias2 = baseTlv.getDeprecatedAlias();
						Object obj14 = null;
						try {
							Class<?> clsMaybe14 = (Class<?>) ClassLookup.lookup(42, 751, '\uba85');
							obj14 = clsMaybe14.getDeclaredConstructor(null).newInstance(null);
						} catch (Throwable th11) {
							Throwable cause11 = th11.getCause();
							if (cause11 != null) {
								throw cause11;
							}
							throw th11;
						}
						Object obj15 = null;
						try {
							Class<?> clsMaybe15 = (Class<?>) ClassLookup.lookup(42, 751, '\uba85');
							Method method6 = clsMaybe15.getMethod("\u0971", new Class[]{Context.class, String.class});
							obj15 = method6.invoke(obj14, new Object[]{activity, deprecatedAlias2});
						} catch (Throwable th12) {
							Throwable cause12 = th12.getCause();
							if (cause12 != null) {
								throw cause12;
							}
							throw th12;
						}

						byte[] deprecatedRawKeyHandle2 = (byte[]) obj15;
						if (deprecatedRawKeyHandle2.length != 0) {
							baseTlv.setUseDeprecated(true);
						}
					}

					Object obj16 = null;
					try {
						Class<?> clsMaybe16 = (Class<?>) ClassLookup.lookup(42, 919, '\u0000');
						obj16 = clsMaybe16.getDeclaredConstructor(new Class[]{HyprPersona.class}).newInstance(new Object[]{persona});
					} catch (Throwable th13) {
						Throwable cause13 = th13.getCause();
						if (cause13 != null) {
							throw cause13;
						}
						throw th13;
					}

					String strDbPrefix = "";
					if (!baseTlv.isUseDeprecated()) {
						if (persona.isValid()) {
							strDbPrefix = persona.getUserDbPrefix();
						}
					}

					alias2 = baseTlv.getAlias();
					if (baseTlv.isUseDeprecated()) {
						alias2 = baseTlv.getDeprecatedAlias();
					}
					try {
						Object obj17 = null;
						try {
							Class<?> clsMaybe17 = (Class<?>) ClassLookup.lookup(42, 751, '\uba85');
							obj17 = clsMaybe17.getDeclaredConstructor(null).newInstance(null);
						} catch (Throwable th14) {
							Throwable cause14 = th14.getCause();
							if (cause14 != null) {
								throw cause14;
							}
							throw th14;
						}
						try {
							Class<?> clsMaybe18 = (Class<?>) ClassLookup.lookup(42, 751, '\uba85');
							Method method7 = clsMaybe18.getDeclaredMethod("\u02ce", new Class[]{Context.class, String.class, String.class});
							((Boolean) method7.invoke(obj17, new Object[]{activity, alias2, strDbPrefix})).booleanValue();
						} catch (Throwable th15) {
							Throwable cause15 = th15.getCause();
							if (cause15 != null) {
								throw cause15;
							}
							throw th15;
						}
					} catch (HyprException | KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException ex) {
						if (App.isShowRelease(activity, 65553L)) {
							Log.e(logTag, "rKFD failed exception", ex);
						}
					}

					Object obj18 = null;
					try {
						Class<?> clsMaybe19 = (Class<?>) ClassLookup.lookup(42, 919, '\u0000');
						Method method8 = clsMaybe19.getMethod("\u02ce", new Class[]{Short.TYPE});
						obj18 = method8.invoke(obj16, new Object[]{Short.valueOf(statusCode)});
					} catch (Throwable th16) {
						Throwable cause16 = th16.getCause();
						if (cause16 != null) {
							throw cause16;
						}
						throw th16;
					}
					return (byte[]) obj18;
				}
				if (((Class<?>) ClassLookup.lookup(42, 961, '\uf927')).isInstance(baseTlv)) {
					AsmAuthErrorHandling.finishAuthenticatorOnError(activity, "getTlvResult - TlvV1_0_GetInfoInTlv Should not get executed.");
					return null;
				}
				if (!((Class<?>) ClassLookup.lookup(42, 1045, '\u0000')).isInstance(baseTlv)) {
					AsmAuthErrorHandling.finishAuthenticatorOnError(activity, "Invalid baseTlv instanceOf");
					return null;
				}
				AsmAuthErrorHandling.finishAuthenticatorOnError(activity, "getTlvResult - TlvV1_0_OpenSettingsInTlv Should not get executed.");
				return null;
			} catch (NullPointerException ex2) {
				if (App.isShowRelease(activity, 65553L)) {
					Log.e(logTag, "getTlvResult exception", ex2);
				}
				AsmAuthErrorHandling.finishAuthenticatorOnError(activity, new StringBuilder("getTlvResult - Exception: ").append(ex2.toString()).toString());

				return null;
			}
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	// Rethrows any throwable without having to declare it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
