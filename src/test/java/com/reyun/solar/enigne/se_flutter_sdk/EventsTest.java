package com.reyun.solar.enigne.se_flutter_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

public class EventsTest extends PluginTestBase {

  @Test
  public void predefinedEventsAreTrackedUnderTheirNames() throws Exception {
    start();
    for (String method : Arrays.asList("trackAppRegister", "trackAppLogin", "trackAppPurchase",
        "trackAppOrder", "trackAppImpress", "trackAdClick", "trackAppAttr")) {
      call(method, map("_customProperties", map("via", method)));
    }
    // Each method sends exactly one event, in call order, under its short predefined name.
    assertEquals(Arrays.asList("_appInstall", "_appStart", "_appReg", "_appLogin", "_appPur",
        "_appOrder", "_appImp", "_appClick", "_appAttr"), names());
    // Keys under "_customProperties" merge into the event's own properties.
    assertEquals("trackAppAttr", properties("_appAttr").get("via"));
  }

  @Test
  public void predefinedEventFieldsArriveUnderTheirKeys() throws Exception {
    start();
    // Amounts, counts and status come from Dart as text: "9.99" is sent as 9.99, "2" as 2 and "1"
    // as 1, while the other fields stay strings. Comparing toString also fixes the key order.
    call("trackAppPurchase", map("_order_id", "o-1", "_pay_amount", "9.99", "_currency_type", "USD",
        "_pay_type", "card", "_product_id", "p-1", "_product_name", "gems", "_product_num", "2",
        "_pay_status", "1", "_fail_reason", "none"));
    assertEquals("{\"_order_id\":\"o-1\",\"_pay_amount\":9.99,\"_currency_type\":\"USD\","
        + "\"_pay_type\":\"card\",\"_product_id\":\"p-1\",\"_product_name\":\"gems\","
        + "\"_product_num\":2,\"_pay_status\":1,\"_fail_reason\":\"none\"}",
        properties("_appPur").toString());
  }

  @Test
  public void customEventsCarryCustomAndPresetProperties() throws Exception {
    start();
    call("trackCustomEvent", map("_customEventName", "level_up", "_customProperties", map("to", 3)));
    assertEquals(3, properties("level_up").get("to"));

    // The custom data becomes the event's properties, and the _preProperties of preEventData go
    // into its "preset" object.
    call("trackCustomEventWithPreEventData", map(
        "customEventData", map("_customEventName", "shop", "_customProperties", map("item", "a")),
        "preEventData", map("_preProperties", map("_channel", "promo"))));
    assertEquals("a", properties("shop").get("item"));
    assertEquals("promo", event("shop").getJSONObject("preset").get("_channel"));
  }

  @Test
  public void firstEventIsReportedOncePerCheckIdOrEventName() throws Exception {
    start();
    // Six calls give three events. reg-1 and reg-2 are different check IDs, so both _appReg events
    // count once. The tutorial event has no check ID and is deduplicated by its event name.
    for (int i = 0; i < 2; i++) {
      call("trackFirstEvent", map("_eventType", "_appReg", "_reg_type", "email",
          "_first_event_check_id", "reg-1"));
      call("trackFirstEvent", map("_eventType", "_appReg", "_first_event_check_id", "reg-2"));
      call("trackFirstEvent", map("_eventType", "_custom", "_customEventName", "tutorial",
          "_preProperties", map("_channel", "promo")));
    }
    assertEquals(Arrays.asList("_appInstall", "_appStart", "_appReg", "_appReg", "tutorial"), names());
    // Index 2 is the first _appReg, the reg-1 one, which carries _reg_type.
    assertEquals("email", events().get(2).getJSONObject("properties").get("_reg_type"));
    assertEquals("promo", event("tutorial").getJSONObject("preset").get("_channel"));
  }

  @Test
  public void timedEventsCarryTheirDuration() throws Exception {
    start();
    // createTimerEvent replies with a string handle that trackTimerEvent takes back. Its _ts lies
    // 1500 ms in the past, so the load duration is only bounded below.
    String timer = (String) call("createTimerEvent", map("_customEventName", "load",
        "_ts", String.valueOf(System.currentTimeMillis() - 1500), "_customProperties", map("scene", 2)));
    call("eventStart", "battle");
    // The battle duration is exactly the 1500 ms that the shadow clock moves between eventStart
    // and eventFinish.
    ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
    call("trackTimerEvent", timer);
    // eventFinish takes eventName and customProperties, without the leading underscores of the
    // other methods.
    call("eventFinish", map("eventName", "battle", "customProperties", map("won", true)));

    long duration = properties("load").getLong("_duration");
    assertTrue(duration >= 1500 && duration < 60000);
    assertEquals(2, properties("load").get("scene"));
    assertEquals(1500, properties("battle").getLong("_duration"));
    assertEquals(true, properties("battle").get("won"));
  }

  @Test
  public void eventFinishWithoutEventStartTracksNothing() throws Exception {
    start();
    call("eventFinish", map("eventName", "never_started"));
    call("eventStart", "once");
    call("eventFinish", map("eventName", "once"));
    call("eventFinish", map("eventName", "once"));
    // A finish for a name never started sends nothing, and one eventStart matches only the first
    // finish.
    assertEquals(Arrays.asList("_appInstall", "_appStart", "once"), names());
  }

  @Test
  public void userPropertiesAreSentAsUserEvents() throws Exception {
    start();
    call("login", "account-1");
    call("userInit", map("name", "ann"));
    call("userUpdate", map("age", 30));
    call("userAdd", map("coins", 5));
    call("userAppend", map("tags", Collections.singletonList("vip")));
    call("userUnset", Collections.singletonList("age"));
    // Delete type 0 gives DELETE_BY_ACCOUNTID and 1 gives DELETE_BY_VISITORID. event() returns the
    // last event of a name, so the next asserts see the type-1 event.
    call("userDelete", 0);
    call("userDelete", 1);
    assertEquals(Arrays.asList("_appInstall", "_appStart", "_userInit", "_userUpdate", "_userAdd",
        "_userAppend", "_userUnset", "_userDelete", "_userDelete"), names());
    assertEquals("ann", properties("_userInit").get("name"));
    assertEquals(5, properties("_userAdd").get("coins"));
    assertEquals("vip", properties("_userAppend").getJSONArray("tags").get(0));
    // isNull is true for a missing key as well as a JSON null, so this only shows that age carries
    // no value.
    assertTrue(properties("_userUnset").isNull("age"));
    assertEquals("DELETE_BY_VISITORID", properties("_userDelete").get("_delete_type"));
    // Account ID set by login goes with user events too.
    assertEquals("account-1", event("_userInit").get("account_id"));
    // Index 7 is the userDelete(0) event: two start events and five user events come before it.
    JSONObject deleteByAccount = events().get(7);
    assertEquals("DELETE_BY_ACCOUNTID", deleteByAccount.getJSONObject("properties").get("_delete_type"));
  }
}
