/*
 * Connects a FindSearchTopicModel to the topic search screen. setModel watches the model's keyword
 * and tips and asks for a full rebind, and bindViews copies both into the search box and the
 * heading. The search box also writes back into the keyword through searchInverse, whose target
 * follows each setModel call.
 */
package com.quanora.find.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.find.BR;
import com.quanora.find.R;
import com.quanora.find.topic.model.FindSearchTopicModel;

/** Binding of activity_find_search_topic: the search field (@={model.keyword}), the list's heading and the list. */
public class ActivityFindSearchTopicBinding extends SimpleBinding {
    public final EditText search;
    public final TextView cancel;
    public final TextView tips;
    public final RecyclerView recycler;
    private FindSearchTopicModel mModel;
    private final TextInverse searchInverse;

    public ActivityFindSearchTopicBinding(DataBindingComponent component, View root) {
        // The 2 equals the number of slots, 0 and 1, that setModel registers.
        super(component, root, 2);
        search = root.findViewById(R.id.search);
        cancel = root.findViewById(R.id.cancel);
        tips = root.findViewById(R.id.tips);
        recycler = root.findViewById(R.id.recycler);
        searchInverse = new TextInverse(search);
        bindRoot(root);
    }

    public FindSearchTopicModel getModel() {
        return mModel;
    }

    public void setModel(FindSearchTopicModel model) {
        mModel = model;
        if (model != null) {
            updateRegistration(0, model.getKeyword());
            updateRegistration(1, model.getTips());
        }
        // Points the box's write-back at the new model's keyword, or at null when the model is
        // cleared.
        searchInverse.setField(model == null ? null : model.getKeyword());
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((FindSearchTopicModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final FindSearchTopicModel model = mModel;
        // With no model, the views keep whatever they last showed.
        if (model == null) {
            return;
        }

        setText(search, model.getKeyword().get());
        setText(tips, model.getTips().get());
    }
}
