/*
 * Holds the current EmptyViewParams in its one observed slot, so that SimpleBinding.onFieldChange
 * marks the binding dirty when the params report a change. Setting either variable also
 * invalidates the whole binding. On the next rebind, bindViews derives the visibility and content
 * of every view from the params alone, and puts the listener on the root.
 */
package com.quanora.common.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanora.common.BR;
import com.quanora.common.R;
import com.quanora.common.base.loader.EmptyViewParams;

/**
 * Binding of layout_empty: the picture, texts and progress bar of a load state, redrawn whenever
 * its EmptyViewParams change.
 */
public class LayoutEmptyBinding extends SimpleBinding {
    public final ImageView emptyImage;
    public final TextView emptyExplain;
    public final TextView emptyDescribe;
    public final ProgressBar emptyProgress;
    private EmptyViewParams mEmptyViewParams;
    private View.OnClickListener mClickItemListener;

    public LayoutEmptyBinding(DataBindingComponent component, View root) {
        // The 1 is the number of observed slots, matching the registration of slot 0 in
        // setEmptyViewParams.
        super(component, root, 1);
        emptyImage = root.findViewById(R.id.empty_image);
        emptyExplain = root.findViewById(R.id.empty_explain);
        emptyDescribe = root.findViewById(R.id.empty_describe);
        emptyProgress = root.findViewById(R.id.empty_progress);
        bindRoot(root);
    }

    public EmptyViewParams getEmptyViewParams() {
        return mEmptyViewParams;
    }

    public void setEmptyViewParams(EmptyViewParams params) {
        // Registering before storing moves the listening from the old params to the new ones;
        // passing null simply drops it.
        updateRegistration(0, params);
        mEmptyViewParams = params;
        invalidateAll();
    }

    public void setClickItemListener(View.OnClickListener listener) {
        mClickItemListener = listener;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.emptyViewParams) {
            setEmptyViewParams((EmptyViewParams) value);
        } else if (variableId == BR.clickItemListener) {
            setClickItemListener((View.OnClickListener) value);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void bindViews() {
        EmptyViewParams params = mEmptyViewParams;
        Integer image = params == null ? null : params.getImage();
        // An image of null or 0 means no picture; for example, 0 hides the view and skips
        // setImageResource, since 0 is never a valid resource id.
        emptyImage.setVisibility(image == null || image == 0 ? View.GONE : View.VISIBLE);
        if (image != null && image != 0) {
            emptyImage.setImageResource(image);
        }
        String explain = params == null ? null : params.getExplain();
        emptyExplain.setText(explain);
        // A null text hides its view, but an empty string keeps the view visible with no text.
        emptyExplain.setVisibility(explain == null ? View.GONE : View.VISIBLE);
        String describe = params == null ? null : params.getDescribe();
        emptyDescribe.setText(describe);
        emptyDescribe.setVisibility(describe == null ? View.GONE : View.VISIBLE);
        // The progress bar shows only when the params exist and ask for it, so null params hide
        // all four views.
        emptyProgress.setVisibility(params != null && params.getShowProgressBar() ? View.VISIBLE : View.GONE);
        // A null listener replaces any earlier one, so a rebind without a listener leaves no old
        // click action behind.
        getRoot().setOnClickListener(mClickItemListener);
    }
}
