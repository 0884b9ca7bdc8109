/*
 * Sends one value with spaces, a comma and an equals sign through three map paths: a nested super
 * property, a timed event's custom properties, and remote config user properties. Each must arrive
 * unchanged.
 */
package com.reyun.solar.enigne.se_flutter_sdk;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;

/** Maps from Flutter become JSON whole, whatever their values hold. */
public class MapArgumentsTest extends PluginTestBase {

  @Test
  public void valuesWithSpacesCommasAndEqualsSignsSurvive() throws Exception {
    String value = "big boss, a=b";
    call("setSuperProperties", map("boss", map("title", value)));
    start("remoteConfigData", map("enable", "true"));
    // The handle that createTimerEvent replies with goes straight in as trackTimerEvent's
    // argument.
    call("trackTimerEvent", call("createTimerEvent", map("_customEventName", "load",
        "_ts", String.valueOf(System.currentTimeMillis()), "_customProperties", map("scene", value))));
    assertEquals(value, properties("load").get("scene"));
    assertEquals(value, properties("load").getJSONObject("boss").get("title"));

    assertEquals(Collections.singletonList(null),
        send(REMOTE_CONFIG, "setRemoteConfigUserProperties", map("tier", value)));
    send(REMOTE_CONFIG, "asyncFetchRemoteConfigAll", null);
    assertEquals(value, fetchRequest().getJSONObject("userProperties").get("tier"));
  }
}
