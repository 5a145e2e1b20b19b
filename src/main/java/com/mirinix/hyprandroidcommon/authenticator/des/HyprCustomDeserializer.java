package com.mirinix.hyprandroidcommon.authenticator.des;

import android.content.Context;
import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.authenticator.PayloadLoader;
import com.mirinix.hyprandroidcommon.fidomodel.data.AppRegistration;
import com.mirinix.hyprandroidcommon.internal.CharTableHelper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class HyprCustomDeserializer {

    private static char[] charTable = {};
    private static char tableWidth = '\u0004';

    public final Object deserializeListAppRegistrations(Context context, byte[] bArr) throws Exception {
        try {
            App.isShowDebug(context, -1L);
            ByteArrayInputStream fdstr = new ByteArrayInputStream(bArr);

            Object fds;
            try {
                fds = ((Class<?>) PayloadLoader.resolveClass(46, 651, '\u7802')).getDeclaredConstructor().newInstance();
            } catch (Throwable t) {
                throw sneakyThrow(unwrap(t));
            }
            try {
                ((Class<?>) PayloadLoader.resolveClass(46, 651, '\u7802')).getDeclaredMethod("", InputStream.class, boolean.class).invoke(fds, fdstr, true);
            } catch (Throwable t) {
                throw sneakyThrow(unwrap(t));
            }

            List<Object> deserializedObject;
            try {
                deserializedObject = (List<Object>) ((Class<?>) PayloadLoader.resolveClass(46, 651, '\u7802')).getDeclaredMethod("").invoke(fds);
            } catch (Throwable t) {
                throw sneakyThrow(unwrap(t));
            }

            Map<Integer, Object> deserializedObject1 = (Map<Integer, Object>) deserializedObject.get(0);
            List<AppRegistration> listAppRegistrations = new ArrayList<>();
            for (int nodeId : deserializedObject1.keySet()) {

                Object o = deserializedObject1.get(nodeId);
                if (((Class<?>) PayloadLoader.resolveClass(46, 283, '\0')).isInstance(o)) {
                    if (App.isShowDebug(context, -1L)) {
                        new StringBuilder("========> instanceof ContentClassDesc KEY: ").append(nodeId)
                                .append("   VALUE: ").append(o)
                                .append("");
                    }
                    continue;
                }
                if (!((Class<?>) PayloadLoader.resolveClass(46, 421, '\0')).isInstance(o)) {
                    continue;
                }
                if (App.isShowDebug(context, -1L)) {
                    new StringBuilder("========> instanceof ContentInstanceObject KEY: ").append(nodeId)
                            .append("   VALUE: ").append(o)
                            .append("");
                }

                Object classContentObject = ((Class<?>) PayloadLoader.resolveClass(46, 421, '\0')).getDeclaredField("").get(o);
                String className = (String) ((Class<?>) PayloadLoader.resolveClass(46, 283, '\0')).getDeclaredField("").get(classContentObject);
                if (!className.contains(decodeString(42, (byte) 107, "").intern())) {
                    continue;
                }
                App.isShowDebug(context, -1L);

                AppRegistration appRegistration1 = new AppRegistration();
                Map<Object, Object> delegate = (Map<Object, Object>) ((Class<?>) PayloadLoader.resolveClass(46, 421, '\0')).getDeclaredField("").get(o);
                for (Object nodeId1 : delegate.keySet()) {
                    App.isShowDebug(context, -1L);

                    Map<Object, Object> keyField = (Map<Object, Object>) delegate.get(nodeId1);
                    if (keyField == null || keyField.size() <= 0) {
                        continue;
                    }

                    for (Object nodeId2 : keyField.keySet()) {
                        App.isShowDebug(context, -1L);
                        Object value = keyField.get(nodeId2);
                        if (value == null) {
                            continue;
                        }
                        App.isShowDebug(context, -1L);
                        if (((Class<?>) PayloadLoader.resolveClass(46, 467, '\u3e8a')).isInstance(value)) {
                            if (((Class<?>) PayloadLoader.resolveClass(46, 467, '\u3e8a')).getDeclaredField("").get(value) == null) {
                                App.isShowDebug(context, -1L);
                                continue;
                            }

                            appRegistration1.setAppId((String) ((Class<?>) PayloadLoader.resolveClass(46, 467, '\u3e8a')).getField("").get(value));
                            App.isShowDebug(context, -1L);
                            continue;
                        } else if (((Class<?>) PayloadLoader.resolveClass(46, 421, '\0')).isInstance(value)) {
                            Object instance = ((Class<?>) PayloadLoader.resolveClass(46, 421, '\0')).getField("").get(value);
                            String containString2 = (String) ((Class<?>) PayloadLoader.resolveClass(46, 283, '\0')).getField("").get(instance);
                            if (!containString2.contains("java.util.ArrayList")) {
                                continue;
                            }
                            App.isShowDebug(context, -1L);

                            List keyIds = new ArrayList<>();
                            Map<Object, Object> delegate2 = (Map<Object, Object>) ((Class<?>) PayloadLoader.resolveClass(46, 421, '\0')).getDeclaredField("").get(value);
                            for (Object nodeId3 : delegate2.keySet()) {
                                App.isShowDebug(context, -1L);
                                List<Object> object = (List<Object>) delegate2.get(nodeId3);
                                if (object == null || object.size() <= 0) {
                                    continue;
                                }
                                for (Object object2 : object) {
                                    if (object2 == null) {
                                        continue;
                                    }
                                    App.isShowDebug(context, -1L);
                                    if (!((Class<?>) PayloadLoader.resolveClass(46, 467, '\u3e8a')).isInstance(object2)) {
                                        continue;
                                    }
                                    Object instance2 = ((Class<?>) PayloadLoader.resolveClass(46, 467, '\u3e8a')).getField("").get(object2);
                                    if (instance2 == null) {
                                        App.isShowDebug(context, -1L);
                                        continue;
                                    }
                                    App.isShowDebug(context, -1L);
                                    keyIds.add(instance2);
                                }
                            }
                            appRegistration1.setKeyIds(keyIds);
                        }
                    }
                }
                listAppRegistrations.add(appRegistration1);
            }
            return listAppRegistrations;
        } catch (Exception e) {
            if (App.isShowDebug(context, -1L)) {
                Log.e("HYPR_CM_HyprCustomDeserializer", "deserializeListAppRegistrations exception", e);
            }
            return null;
        }
    }

    // Decodes an obfuscated string by digraph substitution over charTable.
    private static String decodeString(int length, byte offset, String s) {
        char[] chars = s != null ? s.toCharArray() : null;
        char[] table = charTable;
        char width = tableWidth;
        char[] result = new char[length];
        if (length % 2 != 0) {
            length--;
            result[length] = (char) (chars[length] - offset);
        }
        if (length > 1) {
            for (int i = 0; i < length; i += 2) {
                char first = chars[i];
                int next = i + 1;
                char second = chars[next];
                if (first == second) {
                    result[i] = (char) (first - offset);
                    result[next] = (char) (second - offset);
                } else {
                    int firstRow = CharTableHelper.row(first, width);
                    int firstColumn = CharTableHelper.column(first, width);
                    int secondRow = CharTableHelper.row(second, width);
                    int secondColumn = CharTableHelper.column(second, width);
                    if (firstColumn == secondColumn) {
                        int shiftedFirstRow = CharTableHelper.shift(firstRow, width);
                        int shiftedSecondRow = CharTableHelper.shift(secondRow, width);
                        result[i] = table[CharTableHelper.index(shiftedFirstRow, firstColumn, width)];
                        result[next] = table[CharTableHelper.index(shiftedSecondRow, secondColumn, width)];
                    } else if (firstRow != secondRow) {
                        result[i] = table[CharTableHelper.index(firstRow, secondColumn, width)];
                        result[next] = table[CharTableHelper.index(secondRow, firstColumn, width)];
                    } else {
                        int shiftedFirstColumn = CharTableHelper.shift(firstColumn, width);
                        int shiftedSecondColumn = CharTableHelper.shift(secondColumn, width);
                        result[i] = table[CharTableHelper.index(firstRow, shiftedFirstColumn, width)];
                        result[next] = table[CharTableHelper.index(secondRow, shiftedSecondColumn, width)];
                    }
                }
            }
        }
        return new String(result);
    }

    // Reflective failures are reported by their cause when there is one.
    private static Throwable unwrap(Throwable thrown) {
        Throwable cause = thrown.getCause();
        return cause != null ? cause : thrown;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
