// Replacement of the SolarEngine SDK, written from the plug-in's calls.
package com.reyun.solar.engine;

import org.json.JSONObject;

public interface OnAttributionListener {
  void onAttributionSuccess(JSONObject jsonObject);

  void onAttributionFail(int code);
}
