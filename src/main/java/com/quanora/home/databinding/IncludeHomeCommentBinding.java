/*
 * Binds the bar under a post in the older lists: counts, an optional button, tags, the liked-by
 * faces and a nested topic card. setModel registers five of the model's observables at indexes 0
 * to 4 so a change to any of them rebinds. bindViews copies their values into the views and leaves
 * tags and faces to the model's own bind methods. The topic card has its own binding, fed from the
 * same model.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.flexbox.FlexboxLayout;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.model.include.CommentModel;

/**
 * Binding of include_home_comment: the bar under a post in the older lists: tags, the faces of who liked it, the topic card, like, comment and forward.
 */
public class IncludeHomeCommentBinding extends SimpleBinding {
    public final LinearLayout tags;
    public final FlexboxLayout flex;
    public final TextView buttonText;
    public final LinearLayout praiseLl;
    public final TextView praiseText;
    public final LinearLayout commentRl;
    public final TextView commentTv;
    public final LinearLayout forwardLl;
    public final TextView forwardText;
    public final IncludeHomeFunTopicBinding funTopic;
    private CommentModel mModel;

    public IncludeHomeCommentBinding(DataBindingComponent component, View root) {
        super(component, root, 6);
        tags = root.findViewById(R.id.tags);
        flex = root.findViewById(R.id.flex);
        buttonText = root.findViewById(R.id.button_text);
        praiseLl = root.findViewById(R.id.praise_ll);
        praiseText = root.findViewById(R.id.praise_text);
        commentRl = root.findViewById(R.id.comment_rl);
        commentTv = root.findViewById(R.id.comment_tv);
        forwardLl = root.findViewById(R.id.forward_ll);
        forwardText = root.findViewById(R.id.forward_text);
        // bindInclude can yield null, which bindViews checks before it touches the topic card.
        funTopic = bindInclude(root, R.id.topic_fun_card, component);
        bindRoot(root);
    }

    public CommentModel getModel() {
        return mModel;
    }

    public void setModel(CommentModel value) {
        mModel = value;
        if (value != null) {
            // Praise, comment and forward texts, the button's visibility and its text take indexes
            // 0 to 4; the topic card's fields are not registered here but by its own binding.
            updateRegistration(0, value.getPraiseText());
            updateRegistration(1, value.getCommentText());
            updateRegistration(2, value.getForwardText());
            updateRegistration(3, value.isButton());
            updateRegistration(4, value.getText());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((CommentModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final CommentModel model = mModel;
        if (model == null) {
            return;
        }
        setText(praiseText, model.getPraiseText().get());
        setText(commentTv, model.getCommentText().get());
        setText(forwardText, model.getForwardText().get());
        // The button's visibility and its text come from two separate observables, so the text is
        // set even while the button is hidden.
        visible(buttonText, model.isButton().get());
        setText(buttonText, model.getText().get());
        // The tag row and the face pile are filled by the model itself, which receives the
        // containers rather than any values.
        model.bindTagLinear(tags);
        model.bindPileLayout(flex);
        if (funTopic != null) {
            // The topic model is handed over, and executePendingBindings is called right away so
            // the card shows the new model in the same pass instead of waiting for a later one.
            funTopic.setModel(model.getTopicFunModel());
            funTopic.executePendingBindings();
        }
        // All four areas share a single handler, which receives the tapped view and must tell
        // like, comment and forward apart from it.
        praiseLl.setOnClickListener(model::onClick);
        commentRl.setOnClickListener(model::onClick);
        commentTv.setOnClickListener(model::onClick);
        forwardLl.setOnClickListener(model::onClick);
    }
}
