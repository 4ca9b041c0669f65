package com.quanora.centre.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.quanora.centre.BR;
import com.quanora.centre.R;
import com.quanora.centre.model.InviteCodeModel;
import com.quanora.common.databinding.SimpleBinding;

/**
 * Binding of activity_invite_code: how many invite codes are unused, and the list of codes.
 */
public class ActivityInviteCodeBinding extends SimpleBinding {
    public final TextView inviteCount;
    public final RecyclerView recycler;
    private InviteCodeModel mModel;

    public ActivityInviteCodeBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        inviteCount = root.findViewById(R.id.invite_count);
        recycler = root.findViewById(R.id.recycler);
        bindRoot(root);
    }

    public InviteCodeModel getModel() {
        return mModel;
    }

    public void setModel(InviteCodeModel model) {
        mModel = model;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((InviteCodeModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        if (mModel != null) {
            updateRegistration(0, mModel.getUnUseCount());
            setText(inviteCount, "可用邀请码：" + mModel.getUnUseCount().get());
        }
    }
}
