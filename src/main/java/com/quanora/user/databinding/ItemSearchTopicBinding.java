/*
 * Binds one searched topic row. setItem stores the TopicModel, registers its six observables in
 * slots 0 to 5 and calls invalidateAll. bindViews then fills the picture, name, content, the
 * combined read and talk counts, and the follow button. The picture is loaded again only when its
 * URL changes. The ids item and model both route to setItem, and any other id returns false.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.common.extend.ViewExtendKt;
import com.quanora.user.BR;
import com.quanora.user.R;
import com.quanora.user.richtext.model.TopicModel;

/**
 * Binding of item_search_topic: one topic row (picture, name, text, read and talk counts) with
 * its follow button when the model allows following; taps go to the model.
 */
public class ItemSearchTopicBinding extends SimpleBinding {
    public final ImageView image;
    public final TextView topic;
    public final TextView content;
    public final TextView count;
    public final TextView attention;
    private TopicModel mItem;
    /**
     * Last image URL handed to loadImage. It is compared in bindViews so that an unchanged URL
     * loads nothing again.
     */
    private Object shownImage;

    public ItemSearchTopicBinding(DataBindingComponent component, View root) {
        // Six matches the slots 0 to 5 registered in setItem.
        super(component, root, 6);
        image = root.findViewById(R.id.image);
        topic = root.findViewById(R.id.topic);
        content = root.findViewById(R.id.content);
        count = root.findViewById(R.id.count);
        attention = root.findViewById(R.id.attention);
        bindRoot(root);
    }

    public TopicModel getItem() {
        return mItem;
    }

    /**
     * A null item registers nothing, and bindViews then returns early, leaving the row's views as
     * last bound.
     */
    public void setItem(TopicModel item) {
        mItem = item;
        if (item != null) {
            updateRegistration(0, item.getTopic());
            updateRegistration(1, item.getImage());
            updateRegistration(2, item.getContent());
            updateRegistration(3, item.getReadCount());
            updateRegistration(4, item.getAttendCount());
            updateRegistration(5, item.isAttention());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.item || variableId == BR.model) {
            setItem((TopicModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final TopicModel item = mItem;
        if (item == null) {
            return;
        }
        setText(topic, item.getTopic().get());
        String text = item.getContent().get();
        setText(content, text);
        // The content line is hidden when its text is null or empty.
        visible(content, !TextUtils.isEmpty(text));
        // Both counts go into one string with two spaces between them. For example, read count 120
        // and talk count 8 give "120阅读  8讨论".
        setText(count, item.getReadCount().get() + "阅读  " + item.getAttendCount().get() + "讨论");
        // getCanAttention is read directly and is not registered, so only a rebind picks up a new
        // value.
        visible(attention, item.getCanAttention());
        setText(attention, getRoot().getContext().getString(item.isAttention().get()
                ? R.string.string_user_attentioned : R.string.string_user_attention));
        String url = item.getImage().get();
        // TextUtils.equals counts null as equal to null. A first bind with a null URL therefore
        // makes no loadImage call.
        if (!TextUtils.equals(url, (String) shownImage)) {
            shownImage = url;
            ViewExtendKt.loadImage(image, url, null, null, null);
        }
        // The listeners point at the current item and are set on each bind that passes the null
        // check.
        getRoot().setOnClickListener(item::clickItem);
        attention.setOnClickListener(item::clickAttention);
    }
}
