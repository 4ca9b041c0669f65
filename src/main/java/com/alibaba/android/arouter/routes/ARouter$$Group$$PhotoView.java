/*
 * Registers the one route of the photoview group: the mixed-case key /PhotoView/MyPhoto maps to
 * the MyPhotoView activity, whose stored path and group name are lowercase.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanora.user.photoview.MyPhotoView;

import java.util.Map;

public class ARouter$$Group$$PhotoView implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/PhotoView/MyPhoto", RouteMeta.build(RouteType.ACTIVITY, MyPhotoView.class, "/photoview/myphoto", "photoview", null, -1, -2147483648));
  }
}
