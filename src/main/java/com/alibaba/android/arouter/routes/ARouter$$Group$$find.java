/*
 * Registers the find group's six routes: a topic search screen, FindFragment and four topic
 * activities. Only /find/topicActivity declares extras, and the others pass null, so the router
 * holds no type table for them.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanora.find.fragment.FindFragment;
import com.quanora.find.topic.activity.FindSearchTopicActivity;
import com.quanora.find.topic.activity.TopicActivity;
import com.quanora.find.topic.activity.TopicDetailActivity;
import com.quanora.find.topic.activity.TopicEditActivity;
import com.quanora.find.topic.activity.TopicTopTitleEditActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$find implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/find/find_search_topic", RouteMeta.build(RouteType.ACTIVITY, FindSearchTopicActivity.class, "/find/find_search_topic", "find", null, -1, -2147483648));
    // Registered as a fragment, so resolving this route gives the caller an instance to place
    // rather than launching a screen.
    atlas.put("/find/fragment_find", RouteMeta.build(RouteType.FRAGMENT, FindFragment.class, "/find/fragment_find", "find", null, -1, -2147483648));
    // The key spells topicActivity with a capital A, but the stored path is lowercase. Its extras
    // give logType and randId code 3 and give topicId and topicName code 8. The topic group's
    // new_topic_details declares the same four names but gives logType and randId code 4.
    atlas.put("/find/topicActivity", RouteMeta.build(RouteType.ACTIVITY, TopicActivity.class, "/find/topicactivity", "find", new HashMap<String, Integer>() {{put("logType", 3); put("topicId", 8); put("randId", 3); put("topicName", 8); }}, -1, -2147483648));
    atlas.put("/find/topic_detail_activity", RouteMeta.build(RouteType.ACTIVITY, TopicDetailActivity.class, "/find/topic_detail_activity", "find", null, -1, -2147483648));
    atlas.put("/find/topic_edit_activity", RouteMeta.build(RouteType.ACTIVITY, TopicEditActivity.class, "/find/topic_edit_activity", "find", null, -1, -2147483648));
    atlas.put("/find/topic_top_title_edit_activity", RouteMeta.build(RouteType.ACTIVITY, TopicTopTitleEditActivity.class, "/find/topic_top_title_edit_activity", "find", null, -1, -2147483648));
  }
}
