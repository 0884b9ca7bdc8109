/*
 * Checks start-up and the state the SDK keeps. The tests cover which events initialize sends, that
 * nothing is collected before a good start, preset and super properties, channel, IDs, batched
 * sending and the GDPR area. restart() makes new SDK singletons while SharedPreferences stay, so a
 * test that restarts checks what outlasts a process start. ShadowLog keeps the earlier process's
 * logs, so names() lists the events of both.
 */
package com.reyun.solar.enigne.se_flutter_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartAndPropertiesTest extends PluginTestBase {

  @Test
  public void startTracksInstallOnceStartEachTimeAndEndInTheBackground() throws Exception {
    // initializeWithCallBack replies with the SDK's init code, and 0 means started.
    Object code = call("initializeWithCallBack",
        map("appkey", "key", "config", map("isDebugModel", "true")));
    assertEquals(0, code);
    // Setting up and then stopping an activity sends the app to the background, which sends
    // _appEnd.
    Robolectric.buildActivity(Activity.class).setup().stop();
    assertEquals(Arrays.asList("_appInstall", "_appStart", "_appEnd"), names());

    restart();
    start();
    // The second start sends _appStart but no second _appInstall, since install was stored before
    // the restart.
    assertEquals(Arrays.asList("_appInstall", "_appStart", "_appEnd", "_appStart"), names());
  }

  @Test
  public void emptyAppKeyIsABadCallAndNothingIsCollectedBeforeStart() throws Exception {
    // preInitialize alone starts no collection. An empty appkey gives a non-zero code, after which
    // tracking and reportEventImmediately send nothing and the preset is "{}".
    call("preInitialize", map("appkey", "key"));
    Object code = call("initializeWithCallBack",
        map("appkey", "", "config", map("isDebugModel", "true")));
    assertNotEquals(0, code);
    call("trackCustomEvent", map("_customEventName", "early"));
    call("reportEventImmediately", null);
    assertEquals("{}", call("getPresetProperties", null));
    assertTrue(events().isEmpty());
  }

  @Test
  public void presetPropertiesDescribeAppAndDeviceAndGoToPresetEvents() throws Exception {
    // Index 3 applies to all preset events and index 0 to _appInstall. _appInstall carries its own
    // index-0 value, while _appStart gets the index-3 one.
    call("setPresetEventProperties", map("index", 3, "customProperties", map("from", "all")));
    call("setPresetEventProperties", map("index", 0, "customProperties", map("from", "install")));
    // flutterVersion becomes _sub_lib_version and userId becomes _user_id. _sdk_type is always
    // "flutter".
    call("initialize", map("appkey", "key", "flutterVersion", "1.2.0", "userId", "user-1",
        "config", map("isDebugModel", "true")));

    JSONObject preset = new JSONObject((String) call("getPresetProperties", null));
    assertEquals("key", preset.get("_appkey"));
    assertEquals("flutter", preset.get("_sdk_type"));
    assertEquals("1.2.0", preset.get("_sub_lib_version"));
    assertEquals("user-1", preset.get("_user_id"));
    assertEquals(call("getDistinctId", null), preset.get("_distinct_id"));
    assertEquals("install", properties("_appInstall").get("from"));
    assertEquals("all", properties("_appStart").get("from"));
  }

  @Test
  public void channelShowsInPresetPropertiesAndEvents() throws Exception {
    call("setChannel", "store");
    start();
    assertEquals("store", new JSONObject((String) call("getPresetProperties", null)).get("_channel"));
    assertEquals("store", event("_appStart").getJSONObject("preset").get("_channel"));
  }

  @Test
  public void superPropertiesGoWithEveryEventAndOutlastARestart() throws Exception {
    // The values keep their types in events. 5000000000 is beyond int range, so it stays a Long.
    call("setSuperProperties", map("int", 1, "long", 5000000000L, "double", 1.5, "bool", true,
        "string", "super", "map", map("k", "v"), "list", Arrays.asList(1, 2)));
    start();
    call("trackCustomEvent", map("_customEventName", "e", "_customProperties", map("string", "own")));
    JSONObject properties = properties("e");
    assertEquals(1, properties.get("int"));
    assertEquals(5000000000L, properties.get("long"));
    assertEquals(1.5, properties.get("double"));
    assertEquals(true, properties.get("bool"));
    // The event's own "string" wins over the super property of the same key.
    assertEquals("own", properties.get("string"));
    assertEquals("v", properties.getJSONObject("map").get("k"));
    assertEquals(2, properties.getJSONArray("list").length());

    call("unsetSuperProperty", "int");
    // The unset, like the super properties themselves, is kept across the restart.
    restart();
    start();
    call("trackCustomEvent", map("_customEventName", "e"));
    assertFalse(properties("e").has("int"));
    assertEquals("super", properties("e").get("string"));

    call("clearSuperProperties", null);
    call("trackCustomEvent", map("_customEventName", "e"));
    // After clearing, an event with no own properties has an empty properties object.
    assertEquals(0, properties("e").length());
  }

  @Test
  public void idsAreKeptAndCarriedByEvents() throws Exception {
    start();
    Object distinctId = call("getDistinctId", null);
    call("login", "account-1");
    call("setVisitorID", "visitor-1");
    restart();
    start();
    // The distinct ID, account ID and visitor ID all come back after a restart.
    assertEquals(distinctId, call("getDistinctId", null));
    assertEquals("account-1", call("getAccountID", null));
    assertEquals("visitor-1", call("getVisitorID", null));
    call("trackCustomEvent", map("_customEventName", "e"));
    assertEquals(distinctId, event("e").get("distinct_id"));
    assertEquals("account-1", event("e").get("account_id"));
    assertEquals("visitor-1", event("e").get("visitor_id"));

    // logout clears the account ID: getAccountID replies null and later events carry no
    // account_id.
    call("logout", null);
    assertEquals(null, call("getAccountID", null));
    call("trackCustomEvent", map("_customEventName", "e"));
    assertFalse(event("e").has("account_id"));
  }

  @Test
  public void eventsWaitForReportEventImmediatelyAndGoToTheCustomDomain() throws Exception {
    start("isDebugModel", "false",
        "customDomainData", map("enable", "true", "receiverDomain", "collect.example.com"));
    call("trackCustomEvent", map("_customEventName", "e"));
    assertTrue(events().isEmpty());

    call("reportEventImmediately", null);
    assertEquals(Arrays.asList("_appInstall", "_appStart", "e"), names());
    assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("SolarEngineServer").get(2).msg
        .startsWith("collect.example.com {"));
  }

  @Test
  public void gdprAreaCollectsNoDeviceIdentifier() throws Exception {
    // Robolectric's Settings.Secure is given an Android ID, which the preset then carries as
    // _android_id.
    Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
        Settings.Secure.ANDROID_ID, "device-1");
    start();
    assertEquals("device-1", event("_appStart").getJSONObject("preset").get("_android_id"));

    // Switching the GDPR area on at run time drops the ID from later events and from
    // getPresetProperties.
    call("setGDPRArea", true);
    call("trackCustomEvent", map("_customEventName", "e"));
    assertFalse(event("e").getJSONObject("preset").has("_android_id"));
    assertFalse(new JSONObject((String) call("getPresetProperties", null)).has("_android_id"));

    restart();
    // isGDPRArea in the config keeps the ID out from the new process's first _appStart.
    start("isGDPRArea", "true");
    assertFalse(event("_appStart").getJSONObject("preset").has("_android_id"));
  }
}
