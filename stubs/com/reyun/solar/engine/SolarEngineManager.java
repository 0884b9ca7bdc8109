// Replacement of the SolarEngine SDK, written from the plug-in's calls.
package com.reyun.solar.engine;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.reyun.remote.config.RemoteConfigManager;
import com.reyun.solar.engine.config.CustomDomain;
import com.reyun.solar.engine.infos.DeeplinkInfo;
import com.reyun.solar.engine.infos.PresetEventType;
import com.reyun.solar.engine.infos.SEAdClickEventModel;
import com.reyun.solar.engine.infos.SEAdImpEventModel;
import com.reyun.solar.engine.infos.SEAttrEventModel;
import com.reyun.solar.engine.infos.SEBaseFirstEventModel;
import com.reyun.solar.engine.infos.SECustomEventModel;
import com.reyun.solar.engine.infos.SELoginEventModel;
import com.reyun.solar.engine.infos.SEOrderEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;
import com.reyun.solar.engine.tracker.SEUserDeleteType;
import com.reyun.solar.engine.tracker.TrackEvent;
import com.reyun.solar.engine.tracker.TrackEventType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The SDK: starts with the app, tracks events with their ids and properties, and sends them. */
public class SolarEngineManager {
  private static final String TAG = "SolarEngine";
  private static final String PREFS = "solar_engine";
  private static final String SUPER_PROPERTIES = "super_properties";
  private static final String DEFAULT_RECEIVER = "solar-engine-receiver";
  private static final int CODE_BAD_CALL = 1;
  private static final int CODE_NO_CLICK = 2;
  private static final int CODE_NOT_SOLAR_ENGINE_LINK = 3;
  private static SolarEngineManager instance;

  private final SolarEngineServer server = new SolarEngineServer();
  private final List<JSONObject> queue = new ArrayList<>();
  private final Map<PresetEventType, JSONObject> presetEventProperties =
      new EnumMap<>(PresetEventType.class);
  private final Map<String, Long> eventStarts = new HashMap<>();
  private Context context;
  private String appKey;
  private String userId;
  private String channel;
  private boolean gdprArea;
  private SeSdkSource seSdkSource;
  /** Null until initialize has started the SDK: nothing is collected or sent before. */
  private SolarEngineConfig config;
  private JSONObject attribution;
  private DeepLinkCallBack deepLinkCallBack;
  private DelayDeepLinkCallback delayDeepLinkCallback;
  private Application watchedApp;

  public static synchronized SolarEngineManager getInstance() {
    if (instance == null) {
      instance = new SolarEngineManager();
    }
    return instance;
  }

  public void preInit(Context context, String appKey) {
    this.context = context;
    this.appKey = appKey;
  }

  public void initialize(Context context, String appKey, SolarEngineConfig config) {
    initialize(context, appKey, null, config, null);
  }

  public void initialize(Context context, String appKey, String userId, SolarEngineConfig config) {
    initialize(context, appKey, userId, config, null);
  }

  public void initialize(Context context, String appKey, SolarEngineConfig config,
      OnInitializationCallback callback) {
    initialize(context, appKey, null, config, callback);
  }

  private void initialize(Context context, String appKey, String userId, SolarEngineConfig config,
      OnInitializationCallback callback) {
    if (context == null || TextUtils.isEmpty(appKey)) {
      Log.e(TAG, "initialize needs a context and an app key");
      if (callback != null) {
        callback.onInitializationCompleted(CODE_BAD_CALL);
      }
      return;
    }
    this.context = context;
    this.appKey = appKey;
    this.userId = userId;
    this.config = config != null ? config : new SolarEngineConfig.Builder().build();
    gdprArea |= this.config.gdprArea;
    log("started with app key " + appKey);
    if (!prefs(context).getBoolean("installed", false)) {
      prefs(context).edit().putBoolean("installed", true).apply();
      trackPreset(PresetEventType.AppInstall, "_appInstall");
    }
    trackPreset(PresetEventType.AppStart, "_appStart");
    watchBackground((Application) context.getApplicationContext());
    RemoteConfigManager.getInstance().setRemoteConfig(this.config.remoteConfig);
    answerClick();
    if (callback != null) {
      callback.onInitializationCompleted(0);
    }
  }

  /** Tracks _appEnd when the last started activity stops: the app went to the background. */
  private void watchBackground(Application app) {
    if (app == watchedApp) {
      return;
    }
    watchedApp = app;
    app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      private int started;

      @Override
      public void onActivityStarted(Activity activity) {
        started++;
      }

      @Override
      public void onActivityStopped(Activity activity) {
        if (--started == 0) {
          trackPreset(PresetEventType.AppEnd, "_appEnd");
        }
      }

      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

      @Override
      public void onActivityResumed(Activity activity) {}

      @Override
      public void onActivityPaused(Activity activity) {}

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

      @Override
      public void onActivityDestroyed(Activity activity) {}
    });
  }

  /** Asks the server for this install's attribution and, if enabled, its delayed deep link. */
  private void answerClick() {
    try {
      // Attribution here is built by SolarEngineServer from the last link passed to
      // appDeeplinkOpenURI on this instance, not fetched from SolarEngine's attribution servers as
      // the SDK does. A link counts only if appDeeplinkOpenURI ran before initialize; with no
      // link, the listener gets CODE_NO_CLICK.
      JSONObject result = server.attribution(channel);
      if (result != null) {
        attribution = result;
      }
      OnAttributionListener listener = config.attributionListener;
      if (listener != null) {
        if (result != null) {
          listener.onAttributionSuccess(result);
        } else {
          listener.onAttributionFail(CODE_NO_CLICK);
        }
      }
      if (config.delayDeeplink && delayDeepLinkCallback != null) {
        JSONObject link = server.delayDeeplink();
        if (link != null) {
          delayDeepLinkCallback.onReceivedSuccess(link);
        } else {
          delayDeepLinkCallback.onReceivedFailed(CODE_NO_CLICK);
        }
      }
    } catch (JSONException e) {
      Log.e(TAG, "attribution: " + e.getMessage());
    }
  }

  public void setSeSdkSource(SeSdkSource seSdkSource) {
    this.seSdkSource = seSdkSource;
  }

  public void setChannel(String channel) {
    this.channel = channel;
  }

  public void setGDPRArea(boolean gdprArea) {
    this.gdprArea = gdprArea;
  }

  public JSONObject getAttribution() {
    return attribution;
  }

  /** What the SDK knows of the app and the device; null before initialize. */
  public JSONObject getPresetProperties() {
    if (config == null) {
      return null;
    }
    try {
      JSONObject preset = new JSONObject()
          .put("_appkey", appKey)
          .put("_channel", channel)
          .put("_user_id", userId)
          .put("_distinct_id", getDistinctId())
          .put("_os_version", Build.VERSION.RELEASE)
          .put("_device_model", Build.MODEL);
      if (seSdkSource != null) {
        preset.put("_sdk_type", seSdkSource.sdkType).put("_sub_lib_version", seSdkSource.subLibVersion);
      }
      if (!gdprArea) {
        preset.put("_android_id",
            Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
      }
      return preset;
    } catch (JSONException e) {
      return null; // string values are never refused
    }
  }

  public void setPresetEventProperties(PresetEventType type, JSONObject properties) {
    if (type == PresetEventType.All) {
      for (PresetEventType each : Arrays.asList(
          PresetEventType.AppInstall, PresetEventType.AppStart, PresetEventType.AppEnd)) {
        presetEventProperties.put(each, properties);
      }
    } else {
      presetEventProperties.put(type, properties);
    }
  }

  private static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
  }

  private static JSONObject superProperties(Context context) throws JSONException {
    return new JSONObject(prefs(context).getString(SUPER_PROPERTIES, "{}"));
  }

  private void putSuperProperty(Context context, String key, Object value) {
    try {
      JSONObject properties = superProperties(context).put(key, value);
      prefs(context).edit().putString(SUPER_PROPERTIES, properties.toString()).apply();
    } catch (JSONException e) {
      Log.e(TAG, "super property " + key + " left out: " + e.getMessage());
    }
  }

  public void setSuperProperties(Context context, String key, int value) {
    putSuperProperty(context, key, value);
  }

  public void setSuperProperties(Context context, String key, long value) {
    putSuperProperty(context, key, value);
  }

  public void setSuperProperties(Context context, String key, float value) {
    putSuperProperty(context, key, value);
  }

  public void setSuperProperties(Context context, String key, double value) {
    putSuperProperty(context, key, value);
  }

  public void setSuperProperties(Context context, String key, boolean value) {
    putSuperProperty(context, key, value);
  }

  public void setSuperProperties(Context context, String key, String value) {
    putSuperProperty(context, key, value);
  }

  public void setSuperProperties(Context context, String key, JSONObject value) {
    putSuperProperty(context, key, value);
  }

  public void setSuperProperties(Context context, String key, JSONArray value) {
    putSuperProperty(context, key, value);
  }

  public void unsetSuperProperty(Context context, String key) {
    putSuperProperty(context, key, null);
  }

  public void clearSuperProperties(Context context) {
    prefs(context).edit().remove(SUPER_PROPERTIES).apply();
  }

  private String id(String key) {
    return context == null ? null : prefs(context).getString(key, null);
  }

  private void setId(String key, String value) {
    if (context == null) {
      Log.w(TAG, key + " is kept once preInit or initialize has given a context");
      return;
    }
    prefs(context).edit().putString(key, value).apply();
  }

  public void login(String accountID) {
    setId("account_id", accountID);
  }

  public void logout() {
    setId("account_id", null);
  }

  public String getAccountID() {
    return id("account_id");
  }

  public void setVisitorID(String visitorID) {
    setId("visitor_id", visitorID);
  }

  public String getVisitorID() {
    return id("visitor_id");
  }

  /** An id made once for this install. */
  public String getDistinctId() {
    String distinctId = id("distinct_id");
    if (distinctId == null && context != null) {
      distinctId = UUID.randomUUID().toString();
      setId("distinct_id", distinctId);
    }
    return distinctId;
  }

  private void log(String message) {
    if (config != null && config.logEnabled) {
      Log.d(TAG, message);
    }
  }

  private static JSONObject merge(JSONObject into, JSONObject from) throws JSONException {
    if (from != null) {
      for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
        String key = keys.next();
        into.put(key, from.get(key));
      }
    }
    return into;
  }

  /** Queues the event with the ids, preset and super properties; its own properties win. */
  private void track(TrackEvent event) {
    if (config == null) {
      return;
    }
    try {
      JSONObject properties = merge(superProperties(context), event.properties);
      queue.add(new JSONObject()
          .put("name", event.eventName)
          .put("type", event.type.name())
          .put("time", System.currentTimeMillis())
          .put("distinct_id", getDistinctId())
          .put("account_id", getAccountID())
          .put("visitor_id", getVisitorID())
          .put("preset", merge(getPresetProperties(), event.preProperties))
          .put("properties", merge(properties, event.customProperties)));
      log("queued " + event.eventName);
    } catch (JSONException e) {
      Log.e(TAG, "event " + event.eventName + " left out: " + e.getMessage());
    }
    if (config.debugModel) {
      reportEventImmediately();
    }
  }

  private void trackPreset(PresetEventType type, String eventName) {
    track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_PRESET_EVENT, eventName, null, null,
        presetEventProperties.get(type)));
  }

  public void reportEventImmediately() {
    if (config == null) {
      return;
    }
    CustomDomain domain = config.customDomain;
    String receiver = domain != null && domain.enable ? domain.receiverDomain : DEFAULT_RECEIVER;
    for (JSONObject event : queue) {
      // Each queued event only reaches SolarEngineServer.receive, which writes it to the log. The
      // SolarEngine SDK sends events to its servers over the network instead.
      server.receive(receiver, event);
    }
    log("sent " + queue.size() + " events to " + receiver);
    queue.clear();
  }

  public void track(SECustomEventModel model) {
    track(model.toTrackEvent());
  }

  public void trackAppRegister(SERegisterEventModel model) {
    track(model.toTrackEvent());
  }

  public void trackAppLogin(SELoginEventModel model) {
    track(model.toTrackEvent());
  }

  public void trackPurchase(SEPurchaseEventModel model) {
    track(model.toTrackEvent());
  }

  public void trackOrder(SEOrderEventModel model) {
    track(model.toTrackEvent());
  }

  public void trackAdImpression(SEAdImpEventModel model) {
    track(model.toTrackEvent());
  }

  public void trackAdClick(SEAdClickEventModel model) {
    track(model.toTrackEvent());
  }

  public void trackAttr(SEAttrEventModel model) {
    track(model.toTrackEvent());
  }

  /** Tracks the event the first time for its check id only. */
  public void trackFirstEvent(SEBaseFirstEventModel model) {
    if (config == null) {
      return;
    }
    String key = "first_event:" + model.getCheckId();
    if (prefs(context).getBoolean(key, false)) {
      log("dropped a repeat of first event " + model.getCheckId());
      return;
    }
    prefs(context).edit().putBoolean(key, true).apply();
    track(model.toTrackEvent());
  }

  private void trackDuration(String eventName, long duration, JSONObject customProperties) {
    JSONObject properties = new JSONObject(Collections.singletonMap("_duration", duration));
    track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_TIMER_EVENT, eventName, null, properties,
        customProperties));
  }

  /** Tracks the event with _duration, the milliseconds since its track time. */
  public void trackTimerEvent(TrackEvent event) {
    trackDuration(event.eventName, System.currentTimeMillis() - event.trackTime,
        event.customProperties);
  }

  public void eventStart(String eventName) {
    eventStarts.put(eventName, SystemClock.elapsedRealtime());
  }

  public void eventFinish(String eventName, JSONObject customProperties) {
    Long start = eventStarts.remove(eventName);
    if (start == null) {
      Log.w(TAG, "eventFinish: " + eventName + " was never started");
      return;
    }
    trackDuration(eventName, SystemClock.elapsedRealtime() - start, customProperties);
  }

  private void trackUser(String eventName, JSONObject properties) {
    track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_USER_EVENT, eventName, null, properties,
        null));
  }

  public void userInit(JSONObject properties) {
    trackUser("_userInit", properties);
  }

  public void userUpdate(JSONObject properties) {
    trackUser("_userUpdate", properties);
  }

  public void userAdd(JSONObject properties) {
    trackUser("_userAdd", properties);
  }

  public void userAppend(JSONObject properties) {
    trackUser("_userAppend", properties);
  }

  public void userUnset(String... names) {
    Map<String, Object> unset = new HashMap<>();
    for (String name : names) {
      unset.put(name, null);
    }
    trackUser("_userUnset", new JSONObject(unset));
  }

  public void userDelete(SEUserDeleteType type) {
    trackUser("_userDelete", new JSONObject(Collections.singletonMap("_delete_type", type.name())));
  }

  public void setDeepLinkCallback(DeepLinkCallBack callBack) {
    this.deepLinkCallBack = callBack;
  }

  public void setDelayDeepLinkCallback(DelayDeepLinkCallback callback) {
    this.delayDeepLinkCallback = callback;
  }

  /** Reads a SolarEngine deep link (sedp_link, turl_id, se_from, custom params) from the URI. */
  public void appDeeplinkOpenURI(Uri uri) {
    String turlId = uri.isHierarchical() ? uri.getQueryParameter("turl_id") : null;
    if (TextUtils.isEmpty(turlId)) {
      Log.w(TAG, "not a SolarEngine deep link: " + uri);
      if (deepLinkCallBack != null) {
        deepLinkCallBack.onReceived(CODE_NOT_SOLAR_ENGINE_LINK, null);
      }
      return;
    }
    DeeplinkInfo info = new DeeplinkInfo();
    info.turlId = turlId;
    info.sedpLink = uri.getQueryParameter("sedp_link");
    info.from = uri.getQueryParameter("se_from");
    info.customParams = new HashMap<>();
    for (String name : uri.getQueryParameterNames()) {
      if (!Arrays.asList("turl_id", "sedp_link", "se_from").contains(name)) {
        info.customParams.put(name, uri.getQueryParameter(name));
      }
    }
    server.click(info);
    if (deepLinkCallBack != null) {
      deepLinkCallBack.onReceived(0, info);
    }
  }
}
