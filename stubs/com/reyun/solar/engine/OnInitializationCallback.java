// Replacement of the SolarEngine SDK, written from the plug-in's calls.
package com.reyun.solar.engine;

public interface OnInitializationCallback {
  /** 0 when the SDK started, non-zero on a bad call. */
  void onInitializationCompleted(int code);
}
