/*
 * Forwards calls from a Flutter MethodChannel to the SolarEngineManager singleton, and pushes SDK
 * callbacks back to Dart. onAttachedToEngine opens the channel and registers this object as its
 * handler. onMethodCall then routes each method name to a private handler, which unpacks the
 * arguments (plain strings, booleans, maps or JSON text), turns property maps into org.json
 * objects or SDK event models, calls the manager and answers the pending Result. In event maps
 * most numeric and boolean fields arrive as strings and are parsed; when parsing fails the field
 * becomes zero, false or stays unset. Results reach Dart as direct replies, as deferred replies
 * from deeplink and initialization callbacks, or as channel.invokeMethod pushes that carry
 * attribution outcomes, with the channel and context set on attach shared by all handlers and
 * cleared on detach.
 */
package com.reyun.solar.enigne.se_flutter_sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.reyun.solar.engine.DeepLinkCallBack;
import com.reyun.solar.engine.DelayDeepLinkCallback;
import com.reyun.solar.engine.OnAttributionListener;
import com.reyun.solar.engine.OnInitializationCallback;
import com.reyun.solar.engine.SeSdkSource;
import com.reyun.solar.engine.SolarEngineConfig;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.config.CustomDomain;
import com.reyun.solar.engine.config.RemoteConfig;
import com.reyun.solar.engine.infos.DeeplinkInfo;
import com.reyun.solar.engine.infos.PresetEventType;
import com.reyun.solar.engine.infos.SEAdClickEventModel;
import com.reyun.solar.engine.infos.SEAdClickFirstEventModel;
import com.reyun.solar.engine.infos.SEAdImpEventModel;
import com.reyun.solar.engine.infos.SEAppAttrFirstEventModel;
import com.reyun.solar.engine.infos.SEAppImpFirstEventModel;
import com.reyun.solar.engine.infos.SEAppLoginFirstEventModel;
import com.reyun.solar.engine.infos.SEAppOrderFirstEventModel;
import com.reyun.solar.engine.infos.SEAppPurFirstEventModel;
import com.reyun.solar.engine.infos.SEAppRegisterFirstEventModel;
import com.reyun.solar.engine.infos.SEAttrEventModel;
import com.reyun.solar.engine.infos.SECustomEventModel;
import com.reyun.solar.engine.infos.SECustomFirstEventModel;
import com.reyun.solar.engine.infos.SELoginEventModel;
import com.reyun.solar.engine.infos.SEOrderEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;
import com.reyun.solar.engine.tracker.SEUserDeleteType;
import com.reyun.solar.engine.tracker.TrackEvent;
import com.reyun.solar.engine.tracker.TrackEventType;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves the whole engine attachment. The fields below are written in
 * onAttachedToEngine and read by the handlers, and by SDK callbacks that can fire long after the
 * call that registered them.
 */
public class SeFlutterSdkPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
  /**
   * Log tag used for the error lines written on an unknown method name and on an unknown
   * first-event type.
   */
  private static final String TAG = "SELog_Flutter.SeFlutterSdkPlugin";
  /**
   * Set from the plugin binding on attach and cleared on detach. The SDK receives it in
   * initialize, preInitialize and the super-property calls, so those handlers depend on running
   * while the plugin is attached.
   */
  private Context applicationContext;
  /**
   * Method names the native side invokes on Dart through the channel to deliver attribution
   * success data and failure codes; the Dart listener must match these exact strings.
   */
  private static final String ON_SE_ATTRIBUTION_SUCCESS_RECEIVED_DATANAME = "se-on-attribute-success-received-data";
  private static final String ON_ATTRIBUTION_FAIL_RECEIVED_DATANAME = "se-on-attribute-fail-received-data";
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private MethodChannel channel;

  /**
   * Kept so that enabling remote config during either initialization path can hand this same
   * binding to SeRemoteConfigFlutterPlugin.initRemoteConfig.
   */
  private FlutterPluginBinding flutterPluginBinding;

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    // The binding must be stored before any method call arrives, because both initialization
    // handlers read it when remote config is enabled.
    this.flutterPluginBinding = flutterPluginBinding;
    applicationContext = flutterPluginBinding.getApplicationContext();
    // The channel name is the contract with the Dart side; a Dart channel with any other name
    // never reaches this handler and never receives the attribution pushes.
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "com.solar.engine.sdk/api");
    // From here on, onMethodCall receives each call made on this channel, on the platform thread.
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
    // A plain string switch on the method name. Each case delegates with the same call and result,
    // so the handler alone decides whether and when to reply. A new Dart method needs a case here
    // as well as its handler.
    switch (call.method) {
      case "initialize":
        initialize(call, result);
        break;
      case "preInitialize":
        preInitialize(call, result);
        break;
      case "getPresetProperties":
        getPresetProperties(call, result);
        break;
      case "setChannel":
        setChannel(call, result);
        break;
      case "setSuperProperties":
        setSuperProperties(call, result);
        break;
      case "unsetSuperProperty":
        unsetSuperProperty(call, result);
        break;
      case "clearSuperProperties":
        clearSuperProperties(call, result);
        break;
      case "setPresetEventProperties":
        setPresetEventProperties(call, result);
        break;
      case "createTimerEvent":
        createTimerEvent(call, result);
        break;
      case "trackTimerEvent":
        trackTimerEvent(call, result);
        break;
      case "getAccountID":
        getAccountID(call, result);
        break;
      case "login":
        login(call, result);
        break;
      case "logout":
        logout(call, result);
        break;
      case "getVisitorID":
        getVisitorID(call, result);
        break;
      case "setVisitorID":
        setVisitorID(call, result);
        break;
      case "getDistinctId":
        getDistinctId(call, result);
        break;
      case "userInit":
        userInit(call, result);
        break;
      case "userAdd":
        userAdd(call, result);
        break;
      case "userAppend":
        userAppend(call, result);
        break;
      case "userUpdate":
        userUpdate(call, result);
        break;
      case "userUnset":
        userUnset(call, result);
        break;
      case "userDelete":
        userDelete(call, result);
        break;
      case "getAttribution":
        getAttribution(call, result);
        break;
      case "eventStart":
        eventStart(call, result);
        break;
      case "eventFinish":
        eventFinish(call, result);
        break;
      case "trackAppRegister":
        trackAppRegister(call, result);
        break;
      case "trackAppLogin":
        trackAppLogin(call, result);
        break;
      case "trackAppPurchase":
        trackAppPurchase(call, result);
        break;
      case "trackAppOrder":
        trackAppOrder(call, result);
        break;
      case "trackAppImpress":
        trackAppImpress(call, result);
        break;
      case "trackAdClick":
        trackAdClick(call, result);
        break;
      case "trackAppAttr":
        trackAppAttr(call, result);
        break;
      case "trackCustomEvent":
        trackCustomEvent(call, result);
        break;
      case "trackFirstEvent":
        trackFirstEvent(call, result);
        break;
      case "handleDeepLinkUrl":
        handleDeepLinkUrl(call, result);
        break;
      case "deeplinkParseURLWithCallBack":
        deeplinkParseURLWithCallBack(call, result);
        break;
      case "delayDeeplinkParseURLWithCallBack":
        delayDeeplinkParseURLWithCallBack(call, result);
        break;
      case "reportEventImmediately":
        reportEventImmediately(call, result);
        break;
      case "setGDPRArea":
        setGDPRArea(call, result);
        break;
      case "trackCustomEventWithPreEventData":
        trackCustomEventWithPreEventData(call, result);
        break;
      case "initializeWithCallBack":
        initializeWithCallBack(call, result);
        break;
      // Unrecognized names are logged and answered with notImplemented, which the Flutter side
      // receives as a MissingPluginException.
      default:
        Log.e(TAG, "Not implemented method: " + call.method);
        result.notImplemented();
        break;
    }
  }

  /**
   * Registers a delayed-deeplink callback with the SDK and answers the Result only from inside
   * that callback, so the Dart future stays pending until the SDK reports. The reply map holds an
   * int "code" and a "data" map.
   */
  private void delayDeeplinkParseURLWithCallBack(@NonNull MethodCall call, @NonNull Result result) {
    if (call == null || result == null) {
      return;
    }
    // One map is shared by both callback branches and filled just before replying. On success its
    // "code" entry is 0; on failure it is the SDK's code.
    Map<String, Object> callBackResult = new HashMap<>();
    SolarEngineManager.getInstance().setDelayDeepLinkCallback(new DelayDeepLinkCallback() {
      @Override
      public void onReceivedSuccess(JSONObject jsonObject) {
        if (jsonObject != null) {
          int code = 0;
          callBackResult.put("code", code);
          Map<String, Object> data = new HashMap<>();
          // optString returns an empty string for a missing key, so the emptiness checks leave
          // absent fields out of the data map. Example: {"sedp_link":"a","turl_id":""} produces
          // data {sedpLink: "a"} with no sedpUrlscheme or turlId entry.
          String sedp_urlscheme = jsonObject.optString("sedp_urlscheme");
          if (!TextUtils.isEmpty(sedp_urlscheme)) {
            data.put("sedpUrlscheme", sedp_urlscheme);
          }
          String sedp_link = jsonObject.optString("sedp_link");
          if (!TextUtils.isEmpty(sedp_link)) {
            data.put("sedpLink", sedp_link);
          }
          String turl_id = jsonObject.optString("turl_id");
          if (!TextUtils.isEmpty(turl_id)) {
            data.put("turlId", turl_id);
          }
          // The snake_case JSON keys have been renamed to camelCase, so the Dart side reads
          // sedpUrlscheme, sedpLink and turlId.
          callBackResult.put("data", data);
          result.success(callBackResult);
        }
      }

      @Override
      public void onReceivedFailed(int i) {
        callBackResult.put("code", i);
        callBackResult.put("data", new HashMap<String, Object>());
        result.success(callBackResult);
      }
    });
  }

  /**
   * Ends a duration event begun by eventStart, forwarding the optional customProperties map as a
   * JSONObject. Nothing reaches the SDK when eventName is missing or empty, but the Result is
   * still answered with null.
   */
  private void eventFinish(@NonNull MethodCall call, @NonNull Result result) {
    if (call == null) {
      return;
    }
    String eventName = null;
    if (call.hasArgument("eventName")) {
      eventName = call.argument("eventName");
    }

    JSONObject customProperties = null;
    if (call.hasArgument("customProperties")) {
      Map<String, Object> properties = call.argument("customProperties");
      if (properties != null) {
        try {
          // A JSONObject is built from the map's entries. If building it throws, the exception is
          // dropped and the event finishes with null properties rather than failing the call.
          customProperties = new JSONObject(properties);
        } catch (Exception e) {
          //nothing
        }
      }
    }
    if (!TextUtils.isEmpty(eventName)) {
      SolarEngineManager.getInstance().eventFinish(eventName, customProperties);
    }
    if (result != null) {
      result.success(null);
    }
  }

  private void eventStart(@NonNull MethodCall call, @NonNull Result result) {
    if (call == null) {
      return;
    }
    // Here the whole argument is a single string, the event name, rather than a map; eventFinish
    // takes the same name under its "eventName" key.
    String eventName = call.arguments();
    // An empty or null name skips the SDK call; the Result is still answered with null.
    if (!TextUtils.isEmpty(eventName)) {
      SolarEngineManager.getInstance().eventStart(eventName);
    }
    if (result != null) {
      result.success(null);
    }
  }

  /**
   * Installs a deeplink callback on the SDK and answers the Result from inside it, so the Dart
   * future completes only when the SDK reports a code and deeplink info.
   */
  private void deeplinkParseURLWithCallBack(@NonNull MethodCall call, @NonNull Result result) {
    if (call == null) {
      return;
    }

    SolarEngineManager.getInstance().setDeepLinkCallback(new DeepLinkCallBack() {
      // A Flutter Result may be answered only once and a second reply throws. This flag lets the
      // first onReceived reply and turns later invocations of the same callback into no-ops.
      private boolean replied;

      @Override
      public void onReceived(int code, DeeplinkInfo deeplinkInfo) {
        if (result != null && !replied) {
          replied = true;
          Map<String, Object> data = new HashMap<>();
          // A null info still produces a reply, with an empty data map. Otherwise the four fields
          // go under keys with leading underscores, and customParams is passed on as the SDK
          // returned it.
          if (deeplinkInfo != null) {
            data.put("_sedp_link", deeplinkInfo.sedpLink);
            data.put("_turl_id", deeplinkInfo.turlId);
            data.put("_se_from", deeplinkInfo.from);
            data.put("customParams", deeplinkInfo.customParams);
          }

          // The info is nested under "data" next to the int "code", so Dart reads the code before
          // looking at any deeplink field.
          Map<String, Object> map = new HashMap<>();
          map.put("code", code);
          map.put("data", data);
          result.success(map);
        }
      }
    });

  }

  /**
   * Hands a URL string to the SDK as an android.net.Uri. An empty or missing string skips the SDK
   * call, and the Result is answered with null either way.
   */
  private void handleDeepLinkUrl(@NonNull MethodCall call, @NonNull Result result) {
    if (call == null) {
      return;
    }
    String url = call.arguments();
    if (!TextUtils.isEmpty(url)) {
      SolarEngineManager.getInstance().appDeeplinkOpenURI(Uri.parse(url));
    }
    if (result != null) {
      result.success(null);
    }
  }

  /**
   * Tracks a custom event from two separate argument maps. "customEventData" supplies the event
   * name and custom properties; "preEventData" supplies preset properties. An absent argument
   * leaves its parts null, and the model is built with those nulls.
   */
  private void trackCustomEventWithPreEventData(@NonNull MethodCall call, @NonNull Result result) {
    if (call == null) {
      return;
    }

    String eventName = null;
    JSONObject customProperties = null;
    JSONObject preProperties = null;
    // The event name and properties use the same underscore keys that trackCustomEvent reads from
    // its single map.
    if (call.hasArgument("customEventData")) {
      Map<String, Object> data = call.argument("customEventData");
      if (data.containsKey("_customEventName")) {
        eventName = (String) data.get("_customEventName");
      }
      if (data.containsKey("_customProperties")) {
        // The nested value is cast to a map. A failed JSONObject conversion is dropped, so the
        // event still goes out with null custom properties.
        Map<String, Object> properties = (Map<String, Object>) data.get("_customProperties");
        if (properties != null) {
          try {
            customProperties = new JSONObject(properties);
          } catch (Exception e) {
            //nothing
          }
        }
      }
    }

    // Only "_preProperties" is read from this map; any other keys in it are ignored.
    if (call.hasArgument("preEventData")) {
      Map<String, Object> data = call.argument("preEventData");
      if (data.containsKey("_preProperties")) {
        Map<String, Object> properties = (Map<String, Object>) data.get("_preProperties");
        if (properties != null) {
          try {
            preProperties = new JSONObject(properties);
          } catch (Exception e) {
            //nothing
          }
        }
      }
    }

    // The constructor order is name, preset properties, custom properties; trackCustomEvent builds
    // the same model with null in the middle slot.
    SECustomEventModel eventModel = new SECustomEventModel(eventName, preProperties, customProperties);
    SolarEngineManager.getInstance().track(eventModel);

    if (result != null) {
      result.success(null);
    }
  }

  /**
   * Uses the same config parsing as initialize, but answers the Result only from the SDK's
   * OnInitializationCallback, passing its int code to Dart. It reads no userId argument.
   */
  private void initializeWithCallBack(@NonNull MethodCall call, @NonNull Result result) {
    if (call == null) {
      return;
    }

    // Empty defaults are passed to the SDK when Dart omits the app key or the version.
    String appKey = "";
    String flutterVersion = "";
    if (call.hasArgument("appkey")) {
      appKey = call.argument("appkey");
    }
    if (call.hasArgument("flutterVersion")) {
      flutterVersion = call.argument("flutterVersion");
    }
    // Each config flag arrives as a string and is applied only when its key is present, so an
    // absent key leaves the builder's own default in place.
    SolarEngineConfig.Builder builder = new SolarEngineConfig.Builder();
    if (call.hasArgument("config")) {
      Map<String, Object> configMap = call.argument("config");
      if (configMap != null) {
        if (configMap.containsKey("isDebugModel")) {
          String isDebugModel = (String) configMap.get("isDebugModel");
          boolean b = false;
          try {
            // Boolean.parseBoolean gives true only for "true" in any letter case and false for
            // anything else including null, so "1" or "yes" turn the flag off.
            b = Boolean.parseBoolean(isDebugModel);
          } catch (Exception e) {
            //nothing
          }
          builder.isDebugModel(b);
        }
        if (configMap.containsKey("enableDelayDeeplink")) {
          String enableDelayDeeplink = (String) configMap.get("enableDelayDeeplink");
          boolean b = false;
          try {
            b = Boolean.parseBoolean(enableDelayDeeplink);
          } catch (Exception e) {
            //nothing
          }
          builder.enableDelayDeeplink(b);
        }
        if (configMap.containsKey("isGDPRArea")) {
          String isGDPRArea = (String) configMap.get("isGDPRArea");
          boolean b = false;
          try {
            b = Boolean.parseBoolean(isGDPRArea);
          } catch (Exception e) {
            //nothing
          }
          builder.isGDPRArea(b);
        }
        if (configMap.containsKey("logEnabled")) {
          String logEnabled = (String) configMap.get("logEnabled");
          boolean b = false;
          try {
            b = Boolean.parseBoolean(logEnabled);
          } catch (Exception e) {
            //nothing
          }
          // Unlike the other flags, logEnabled takes no argument: it is called for true and
          // skipped for false, which leaves the builder default.
          if (b) {
            builder.logEnabled();
          }
        }

        if (configMap.containsKey("enable2GReporting")) {
          String enable2GReporting = (String) configMap.get("enable2GReporting");
          boolean b = false;
          try {
            b = Boolean.parseBoolean(enable2GReporting);
          } catch (Exception e) {
            //nothing
          }
          builder.enable2GReporting(b);
        }

        // Each present key of customDomainData is set on a new CustomDomain. The strings are
        // passed as given, and "enable" is parsed with parseBoolean.
        if (configMap.containsKey("customDomainData")) {
          CustomDomain customDomain = new CustomDomain();
          Map<String, String> customDomainData = (Map<String, String>) configMap.get("customDomainData");
          if (customDomainData != null) {
            try {
              if (customDomainData.containsKey("enable")) {
                String enableValue = customDomainData.get("enable");
                customDomain.setEnable(Boolean.parseBoolean(enableValue));
              }
              if (customDomainData.containsKey("receiverDomain")) {
                customDomain.setReceiverDomain(customDomainData.get("receiverDomain"));
              }
              if (customDomainData.containsKey("ruleDomain")) {
                customDomain.setRuleDomain(customDomainData.get("ruleDomain"));
              }
              if (customDomainData.containsKey("tcpReceiverHost")) {
                customDomain.setTcpReceiverHost(customDomainData.get("tcpReceiverHost"));
              }
              if (customDomainData.containsKey("tcpRuleHost")) {
                customDomain.setTcpRuleHost(customDomainData.get("tcpRuleHost"));
              }
              if (customDomainData.containsKey("tcpGatewayHost")) {
                customDomain.setTcpGatewayHost(customDomainData.get("tcpGatewayHost"));
              }
              // The domain is attached only after all setters succeed. Any exception in this block
              // skips withCustomDomain, so the config carries no custom domain at all.
              builder.withCustomDomain(customDomain);
            } catch (Exception e) {
              //nothing
            }
          }
        }


        // Remote config is assembled from nested string values and maps. The whole block shares
        // one try, so any exception before withRemoteConfig discards the remote config entirely.
        if (configMap.containsKey("remoteConfigData")) {
          RemoteConfig remoteConfig = new RemoteConfig();
          Map<String, Object> remoteConfigData = (Map<String, Object>) configMap.get("remoteConfigData");
          if (remoteConfigData != null) {
            try {
              if (remoteConfigData.containsKey("enable")) {
                String enable = (String) remoteConfigData.get("enable");
                boolean enableRemoteConfig = Boolean.parseBoolean(enable);
                // When enable parses as true, a SeRemoteConfigFlutterPlugin is created and given
                // the stored plugin binding before the SDK is initialized. False skips that step
                // but still records enable=false.
                if (enableRemoteConfig) {
                  SeRemoteConfigFlutterPlugin remoteConfigFlutterPlugin = new SeRemoteConfigFlutterPlugin();
                  remoteConfigFlutterPlugin.initRemoteConfig(flutterPluginBinding);
                }
                remoteConfig.setEnable(enableRemoteConfig);
              }
              if (remoteConfigData.containsKey("mergeType")) {
                String mergeType = (String) remoteConfigData.get("mergeType");
                // mergeType is a numeric string. "0" selects WITH_USER and "1" selects WITH_CACHE;
                // other numbers leave the merge type unset. A non-numeric value throws
                // NumberFormatException, which ends this try block before withRemoteConfig.
                int type = Integer.parseInt(mergeType);
                switch (type) {
                  case 0:
                    remoteConfig.setMergeType(RemoteConfig.MergeType.WITH_USER);
                    break;
                  case 1:
                    remoteConfig.setMergeType(RemoteConfig.MergeType.WITH_CACHE);
                  default:
                    break;
                }
              }
              if (remoteConfigData.containsKey("customIDProperties")) {
                Map<String, Object> customIDProperties = (Map<String, Object>) remoteConfigData.get("customIDProperties");
                if (customIDProperties != null) {
                  // Each customID map is converted to a JSONObject and set on the remote config; a
                  // null map is skipped.
                  JSONObject jsonObject = new JSONObject(customIDProperties);
                  remoteConfig.setCustomIDProperties(jsonObject);
                }
              }
              if (remoteConfigData.containsKey("customIDEventProperties")) {
                Map<String, Object> customIDEventProperties = (Map<String, Object>) remoteConfigData.get("customIDEventProperties");
                if (customIDEventProperties != null) {
                  JSONObject jsonObject = new JSONObject(customIDEventProperties);
                  remoteConfig.setCustomIDEventProperties(jsonObject);
                }
              }
              if (remoteConfigData.containsKey("customIDUserProperties")) {
                Map<String, Object> customIDUserProperties = (Map<String, Object>) remoteConfigData.get("customIDUserProperties");
                if (customIDUserProperties != null) {
                  JSONObject jsonObject = new JSONObject(customIDUserProperties);
                  remoteConfig.setCustomIDUserProperties(jsonObject);
                }
              }
              builder.withRemoteConfig(remoteConfig);
            } catch (Exception e) {
              //nothing
            }
          }
        }
      }
    }

    // Listener wiring, SDK-source tagging and initialization all happen only when build returns a
    // config.
    SolarEngineConfig solarEngineConfig = builder.build();
    if (solarEngineConfig != null) {
      // The attribution listener outlives this call. Results arrive later and are pushed to Dart
      // through the channel, not through this call's Result.
      solarEngineConfig.setOnAttributionListener(new OnAttributionListener() {
        @Override
        public void onAttributionSuccess(JSONObject jsonObject) {
          // The thread this callback runs on is not fixed here, while MethodChannel.invokeMethod
          // must run on the platform main thread, so the push is posted to the main looper.
          Handler handler = new Handler(Looper.getMainLooper());
          handler.post(new Runnable() {
            @Override
            public void run() {

              // The channel field is read when the runnable runs, not when it is posted, so a push
              // that lands after onDetachedFromEngine sees null and is dropped.
              if (channel != null) {
                try {
                  if (jsonObject != null) {
                    // Success is sent as {"result": <JSON text>}, so Dart receives the attribution
                    // as a string and has to decode it itself.
                    String stringResult = jsonObject.toString();
                    if (stringResult != null) {
                      Map<String, Object> data = new HashMap<>();
                      data.put("result", stringResult);
                      channel.invokeMethod(ON_SE_ATTRIBUTION_SUCCESS_RECEIVED_DATANAME, data);
                    }
                  }
                } catch (Exception e) {
                  //nothing
                }
              }
            }
          });
        }

        @Override
        public void onAttributionFail(int code) {
          Handler handler = new Handler(Looper.getMainLooper());
          handler.post(new Runnable() {
            @Override
            public void run() {
              if (channel != null) {
                try {
                  Map<String, Object> data = new HashMap<>();
                  data.put("result", code);
                  channel.invokeMethod(ON_ATTRIBUTION_FAIL_RECEIVED_DATANAME, data);
                } catch (Exception e) {
                  //nothing
                }
              }
            }
          });
        }
      });

      // The SDK source marks this integration as type "flutter" with the version string supplied
      // by Dart, and it is set on the manager before initialize is called.
      SeSdkSource seSdkSource = new SeSdkSource();
      seSdkSource.setSdkType("flutter");
      seSdkSource.setSubLibVersion(flutterVersion);

      SolarEngineManager.getInstance().setSeSdkSource(seSdkSource);

      // This overload takes an OnInitializationCallback. Its int code becomes the Result value, so
      // the Dart future resolves when initialization completes rather than when this method
      // returns.
      SolarEngineManager.getInstance().initialize(
              applicationContext, appKey, solarEngineConfig, new OnInitializationCallback() {
                @Override
                public void onInitializationCompleted(int code) {
                  if (result != null) {
                    result.success(code);
                  }
                }
              }
      );
    }
  }

  /**
   * Calls the SDK's reportEventImmediately; takes no arguments and answers with null.
   */
  private void reportEventImmediately(@NonNull MethodCall call, @NonNull Result result) {
    if (call == null) {
      return;
    }
    SolarEngineManager.getInstance().reportEventImmediately();
    if (result != null) {
      result.success(null);
    }
  }

  /**
   * Returns the SDK's preset properties as JSON text. A null from the SDK becomes an empty object,
   * so Dart receives "{}" rather than null.
   */
  private void getPresetProperties(@NonNull MethodCall call, @NonNull Result result) {
    if (call == null) {
      return;
    }
    if (result != null) {
      JSONObject presetProperties = SolarEngineManager.getInstance().getPresetProperties();
      if (presetProperties == null) {
        presetProperties = new JSONObject();
      }
      String resultStr = presetProperties.toString();
      result.success(resultStr);
    }

  }

  /**
   * The argument is the bare boolean itself, unboxed directly, and is passed to the SDK as the
   * GDPR-area flag.
   */
  private void setGDPRArea(@NonNull MethodCall call, @NonNull Result result) {
    if (call == null) {
      return;
    }
    boolean gdprArea = call.arguments();
    SolarEngineManager.getInstance().setGDPRArea(gdprArea);
    if (result != null) {
      result.success(null);
    }
  }

  /**
   * Pre-initializes the SDK with the application context and the app key; a missing "appkey" key
   * sends an empty string.
   */
  private void preInitialize(@NonNull MethodCall call, @NonNull Result result) {
    if (call == null) {
      return;
    }
    String appKey = "";
    if (call.hasArgument("appkey")) {
      appKey = call.argument("appkey");
    }
    SolarEngineManager.getInstance().preInit(applicationContext, appKey);
    if (result != null) {
      result.success(null);
    }
  }

  /**
   * Sets the channel string on the SDK. Empty or missing values are ignored, and the Result is
   * answered with null either way.
   */
  private void setChannel(@NonNull MethodCall call, @NonNull Result result) {
    if (call == null) {
      return;
    }

    // This local String shadows the MethodChannel field of the same name, so inside this method
    // "channel" is the argument text, not the Flutter channel.
    String channel = call.arguments();
    if (!TextUtils.isEmpty(channel)) {
      SolarEngineManager.getInstance().setChannel(channel);
    }
    if (result != null) {
      result.success(null);
    }
  }

  /**
   * Returns the SDK's attribution JSON as text. A null attribution or empty text becomes "", so
   * Dart receives a string on each path, never null.
   */
  private void getAttribution(@NonNull MethodCall call, @NonNull Result result) {
    JSONObject attribution = SolarEngineManager.getInstance().getAttribution();
    if (attribution != null) {
      String attributionString = attribution.toString();
      if (result != null && !TextUtils.isEmpty(attributionString)) {
        result.success(attributionString);
      } else {
        if (result != null) {
          result.success("");
        }
      }
    } else {
      if (result != null) {
        result.success("");
      }
    }
  }

  /**
   * Passes the SDK's distinct ID straight to Dart with no default, unlike getAttribution, which
   * substitutes "".
   */
  private void getDistinctId(@NonNull MethodCall call, @NonNull Result result) {
    if (result != null) {
      result.success(SolarEngineManager.getInstance().getDistinctId());
    }
  }

  /**
   * Sets the properties attached to a preset event type chosen by "index": 0 AppInstall, 1
   * AppStart, 2 AppEnd, 3 All; other indices do nothing. Both arguments must be present. Any
   * exception, such as a non-int index, is swallowed, and the Result is answered with null in all
   * these cases.
   */
  private void setPresetEventProperties(@NonNull MethodCall call, @NonNull Result result) {
    if (call == null) {
      return;
    }

    if (call.hasArgument("index") && call.hasArgument("customProperties")) {
      try {
        int type = call.argument("index");
        Map<String, Object> customProperties = call.argument("customProperties");
        if (customProperties != null) {
          // The map becomes JSON text and is parsed back into a fresh JSONObject before it reaches
          // the SDK. Example: {"level": 3} becomes the text {"level":3} and then a one-entry
          // JSONObject.
          String jsonStr = new JSONObject(customProperties).toString();
          JSONObject jsonObject = null;
          if (jsonStr != null) {
            jsonObject = new JSONObject(jsonStr);
          }

          switch (type) {
            case 0:
              SolarEngineManager.getInstance().setPresetEventProperties(PresetEventType.AppInstall, jsonObject);
              break;
            case 1:
              SolarEngineManager.getInstance().setPresetEventProperties(PresetEventType.AppStart, jsonObject);
              break;
            case 2:
              SolarEngineManager.getInstance().setPresetEventProperties(PresetEventType.AppEnd, jsonObject);
              break;
            case 3:
              SolarEngineManager.getInstance().setPresetEventProperties(PresetEventType.All, jsonObject);
              break;
            default:
              break;
          }
        }
      } catch (Exception e) {

      }
    }

    if (result != null) {
      result.success(null);
    }
  }

  /**
   * Clears the super properties through the SDK using the stored context; takes no arguments and
   * answers with null.
   */
  private void clearSuperProperties(@NonNull MethodCall call, @NonNull Result result) {
    SolarEngineManager.getInstance().clearSuperProperties(applicationContext);
    if (result != null) {
      result.success(null);
    }
  }

  /**
   * Removes one super property whose name is the whole string argument; an empty name skips the
   * SDK call.
   */
  private void unsetSuperProperty(@NonNull MethodCall call, @NonNull Result result) {
    if (call == null) {
      return;
    }

    String propertyName = call.arguments();
    if (!TextUtils.isEmpty(propertyName)) {
      SolarEngineManager.getInstance().unsetSuperProperty(applicationContext, propertyName);
    }
    if (result != null) {
      result.success(null);
    }
  }

  /**
   * Registers super properties from a map with one SDK call per entry, choosing the
   * setSuperProperties overload that matches the value's runtime type. Entries of other types,
   * including null values, are skipped. A null map is answered at once with null.
   */
  private void setSuperProperties(@NonNull MethodCall call, @NonNull Result result) {
    if (call == null) {
      return;
    }
    Map<Object, Object> properties = call.arguments();
    if (properties == null) {
      if (result != null) {
        result.success(null);
      }
      return;
    }

    try {
      // The outer try wraps the iteration itself. The inner try isolates each entry, so a failure
      // on one key, such as a non-String key failing the cast, drops only that entry and the loop
      // continues.
      for (Map.Entry<Object, Object> entry : properties.entrySet()) {
        try {
          if (entry != null) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();

            if (!TextUtils.isEmpty(key)) {
              // Flutter's standard codec decodes Dart ints as Integer when they fit in 32 bits and
              // as Long otherwise, so both branches are needed. Example: 5 arrives as Integer,
              // 5000000000 as Long.
              if (value instanceof Integer) {
                int integer = (Integer) value;
                SolarEngineManager.getInstance().setSuperProperties(applicationContext, key, integer);
              }

              if (value instanceof Long) {
                long lon = (Long) value;
                SolarEngineManager.getInstance().setSuperProperties(applicationContext, key, lon);
              }

              // Dart doubles arrive as Double through the standard codec; this branch matches only
              // if the map holds a Float value.
              if (value instanceof Float) {
                float floatNumber = (Float) value;
                SolarEngineManager.getInstance().setSuperProperties(applicationContext, key, floatNumber);
              }

              if (value instanceof Double) {
                double doubleNumber = (Double) value;
                SolarEngineManager.getInstance().setSuperProperties(applicationContext, key, doubleNumber);
              }

              if (value instanceof Boolean) {
                boolean bool = (Boolean) value;
                SolarEngineManager.getInstance().setSuperProperties(applicationContext, key, bool);
              }

              // The type checks are separate ifs, not else-ifs. For values decoded by the standard
              // codec each value matches one type, so one overload is called per entry.
              if (value instanceof String) {
                String string = (String) value;
                SolarEngineManager.getInstance().setSuperProperties(applicationContext, key, string);
              }

              // A nested map is serialized to JSON text and reparsed, and the JSONObject overload
              // is used when the text parses as an object.
              if (value instanceof Map) {
                Map<Object, Object> map = (Map<Object, Object>) value;
                if (map != null) {
                  String jsonStr = new JSONObject(map).toString();
                  if (jsonStr != null) {
                    try {
                      JSONObject jsonObject = new JSONObject(jsonStr);
                      SolarEngineManager.getInstance().setSuperProperties(applicationContext, key, jsonObject);
                    } catch (JSONException e) {
                      // If object parsing throws, the same text is tried as a JSONArray; if that
                      // fails too, the entry is silently dropped.
                      try {
                        JSONArray jsonArray = new JSONArray(jsonStr);
                        SolarEngineManager.getInstance().setSuperProperties(applicationContext, key, jsonArray);
                      } catch (JSONException e2) {

                      }
                    }
                  }
                }
              }

              // Lists become a JSONArray. An empty list is skipped, so a key is never set to []
              // through this path.
              if (value instanceof List) {
                List<Object> list = (List<Object>) value;
                if (list != null && list.size() > 0) {
                  JSONArray array = new JSONArray(list);
                  SolarEngineManager.getInstance().setSuperProperties(applicationContext, key, array);
                }
              }
            }
          }

        } catch (Exception e) {

        }
      }
    } catch (Exception e) {
      // Only an exception escaping the loop itself reaches here. It is rethrown unchecked, so the
      // Result is not answered and the error propagates out of onMethodCall.
      throw new RuntimeException(e);
    }

    if (result != null) {
      result.success(null);
    }
  }

  /**
   * Logs the current account out in the SDK; takes no arguments and answers with null.
   */
  private void logout(@NonNull MethodCall call, @NonNull Result result) {
    SolarEngineManager.getInstance().logout();
    if (result != null) {
      result.success(null);
    }
  }

  /**
   * Passes the SDK's account ID to Dart unchanged, with no default for a null value.
   */
  private void getAccountID(@NonNull MethodCall call, @NonNull Result result) {
    if (result != null) {
      result.success(SolarEngineManager.getInstance().getAccountID());
    }
  }

  /**
   * Sets the account ID from the whole string argument. An empty or missing ID skips the SDK call
   * but still answers with null.
   */
  private void login(@NonNull MethodCall call, @NonNull Result result) {
    if (call == null) {
      return;
    }

    String accountID = call.arguments();
    if (!TextUtils.isEmpty(accountID)) {
      SolarEngineManager.getInstance().login(accountID);
    }
    if (result != null) {
      result.success(null);
    }
  }

  /**
   * Passes the SDK's visitor ID to Dart unchanged.
   */
  private void getVisitorID(@NonNull MethodCall call, @NonNull Result result) {
    if (result != null) {
      result.success(SolarEngineManager.getInstance().getVisitorID());
    }
  }

  /**
   * Follows the login pattern: a non-empty string argument goes to the SDK, an empty one is
   * ignored, and the reply is null.
   */
  private void setVisitorID(@NonNull MethodCall call, @NonNull Result result) {
    if (call == null) {
      return;
    }
    String visitorID = call.arguments();
    if (!TextUtils.isEmpty(visitorID)) {
      SolarEngineManager.getInstance().setVisitorID(visitorID);
    }
    if (result != null) {
      result.success(null);
    }
  }

  /**
   * The int argument picks the deletion key: 0 deletes by account ID and 1 by visitor ID; any
   * other number makes no SDK call. The Result is answered with null in all three cases.
   */
  private void userDelete(@NonNull MethodCall call, @NonNull Result result) {
    if (call == null) {
      return;
    }
    int type = call.arguments();
    switch (type) {
      case 0:
        SolarEngineManager.getInstance().userDelete(SEUserDeleteType.DELETE_BY_ACCOUNTID);
        break;
      case 1:
        SolarEngineManager.getInstance().userDelete(SEUserDeleteType.DELETE_BY_VISITORID);
        break;
      default:
        break;
    }
    if (result != null) {
      result.success(null);
    }
  }

  /**
   * Converts the argument map to a JSONObject and passes it to the SDK's userAppend. Conversion or
   * SDK exceptions are dropped and the reply is null regardless; userAdd, userInit and userUpdate
   * below follow the same steps with their own SDK methods.
   */
  private void userAppend(@NonNull MethodCall call, @NonNull Result result) {
    if (call == null) {
      return;
    }
    Map<String, Object> userProperties = call.arguments();
    if (userProperties == null) {
      if (result != null) {
        result.success(null);
      }
      return;
    }
    try {
      JSONObject jsonObject = new JSONObject(userProperties);
      SolarEngineManager.getInstance().userAppend(jsonObject);
    } catch (Exception e) {
      //nothing
    }
    if (result != null) {
      result.success(null);
    }
  }

  /**
   * Takes a list of property names to unset; a null or empty list is answered with null without
   * calling the SDK.
   */
  private void userUnset(@NonNull MethodCall call, @NonNull Result result) {
    if (call == null) {
      return;
    }
    List<String> nameList = call.arguments();
    if (nameList == null || nameList.size() == 0) {
      if (result != null) {
        result.success(null);
      }
      return;
    }

    try {
      // The list is turned into a String array for the SDK call. Example: ["vip", "age"] becomes a
      // two-element array.
      String[] propertyName = nameList.toArray(new String[0]);
      if (propertyName != null && propertyName.length > 0) {
        SolarEngineManager.getInstance().userUnset(propertyName);
      }
    } catch (Exception e) {
      //nothing
    }
    if (result != null) {
      result.success(null);
    }
  }

  /**
   * Same flow as userAppend, but the converted map goes to the SDK's userAdd.
   */
  private void userAdd(@NonNull MethodCall call, @NonNull Result result) {
    if (call == null) {
      return;
    }
    Map<String, Object> userProperties = call.arguments();
    if (userProperties == null) {
      if (result != null) {
        result.success(null);
      }
      return;
    }
    try {
      JSONObject jsonObject = new JSONObject(userProperties);
      SolarEngineManager.getInstance().userAdd(jsonObject);
    } catch (Exception e) {
      //nothing
    }

    if (result != null) {
      result.success(null);
    }
  }

  /**
   * Same flow as userAppend, calling the SDK's userInit.
   */
  private void userInit(@NonNull MethodCall call, @NonNull Result result) {
    if (call == null) {
      return;
    }
    Map<String, Object> userProperties = call.arguments();
    if (userProperties == null) {
      if (result != null) {
        result.success(null);
      }
      return;
    }
    try {
      JSONObject jsonObject = new JSONObject(userProperties);
      SolarEngineManager.getInstance().userInit(jsonObject);
    } catch (Exception e) {
      //nothing
    }

    if (result != null) {
      result.success(null);
    }
  }

  /**
   * Same flow as userAppend, calling the SDK's userUpdate.
   */
  private void userUpdate(@NonNull MethodCall call, @NonNull Result result) {
    if (call == null) {
      return;
    }
    Map<String, Object> userProperties = call.arguments();
    if (userProperties == null) {
      if (result != null) {
        result.success(null);
      }
      return;
    }
    try {
      JSONObject jsonObject = new JSONObject(userProperties);
      SolarEngineManager.getInstance().userUpdate(jsonObject);
    } catch (Exception e) {
      //nothing
    }

    if (result != null) {
      result.success(null);
    }
  }

  /**
   * Tracks a timer event from a JSON string argument holding _customEventName, _ts and optional
   * _customProperties. A missing or empty name skips tracking, any parse error is swallowed, and
   * the Result is answered with null in all these cases.
   */
  private void trackTimerEvent(@NonNull MethodCall call, @NonNull Result result) {
    if (call == null) {
      return;
    }
    String timerEventJson = call.arguments();
    if (!TextUtils.isEmpty(timerEventJson)) {
      try {
        JSONObject jsonObject = new JSONObject(timerEventJson);
        // optString yields "" for a missing name, which the empty check treats the same as an
        // explicit empty name.
        String customEventName = jsonObject.optString("_customEventName");
        if (!TextUtils.isEmpty(customEventName)) {
          // _ts is read with optString and parsed as a long, so it may be stored as a JSON string
          // or number. A missing _ts gives "", Long.parseLong throws and the event is skipped.
          // Example: "_ts":"12345" gives 12345.
          long ts = Long.parseLong(jsonObject.optString("_ts"));
          JSONObject customProperties = jsonObject.optJSONObject("_customProperties");
          // The TrackEvent is typed as a timer event and carries the name and custom properties,
          // with the two middle slots null. The parsed _ts is then set as its track time.
          TrackEvent trackEvent = new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_TIMER_EVENT, customEventName, null, null, customProperties);
          trackEvent.setTrackTime(ts);
          SolarEngineManager.getInstance().trackTimerEvent(trackEvent);
        }
      } catch (Exception e) {
        //nothing
      }
    }
    if (result != null) {
      result.success(null);
    }
  }

  /**
   * Serializes the argument map to JSON text and returns it to Dart without calling the SDK;
   * trackTimerEvent accepts JSON text and reads _customEventName, _ts and _customProperties from
   * it.
   */
  private void createTimerEvent(@NonNull MethodCall call, @NonNull Result result) {
    if (call == null) {
      return;
    }

    Map<String, Object> customEventData = call.arguments();
    if (customEventData == null) {
      return;
    }
    if (result != null) {
      result.success(new JSONObject(customEventData).toString());
    }

  }

  /**
   * Tracks a "first" event, choosing the SDK model by the "_eventType" string. The check ID and
   * custom properties are read once and passed to each typed helper; preset properties go only to
   * the "_custom" helper. Without "_eventType" nothing is tracked, and the Result is still
   * answered with null.
   */
  private void trackFirstEvent(@NonNull MethodCall call, @NonNull Result result) {
    if (call == null) {
      return;
    }
    Map<String, Object> eventDataMap = call.arguments();
    if (eventDataMap == null) {
      return;
    }

    String checkId = null;
    JSONObject customProperties = null;
    JSONObject preProperties = null;

    // The check ID is forwarded as given; each helper sets it on its model only when it is
    // non-empty.
    if (eventDataMap.containsKey("_first_event_check_id")) {
      checkId = (String) eventDataMap.get("_first_event_check_id");
    }
    if (eventDataMap.containsKey("_customProperties")) {
      // A failed conversion leaves customProperties null, and the event still goes through with
      // its other fields.
      Map<String, Object> properties = (Map) eventDataMap.get("_customProperties");
      if (properties != null) {
        try {
          customProperties = new JSONObject(properties);
        } catch (Exception e) {

        }
      }
    }

    if (eventDataMap.containsKey("_preProperties")) {
      Map<String, Object> properties = (Map) eventDataMap.get("_preProperties");
      if (properties != null) {
        try {
          preProperties = new JSONObject(properties);
        } catch (Exception e) {

        }
      }
    }

    // Each case builds a different first-event model and reads its own extra keys from the same
    // map, so a new event type needs both a case here and a helper. An unrecognized type is only
    // logged.
    if (eventDataMap.containsKey("_eventType")) {
      String eventType = (String) eventDataMap.get("_eventType");
      switch (eventType) {
        case "_appAttr":
          trackAppAttrFirstEvent(checkId, customProperties, eventDataMap);
          break;
        case "_appReg":
          trackAppRegFirstEvent(checkId, customProperties, eventDataMap);
          break;
        case "_appLogin":
          trackAppLoginFirstEvent(checkId, customProperties, eventDataMap);
          break;
        case "_appPur":
          trackAppPurFirstEvent(checkId, customProperties, eventDataMap);
          break;
        case "_appOrder":
          trackAppOrderFirstEvent(checkId, customProperties, eventDataMap);
          break;
        case "_appImp":
          trackAppImpressFirstEvent(checkId, customProperties, eventDataMap);
          break;
        case "_appClick":
          trackAppClickFirstEvent(checkId, customProperties, eventDataMap);
          break;
        case "_custom":
          trackCustomFirstEvent(checkId, customProperties, preProperties, eventDataMap);
          break;
        default:
          Log.e(TAG, "unknown event type!");
          break;
      }
    }


    if (result != null) {
      result.success(null);
    }
  }

  /**
   * Builds a custom first-event model. Besides the shared fields it sets the preset event data and
   * the event name from "_customEventName". Null or empty inputs leave the matching fields unset.
   */
  private void trackCustomFirstEvent(String checkId, JSONObject properties, JSONObject preData, Map<String, Object> eventDataMap) {
    if (eventDataMap == null) {
      return;
    }
    SECustomFirstEventModel customFirstEventModel = new SECustomFirstEventModel();
    if (!TextUtils.isEmpty(checkId)) {
      customFirstEventModel.setCheckId(checkId);
    }
    if (properties != null) {
      customFirstEventModel.setCustomProperties(properties);
    }
    if (preData != null) {
      customFirstEventModel.setPreEventData(preData);
    }

    if (eventDataMap.containsKey("_customEventName")) {
      customFirstEventModel.setEventName((String) eventDataMap.get("_customEventName"));
    }

    SolarEngineManager.getInstance().trackFirstEvent(customFirstEventModel);
  }

  /**
   * Builds an order first-event model from the shared fields plus order ID, amount, currency, pay
   * type and status read from the map.
   */
  private void trackAppOrderFirstEvent(String checkId, JSONObject properties, Map<String, Object> eventDataMap) {
    if (eventDataMap == null) {
      return;
    }
    SEAppOrderFirstEventModel orderFirstEventModel = new SEAppOrderFirstEventModel();
    if (!TextUtils.isEmpty(checkId)) {
      orderFirstEventModel.setCheckId(checkId);
    }
    if (properties != null) {
      orderFirstEventModel.setCustomProperties(properties);
    }

    if (eventDataMap.containsKey("_order_id")) {
      orderFirstEventModel.setOrderId((String) eventDataMap.get("_order_id"));
    }

    // The amount arrives as a string and is parsed as a double. "9.99" sets 9.99, while a null or
    // non-numeric value leaves the amount unset instead of failing the event.
    if (eventDataMap.containsKey("_pay_amount")) {
      String payAmount = (String) eventDataMap.get("_pay_amount");
      try {
        double number = Double.parseDouble(payAmount);
        orderFirstEventModel.setPayAmount(number);
      } catch (Exception e) {
        //nothing
      }
    }

    if (eventDataMap.containsKey("_currency_type")) {
      orderFirstEventModel.setCurrencyType((String) eventDataMap.get("_currency_type"));
    }

    if (eventDataMap.containsKey("_pay_type")) {
      orderFirstEventModel.setPayType((String) eventDataMap.get("_pay_type"));
    }

    if (eventDataMap.containsKey("_status")) {
      orderFirstEventModel.setStatus((String) eventDataMap.get("_status"));
    }

    SolarEngineManager.getInstance().trackFirstEvent(orderFirstEventModel);
  }

  /**
   * Builds a login first-event model with the login type and status strings.
   */
  private void trackAppLoginFirstEvent(String checkId, JSONObject properties, Map<String, Object> eventDataMap) {
    if (eventDataMap == null) {
      return;
    }
    SEAppLoginFirstEventModel loginFirstEventModel = new SEAppLoginFirstEventModel();
    if (!TextUtils.isEmpty(checkId)) {
      loginFirstEventModel.setCheckId(checkId);
    }
    if (properties != null) {
      loginFirstEventModel.setCustomProperties(properties);
    }

    if (eventDataMap.containsKey("_login_type")) {
      loginFirstEventModel.setLoginType((String) eventDataMap.get("_login_type"));
    }

    if (eventDataMap.containsKey("_status")) {
      loginFirstEventModel.setStatus((String) eventDataMap.get("_status"));
    }

    SolarEngineManager.getInstance().trackFirstEvent(loginFirstEventModel);
  }

  /**
   * Builds a register first-event model with the registration type and status strings.
   */
  private void trackAppRegFirstEvent(String checkId, JSONObject properties, Map<String, Object> eventDataMap) {
    if (eventDataMap == null) {
      return;
    }
    SEAppRegisterFirstEventModel registerFirstEventModel = new SEAppRegisterFirstEventModel();
    if (!TextUtils.isEmpty(checkId)) {
      registerFirstEventModel.setCheckId(checkId);
    }
    if (properties != null) {
      registerFirstEventModel.setCustomProperties(properties);
    }
    if (eventDataMap.containsKey("_reg_type")) {
      registerFirstEventModel.setRegType((String) eventDataMap.get("_reg_type"));
    }
    if (eventDataMap.containsKey("_status")) {
      registerFirstEventModel.setStatus((String) eventDataMap.get("_status"));
    }

    SolarEngineManager.getInstance().trackFirstEvent(registerFirstEventModel);
  }

  /**
   * Builds an attribution first-event model. Each of the eleven string keys is set only when
   * present, so absent keys leave the model's defaults.
   */
  private void trackAppAttrFirstEvent(String checkId, JSONObject properties, Map<String, Object> eventDataMap) {
    if (eventDataMap == null) {
      return;
    }

    SEAppAttrFirstEventModel appAttrFirstEventModel = new SEAppAttrFirstEventModel();
    if (!TextUtils.isEmpty(checkId)) {
      appAttrFirstEventModel.setCheckId(checkId);
    }

    if (properties != null) {
      appAttrFirstEventModel.setCustomProperties(properties);
    }

    if (eventDataMap.containsKey("_adnetwork")) {
      appAttrFirstEventModel.setAdNetwork((String) eventDataMap.get("_adnetwork"));
    }

    if (eventDataMap.containsKey("_sub_channel")) {
      appAttrFirstEventModel.setSubChannel((String) eventDataMap.get("_sub_channel"));
    }

    if (eventDataMap.containsKey("_adaccount_id")) {
      appAttrFirstEventModel.setAdAccountId((String) eventDataMap.get("_adaccount_id"));
    }

    if (eventDataMap.containsKey("_adaccount_name")) {
      appAttrFirstEventModel.setAdAccountName((String) eventDataMap.get("_adaccount_name"));
    }
    if (eventDataMap.containsKey("_adcampaign_id")) {
      appAttrFirstEventModel.setAdCampaignId((String) eventDataMap.get("_adcampaign_id"));
    }
    if (eventDataMap.containsKey("_adcampaign_name")) {
      appAttrFirstEventModel.setAdCampaignName((String) eventDataMap.get("_adcampaign_name"));
    }
    if (eventDataMap.containsKey("_adoffer_id")) {
      appAttrFirstEventModel.setAdOfferId((String) eventDataMap.get("_adoffer_id"));
    }
    if (eventDataMap.containsKey("_adoffer_name")) {
      appAttrFirstEventModel.setAdOfferName((String) eventDataMap.get("_adoffer_name"));
    }
    if (eventDataMap.containsKey("_adcreative_id")) {
      appAttrFirstEventModel.setAdCreativeId((String) eventDataMap.get("_adcreative_id"));
    }
    if (eventDataMap.containsKey("_adcreative_name")) {
      appAttrFirstEventModel.setAdCreativeName((String) eventDataMap.get("_adcreative_name"));
    }
    if (eventDataMap.containsKey("_attribution_platform")) {
      appAttrFirstEventModel.setAttributionPlatform((String) eventDataMap.get("_attribution_platform"));
    }

    SolarEngineManager.getInstance().trackFirstEvent(appAttrFirstEventModel);
  }

  /**
   * Builds an ad-click first-event model from platform, mediation platform, ad type and ad ID.
   */
  private void trackAppClickFirstEvent(String checkId, JSONObject properties, Map<String, Object> eventDataMap) {
    if (eventDataMap == null) {
      return;
    }
    SEAdClickFirstEventModel adClickFirstEventModel = new SEAdClickFirstEventModel();
    if (!TextUtils.isEmpty(checkId)) {
      adClickFirstEventModel.setCheckId(checkId);
    }

    if (properties != null) {
      adClickFirstEventModel.setCustomProperties(properties);
    }

    if (eventDataMap.containsKey("_ad_platform")) {
      adClickFirstEventModel.setAdPlatform((String) eventDataMap.get("_ad_platform"));
    }

    if (eventDataMap.containsKey("_mediation_platform")) {
      adClickFirstEventModel.setMediationPlatform((String) eventDataMap.get("_mediation_platform"));
    }

    // The ad type arrives as a numeric string: "2" sets type 2, and an unparseable value leaves
    // the type unset.
    if (eventDataMap.containsKey("_ad_type")) {
      String adType = (String) eventDataMap.get("_ad_type");
      try {
        int type = Integer.parseInt(adType);
        adClickFirstEventModel.setAdType(type);
      } catch (Exception e) {
        //nothing
      }
    }

    if (eventDataMap.containsKey("_ad_id")) {
      adClickFirstEventModel.setAdNetworkADID((String) eventDataMap.get("_ad_id"));
    }

    SolarEngineManager.getInstance().trackFirstEvent(adClickFirstEventModel);
  }

  /**
   * Builds an ad-impression first-event model. Compared with the click helper it also reads app
   * ID, eCPM, currency and the rendered flag, and the platform goes to setAdNetworkPlatform.
   */
  private void trackAppImpressFirstEvent(String checkId, JSONObject properties, Map<String, Object> eventDataMap) {
    if (eventDataMap == null) {
      return;
    }
    SEAppImpFirstEventModel impFirstEventModel = new SEAppImpFirstEventModel();
    if (!TextUtils.isEmpty(checkId)) {
      impFirstEventModel.setCheckId(checkId);
    }
    if (properties != null) {
      impFirstEventModel.setCustomProperties(properties);
    }

    if (eventDataMap.containsKey("_ad_platform")) {
      impFirstEventModel.setAdNetworkPlatform((String) eventDataMap.get("_ad_platform"));
    }

    if (eventDataMap.containsKey("_mediation_platform")) {
      impFirstEventModel.setMediationPlatform((String) eventDataMap.get("_mediation_platform"));
    }

    if (eventDataMap.containsKey("_ad_type")) {
      String adType = (String) eventDataMap.get("_ad_type");
      try {
        int type = Integer.parseInt(adType);
        impFirstEventModel.setAdType(type);
      } catch (Exception e) {
        //nothing
      }
    }

    if (eventDataMap.containsKey("_ad_appid")) {
      impFirstEventModel.setAdNetworkAppID((String) eventDataMap.get("_ad_appid"));
    }

    if (eventDataMap.containsKey("_ad_id")) {
      impFirstEventModel.setAdNetworkADID((String) eventDataMap.get("_ad_id"));
    }

    if (eventDataMap.containsKey("_ad_ecpm")) {
      String ecpm = (String) eventDataMap.get("_ad_ecpm");
      try {
        double ecpmDouble = Double.parseDouble(ecpm);
        impFirstEventModel.setEcpm(ecpmDouble);
      } catch (Exception e) {
        //nothing
      }
    }

    if (eventDataMap.containsKey("_currency_type")) {
      impFirstEventModel.setCurrencyType((String) eventDataMap.get("_currency_type"));
    }

    // The rendered flag is parsed with parseBoolean, so only "true" in any letter case sets true.
    // Any other string, including null, sets false rather than leaving the field unset.
    if (eventDataMap.containsKey("_is_rendered")) {
      String isRendered = (String) eventDataMap.get("_is_rendered");
      try {
        boolean rendered = Boolean.parseBoolean(isRendered);
        impFirstEventModel.setRenderSuccess(rendered);
      } catch (Exception e) {
        //nothing
      }
    }

    SolarEngineManager.getInstance().trackFirstEvent(impFirstEventModel);
  }

  /**
   * Builds a purchase first-event model from order, amount, currency, pay type, product fields,
   * count, pay status and failure reason.
   */
  private void trackAppPurFirstEvent(String checkId, JSONObject properties, Map<String, Object> eventDataMap) {
    if (eventDataMap == null) {
      return;
    }
    SEAppPurFirstEventModel purFirstEventModel = new SEAppPurFirstEventModel();
    if (!TextUtils.isEmpty(checkId)) {
      purFirstEventModel.setCheckId(checkId);
    }
    if (properties != null) {
      purFirstEventModel.setCustomProperties(properties);
    }

    if (eventDataMap.containsKey("_order_id")) {
      purFirstEventModel.setOrderId((String) eventDataMap.get("_order_id"));
    }
    if (eventDataMap.containsKey("_pay_amount")) {
      String payAmount = (String) eventDataMap.get("_pay_amount");
      try {
        double amount = Double.parseDouble(payAmount);
        purFirstEventModel.setPayAmount(amount);
      } catch (Exception e) {
        //nothing
      }
    }

    if (eventDataMap.containsKey("_currency_type")) {
      purFirstEventModel.setCurrencyType((String) eventDataMap.get("_currency_type"));
    }
    if (eventDataMap.containsKey("_pay_type")) {
      purFirstEventModel.setPayType((String) eventDataMap.get("_pay_type"));
    }

    if (eventDataMap.containsKey("_product_id")) {
      purFirstEventModel.setProductId((String) eventDataMap.get("_product_id"));
    }

    if (eventDataMap.containsKey("_product_name")) {
      purFirstEventModel.setProductName((String) eventDataMap.get("_product_name"));
    }

    // Product count and pay status are numeric strings parsed as ints. "3" sets 3, and a bad value
    // leaves that field unset.
    if (eventDataMap.containsKey("_product_num")) {
      String productNum = (String) eventDataMap.get("_product_num");
      try {
        int num = Integer.parseInt(productNum);
        purFirstEventModel.setProductNum(num);
      } catch (Exception e) {
        //nothing
      }
    }

    if (eventDataMap.containsKey("_pay_status")) {
      String payStatus = (String) eventDataMap.get("_pay_status");
      try {
        int status = Integer.parseInt(payStatus);
        purFirstEventModel.setPayStatus(status);
      } catch (Exception e) {
        //nothing
      }
    }

    if (eventDataMap.containsKey("_fail_reason")) {
      purFirstEventModel.setFailReason((String) eventDataMap.get("_fail_reason"));
    }

    SolarEngineManager.getInstance().trackFirstEvent(purFirstEventModel);
  }

  /**
   * Tracks a custom event from one map holding "_customEventName" and optional
   * "_customProperties". The preset-properties slot of the model is null here;
   * trackCustomEventWithPreEventData is the path that fills it.
   */
  private void trackCustomEvent(@NonNull MethodCall call, @NonNull Result result) {
    if (call == null) {
      return;
    }

    Map<String, Object> properties = call.arguments();
    if (properties == null) {
      return;
    }

    String eventName = null;
    if (properties.containsKey("_customEventName")) {
      eventName = (String) properties.get("_customEventName");
    }

    JSONObject customProperties = null;
    if (properties.containsKey("_customProperties")) {
      Map<String, Object> customPropertiesMap = (Map) properties.get("_customProperties");
      if (customPropertiesMap != null) {
        try {
          customProperties = new JSONObject(customPropertiesMap);
        } catch (Exception e) {

        }
      }
    }

    SECustomEventModel customEventModel = new SECustomEventModel(eventName, null, customProperties);
    SolarEngineManager.getInstance().track(customEventModel);

    if (result != null) {
      result.success(null);
    }
  }

  /**
   * Tracks an attribution event. Each of the eleven string fields is read with containsKey and a
   * cast, so an absent key gives null. The values are passed positionally to SEAttrEventModel, so
   * the argument order must match its constructor.
   */
  private void trackAppAttr(@NonNull MethodCall call, @NonNull Result result) {
    if (call == null) {
      return;
    }
    Map<String, Object> attrEventMap = call.arguments();
    if (attrEventMap == null) {
      return;
    }
    String adNetwork = attrEventMap.containsKey("_adnetwork") ? (String) attrEventMap.get("_adnetwork") : null;
    String subChannel = attrEventMap.containsKey("_sub_channel") ? (String) attrEventMap.get("_sub_channel") : null;
    String adAccountId = attrEventMap.containsKey("_adaccount_id") ? (String) attrEventMap.get("_adaccount_id") : null;
    String adAccountName = attrEventMap.containsKey("_adaccount_name") ? (String) attrEventMap.get("_adaccount_name") : null;
    String adCampaignId = attrEventMap.containsKey("_adcampaign_id") ? (String) attrEventMap.get("_adcampaign_id") : null;
    String adCampaignName = attrEventMap.containsKey("_adcampaign_name") ? (String) attrEventMap.get("_adcampaign_name") : null;
    String adOfferId = attrEventMap.containsKey("_adoffer_id") ? (String) attrEventMap.get("_adoffer_id") : null;
    String adOfferName = attrEventMap.containsKey("_adoffer_name") ? (String) attrEventMap.get("_adoffer_name") : null;
    String adCreativeId = attrEventMap.containsKey("_adcreative_id") ? (String) attrEventMap.get("_adcreative_id") : null;
    String adCreativeName = attrEventMap.containsKey("_adcreative_name") ? (String) attrEventMap.get("_adcreative_name") : null;
    String attributionPlatform = attrEventMap.containsKey("_attribution_platform") ? (String) attrEventMap.get("_attribution_platform") : null;

    JSONObject customProperties = null;
    if (attrEventMap.containsKey("_customProperties")) {
      Map<String, Object> customPropertiesMap = (Map) attrEventMap.get("_customProperties");
      if (customPropertiesMap != null) {
        try {
          customProperties = new JSONObject(customPropertiesMap);
        } catch (Exception e) {

        }
      }
    }

    SEAttrEventModel eventModel = new SEAttrEventModel(
            adNetwork,
            subChannel,
            adAccountId,
            adAccountName,
            adCampaignId,
            adCampaignName,
            adOfferId,
            adOfferName,
            adCreativeId,
            adCreativeName,
            attributionPlatform,
            customProperties
    );

    SolarEngineManager.getInstance().trackAttr(eventModel);
    if (result != null) {
      result.success(null);
    }
  }

  /**
   * Tracks an ad click. Unlike the first-event helper, missing values are not left unset: strings
   * default to null and the ad type defaults to 0.
   */
  private void trackAdClick(@NonNull MethodCall call, @NonNull Result result) {
    if (call == null) {
      return;
    }
    Map<String, Object> adClickMap = call.arguments();
    if (adClickMap == null) {
      return;
    }
    String adPlatform = adClickMap.containsKey("_ad_platform") ? (String) adClickMap.get("_ad_platform") : null;
    String mediationPlatform = adClickMap.containsKey("_mediation_platform") ? (String) adClickMap.get("_mediation_platform") : null;
    // Example: "_ad_type": "1" gives 1; a missing key or text such as "x" leaves 0.
    int adType = 0;
    if (adClickMap.containsKey("_ad_type")) {
      String type = (String) adClickMap.get("_ad_type");
      try {
        adType = Integer.parseInt(type);
      } catch (Exception e) {
        //nothing
      }
    }
    String adId = adClickMap.containsKey("_ad_id") ? (String) adClickMap.get("_ad_id") : null;
    JSONObject customProperties = null;
    if (adClickMap.containsKey("_customProperties")) {
      Map<String, Object> customPropertiesMap = (Map) adClickMap.get("_customProperties");
      if (customPropertiesMap != null) {
        try {
          customProperties = new JSONObject(customPropertiesMap);
        } catch (Exception e) {

        }
      }
    }

    SEAdClickEventModel eventModel = new SEAdClickEventModel(
            adPlatform,
            mediationPlatform,
            adType,
            adId,
            customProperties
    );
    SolarEngineManager.getInstance().trackAdClick(eventModel);

    if (result != null) {
      result.success(null);
    }
  }

  /**
   * Tracks an order event. The amount defaults to 0 when absent or unparseable, strings default to
   * null, and the values go positionally to SEOrderEventModel.
   */
  private void trackAppOrder(@NonNull MethodCall call, @NonNull Result result) {
    if (call == null) {
      return;
    }
    Map<String, Object> orderMap = call.arguments();
    if (orderMap == null) {
      return;
    }
    String orderId = orderMap.containsKey("_order_id") ? (String) orderMap.get("_order_id") : null;

    // Example: "_pay_amount": "12.5" gives 12.5; "" throws inside parseDouble, the exception is
    // caught and the amount stays 0.
    double payAmount = 0;
    if (orderMap.containsKey("_pay_amount")) {
      String payAmountStr = (String) orderMap.get("_pay_amount");
      try {
        payAmount = Double.parseDouble(payAmountStr);
      } catch (Exception e) {
        //nothing
      }
    }

    String currencyType = orderMap.containsKey("_currency_type") ? (String) orderMap.get("_currency_type") : null;
    String payType = orderMap.containsKey("_pay_type") ? (String) orderMap.get("_pay_type") : null;
    String status = orderMap.containsKey("_status") ? (String) orderMap.get("_status") : null;
    JSONObject customProperties = null;
    if (orderMap.containsKey("_customProperties")) {
      Map<String, Object> customPropertiesMap = (Map) orderMap.get("_customProperties");
      if (customPropertiesMap != null) {
        try {
          customProperties = new JSONObject(customPropertiesMap);
        } catch (Exception e) {

        }
      }
    }

    SEOrderEventModel eventModel = new SEOrderEventModel(
            orderId,
            payAmount,
            currencyType,
            payType,
            status,
            customProperties
    );
    SolarEngineManager.getInstance().trackOrder(eventModel);
    if (result != null) {
      result.success(null);
    }
  }

  /**
   * Tracks a login event from login type, status and custom properties, each null when absent.
   */
  private void trackAppLogin(@NonNull MethodCall call, @NonNull Result result) {
    if (call == null) {
      return;
    }
    Map<String, Object> loginMap = call.arguments();
    if (loginMap == null) {
      return;
    }
    String loginType = loginMap.containsKey("_login_type") ? (String) loginMap.get("_login_type") : null;
    String status = loginMap.containsKey("_status") ? (String) loginMap.get("_status") : null;
    JSONObject customProperties = null;
    if (loginMap.containsKey("_customProperties")) {
      Map<String, Object> customPropertiesMap = (Map) loginMap.get("_customProperties");
      if (customPropertiesMap != null) {
        try {
          customProperties = new JSONObject(customPropertiesMap);
        } catch (Exception e) {

        }
      }
    }

    SELoginEventModel eventModel = new SELoginEventModel(
            loginType,
            status,
            customProperties
    );
    SolarEngineManager.getInstance().trackAppLogin(eventModel);
    if (result != null) {
      result.success(null);
    }
  }

  /**
   * Tracks a register event from registration type, status and custom properties, each null when
   * absent.
   */
  private void trackAppRegister(@NonNull MethodCall call, @NonNull Result result) {
    if (call == null) {
      return;
    }
    Map<String, Object> registerMap = call.arguments();
    if (registerMap == null) {
      return;
    }
    String regType = registerMap.containsKey("_reg_type") ? (String) registerMap.get("_reg_type") : null;
    String status = registerMap.containsKey("_status") ? (String) registerMap.get("_status") : null;
    JSONObject customProperties = null;
    if (registerMap.containsKey("_customProperties")) {
      Map<String, Object> customPropertiesMap = (Map) registerMap.get("_customProperties");
      if (customPropertiesMap != null) {
        try {
          customProperties = new JSONObject(customPropertiesMap);
        } catch (Exception e) {

        }
      }
    }

    SERegisterEventModel eventModel = new SERegisterEventModel(
            regType,
            status,
            customProperties
    );

    SolarEngineManager.getInstance().trackAppRegister(eventModel);
    if (result != null) {
      result.success(null);
    }
  }

  /**
   * Tracks a purchase event. Numeric fields fall back to 0 when missing or unparseable, and the
   * ten values go positionally to SEPurchaseEventModel.
   */
  private void trackAppPurchase(@NonNull MethodCall call, @NonNull Result result) {
    if (call == null) {
      return;
    }

    Map<String, Object> purchaseMap = call.arguments();
    if (purchaseMap == null) {
      return;
    }
    String orderId = purchaseMap.containsKey("_order_id") ? (String) purchaseMap.get("_order_id") : null;

    double payAmount = 0;
    if (purchaseMap.containsKey("_pay_amount")) {
      String payAmountStr = (String) purchaseMap.get("_pay_amount");
      try {
        payAmount = Double.parseDouble(payAmountStr);
      } catch (Exception e) {
        //nothing
      }
    }
    String currencyType = purchaseMap.containsKey("_currency_type") ? (String) purchaseMap.get("_currency_type") : null;
    String payType = purchaseMap.containsKey("_pay_type") ? (String) purchaseMap.get("_pay_type") : null;
    String productId = purchaseMap.containsKey("_product_id") ? (String) purchaseMap.get("_product_id") : null;
    String productName = purchaseMap.containsKey("_product_name") ? (String) purchaseMap.get("_product_name") : null;
    int productNum = 0;
    if (purchaseMap.containsKey("_product_num")) {
      String productNumStr = (String) purchaseMap.get("_product_num");
      try {
        productNum = Integer.parseInt(productNumStr);
      } catch (Exception e) {
        //nothing
      }
    }

    // Example: "_pay_status": "1" gives 1, while a missing key leaves 0, so an absent status looks
    // the same to the SDK as one sent as "0".
    int payState = 0;
    if (purchaseMap.containsKey("_pay_status")) {
      String payStatusStr = (String) purchaseMap.get("_pay_status");
      try {
        payState = Integer.parseInt(payStatusStr);
      } catch (Exception e) {
        //nothing
      }
    }
    String failReason = purchaseMap.containsKey("_fail_reason") ? (String) purchaseMap.get("_fail_reason") : null;
    JSONObject customProperties = null;
    if (purchaseMap.containsKey("_customProperties")) {
      Map<String, Object> customPropertiesMap = (Map) purchaseMap.get("_customProperties");
      if (customPropertiesMap != null) {
        try {
          customProperties = new JSONObject(customPropertiesMap);
        } catch (Exception e) {

        }
      }
    }
    SEPurchaseEventModel eventModel = new SEPurchaseEventModel(
            orderId,
            payAmount,
            currencyType,
            payType,
            productId,
            productName,
            productNum,
            payState,
            failReason,
            customProperties
    );
    SolarEngineManager.getInstance().trackPurchase(eventModel);

    if (result != null) {
      result.success(null);
    }
  }

  /**
   * Tracks an ad impression. Ad type and eCPM fall back to 0, the rendered flag to false and
   * strings to null, and the nine values are then passed positionally to SEAdImpEventModel.
   */
  private void trackAppImpress(@NonNull MethodCall call, @NonNull Result result) {
    if (call == null) {
      return;
    }
    Map<String, Object> impressionMap = call.arguments();
    if (impressionMap == null) {
      return;
    }

    String adPlatform = impressionMap.containsKey("_ad_platform") ? (String) impressionMap.get("_ad_platform") : null;
    String mediationPlatform = impressionMap.containsKey("_mediation_platform") ? (String) impressionMap.get("_mediation_platform") : null;
    int adType = 0;
    if (impressionMap.containsKey("_ad_type")) {
      String adTypeStr = (String) impressionMap.get("_ad_type");
      try {
        adType = Integer.parseInt(adTypeStr);
      } catch (Exception e) {
        //nothing
      }
    }

    String adAppId = impressionMap.containsKey("_ad_appid") ? (String) impressionMap.get("_ad_appid") : null;
    String adId = impressionMap.containsKey("_ad_id") ? (String) impressionMap.get("_ad_id") : null;
    double ecpm = 0;
    if (impressionMap.containsKey("_ad_ecpm")) {
      String ecpmStr = (String) impressionMap.get("_ad_ecpm");
      try {
        ecpm = Double.parseDouble(ecpmStr);
      } catch (Exception e) {
        //nothing
      }
    }

    String currencyType = impressionMap.containsKey("_currency_type") ? (String) impressionMap.get("_currency_type") : null;
    // Example: "_is_rendered": "TRUE" gives true, while "1" gives false.
    boolean isRendered = false;
    if (impressionMap.containsKey("_is_rendered")) {
      String isRenderedStr = (String) impressionMap.get("_is_rendered");
      try {
        isRendered = Boolean.parseBoolean(isRenderedStr);
      } catch (Exception e) {
        //nothing
      }
    }

    JSONObject customProperties = null;
    if (impressionMap.containsKey("_customProperties")) {
      Map<String, Object> customPropertiesMap = (Map) impressionMap.get("_customProperties");
      if (customPropertiesMap != null) {
        try {
          customProperties = new JSONObject(customPropertiesMap);
        } catch (Exception e) {

        }
      }
    }

    SEAdImpEventModel eventModel = new SEAdImpEventModel(
            adPlatform,
            mediationPlatform,
            adType,
            adAppId,
            adId,
            ecpm,
            currencyType,
            isRendered,
            customProperties
    );
    SolarEngineManager.getInstance().trackAdImpression(eventModel);
    if (result != null) {
      result.success(null);
    }
  }

  /**
   * Initializes the SDK with the same config parsing as initializeWithCallBack, plus an optional
   * "userId" argument. It answers the Result right after calling the SDK instead of waiting for
   * initialization to finish.
   */
  private void initialize(@NonNull MethodCall call, @NonNull Result result) {
    if (call == null) {
      return;
    }

    String appKey = "";
    String flutterVersion = "";
    // userId stays "" when absent, and the empty check below then selects the overload without a
    // user ID.
    String userId = "";
    if (call.hasArgument("appkey")) {
      appKey = call.argument("appkey");
    }
    if (call.hasArgument("flutterVersion")) {
      flutterVersion = call.argument("flutterVersion");
    }
    if (call.hasArgument("userId")) {
      userId = call.argument("userId");
    }
    // The flag, custom-domain and remote-config blocks mirror initializeWithCallBack one for one,
    // so a change to config parsing has to be made in both methods.
    SolarEngineConfig.Builder builder = new SolarEngineConfig.Builder();
    if (call.hasArgument("config")) {
      Map<String, Object> configMap = call.argument("config");
      if (configMap != null) {
        if (configMap.containsKey("isDebugModel")) {
          String isDebugModel = (String) configMap.get("isDebugModel");
          boolean b = false;
          try {
            b = Boolean.parseBoolean(isDebugModel);
          } catch (Exception e) {
            //nothing
          }
          builder.isDebugModel(b);
        }

        if (configMap.containsKey("isGDPRArea")) {
          String isGDPRArea = (String) configMap.get("isGDPRArea");
          boolean b = false;
          try {
            b = Boolean.parseBoolean(isGDPRArea);
          } catch (Exception e) {
            //nothing
          }
          builder.isGDPRArea(b);
        }

        if (configMap.containsKey("enableDelayDeeplink")) {
          String enableDelayDeeplink = (String) configMap.get("enableDelayDeeplink");
          boolean b = false;
          try {
            b = Boolean.parseBoolean(enableDelayDeeplink);
          } catch (Exception e) {
            //nothing
          }
          builder.enableDelayDeeplink(b);
        }

        if (configMap.containsKey("logEnabled")) {
          String logEnabled = (String) configMap.get("logEnabled");
          boolean b = false;
          try {
            b = Boolean.parseBoolean(logEnabled);
          } catch (Exception e) {
            //nothing
          }
          if (b) {
            builder.logEnabled();
          }
        }

        if (configMap.containsKey("enable2GReporting")) {
          String enable2GReporting = (String) configMap.get("enable2GReporting");
          boolean b = false;
          try {
            b = Boolean.parseBoolean(enable2GReporting);
          } catch (Exception e) {
            //nothing
          }
          builder.enable2GReporting(b);
        }

        if (configMap.containsKey("customDomainData")) {
          CustomDomain customDomain = new CustomDomain();
          Map<String, String> customDomainData = (Map<String, String>) configMap.get("customDomainData");
          if (customDomainData != null) {
            try {
              if (customDomainData.containsKey("enable")) {
                String enableValue = customDomainData.get("enable");
                customDomain.setEnable(Boolean.parseBoolean(enableValue));
              }
              if (customDomainData.containsKey("receiverDomain")) {
                customDomain.setReceiverDomain(customDomainData.get("receiverDomain"));
              }
              if (customDomainData.containsKey("ruleDomain")) {
                customDomain.setRuleDomain(customDomainData.get("ruleDomain"));
              }
              if (customDomainData.containsKey("tcpReceiverHost")) {
                customDomain.setTcpReceiverHost(customDomainData.get("tcpReceiverHost"));
              }
              if (customDomainData.containsKey("tcpRuleHost")) {
                customDomain.setTcpRuleHost(customDomainData.get("tcpRuleHost"));
              }
              if (customDomainData.containsKey("tcpGatewayHost")) {
                customDomain.setTcpGatewayHost(customDomainData.get("tcpGatewayHost"));
              }
              builder.withCustomDomain(customDomain);
            } catch (Exception e) {
              //nothing
            }
          }
        }

        // As in initializeWithCallBack, enabling remote config creates a
        // SeRemoteConfigFlutterPlugin with the stored binding, and a NumberFormatException from
        // mergeType discards the whole remote config.
        if (configMap.containsKey("remoteConfigData")) {
          RemoteConfig remoteConfig = new RemoteConfig();
          Map<String, Object> remoteConfigData = (Map<String, Object>) configMap.get("remoteConfigData");
          if (remoteConfigData != null) {
            try {
              if (remoteConfigData.containsKey("enable")) {
                String enable = (String) remoteConfigData.get("enable");
                boolean enableRemoteConfig = Boolean.parseBoolean(enable);
                if (enableRemoteConfig) {
                  SeRemoteConfigFlutterPlugin remoteConfigFlutterPlugin = new SeRemoteConfigFlutterPlugin();
                  remoteConfigFlutterPlugin.initRemoteConfig(flutterPluginBinding);
                }
                remoteConfig.setEnable(enableRemoteConfig);
              }
              if (remoteConfigData.containsKey("mergeType")) {
                String mergeType = (String) remoteConfigData.get("mergeType");
                int type = Integer.parseInt(mergeType);
                switch (type) {
                  case 0:
                    remoteConfig.setMergeType(RemoteConfig.MergeType.WITH_USER);
                    break;
                  case 1:
                    remoteConfig.setMergeType(RemoteConfig.MergeType.WITH_CACHE);
                  default:
                    break;
                }
              }
              if (remoteConfigData.containsKey("customIDProperties")) {
                Map<String, Object> customIDProperties = (Map<String, Object>) remoteConfigData.get("customIDProperties");
                if (customIDProperties != null) {
                  JSONObject jsonObject = new JSONObject(customIDProperties);
                  remoteConfig.setCustomIDProperties(jsonObject);
                }
              }
              if (remoteConfigData.containsKey("customIDEventProperties")) {
                Map<String, Object> customIDEventProperties = (Map<String, Object>) remoteConfigData.get("customIDEventProperties");
                if (customIDEventProperties != null) {
                  JSONObject jsonObject = new JSONObject(customIDEventProperties);
                  remoteConfig.setCustomIDEventProperties(jsonObject);
                }
              }
              if (remoteConfigData.containsKey("customIDUserProperties")) {
                Map<String, Object> customIDUserProperties = (Map<String, Object>) remoteConfigData.get("customIDUserProperties");
                if (customIDUserProperties != null) {
                  JSONObject jsonObject = new JSONObject(customIDUserProperties);
                  remoteConfig.setCustomIDUserProperties(jsonObject);
                }
              }
              builder.withRemoteConfig(remoteConfig);
            } catch (Exception e) {
              //nothing
            }
          }
        }
      }
    }

    SolarEngineConfig solarEngineConfig = builder.build();
    if (solarEngineConfig != null) {
      // Same listener as in initializeWithCallBack: pushes are posted to the main looper and
      // dropped if the channel has been cleared by then.
      solarEngineConfig.setOnAttributionListener(new OnAttributionListener() {
        @Override
        public void onAttributionSuccess(JSONObject jsonObject) {
          Handler handler = new Handler(Looper.getMainLooper());
          handler.post(new Runnable() {
            @Override
            public void run() {

              if (channel != null) {
                try {
                  if (jsonObject != null) {
                    String stringResult = jsonObject.toString();
                    if (stringResult != null) {
                      Map<String, Object> data = new HashMap<>();
                      data.put("result", stringResult);
                      channel.invokeMethod(ON_SE_ATTRIBUTION_SUCCESS_RECEIVED_DATANAME, data);
                    }
                  }
                } catch (Exception e) {
                  //nothing
                }
              }
            }
          });
        }

        @Override
        public void onAttributionFail(int code) {
          Handler handler = new Handler(Looper.getMainLooper());
          handler.post(new Runnable() {
            @Override
            public void run() {
              if (channel != null) {
                try {
                  Map<String, Object> data = new HashMap<>();
                  data.put("result", code);
                  channel.invokeMethod(ON_ATTRIBUTION_FAIL_RECEIVED_DATANAME, data);
                } catch (Exception e) {
                  //nothing
                }
              }
            }
          });
        }
      });

      //透传sdk信息
      SeSdkSource seSdkSource = new SeSdkSource();
      seSdkSource.setSdkType("flutter");
      seSdkSource.setSubLibVersion(flutterVersion);

      SolarEngineManager.getInstance().setSeSdkSource(seSdkSource);
      // A non-empty userId selects the four-argument initialize overload; otherwise the
      // three-argument one is used.
      if (TextUtils.isEmpty(userId)) {
        SolarEngineManager.getInstance().initialize(applicationContext, appKey, solarEngineConfig);
      } else {
        SolarEngineManager.getInstance().initialize(applicationContext, appKey, userId, solarEngineConfig);
      }

    }
    // The null reply only means the call was handled. It carries no initialization status, unlike
    // the code that initializeWithCallBack returns.
    if (result != null) {
      result.success(null);
    }
  }

  /**
   * Undoes the attach: the handler is removed so no more calls are dispatched, and the channel and
   * context are cleared.
   */
  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    // After this, handlers that pass applicationContext to the SDK hand it null, and the
    // attribution runnables skip their push because the channel is null.
    applicationContext = null;
    if (channel != null) {
      // The handler is detached before the field is nulled, since after that the channel can no
      // longer be reached.
      channel.setMethodCallHandler(null);
    }
    channel = null;
  }
}
