// Replacement of the SolarEngine SDK, written from the plug-in's calls.
package com.reyun.solar.engine;

import org.json.JSONObject;

public interface DelayDeepLinkCallback {
  void onReceivedSuccess(JSONObject jsonObject);

  void onReceivedFailed(int code);
}
