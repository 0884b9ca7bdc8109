// Stand-in for SolarEngine's remote config server, which is not rebuilt: it logs each request it
// receives and serves no values of its own, so fetches answer from the app's defaults.
package com.reyun.remote.config;

import android.util.Log;

import org.json.JSONObject;

class RemoteConfigServer {
  static final String TAG = "RemoteConfigServer";

  JSONObject fetch(JSONObject request) {
    Log.i(TAG, "fetch " + request);
    return new JSONObject();
  }
}
