package com.reyun.solar.enigne.se_flutter_sdk;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class RemoteConfigTest extends PluginTestBase {
  /**
   * The defaults are a JSON array text of name/value items, and the number value for lives stays a
   * number.
   */
  static final String DEFAULTS = "[{\"name\": \"theme\", \"value\": \"dark\"}, {\"name\": \"lives\", \"value\": 5}]";

  Object remote(String method, Object arguments) {
    List<Object> replies = send(REMOTE_CONFIG, method, arguments);
    assertEquals(1, replies.size());
    return replies.get(0);
  }

  @Test
  public void valuesComeFromTheDefaultsOnceInitializeOpensTheChannel() throws Exception {
    // Before initialize the remote config channel does not handle the call.
    assertEquals(NOT_IMPLEMENTED, remote("fastFetchRemoteConfig", "theme"));
    start("remoteConfigData", map("enable", "true"));
    remote("setRemoteDefaultConfig", DEFAULTS);
    assertEquals("dark", remote("fastFetchRemoteConfig", "theme"));
    assertEquals("{\"theme\":\"dark\",\"lives\":5}", remote("fastFetchRemoteConfigAll", null));

    remote("asyncFetchRemoteConfig", "lives");
    assertEquals(null, remote("asyncFetchRemoteConfigAll", null));
    assertEquals("se-on-remote-config-received-data", messages.get(1)[0]);
    // messages.get(0) was pushed by start. The single value arrives as text, "5", and the full set
    // as a JSON object text.
    assertEquals(Collections.singletonMap("result", "5"), messages.get(1)[1]);
    assertEquals("se-on-remote-config-received-all-data", messages.get(2)[0]);
    assertEquals(Collections.singletonMap("result", "{\"theme\":\"dark\",\"lives\":5}"), messages.get(2)[1]);
  }

  @Test
  public void userAndEventPropertiesGoWithTheNextFetch() throws Exception {
    // mergeType "1" reaches the fetch request as "WITH_CACHE". customIDProperties go into the
    // settings unchanged.
    start("remoteConfigData", map("enable", "true", "mergeType", "1",
        "customIDProperties", map("uid", "u-1")));
    remote("setRemoteConfigUserProperties", map("tier", "gold"));
    remote("setRemoteConfigEventProperties", map("level", 3));
    send(REMOTE_CONFIG, "asyncFetchRemoteConfigAll", null);

    JSONObject sent = fetchRequest();
    assertEquals("gold", sent.getJSONObject("userProperties").get("tier"));
    assertEquals(3, sent.getJSONObject("eventProperties").get("level"));
    assertEquals("WITH_CACHE", sent.getJSONObject("settings").get("mergeType"));
    assertEquals("u-1", sent.getJSONObject("settings").getJSONObject("customIDProperties").get("uid"));
  }

  @Test
  public void defaultConfigThatIsNoJsonArrayIsIgnored() {
    start("remoteConfigData", map("enable", "true"));
    remote("setRemoteDefaultConfig", DEFAULTS);
    // A default config that is no JSON array replies null and keeps the defaults set before.
    assertEquals(null, remote("setRemoteDefaultConfig", "{not an array"));
    assertEquals("dark", remote("fastFetchRemoteConfig", "theme"));
  }
}
