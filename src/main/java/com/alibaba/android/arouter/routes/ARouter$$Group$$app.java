/*
 * Adds the four activity routes of the app group to the map the router passes in. Each entry is
 * keyed by its path and holds the class to open, and two of the routes also declare typed extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanora.app.activity.MainActivity;
import com.quanora.app.advertisement.activity.AdvertiActivity;
import com.quanora.business.qrcode.QrcodeScanActivity;
import com.quanora.business.webview.GameWebActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/app/adverti_activity", RouteMeta.build(RouteType.ACTIVITY, AdvertiActivity.class, "/app/adverti_activity", "app", null, -1, -2147483648));
    // Each name in the extras map is paired with a type code that the router keeps for that extra,
    // and arg_game_id and arg_url get different codes. Routes that take no extras pass null rather
    // than an empty map.
    atlas.put("/app/game", RouteMeta.build(RouteType.ACTIVITY, GameWebActivity.class, "/app/game", "app", new HashMap<String, Integer>() {{put("arg_game_id", 4); put("arg_url", 8); }}, -1, -2147483648));
    atlas.put("/app/main_activity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/main_activity", "app", new HashMap<String, Integer>() {{put("arg_main_tab_idx", 3); }}, -1, -2147483648));
    atlas.put("/app/qrcode_scan", RouteMeta.build(RouteType.ACTIVITY, QrcodeScanActivity.class, "/app/qrcode_scan", "app", null, -1, -2147483648));
  }
}
