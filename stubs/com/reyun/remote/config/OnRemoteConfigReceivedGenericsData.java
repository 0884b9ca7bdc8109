// Replacement of the SolarEngine SDK, written from the plug-in's calls.
package com.reyun.remote.config;

public interface OnRemoteConfigReceivedGenericsData<T> {
  void onResult(T value);
}
