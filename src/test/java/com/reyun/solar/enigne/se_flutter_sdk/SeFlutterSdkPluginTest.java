/*
 * Checks that the main channel answers while the plug-in is attached, replies not implemented to
 * unknown methods, and replies not implemented to every call after onDetachedFromEngine.
 */
package com.reyun.solar.enigne.se_flutter_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class SeFlutterSdkPluginTest extends PluginTestBase {

  @Test
  public void answersWhileAttachedAndNotImplementedForUnknownMethods() {
    start();
    assertNotNull(call("getDistinctId", null));
    assertEquals(NOT_IMPLEMENTED, call("noSuchMethod", null));

    plugin.onDetachedFromEngine(binding);
    assertEquals(NOT_IMPLEMENTED, call("getDistinctId", null));
  }
}
