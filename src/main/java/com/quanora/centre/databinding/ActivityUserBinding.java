/*
 * Binds the older user page, finding the avatar, background, refresh, scroll and list views plus
 * the included head binding, and takes one UserFaceModel variable. When that model is set,
 * bindViews registers its avatar observable in slot 0 and loads the avatar image.
 */
package com.quanora.centre.databinding;

import android.databinding.DataBindingComponent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import com.quanora.centre.BR;
import com.quanora.centre.R;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.common.extend.ViewExtendKt;
import com.quanora.user.face.UserFaceModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding of activity_user: the older user page: avatar, the head (layout_user), the posts list under a parallax background.
 */
public class ActivityUserBinding extends SimpleBinding {
    public final ImageView userFace;
    public final ImageView parallax;
    public final SmartRefreshLayout refreshLayout;
    public final NestedScrollView scrollView;
    public final RecyclerView recyclerview;
    /**
     * Binding of the included layout_user head, found by R.id.user_header; bindViews passes it no
     * variable.
     */
    public final LayoutUserBinding userHeader;
    private UserFaceModel mValue;

    public ActivityUserBinding(DataBindingComponent component, View root) {
        // The third super argument, 1, matches the single updateRegistration slot that bindViews
        // uses.
        super(component, root, 1);
        userFace = root.findViewById(R.id.user_face);
        parallax = root.findViewById(R.id.parallax);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        scrollView = root.findViewById(R.id.scrollView);
        recyclerview = root.findViewById(R.id.recyclerview);
        userHeader = bindInclude(root, R.id.user_header, component);
        bindRoot(root);
    }

    public UserFaceModel getValue() {
        return mValue;
    }

    public void setValue(UserFaceModel value) {
        mValue = value;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.value) {
            setValue((UserFaceModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        // With no model set, nothing is registered and userFace keeps whatever image it already
        // shows.
        if (mValue != null) {
            updateRegistration(0, mValue.getAvatar());
            // Reads the avatar value at this bind and passes icon_default_face for both drawable
            // arguments.
            ViewExtendKt.loadImage(userFace, mValue.getAvatar().get(), R.drawable.icon_default_face, R.drawable.icon_default_face, null);
        }
    }
}
