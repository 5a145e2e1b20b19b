package com.veldenia.smma;

/**
 * Constants of the native module. The module defines none that the Java side reads.
 */
public interface smmaConstants {
}
