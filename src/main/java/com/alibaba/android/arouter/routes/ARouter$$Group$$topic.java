/*
 * Registers the topic group's five activities. Their classes live in a find package, but they are
 * reached under /topic paths, and the group string passed to build is topic, matching the path
 * prefix. Only new_topic_details declares extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanora.find.activity.TopicDetailsActivity;
import com.quanora.find.activity.TopicDetailsEditActivity;
import com.quanora.find.activity.TopicSelectActivity;
import com.quanora.find.activity.TopicSelectPlatformActivity;
import com.quanora.find.activity.TopicSelectTypeActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$topic implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // logType and randId use code 4 here, while /find/topicActivity gives the same names code 3.
    // topicId and topicName use code 8 on both routes, so only the first pair differs between the
    // two.
    atlas.put("/topic/new_topic_details", RouteMeta.build(RouteType.ACTIVITY, TopicDetailsActivity.class, "/topic/new_topic_details", "topic", new HashMap<String, Integer>() {{put("logType", 4); put("topicId", 8); put("randId", 4); put("topicName", 8); }}, -1, -2147483648));
    // No extras are declared, so the extras table is null rather than an empty map.
    atlas.put("/topic/new_topic_details_edit", RouteMeta.build(RouteType.ACTIVITY, TopicDetailsEditActivity.class, "/topic/new_topic_details_edit", "topic", null, -1, -2147483648));
    atlas.put("/topic/topic_select", RouteMeta.build(RouteType.ACTIVITY, TopicSelectActivity.class, "/topic/topic_select", "topic", null, -1, -2147483648));
    atlas.put("/topic/topic_select_platform", RouteMeta.build(RouteType.ACTIVITY, TopicSelectPlatformActivity.class, "/topic/topic_select_platform", "topic", null, -1, -2147483648));
    atlas.put("/topic/topic_select_type", RouteMeta.build(RouteType.ACTIVITY, TopicSelectTypeActivity.class, "/topic/topic_select_type", "topic", null, -1, -2147483648));
  }
}
