// Replacement of the SolarEngine SDK, written from the plug-in's calls.
package com.reyun.remote.config;

import android.util.Log;

import com.reyun.solar.engine.config.RemoteConfig;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Remote config values: the last ones fetched from the server, else the app's defaults. */
public class RemoteConfigManager {
  private static final String TAG = "SolarEngine.RemoteConfig";
  private static RemoteConfigManager instance;

  private final RemoteConfigServer server = new RemoteConfigServer();
  private final JSONObject fetched = new JSONObject();
  private JSONObject defaults = new JSONObject();
  private JSONObject userProperties;
  private JSONObject eventProperties;
  private RemoteConfig remoteConfig;

  public static synchronized RemoteConfigManager getInstance() {
    if (instance == null) {
      instance = new RemoteConfigManager();
    }
    return instance;
  }

  /** The settings that initialize was given, sent with each fetch. */
  public void setRemoteConfig(RemoteConfig remoteConfig) {
    this.remoteConfig = remoteConfig;
  }

  /** Items {"name": key, "value": value}. */
  public void setRemoteDefaultConfig(JSONArray items) {
    defaults = new JSONObject();
    for (int i = 0; i < items.length(); i++) {
      JSONObject item = items.optJSONObject(i);
      if (item != null) {
        put(defaults, item.optString("name"), item.opt("value"));
      }
    }
  }

  public void setRemoteConfigUserProperties(JSONObject properties) {
    userProperties = properties;
  }

  public void setRemoteConfigEventProperties(JSONObject properties) {
    eventProperties = properties;
  }

  private static void put(JSONObject json, String key, Object value) {
    try {
      json.put(key, value);
    } catch (JSONException e) {
      Log.e(TAG, "left out " + key + ": " + e.getMessage());
    }
  }

  public Object fastFetchRemoteConfig(String key) {
    return fetched.has(key) ? fetched.opt(key) : defaults.opt(key);
  }

  private static JSONObject putAll(JSONObject into, JSONObject from) {
    for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
      String key = keys.next();
      put(into, key, from.opt(key));
    }
    return into;
  }

  public JSONObject fastFetchRemoteConfig() {
    return putAll(putAll(new JSONObject(), defaults), fetched);
  }

  private void fetch() {
    JSONObject request = new JSONObject();
    put(request, "settings", remoteConfig == null ? null : remoteConfig.toJSON());
    put(request, "userProperties", userProperties);
    put(request, "eventProperties", eventProperties);
    putAll(fetched, server.fetch(request));
  }

  public void asyncFetchRemoteConfig(String key, OnRemoteConfigReceivedData callback) {
    fetch();
    callback.onResult(fastFetchRemoteConfig(key));
  }

  public void asyncFetchRemoteConfig(OnRemoteConfigReceivedGenericsData<JSONObject> callback) {
    fetch();
    callback.onResult(fastFetchRemoteConfig());
  }
}
