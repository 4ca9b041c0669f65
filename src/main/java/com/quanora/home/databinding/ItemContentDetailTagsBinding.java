/*
 * Shows the tag string of a post's detail, read from a DetailEntity. setDetail stores the entity
 * and calls invalidateAll without registering any observable, and bindViews copies getTagStr into
 * the single text view.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.entity.DetailEntity;

/**
 * Binding of item_content_detail_tags: the tags of a post's detail.
 */
public class ItemContentDetailTagsBinding extends SimpleBinding {
    public final TextView text;
    private DetailEntity mDetail;

    public ItemContentDetailTagsBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        text = root.findViewById(R.id.text);
        bindRoot(root);
    }

    public DetailEntity getDetail() {
        return mDetail;
    }

    public void setDetail(DetailEntity value) {
        mDetail = value;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Any id other than BR.detail returns false and changes nothing.
        if (variableId == BR.detail) {
            setDetail((DetailEntity) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final DetailEntity detail = mDetail;
        // With no entity the view is left untouched rather than cleared.
        if (detail != null) {
            setText(text, detail.getTagStr());
        }
    }
}
