/*
 * Fills the router's route map with the centre group's twenty-four destinations: twenty-two
 * activities and two fragments. Each entry is built from a route type, a target class, a lowercase
 * path, the group name and an optional table of typed extras. Several screens appear twice, once
 * under a plain key and once under a new_ key that points at a different class, so both targets
 * stay reachable side by side. loadInto only adds entries and never reads or clears the map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanora.centre.activity.AboutActivity;
import com.quanora.centre.activity.AccountActivity;
import com.quanora.centre.activity.AccountEditActivity;
import com.quanora.centre.activity.FansActivity;
import com.quanora.centre.activity.FollowActivity;
import com.quanora.centre.activity.FollowTopicActivity;
import com.quanora.centre.activity.ModifyActivity;
import com.quanora.centre.activity.MyInviteCodeActivity;
import com.quanora.centre.activity.MyListActivity;
import com.quanora.centre.activity.PraiseListActivity;
import com.quanora.centre.activity.SettingActivity;
import com.quanora.centre.activity.UserActivity;
import com.quanora.centre.activity.content.DraftsListActivity;
import com.quanora.centre.activity.content.MyPraiseListActivity;
import com.quanora.centre.activity.content.MyPublishListActivity;
import com.quanora.centre.activity.content.MyWorkListActivity;
import com.quanora.centre.activity.content.TopicWorkListFragment;
import com.quanora.centre.activity.debug.DebugSettingActivity;
import com.quanora.centre.activity.invite.InviteCodeListActivity;
import com.quanora.centre.activity.topics.FollowTopicsActivity;
import com.quanora.centre.activity.user.UserSpaceActivity;
import com.quanora.centre.fragment.CentreFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state, and each call rebuilds the same entries from literals. Nothing therefore depends
 * on call order or on how many times loadInto runs on one map.
 */
public class ARouter$$Group$$centre implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Map.put replaces any earlier value under the same key, so two entries with the same key
    // would leave only the later one; every key in this group is distinct. The last two build
    // arguments, priority -1 and extra Integer.MIN_VALUE, are the same on every route here.
    atlas.put("/centre/about", RouteMeta.build(RouteType.ACTIVITY, AboutActivity.class, "/centre/about", "centre", null, -1, -2147483648));
    atlas.put("/centre/account_activity", RouteMeta.build(RouteType.ACTIVITY, AccountActivity.class, "/centre/account_activity", "centre", null, -1, -2147483648));
    atlas.put("/centre/account_activity_edit", RouteMeta.build(RouteType.ACTIVITY, AccountEditActivity.class, "/centre/account_activity_edit", "centre", null, -1, -2147483648));
    atlas.put("/centre/debug_setting", RouteMeta.build(RouteType.ACTIVITY, DebugSettingActivity.class, "/centre/debug_setting", "centre", null, -1, -2147483648));
    atlas.put("/centre/fans_activity", RouteMeta.build(RouteType.ACTIVITY, FansActivity.class, "/centre/fans_activity", "centre", null, -1, -2147483648));
    atlas.put("/centre/follow_activity", RouteMeta.build(RouteType.ACTIVITY, FollowActivity.class, "/centre/follow_activity", "centre", null, -1, -2147483648));
    // The key keeps the capital A in topicActivity while the stored path is all lowercase, so the
    // map key and the RouteMeta path are not equal strings. Code that matches a path against one
    // of them must not assume it equals the other.
    atlas.put("/centre/follow_topicActivity", RouteMeta.build(RouteType.ACTIVITY, FollowTopicActivity.class, "/centre/follow_topicactivity", "centre", null, -1, -2147483648));
    // RouteType.FRAGMENT marks this target as a fragment to be created and handed back to the
    // caller, not an activity to start.
    atlas.put("/centre/fragment_centre", RouteMeta.build(RouteType.FRAGMENT, CentreFragment.class, "/centre/fragment_centre", "centre", null, -1, -2147483648));
    atlas.put("/centre/invite_code", RouteMeta.build(RouteType.ACTIVITY, MyInviteCodeActivity.class, "/centre/invite_code", "centre", null, -1, -2147483648));
    atlas.put("/centre/modify_activity", RouteMeta.build(RouteType.ACTIVITY, ModifyActivity.class, "/centre/modify_activity", "centre", null, -1, -2147483648));
    atlas.put("/centre/my_list", RouteMeta.build(RouteType.ACTIVITY, MyListActivity.class, "/centre/my_list", "centre", null, -1, -2147483648));
    atlas.put("/centre/my_work_list", RouteMeta.build(RouteType.ACTIVITY, MyWorkListActivity.class, "/centre/my_work_list", "centre", null, -1, -2147483648));
    atlas.put("/centre/new_drafts_list", RouteMeta.build(RouteType.ACTIVITY, DraftsListActivity.class, "/centre/new_drafts_list", "centre", null, -1, -2147483648));
    // The class name is fully qualified because FansActivity from the activity package is already
    // imported for /centre/fans_activity. This new_ route targets the class of the same simple
    // name in the users package, and the next line does the same for FollowActivity.
    atlas.put("/centre/new_fans_activity", RouteMeta.build(RouteType.ACTIVITY, com.quanora.centre.activity.users.FansActivity.class, "/centre/new_fans_activity", "centre", null, -1, -2147483648));
    atlas.put("/centre/new_follow_activity", RouteMeta.build(RouteType.ACTIVITY, com.quanora.centre.activity.users.FollowActivity.class, "/centre/new_follow_activity", "centre", null, -1, -2147483648));
    atlas.put("/centre/new_follow_topicActivity", RouteMeta.build(RouteType.ACTIVITY, FollowTopicsActivity.class, "/centre/new_follow_topicactivity", "centre", null, -1, -2147483648));
    atlas.put("/centre/new_invite_code", RouteMeta.build(RouteType.ACTIVITY, InviteCodeListActivity.class, "/centre/new_invite_code", "centre", null, -1, -2147483648));
    atlas.put("/centre/new_praise_list", RouteMeta.build(RouteType.ACTIVITY, MyPraiseListActivity.class, "/centre/new_praise_list", "centre", null, -1, -2147483648));
    atlas.put("/centre/new_publish_list", RouteMeta.build(RouteType.ACTIVITY, MyPublishListActivity.class, "/centre/new_publish_list", "centre", null, -1, -2147483648));
    // Declares five extras in two groups: logType and userSex share one type code, while
    // userAvatar, userName and userId share another. So userId is described with the same code as
    // userName, not with the code of logType.
    atlas.put("/centre/new_user_activity", RouteMeta.build(RouteType.ACTIVITY, UserSpaceActivity.class, "/centre/new_user_activity", "centre", new HashMap<String, Integer>() {{put("logType", 3); put("userSex", 3); put("userAvatar", 8); put("userName", 8); put("userId", 8); }}, -1, -2147483648));
    atlas.put("/centre/praise_list", RouteMeta.build(RouteType.ACTIVITY, PraiseListActivity.class, "/centre/praise_list", "centre", null, -1, -2147483648));
    atlas.put("/centre/setting_activity", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/centre/setting_activity", "centre", null, -1, -2147483648));
    // This class comes from an activity.content package but is registered as a FRAGMENT. The route
    // type, not the package, decides how the target is opened.
    atlas.put("/centre/topic_work_list", RouteMeta.build(RouteType.FRAGMENT, TopicWorkListFragment.class, "/centre/topic_work_list", "centre", null, -1, -2147483648));
    // Unlike new_user_activity, this route declares only logType, with the same code 3. Names such
    // as userId have no entry in its extras table.
    atlas.put("/centre/user_activity", RouteMeta.build(RouteType.ACTIVITY, UserActivity.class, "/centre/user_activity", "centre", new HashMap<String, Integer>() {{put("logType", 3); }}, -1, -2147483648));
  }
}
