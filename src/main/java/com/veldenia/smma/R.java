package com.veldenia.smma;

public final class R {
  private R() {
    // prevent instantiation
  }
}
