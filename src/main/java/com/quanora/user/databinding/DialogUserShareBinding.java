/*
 * Drives five share-target rows from five ShareModel variables. Each row is its own
 * ItemUserShareLayoutBinding, built over an included view. Each setter stores its model and asks
 * for a full rebind, and setVariable routes a variable id to the matching setter. bindViews passes
 * every model to its row and flushes that row at once, so the rows redraw in the same pass as this
 * binding. The outer binding observes nothing itself; changes inside a ShareModel are left to the
 * row bindings.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.BR;
import com.quanora.user.R;
import com.quanora.user.jshare.model.ShareModel;

/**
 * Binding of dialog_user_share: five included share targets (WeChat, Moments, Weibo, QQ, QZone),
 * each shown from its ShareModel, and the cancel button.
 */
public class DialogUserShareBinding extends SimpleBinding {
    public final ItemUserShareLayoutBinding wx;
    public final ItemUserShareLayoutBinding pyq;
    public final ItemUserShareLayoutBinding wb;
    public final ItemUserShareLayoutBinding qq;
    public final ItemUserShareLayoutBinding qqSpace;
    public final TextView cancel;
    private ShareModel mWxModel;
    private ShareModel mPyqModel;
    private ShareModel mWbModel;
    private ShareModel mQqModel;
    private ShareModel mQqSpaceModel;

    public DialogUserShareBinding(DataBindingComponent component, View root) {
        // Zero slots: this binding registers no observables, and the five rows hold their own.
        super(component, root, 0);
        // Each row binding is built on the included root found by this id, so every row layout
        // must be present under these ids.
        wx = new ItemUserShareLayoutBinding(component, root.findViewById(R.id.wx));
        pyq = new ItemUserShareLayoutBinding(component, root.findViewById(R.id.pyq));
        wb = new ItemUserShareLayoutBinding(component, root.findViewById(R.id.wb));
        qq = new ItemUserShareLayoutBinding(component, root.findViewById(R.id.qq));
        qqSpace = new ItemUserShareLayoutBinding(component, root.findViewById(R.id.qq_space));
        cancel = root.findViewById(R.id.cancel);
        bindRoot(root);
    }

    /**
     * Setting any one model rebinds all five rows, because bindViews always pushes every model.
     */
    public void setWxModel(ShareModel model) {
        mWxModel = model;
        invalidateAll();
    }

    public void setPyqModel(ShareModel model) {
        mPyqModel = model;
        invalidateAll();
    }

    public void setWbModel(ShareModel model) {
        mWbModel = model;
        invalidateAll();
    }

    public void setQqModel(ShareModel model) {
        mQqModel = model;
        invalidateAll();
    }

    public void setQqSpaceModel(ShareModel model) {
        mQqSpaceModel = model;
        invalidateAll();
    }

    public ShareModel getWxModel() {
        return mWxModel;
    }

    public ShareModel getPyqModel() {
        return mPyqModel;
    }

    public ShareModel getWbModel() {
        return mWbModel;
    }

    public ShareModel getQqModel() {
        return mQqModel;
    }

    public ShareModel getQqSpaceModel() {
        return mQqSpaceModel;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.wxModel) {
            setWxModel((ShareModel) value);
        } else if (variableId == BR.pyqModel) {
            setPyqModel((ShareModel) value);
        } else if (variableId == BR.wbModel) {
            setWbModel((ShareModel) value);
        } else if (variableId == BR.qqModel) {
            setQqModel((ShareModel) value);
        } else if (variableId == BR.qqSpaceModel) {
            setQqSpaceModel((ShareModel) value);
        } else {
            // Unknown ids return false, so the caller can tell the variable does not belong to
            // this layout.
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding or any row still has work, for example after a row's own model
        // changed while the outer binding stayed idle.
        return super.hasPendingBindings() || wx.hasPendingBindings() || pyq.hasPendingBindings()
                || wb.hasPendingBindings() || qq.hasPendingBindings() || qqSpace.hasPendingBindings();
    }

    @Override
    protected void bindViews() {
        wx.setShareModel(mWxModel);
        pyq.setShareModel(mPyqModel);
        wb.setShareModel(mWbModel);
        qq.setShareModel(mQqModel);
        qqSpace.setShareModel(mQqSpaceModel);
        // Each row is flushed right after its model is set, so the rows are drawn in this same
        // pass rather than on their own schedule.
        wx.executePendingBindings();
        pyq.executePendingBindings();
        wb.executePendingBindings();
        qq.executePendingBindings();
        qqSpace.executePendingBindings();
    }
}
