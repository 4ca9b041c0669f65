/*
 * Supplies the home group's nine routes to the router's map: eight activities and HomeFragment.
 * commentDetail and contentDetail carry extras tables. In both of them the key is camel case while
 * the stored path is lowercase, so key and path differ as strings.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanora.home.activity.CommentDetailActivity;
import com.quanora.home.activity.HomeClassifyActivity;
import com.quanora.home.activity.HomeDetailActivity;
import com.quanora.home.activity.HomeSortActivity;
import com.quanora.home.activity.InterestActivity;
import com.quanora.home.activity.TagListActivity;
import com.quanora.home.activity.UninterestedActivity;
import com.quanora.home.fragment.HomeFragment;
import com.quanora.home.fragment.game.GameChartsActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$home implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/home/classify", RouteMeta.build(RouteType.ACTIVITY, HomeClassifyActivity.class, "/home/classify", "home", null, -1, -2147483648));
    // ascIndex has code 3 and firstLevelCommentId has code 8. contentDetail below also declares
    // ascIndex with code 3, so a value passed under that name is described the same way on both
    // routes.
    atlas.put("/home/commentDetail", RouteMeta.build(RouteType.ACTIVITY, CommentDetailActivity.class, "/home/commentdetail", "home", new HashMap<String, Integer>() {{put("ascIndex", 3); put("firstLevelCommentId", 8); }}, -1, -2147483648));
    // Declares seven extras, the most of any route in these groups. isComment is the only extra
    // anywhere with code 0, logType and ascIndex share code 3, and topicAdminUid, topicId,
    // articleId and keyword share code 8. A HashMap keeps no order, so the order of the put calls
    // in the initializer has no meaning.
    atlas.put("/home/contentDetail", RouteMeta.build(RouteType.ACTIVITY, HomeDetailActivity.class, "/home/contentdetail", "home", new HashMap<String, Integer>() {{put("topicAdminUid", 8); put("logType", 3); put("topicId", 8); put("isComment", 0); put("ascIndex", 3); put("articleId", 8); put("keyword", 8); }}, -1, -2147483648));
    // This is the only fragment in the home group, so it is resolved to an instance rather than
    // started like the eight activities.
    atlas.put("/home/fragment_home", RouteMeta.build(RouteType.FRAGMENT, HomeFragment.class, "/home/fragment_home", "home", null, -1, -2147483648));
    atlas.put("/home/game_charts_activity", RouteMeta.build(RouteType.ACTIVITY, GameChartsActivity.class, "/home/game_charts_activity", "home", null, -1, -2147483648));
    atlas.put("/home/interest_activity", RouteMeta.build(RouteType.ACTIVITY, InterestActivity.class, "/home/interest_activity", "home", null, -1, -2147483648));
    atlas.put("/home/sort", RouteMeta.build(RouteType.ACTIVITY, HomeSortActivity.class, "/home/sort", "home", null, -1, -2147483648));
    atlas.put("/home/tag_list", RouteMeta.build(RouteType.ACTIVITY, TagListActivity.class, "/home/tag_list", "home", null, -1, -2147483648));
    atlas.put("/home/uninterested", RouteMeta.build(RouteType.ACTIVITY, UninterestedActivity.class, "/home/uninterested", "home", null, -1, -2147483648));
  }
}
