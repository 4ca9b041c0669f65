/*
 * Registers the search group's four activities in the router's map. None of them declares extras,
 * so each passes null for the extras table. All four keys equal their paths exactly, unlike groups
 * that mix case in their keys.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanora.search.activity.ClassifySearchActivity;
import com.quanora.search.activity.HotSearchActivity;
import com.quanora.search.activity.MainSearchActivity;
import com.quanora.search.activity.NetSearchActivity;

import java.util.Map;

public class ARouter$$Group$$search implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each put overwrites any entry already stored under the same key, so reloading the group
    // leaves the map with these same four values.
    atlas.put("/search/classify_search_activity", RouteMeta.build(RouteType.ACTIVITY, ClassifySearchActivity.class, "/search/classify_search_activity", "search", null, -1, -2147483648));
    atlas.put("/search/hot_search_activity", RouteMeta.build(RouteType.ACTIVITY, HotSearchActivity.class, "/search/hot_search_activity", "search", null, -1, -2147483648));
    atlas.put("/search/main_search_activity", RouteMeta.build(RouteType.ACTIVITY, MainSearchActivity.class, "/search/main_search_activity", "search", null, -1, -2147483648));
    atlas.put("/search/net_search_activity", RouteMeta.build(RouteType.ACTIVITY, NetSearchActivity.class, "/search/net_search_activity", "search", null, -1, -2147483648));
  }
}
