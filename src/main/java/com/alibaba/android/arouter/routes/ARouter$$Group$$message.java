/*
 * Fills the map with the message group's six activity routes, covering chat screens, notification
 * switches and message detail. Two of the routes declare a single extra named type, and each gives
 * it its own code.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanora.message.activity.ChatListActivity;
import com.quanora.message.activity.ChatRouterActivity;
import com.quanora.message.activity.ChatUserActivity;
import com.quanora.message.activity.MessageActivity;
import com.quanora.message.activity.MessageDetailActivity;
import com.quanora.message.activity.inform.InformSwitchActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$message implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key is camel case chatRouter while the path is lowercase chatrouter, so the two strings
    // are not equal.
    atlas.put("/message/chatRouter", RouteMeta.build(RouteType.ACTIVITY, ChatRouterActivity.class, "/message/chatrouter", "message", null, -1, -2147483648));
    atlas.put("/message/chat_list", RouteMeta.build(RouteType.ACTIVITY, ChatListActivity.class, "/message/chat_list", "message", null, -1, -2147483648));
    atlas.put("/message/chat_user", RouteMeta.build(RouteType.ACTIVITY, ChatUserActivity.class, "/message/chat_user", "message", null, -1, -2147483648));
    // The extra type has code 3 here but code 8 on /message/message_detail. The same name is
    // therefore described as a different kind of value depending on which route is opened.
    atlas.put("/message/inform_switch", RouteMeta.build(RouteType.ACTIVITY, InformSwitchActivity.class, "/message/inform_switch", "message", new HashMap<String, Integer>() {{put("type", 3); }}, -1, -2147483648));
    atlas.put("/message/message_activity", RouteMeta.build(RouteType.ACTIVITY, MessageActivity.class, "/message/message_activity", "message", null, -1, -2147483648));
    atlas.put("/message/message_detail", RouteMeta.build(RouteType.ACTIVITY, MessageDetailActivity.class, "/message/message_detail", "message", new HashMap<String, Integer>() {{put("type", 8); }}, -1, -2147483648));
  }
}
