/*
 * Fills a forwarded post's text in a detail view from a DetailForwardModel. setModel stores the
 * model and calls invalidateAll with no observable registered. bindViews writes the @author line
 * and leaves the text, the full-text view and the tag row to the model's bindContent and bindTags.
 * A tap anywhere on the row calls onClickForward.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.activity.content.model.forward.DetailForwardModel;
import com.quanora.user.widget.EmojiTextView;

/**
 * Binding of item_content_detail_forward_paint: the post a post forwards: its author, text and tags; a tap opens it.
 */
public class ItemContentDetailForwardPaintBinding extends SimpleBinding {
    public final TextView forwardTitle;
    public final EmojiTextView textContent;
    public final TextView fullText;
    public final LinearLayout tags;
    private DetailForwardModel mModel;

    public ItemContentDetailForwardPaintBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        forwardTitle = root.findViewById(R.id.forward_title);
        textContent = root.findViewById(R.id.text_content);
        fullText = root.findViewById(R.id.full_text);
        tags = root.findViewById(R.id.tags);
        bindRoot(root);
    }

    public DetailForwardModel getModel() {
        return mModel;
    }

    public void setModel(DetailForwardModel value) {
        mModel = value;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((DetailForwardModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final DetailForwardModel model = mModel;
        if (model == null) {
            return;
        }
        com.quanora.home.entity.Author author = model.getDetail().getAuthor();
        // A null author yields an empty line; a nickname of Ann yields @Ann.
        setText(forwardTitle, author == null ? "" : "@" + author.getNickname());

        // bindContent receives both the content view and the full-text view, together with the
        // detail's raw content and the number 7. What each view then shows is decided inside the
        // model, not here.
        model.bindContent(textContent, fullText, model.getDetail().getContent(), 7);
        model.bindTags(tags);
        getRoot().setOnClickListener(model::onClickForward);
    }
}
