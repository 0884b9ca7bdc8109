// Stand-in for SolarEngine's servers (event collection, attribution, delayed deep links), which
// are not rebuilt: it logs each event it receives, and knows one click, the last SolarEngine deep
// link the app received, from which it answers attribution and delayed deep links.
package com.reyun.solar.engine;

import android.net.Uri;
import android.util.Log;

import com.reyun.solar.engine.infos.DeeplinkInfo;

import org.json.JSONException;
import org.json.JSONObject;

class SolarEngineServer {
  static final String TAG = "SolarEngineServer";
  private DeeplinkInfo click;

  void receive(String receiverDomain, JSONObject event) {
    Log.i(TAG, receiverDomain + " " + event);
  }

  void click(DeeplinkInfo click) {
    this.click = click;
  }

  /** The known click and the app's channel, or null when no click is known. */
  JSONObject attribution(String channel) throws JSONException {
    if (click == null) {
      return null;
    }
    return new JSONObject()
        .put("turl_id", click.turlId)
        .put("se_from", click.from)
        .put("sedp_link", click.sedpLink)
        .put("channel", channel);
  }

  /** The link of the known click, or null when no click is known. */
  JSONObject delayDeeplink() throws JSONException {
    if (click == null) {
      return null;
    }
    return new JSONObject()
        .put("sedp_link", click.sedpLink)
        .put("sedp_urlscheme", click.sedpLink == null ? null : Uri.parse(click.sedpLink).getScheme())
        .put("turl_id", click.turlId);
  }
}
