/*
 * Binds the head of a user space from one UserSpaceHeadModel, set directly or through setVariable
 * under either module's model id. bindViews registers the model's five observables in slots 0 to
 * 4, then writes the name, job and introduction text and loads the avatar; with no model it
 * returns before touching any view.
 */
package com.quanora.centre.databinding;

import android.databinding.DataBindingComponent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.quanora.centre.BR;
import com.quanora.centre.R;
import com.quanora.centre.model.UserSpaceHeadModel;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.common.extend.ViewExtendKt;

/**
 * Binding of activity_user_new_home: the head of a user space (avatar, nickname, job, introduction or brief), the edit button and the tabs.
 */
public class ActivityUserNewHomeBinding extends SimpleBinding {
    public final ImageView spaceFace;
    public final TextView spaceName;
    public final TextView spaceJob;
    public final TextView spaceContent;
    public final ImageView btnModify;
    public final TabLayout tablayout;
    public final ViewPager viewpage;
    private UserSpaceHeadModel mModel;

    public ActivityUserNewHomeBinding(DataBindingComponent component, View root) {
        // The third super argument, 5, matches the five registration slots, 0 to 4, that bindViews
        // uses.
        super(component, root, 5);
        spaceFace = root.findViewById(R.id.space_face);
        spaceName = root.findViewById(R.id.space_name);
        spaceJob = root.findViewById(R.id.space_job);
        spaceContent = root.findViewById(R.id.space_content);
        btnModify = root.findViewById(R.id.btn_modify);
        tablayout = root.findViewById(R.id.tablayout);
        viewpage = root.findViewById(R.id.viewpage);
        bindRoot(root);
    }

    public UserSpaceHeadModel getModel() {
        return mModel;
    }

    public void setModel(UserSpaceHeadModel model) {
        mModel = model;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // The id is accepted from both the centre BR and the user BR, since each module defines
        // its own model id, and either one sets the same field.
        if (variableId == BR.model || variableId == com.quanora.user.BR.model) {
            setModel((UserSpaceHeadModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final UserSpaceHeadModel model = mModel;
        if (model == null) {
            return;
        }
        // The brief is registered even though it is shown only as a fallback, because its value
        // decides the text whenever the content is empty.
        updateRegistration(0, model.getFace());
        updateRegistration(1, model.getName());
        updateRegistration(2, model.getJob());
        updateRegistration(3, model.getContent());
        updateRegistration(4, model.getBrief());
        setText(spaceName, model.getName().get());
        setText(spaceJob, model.getJob().get());
        String content = model.getContent().get();
        // TextUtils.isEmpty is true for null and for "", so content "" with brief "Designer" shows
        // "Designer", while content "Hello" shows "Hello" and ignores the brief.
        setText(spaceContent, android.text.TextUtils.isEmpty(content) ? model.getBrief().get() : content);
        ViewExtendKt.loadImage(spaceFace, model.getFace().get(), R.drawable.icon_default_face, R.drawable.icon_default_face, null);
    }
}
