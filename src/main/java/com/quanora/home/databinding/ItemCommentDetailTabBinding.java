/*
 * Fills the reply tab under a comment from a CommentTabModel. setTabModel stores the model, hands
 * its count and sort observables to updateRegistration at indexes 0 and 1, then calls
 * invalidateAll. bindViews shows the count, colours the hot and newest labels to mark the active
 * sort, and wires each label to its own click handler on the model.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.model.item.CommentTabModel;

/**
 * Binding of item_comment_detail_tab: the reply tab under a comment: the count and hottest/newest.
 */
public class ItemCommentDetailTabBinding extends SimpleBinding {
    public final TextView commentCount;
    public final TextView hot;
    public final TextView newest;
    private CommentTabModel mTabModel;

    public ItemCommentDetailTabBinding(DataBindingComponent component, View root) {
        super(component, root, 3);
        commentCount = root.findViewById(R.id.comment_count);
        hot = root.findViewById(R.id.hot);
        newest = root.findViewById(R.id.newest);
        bindRoot(root);
    }

    public CommentTabModel getTabModel() {
        return mTabModel;
    }

    /**
     * The model is stored before invalidateAll so a rebind reads it. With null, nothing is
     * registered and bindViews leaves every view unchanged.
     */
    public void setTabModel(CommentTabModel value) {
        mTabModel = value;
        if (value != null) {
            updateRegistration(0, value.getCommentCount());
            updateRegistration(1, value.isHot());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.tabModel) {
            setTabModel((CommentTabModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final CommentTabModel tabModel = mTabModel;
        if (tabModel == null) {
            return;
        }
        setText(commentCount, tabModel.getCommentCount().get());
        final Integer sort = tabModel.isHot().get();
        final int blue = android.support.v4.content.ContextCompat.getColor(getRoot().getContext(), R.color.blue_home_027aff);
        final int gray = android.support.v4.content.ContextCompat.getColor(getRoot().getContext(), R.color.gray_home_636363);
        // Sort value 3 turns hot blue and 2 turns newest blue. Null or any other value, for
        // example 1, leaves both labels gray.
        hot.setTextColor(sort != null && sort == 3 ? blue : gray);
        newest.setTextColor(sort != null && sort == 2 ? blue : gray);
        hot.setOnClickListener(tabModel::onHotClick);
        newest.setOnClickListener(tabModel::onNewClick);
    }
}
