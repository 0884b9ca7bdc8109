// Replacement of the SolarEngine SDK, written from the plug-in's calls.
package com.reyun.remote.config;

public interface OnRemoteConfigReceivedData {
  void onResult(Object value);
}
