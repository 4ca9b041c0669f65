/*
 * Fills the comment tab under a post's detail from a DetailCommentTabModel. setModel hands the
 * count and sort observables to updateRegistration at indexes 0 and 1, then calls invalidateAll.
 * bindViews writes the count as text, highlights the label for the active sort, and hooks the hot
 * and newest labels to the model's two click handlers.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.activity.content.model.detail.DetailCommentTabModel;

/**
 * Binding of item_content_detail_comment_tab: the comment tab under a post's detail: the count and hottest/newest.
 */
public class ItemContentDetailCommentTabBinding extends SimpleBinding {
    public final TextView commentCount;
    public final TextView hot;
    public final TextView newest;
    private DetailCommentTabModel mModel;

    public ItemContentDetailCommentTabBinding(DataBindingComponent component, View root) {
        super(component, root, 3);
        commentCount = root.findViewById(R.id.comment_count);
        hot = root.findViewById(R.id.hot);
        newest = root.findViewById(R.id.newest);
        bindRoot(root);
    }

    public DetailCommentTabModel getModel() {
        return mModel;
    }

    /**
     * A null model skips registration. bindViews then returns early, and the tab keeps its
     * previous count, colours and listeners.
     */
    public void setModel(DetailCommentTabModel value) {
        mModel = value;
        if (value != null) {
            updateRegistration(0, value.getCommentCount());
            updateRegistration(1, value.isHot());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((DetailCommentTabModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final DetailCommentTabModel model = mModel;
        if (model == null) {
            return;
        }
        // String.valueOf turns the count into text, so a count of 0 shows as 0.
        setText(commentCount, String.valueOf(model.getCommentCount().get()));
        final Integer sort = model.isHot().get();
        final int blue = android.support.v4.content.ContextCompat.getColor(getRoot().getContext(), R.color.blue_home_027aff);
        final int gray = android.support.v4.content.ContextCompat.getColor(getRoot().getContext(), R.color.gray_home_636363);
        // Value 3 marks hot and value 2 marks newest in blue. Null or any other value leaves both
        // labels gray.
        hot.setTextColor(sort != null && sort == 3 ? blue : gray);
        newest.setTextColor(sort != null && sort == 2 ? blue : gray);
        hot.setOnClickListener(model::onHotClick);
        newest.setOnClickListener(model::onNewClick);
    }
}
