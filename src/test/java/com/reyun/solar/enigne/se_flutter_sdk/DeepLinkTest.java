/*
 * Checks the deep link paths. A link given to handleDeepLinkUrl answers a waiting
 * deeplinkParseURLWithCallBack call, goes into the attribution pushed at start, and answers
 * delayDeeplinkParseURLWithCallBack when delayed deep links are enabled. The parse calls use send
 * rather than call, because their reply only arrives during a later call and send's list keeps
 * filling.
 */
package com.reyun.solar.enigne.se_flutter_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

public class DeepLinkTest extends PluginTestBase {
  static final String LINK = "https://app.example.com/open?turl_id=t-1&se_from=ad"
      + "&sedp_link=myapp%3A%2F%2Fproduct%2F7&coupon=SPRING";

  @Test
  public void deepLinkComesBackAsTheParseCallsReply() {
    List<Object> replies = send(API, "deeplinkParseURLWithCallBack", null);
    // Right after the parse call nothing has replied yet: the reply waits for a link.
    assertTrue(replies.isEmpty());
    call("handleDeepLinkUrl", LINK);
    // A second link adds no second reply, so the list still holds only the reply for t-1.
    call("handleDeepLinkUrl", LINK.replace("t-1", "t-2"));
    assertEquals(Collections.singletonList(map("code", 0, "data", map("_sedp_link", "myapp://product/7",
        "_turl_id", "t-1", "_se_from", "ad", "customParams", map("coupon", "SPRING")))), replies);
  }

  @Test
  public void linkWithoutTurlIdIsNoSolarEngineLink() {
    List<Object> replies = send(API, "deeplinkParseURLWithCallBack", null);
    call("handleDeepLinkUrl", "https://app.example.com/open?coupon=SPRING");
    Map<?, ?> reply = (Map<?, ?>) replies.get(0);
    assertNotEquals(0, reply.get("code"));
    // A link without turl_id gives a non-zero code and an empty data map instead of an error
    // reply.
    assertEquals(map(), reply.get("data"));
  }

  @Test
  public void startAfterADeepLinkPushesItsAttribution() throws Exception {
    call("handleDeepLinkUrl", LINK);
    call("setChannel", "store");
    start();
    assertEquals("se-on-attribute-success-received-data", messages.get(0)[0]);
    String attribution = (String) ((Map<?, ?>) messages.get(0)[1]).get("result");
    // org.json writes "/" as "\/", so the slashes are restored before comparing. The channel set
    // before start is part of the attribution.
    assertEquals("{\"turl_id\":\"t-1\",\"se_from\":\"ad\",\"sedp_link\":\"myapp://product/7\","
        + "\"channel\":\"store\"}", new JSONObject(attribution).toString().replace("\\/", "/"));
    assertEquals(attribution, call("getAttribution", null));
  }

  @Test
  public void startAnswersTheDelayedDeepLink() {
    List<Object> replies = send(API, "delayDeeplinkParseURLWithCallBack", null);
    call("handleDeepLinkUrl", LINK);
    start("enableDelayDeeplink", "true");
    // The delayed reply uses other keys than the parse reply. sedpUrlscheme is the scheme of
    // sedp_link, "myapp".
    assertEquals(Collections.singletonList(map("code", 0, "data", map("sedpUrlscheme", "myapp",
        "sedpLink", "myapp://product/7", "turlId", "t-1"))), replies);
  }

  @Test
  public void withoutAClickAttributionAndDelayedDeepLinkFail() {
    List<Object> replies = send(API, "delayDeeplinkParseURLWithCallBack", null);
    start("enableDelayDeeplink", "true");
    Map<?, ?> reply = (Map<?, ?>) replies.get(0);
    assertNotEquals(0, reply.get("code"));
    assertEquals(map(), reply.get("data"));
    assertEquals("se-on-attribute-fail-received-data", messages.get(0)[0]);
    assertNotEquals(0, ((Map<?, ?>) messages.get(0)[1]).get("result"));
    // When attribution failed, getAttribution replies with an empty string.
    assertEquals("", call("getAttribution", null));
  }
}
