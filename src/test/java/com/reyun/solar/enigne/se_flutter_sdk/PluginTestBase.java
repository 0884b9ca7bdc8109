package com.reyun.solar.enigne.se_flutter_sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.reyun.remote.config.RemoteConfigManager;
import com.reyun.solar.engine.SolarEngineManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Plays the Flutter host: attaches the plug-in, sends calls, and keeps replies and pushed messages. */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {
  static final String API = "com.solar.engine.sdk/api";
  static final String REMOTE_CONFIG = "com.solar.engine.remote.config.sdk/api";
  static final String NOT_IMPLEMENTED = "not implemented";

  /**
   * Each entry is {method, arguments} of a push to Dart, in order. The list is never cleared, so
   * pushes from before a restart stay in it.
   */
  final List<Object[]> messages = new ArrayList<>();
  BinaryMessenger messenger;
  FlutterPluginBinding binding;
  SeFlutterSdkPlugin plugin;

  @Before
  public void attach() throws Exception {
    restart();
  }

  /** A new process: the SDK singletons are made anew; SharedPreferences stay. */
  void restart() throws Exception {
    // Clearing each "instance" field makes the next getInstance build a new manager. The field
    // name must match the SDK class, or getDeclaredField throws.
    for (Class<?> singleton : new Class<?>[] {SolarEngineManager.class, RemoteConfigManager.class}) {
      Field instance = singleton.getDeclaredField("instance");
      instance.setAccessible(true);
      instance.set(null, null);
    }
    // Every restart builds a new messenger and plug-in. The old plug-in is not detached.
    messenger = new BinaryMessenger((channel, method, arguments) ->
        messages.add(new Object[] {method, arguments}));
    binding = new FlutterPluginBinding(RuntimeEnvironment.getApplication(), messenger);
    plugin = new SeFlutterSdkPlugin();
    plugin.onAttachedToEngine(binding);
  }

  /** Sends the call and runs the main looper; the list gets the replies, later ones too. */
  List<Object> send(String channel, String method, Object arguments) {
    List<Object> replies = new ArrayList<>();
    messenger.send(channel, new MethodCall(method, arguments), new MethodChannel.Result() {
      @Override
      public void success(Object result) {
        replies.add(result);
      }

      @Override
      public void error(String errorCode, String errorMessage, Object errorDetails) {
        replies.add("error " + errorMessage);
      }

      @Override
      public void notImplemented() {
        replies.add(NOT_IMPLEMENTED);
      }
    });
    // Replies and pushes posted to the main looper arrive only when it runs idle.
    shadowOf(Looper.getMainLooper()).idle();
    return replies;
  }

  /** The one reply of a call on the main channel. */
  Object call(String method, Object arguments) {
    List<Object> replies = send(API, method, arguments);
    // Exactly one reply must have come by the time the looper is idle. None, or more than one,
    // fails the test.
    if (replies.size() != 1) {
      throw new AssertionError(method + " replied " + replies);
    }
    return replies.get(0);
  }

  /**
   * Arguments come in key, value pairs. An odd count throws ArrayIndexOutOfBoundsException, a key
   * that is not a String throws ClassCastException, and a repeated key keeps the last value.
   */
  static Map<String, Object> map(Object... keysAndValues) {
    Map<String, Object> map = new HashMap<>();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      map.put((String) keysAndValues[i], keysAndValues[i + 1]);
    }
    return map;
  }

  /** initialize in debug mode, so that each event is sent at once, with more config entries. */
  void start(Object... config) {
    Map<String, Object> configMap = map(config);
    // putIfAbsent lets a test pass isDebugModel "false" instead.
    configMap.putIfAbsent("isDebugModel", "true");
    call("initialize", map("appkey", "key", "config", configMap));
  }

  /** The events that the server stand-in received, in order. */
  static List<JSONObject> events() throws Exception {
    List<JSONObject> events = new ArrayList<>();
    // ShadowLog keeps the log for the whole test, across restart(), so events add up. The JSON
    // starts at the first '{', and any text before it is dropped.
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SolarEngineServer")) {
      events.add(new JSONObject(item.msg.substring(item.msg.indexOf('{'))));
    }
    return events;
  }

  /** The request of the first remote config fetch that the server stand-in received. */
  static JSONObject fetchRequest() throws Exception {
    // This throws IndexOutOfBoundsException if no fetch was logged.
    String request = ShadowLog.getLogsForTag("RemoteConfigServer").get(0).msg;
    return new JSONObject(request.substring(request.indexOf('{')));
  }

  static List<String> names() throws Exception {
    List<String> names = new ArrayList<>();
    for (JSONObject event : events()) {
      names.add(event.optString("name"));
    }
    return names;
  }

  /** The last event of that name that the server received. */
  static JSONObject event(String name) throws Exception {
    JSONObject found = null;
    for (JSONObject event : events()) {
      // The last event with a matching name wins.
      found = name.equals(event.optString("name")) ? event : found;
    }
    if (found == null) {
      throw new AssertionError("no event " + name + " in " + names());
    }
    return found;
  }

  static JSONObject properties(String name) throws Exception {
    return event(name).getJSONObject("properties");
  }
}
