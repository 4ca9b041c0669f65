/*
 * Binds a ListCommentModel to the bottom bar of a post. setModel stores the model, registers its
 * four observable fields (praise text, comment text, forward text and praise drawable) in slots 0
 * to 3, then calls invalidateAll. bindViews copies the current value of each field into the three
 * count labels and the praise icon. It also routes taps to the model: the praise, comment and
 * forward areas, the face row and the whole row each call their own handler. The tags container
 * gets nothing from this binding.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.flexbox.FlexboxLayout;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.activity.content.model.list.ListCommentModel;

/**
 * Binding of item_content_list_comment: the bar that ends a post in a list: its tags, the faces of who liked it, and like, comment and forward with their counts.
 */
public class ItemContentListCommentBinding extends SimpleBinding {
    public final LinearLayout tags;
    public final FlexboxLayout flex;
    public final LinearLayout praiseLl;
    public final ImageView praiseIv;
    public final TextView praiseText;
    public final LinearLayout commentLl;
    public final TextView commentText;
    public final LinearLayout forwardLl;
    public final TextView forwardText;
    private ListCommentModel mModel;

    public ItemContentListCommentBinding(DataBindingComponent component, View root) {
        super(component, root, 5);
        tags = root.findViewById(R.id.tags);
        flex = root.findViewById(R.id.flex);
        praiseLl = root.findViewById(R.id.praise_ll);
        praiseIv = root.findViewById(R.id.praise_iv);
        praiseText = root.findViewById(R.id.praise_text);
        commentLl = root.findViewById(R.id.comment_ll);
        commentText = root.findViewById(R.id.comment_text);
        forwardLl = root.findViewById(R.id.forward_ll);
        forwardText = root.findViewById(R.id.forward_text);
        bindRoot(root);
    }

    public ListCommentModel getModel() {
        return mModel;
    }

    /**
     * Slots are registered only for a non-null model; with null, no registration call is made, but
     * invalidateAll still runs.
     */
    public void setModel(ListCommentModel value) {
        mModel = value;
        if (value != null) {
            updateRegistration(0, value.getPraiseText());
            updateRegistration(1, value.getCommentText());
            updateRegistration(2, value.getForwardText());
            updateRegistration(3, value.getPraiseDrawable());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((ListCommentModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final ListCommentModel model = mModel;
        // With no model nothing here touches the views, so they keep their earlier text and
        // listeners.
        if (model == null) {
            return;
        }
        setText(praiseText, model.getPraiseText().get());
        setText(commentText, model.getCommentText().get());
        setText(forwardText, model.getForwardText().get());
        praiseIv.setImageDrawable(model.getPraiseDrawable().get());
        // Each listener is a method reference on the model held at this bind, so taps reach a new
        // model only after bindViews runs again.
        praiseLl.setOnClickListener(model::onClickPraise);
        commentLl.setOnClickListener(model::onClickComment);
        forwardLl.setOnClickListener(model::onClickForward);
        flex.setOnClickListener(model::onClickCommentList);
        getRoot().setOnClickListener(model::onClickItem);
    }
}
