// Stand-in for the Flutter engine's messenger: it routes the host's calls to the handler set on
// their channel name, and hands the host what a plug-in sends back with invokeMethod.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
  /** The Dart side: receives what the plug-in sends on a channel. */
  public interface Host {
    void onMessage(String channel, String method, Object arguments);
  }

  private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
  private final Host host;

  public BinaryMessenger(Host host) {
    this.host = host;
  }

  void setHandler(String channel, MethodChannel.MethodCallHandler handler) {
    if (handler == null) {
      handlers.remove(channel);
    } else {
      handlers.put(channel, handler);
    }
  }

  void toHost(String channel, String method, Object arguments) {
    host.onMessage(channel, method, arguments);
  }

  /** The host's call on a channel; a channel with no handler answers not implemented. */
  public void send(String channel, MethodCall call, MethodChannel.Result result) {
    MethodChannel.MethodCallHandler handler = handlers.get(channel);
    if (handler == null) {
      result.notImplemented();
      return;
    }
    try {
      handler.onMethodCall(call, result);
    } catch (RuntimeException e) {
      // Flutter puts the stack trace in the error details, but this stub passes null.
      result.error("error", e.getMessage(), null);
    }
  }
}
