/*
 * Binds one share target. setShareModel stores the ShareModel and calls invalidateAll. bindViews
 * registers the model's icon and title observables, shows their values and routes taps on the root
 * to the model.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.BR;
import com.quanora.user.R;
import com.quanora.user.jshare.model.ShareModel;

/**
 * Binding of item_user_share_layout: one share target, its icon and title from the ShareModel,
 * a tap going to the model's onClickListener.
 */
public class ItemUserShareLayoutBinding extends SimpleBinding {
    public final ImageView shareIcon;
    public final TextView shareTitle;
    private ShareModel mShareModel;

    public ItemUserShareLayoutBinding(DataBindingComponent component, View root) {
        // Two slots: 0 for the icon and 1 for the title, both registered in bindViews.
        super(component, root, 2);
        shareIcon = root.findViewById(R.id.share_icon);
        shareTitle = root.findViewById(R.id.share_title);
        bindRoot(root);
    }

    public ShareModel getShareModel() {
        return mShareModel;
    }

    /**
     * No registration here. It happens in bindViews, against whichever model is current at that
     * time.
     */
    public void setShareModel(ShareModel model) {
        mShareModel = model;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.shareModel) {
            setShareModel((ShareModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final ShareModel model = mShareModel;
        // A null model registers null in both slots.
        updateRegistration(0, model == null ? null : model.getIcon());
        updateRegistration(1, model == null ? null : model.getTitle());
        // A non-null model must return non-null icon and title observables, because get() is
        // called on them directly.
        Drawable icon = model == null ? null : model.getIcon().get();
        shareIcon.setImageDrawable(icon);
        shareTitle.setText(model == null ? null : model.getTitle().get());
        // A null model sets a null listener, so a cleared row takes no taps. The anonymous
        // listener captures the model that was current during this bind.
        getRoot().setOnClickListener(model == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.onClickListener(v);
            }
        });
    }
}
