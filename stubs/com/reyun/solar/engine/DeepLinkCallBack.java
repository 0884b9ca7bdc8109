// Replacement of the SolarEngine SDK, written from the plug-in's calls.
package com.reyun.solar.engine;

import com.reyun.solar.engine.infos.DeeplinkInfo;

public interface DeepLinkCallBack {
  /** code 0 with the link's info, or a non-zero code and no info. */
  void onReceived(int code, DeeplinkInfo deeplinkInfo);
}
