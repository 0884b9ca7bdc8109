// The start: plays the Flutter host (the engine and the Dart caller) under Robolectric. It attaches
// the plug-in, sends each call of the file named by -Dcalls, and prints each reply and each
// message that the plug-in sends back to Dart, with the SDK's log.
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.reyun.solar.enigne.se_flutter_sdk.SeFlutterSdkPlugin;

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SeFlutterSdkExample {

  /** The values that Flutter's codec hands a plug-in: Map, List, String, Integer/Long, Double, Boolean, null. */
  static Object fromJson(Object json) {
    // Nested values are converted by recursion, so every JSONObject at any depth becomes a HashMap
    // and every JSONArray an ArrayList. Other values pass through as org.json parsed them; for
    // example {"a":[1,null]} becomes a map from "a" to the list [1, null].
    if (json instanceof JSONObject) {
      Map<String, Object> map = new HashMap<>();
      for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
        String key = keys.next();
        map.put(key, fromJson(((JSONObject) json).opt(key)));
      }
      return map;
    }
    if (json instanceof JSONArray) {
      List<Object> list = new ArrayList<>();
      for (int i = 0; i < ((JSONArray) json).length(); i++) {
        list.add(fromJson(((JSONArray) json).opt(i)));
      }
      return list;
    }
    // org.json marks a JSON null with the JSONObject.NULL sentinel, but the codec's null is a
    // plain Java null, so the sentinel is swapped here.
    return json == JSONObject.NULL ? null : json;
  }

  @Test
  public void run() throws Exception {
    // Sends the android.util.Log output of the SDK to standard output, where it mixes with the
    // replies and pushes printed below.
    ShadowLog.stream = System.out;
    BinaryMessenger messenger = new BinaryMessenger((channel, method, arguments) ->
        System.out.println("to Dart on " + channel + ": " + method + " " + arguments));
    new SeFlutterSdkPlugin().onAttachedToEngine(
        new FlutterPluginBinding(RuntimeEnvironment.getApplication(), messenger));
    // The file holds one JSON object per line, taken from the path in the calls system property.
    // Only "method" is required: getString throws when it is missing, which ends the run. A line
    // can look like {"method":"setChannel","arguments":"store"}.
    for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.jsonl")))) {
      // Blank lines are skipped, because new JSONObject would throw on them.
      if (line.trim().isEmpty()) {
        continue;
      }
      JSONObject json = new JSONObject(line);
      String method = json.getString("method");
      System.out.println("call " + method + " " + json.opt("arguments"));
      // A line without "channel" goes to the main API channel. Remote config calls must name
      // com.solar.engine.remote.config.sdk/api.
      messenger.send(json.optString("channel", "com.solar.engine.sdk/api"),
          new MethodCall(method, fromJson(json.opt("arguments"))), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
              System.out.println("reply to " + method + ": " + result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
              System.out.println("reply to " + method + ": error " + errorCode + " " + errorMessage);
            }

            @Override
            public void notImplemented() {
              System.out.println("reply to " + method + ": not implemented");
            }
          });
      // Runs the tasks that the call posted to the main looper, so this line's reply and pushes
      // print before the next line is sent. A reply that the plug-in keeps for later, such as the
      // one for a deep link parse call, prints while a later line runs.
      shadowOf(Looper.getMainLooper()).idle();
    }
  }
}
