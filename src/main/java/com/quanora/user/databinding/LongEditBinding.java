/*
 * Binds the long-form editor: the tool bar from a LongEditModel's four observable flags, the title
 * and content fields from the model's opening texts, and the buttons' clicks to the model.
 * setModel registers showBar, hasImage, hasVideo and hasTopic in slots 0 to 3 and invalidates, and
 * a later change of any of them reruns bindViews. textsShownFor remembers whose opening texts were
 * already written, so reruns caused by flag changes leave the typed text alone.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.BR;
import com.quanora.user.R;
import com.quanora.user.richtext.model.LongEditModel;
import com.quanora.user.widget.EmojiRichEditText;

/**
 * Binding of activity_long_edit: the title and content the editor opens with, and the tool bar,
 * shown while the model's showBar is on, its buttons following the has* flags (the link and @
 * buttons, which the screen wires, always show) and handing their clicks to the model.
 */
public class LongEditBinding extends SimpleBinding {
    public final ScrollView scroll;
    public final EditText articleTitle;
    public final EmojiRichEditText articleContent;
    public final LinearLayout richBar;
    public final ImageView imageIv;
    public final ImageView videoIv;
    public final ImageView linkIv;
    public final ImageView quoteIv;
    public final ImageView topicIv;
    public final ImageView remindIv;
    private LongEditModel mModel;
    /**
     * The model whose opening texts were last written into the fields, compared by reference in
     * bindViews.
     */
    private LongEditModel textsShownFor;

    public LongEditBinding(DataBindingComponent component, View root) {
        // 4 matches the slots 0 to 3 that setModel registers.
        super(component, root, 4);
        scroll = root.findViewById(R.id.scroll);
        articleTitle = root.findViewById(R.id.article_title);
        articleContent = root.findViewById(R.id.article_content);
        richBar = root.findViewById(R.id.rich_bar);
        imageIv = root.findViewById(R.id.image_iv);
        videoIv = root.findViewById(R.id.video_iv);
        linkIv = root.findViewById(R.id.link_iv);
        quoteIv = root.findViewById(R.id.quote_iv);
        topicIv = root.findViewById(R.id.topic_iv);
        remindIv = root.findViewById(R.id.remind_iv);
        bindRoot(root);
    }

    public LongEditModel getModel() {
        return mModel;
    }

    public void setModel(LongEditModel model) {
        // Passing a different model object makes the next bind rewrite the texts, since
        // textsShownFor no longer matches it; passing the same object again does not.
        mModel = model;
        if (model != null) {
            updateRegistration(0, model.getShowBar());
            updateRegistration(1, model.getHasImage());
            updateRegistration(2, model.getHasVideo());
            updateRegistration(3, model.getHasTopic());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((LongEditModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final LongEditModel model = mModel;
        if (model == null) {
            return;
        }
        // Here showBar hides the richBar child rather than the root, so the title and content stay
        // on screen.
        visible(richBar, model.getShowBar().get());
        visible(imageIv, model.getHasImage().get());
        visible(videoIv, model.getHasVideo().get());
        visible(topicIv, model.getHasTopic().get());
        // Example: setModel(a) writes a's title and content; a later showBar change reruns this
        // method with textsShownFor == a, so the fields keep what the user typed. A null opening
        // text skips that field and leaves whatever it holds.
        if (textsShownFor != model) {
            // the title and content the editor was opened with, shown once
            textsShownFor = model;
            if (model.getInitTitle() != null) {
                setText(articleTitle, model.getInitTitle());
            }
            if (model.getInitContent() != null) {
                setText(articleContent, model.getInitContent());
            }
        }
        // Five buttons share this listener, each passing its own view to model.onClick.
        View.OnClickListener click = model::onClick;
        imageIv.setOnClickListener(click);
        videoIv.setOnClickListener(click);
        linkIv.setOnClickListener(click);
        topicIv.setOnClickListener(click);
        remindIv.setOnClickListener(click);
    }
}
