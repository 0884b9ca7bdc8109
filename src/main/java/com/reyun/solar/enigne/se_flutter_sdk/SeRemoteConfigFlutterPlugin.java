/*
 * Connects a Flutter method channel to the RemoteConfigManager singleton, so Dart code can set
 * remote-config defaults and properties and read config values. initRemoteConfig must run first:
 * it creates the channel and registers this object as its handler. onMethodCall then sends each
 * method name to one private handler. Setters and fast fetches answer at once through the Result.
 * Async fetches answer null at once and later deliver the data by invoking a Dart-side method on
 * the same channel, from the main thread.
 */
package com.reyun.solar.enigne.se_flutter_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.reyun.remote.config.OnRemoteConfigReceivedData;
import com.reyun.remote.config.OnRemoteConfigReceivedGenericsData;
import com.reyun.remote.config.RemoteConfigManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeRemoteConfigFlutterPlugin implements MethodChannel.MethodCallHandler {

  private static final String TAG = "SELog_Flutter.SeRemoteConfigFlutterPlugin";
  private FlutterPlugin.FlutterPluginBinding flutterPluginBinding;
  /**
   * Stays null until initRemoteConfig gets a non-null binding; the async callbacks check it and
   * drop their data while it is null.
   */
  private MethodChannel channel;
  private Context applicationContext;
  /**
   * Dart method invoked with a map whose "result" entry holds the whole config as a JSON string,
   * once asyncFetchRemoteConfigAll completes.
   */
  private static final String ON_REMOTE_CONFIG_RECEIVED_ALL_DATANAME =
      "se-on-remote-config-received-all-data";
  /**
   * Dart method invoked with a map whose "result" entry holds one value as a string, once
   * asyncFetchRemoteConfig completes.
   */
  private static final String ON_REMOTE_CONFIG_RECEIVED_DATANAME =
      "se-on-remote-config-received-data";

  /** 初始化远程配置的方法通道 */
  public void initRemoteConfig(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
    // With no binding, no channel is created and no calls are handled.
    if (flutterPluginBinding == null) {
      return;
    }
    channel =
        new MethodChannel(
            flutterPluginBinding.getBinaryMessenger(),
            "com.solar.engine.remote.config.sdk/api");
    applicationContext = flutterPluginBinding.getApplicationContext();

    if (channel != null) {
      channel.setMethodCallHandler(this);
    }
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    switch (call.method) {
      case "setRemoteDefaultConfig":
        setRemoteDefaultConfig(call, result);
        break;
      case "setRemoteConfigEventProperties":
        setRemoteConfigEventProperties(call, result);
        break;
      case "setRemoteConfigUserProperties":
        setRemoteConfigUserProperties(call, result);
        break;
      case "asyncFetchRemoteConfig":
        asyncFetchRemoteConfig(call, result);
        break;
      case "fastFetchRemoteConfig":
        fastFetchRemoteConfig(call, result);
        break;
      case "asyncFetchRemoteConfigAll":
        asyncFetchRemoteConfigAll(call, result);
        break;
      case "fastFetchRemoteConfigAll":
        fastFetchRemoteConfigAll(call, result);
        break;
      // Unknown method names are logged and answered with notImplemented, which the Flutter side
      // surfaces as a missing-plugin error.
      default:
        Log.e(TAG, "Not implemented method: " + call.method);
        result.notImplemented();
        break;
    }
  }

  /** 同步拉取所有远程配置，以JSON字符串形式返回 */
  private void fastFetchRemoteConfigAll(MethodCall call, MethodChannel.Result result) {

    if (call == null) {
      return;
    }
    JSONObject jsonObject = RemoteConfigManager.getInstance().fastFetchRemoteConfig();
    if (result != null) {
      // A null answer from the manager becomes "{}", so Dart receives a JSON string rather than
      // null.
      if (jsonObject == null) {
        jsonObject = new JSONObject();
      }
      result.success(jsonObject.toString());
    }
  }

  /**
   * 异步拉取所有远程配置
   *
   * <p>数据回调: 在主线程通过通道回传结果
   */
  private void asyncFetchRemoteConfigAll(MethodCall call, MethodChannel.Result result) {
    if (call == null) {
      return;
    }
    RemoteConfigManager.getInstance()
        .asyncFetchRemoteConfig(
            new OnRemoteConfigReceivedGenericsData<JSONObject>() {
              @Override
              public void onResult(final JSONObject jsonObject) {
                // The callback thread is set by the SDK, and MethodChannel.invokeMethod must run
                // on the platform main thread, so delivery is posted to the main looper.
                new Handler(Looper.getMainLooper())
                    .post(
                        new Runnable() {
                          @Override
                          public void run() {
                            if (channel != null) {
                              Map map = new HashMap();
                              JSONObject data = jsonObject;
                              // As in the fast path, a null result is sent as "{}".
                              if (data == null) {
                                data = new JSONObject();
                              }
                              map.put("result", data.toString());
                              channel.invokeMethod(ON_REMOTE_CONFIG_RECEIVED_ALL_DATANAME, map);
                            }
                          }
                        });
              }
            });
    // This reply goes out before the fetch finishes; the config itself reaches Dart later as a
    // separate channel call, so the caller must listen for that event rather than await this
    // result.
    if (result != null) {
      result.success(null);
    }
  }

  /** 同步拉取指定键的远程配置 */
  private void fastFetchRemoteConfig(MethodCall call, MethodChannel.Result result) {
    if (call == null) {
      return;
    }
    // The argument must be a plain String key; any other type makes this cast throw.
    String key = (String) call.arguments;

    if (!TextUtils.isEmpty(key) && result != null) {
      Object config = RemoteConfigManager.getInstance().fastFetchRemoteConfig(key);
      try {
        // String.valueOf turns a null config into the text "null", so a missing key yields "null"
        // rather than a null reply.
        result.success(String.valueOf(config));
      } catch (Exception e) {
        result.success(null);
      }
    } else if (result != null) {
      result.success(null);
    }
  }

  /**
   * 异步拉取指定键的远程配置
   *
   * <p>数据回调: 在主线程通过通道回传结果
   */
  private void asyncFetchRemoteConfig(MethodCall call, MethodChannel.Result result) {
    if (call == null) {
      return;
    }
    String key = (String) call.arguments;
    // For a null or empty key, no fetch is started and no later event is sent, but the caller
    // still gets a null reply.
    if (!TextUtils.isEmpty(key)) {
      RemoteConfigManager.getInstance()
          .asyncFetchRemoteConfig(
              key,
              new OnRemoteConfigReceivedData() {
                @Override
                public void onResult(final Object value) {
                  try {
                    // The value is turned into a string before posting, so a null value reaches
                    // Dart as "null".
                    final String res = String.valueOf(value);
                    new Handler(Looper.getMainLooper())
                        .post(
                            new Runnable() {
                              @Override
                              public void run() {
                                if (channel != null) {
                                  Map map = new HashMap();
                                  map.put("result", res);
                                  channel.invokeMethod(ON_REMOTE_CONFIG_RECEIVED_DATANAME, map);
                                }
                              }
                            });
                  } catch (Exception e) {
                    Log.e(TAG, "ignored Exception:" + e.getMessage());
                  }
                }
              });
    }
    if (result != null) {
      result.success(null);
    }
  }

  /**
   * 设置远程配置默认数据
   *
   * <p>参数为JSONArray形式的字符串，解析失败时忽略
   */
  private void setRemoteDefaultConfig(MethodCall call, MethodChannel.Result result) {
    if (call == null) {
      return;
    }
    // The argument is expected to be text holding a JSON array.
    String details = (String) call.arguments;
    try {
      // Any parse failure is swallowed, so nothing is stored and the caller still gets a null
      // reply.
      JSONArray jsonArray = new JSONArray(details);
      RemoteConfigManager.getInstance().setRemoteDefaultConfig(jsonArray);
    } catch (Exception e) {
    }
    if (result != null) {
      result.success(null);
    }
  }

  /** 设置远程配置事件属性，参数为Map形式 */
  private void setRemoteConfigEventProperties(MethodCall call, MethodChannel.Result result) {
    if (call == null) {
      return;
    }
    Map details = (Map) call.arguments;
    if (details == null) {
      if (result != null) {
        result.success(null);
      }
      return;
    }
    // The channel Map is wrapped in a JSONObject and serialized, then parsed back into a separate
    // JSONObject that is passed to the manager.
    String jsondata = new JSONObject(details).toString();
    if (jsondata != null) {
      try {
        JSONObject jsonObject = new JSONObject(jsondata);

        RemoteConfigManager.getInstance().setRemoteConfigEventProperties(jsonObject);
      } catch (JSONException e) {
        // A JSONException is rethrown unchecked, so no reply is sent in that case.
        throw new RuntimeException(e);
      }
    }
    if (result != null) {
      result.success(null);
    }
  }

  /** 设置远程配置用户属性，参数为Map形式 */
  private void setRemoteConfigUserProperties(MethodCall call, MethodChannel.Result result) {
    if (call == null) {
      return;
    }
    // Follows the same Map-to-JSON path as setRemoteConfigEventProperties, with null and failure
    // cases handled the same way, but passes the result to setRemoteConfigUserProperties.
    Map details = (Map) call.arguments;
    if (details == null) {
      if (result != null) {
        result.success(null);
      }
      return;
    }
    String jsondata = new JSONObject(details).toString();
    if (jsondata != null) {
      try {
        JSONObject jsonObject = new JSONObject(jsondata);
        RemoteConfigManager.getInstance().setRemoteConfigUserProperties(jsonObject);
      } catch (JSONException e) {
        throw new RuntimeException(e);
      }
    }
    if (result != null) {
      result.success(null);
    }
  }
}
