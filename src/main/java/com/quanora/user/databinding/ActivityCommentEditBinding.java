/*
 * Holds the comment editor's views and switches between its two modes from a CommentModel.
 * setModel registers the model's three observable flags in slots 0 to 2, matching the count given
 * to the constructor, then invalidates. bindViews reads those flags to show or hide the layouts,
 * the image strip and the image button, and sends clicks on the image and remind buttons to the
 * model.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.BR;
import com.quanora.user.R;
import com.quanora.user.richtext.model.CommentModel;
import com.quanora.user.widget.EmojiRichEditText;

/**
 * Binding of activity_comment_edit: the small comment box over the dimmed page, or, once the
 * model's amplification is on, the full-screen editor with title bar, images and format buttons;
 * the @ button, which the screen wires, always shows.
 */
public class ActivityCommentEditBinding extends SimpleBinding {
    public final FrameLayout toolbarLayout;
    public final View empty;
    public final RelativeLayout smallLayout;
    public final EmojiRichEditText editSmall;
    public final ImageView amplification;
    public final TextView maxSmall;
    public final LinearLayout bigLayout;
    public final EmojiRichEditText editBig;
    public final TextView maxBig;
    public final FlexboxLayout images;
    public final CheckBox boldIv;
    public final CheckBox italicIv;
    public final CheckBox h1Iv;
    public final CheckBox h2Iv;
    public final CheckBox h3Iv;
    public final CheckBox h4Iv;
    public final ImageView quoteIv;
    public final ImageView imageIv;
    public final ImageView remindIv;
    public final TextView issue;
    /**
     * Null until setModel runs; bindViews does nothing while it is null.
     */
    private CommentModel mModel;

    public ActivityCommentEditBinding(DataBindingComponent component, View root) {
        // Three slots, filled in setModel by amplification, hasImage and isImage in that order.
        super(component, root, 3);
        toolbarLayout = root.findViewById(R.id.toolbar_layout);
        empty = root.findViewById(R.id.empty);
        smallLayout = root.findViewById(R.id.small_layout);
        editSmall = root.findViewById(R.id.edit_small);
        amplification = root.findViewById(R.id.amplification);
        maxSmall = root.findViewById(R.id.max_small);
        bigLayout = root.findViewById(R.id.big_layout);
        editBig = root.findViewById(R.id.edit_big);
        maxBig = root.findViewById(R.id.max_big);
        images = root.findViewById(R.id.images);
        boldIv = root.findViewById(R.id.bold_iv);
        italicIv = root.findViewById(R.id.italic_iv);
        h1Iv = root.findViewById(R.id.h1_iv);
        h2Iv = root.findViewById(R.id.h2_iv);
        h3Iv = root.findViewById(R.id.h3_iv);
        h4Iv = root.findViewById(R.id.h4_iv);
        quoteIv = root.findViewById(R.id.quote_iv);
        imageIv = root.findViewById(R.id.image_iv);
        remindIv = root.findViewById(R.id.remind_iv);
        issue = root.findViewById(R.id.issue);
        bindRoot(root);
    }

    public CommentModel getModel() {
        return mModel;
    }

    public void setModel(CommentModel model) {
        mModel = model;
        // A null model registers nothing new, but invalidateAll still runs. bindViews then returns
        // early, so the views keep whatever they last showed.
        if (model != null) {
            updateRegistration(0, model.getAmplification());
            updateRegistration(1, model.getHasImage());
            updateRegistration(2, model.isImage());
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
        // A single flag drives both modes. full goes to the toolbar and the big layout, and !full
        // goes to the dimmed area and the small box, so the two pairs always take opposite states.
        boolean full = model.getAmplification().get();
        visible(toolbarLayout, full);
        visible(bigLayout, full);
        visible(empty, !full);
        visible(smallLayout, !full);
        // The strip follows isImage and the button follows hasImage, independently. For example,
        // hasImage true with isImage false shows the image button but no strip.
        visible(images, model.isImage().get());
        visible(imageIv, model.getHasImage().get());
        // The method reference fixes the model read at this bind, so a new model only takes over
        // clicks after a rebind. The image and remind buttons share one listener, and
        // CommentModel.onClick must tell them apart by the view it receives.
        View.OnClickListener click = model::onClick;
        imageIv.setOnClickListener(click);
        remindIv.setOnClickListener(click);
    }
}
