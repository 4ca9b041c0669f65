/*
 * Binds the remind search screen to a RichRemindModel. setModel registers four fields, the toolbar
 * flag, search-list flag, tips and keyword, in slots 0 to 3, and points the search box's
 * TextInverse at the keyword. bindViews then derives visibility from the two flags and writes the
 * tips and the keyword.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.BR;
import com.quanora.user.R;
import com.quanora.user.richtext.model.RichRemindModel;

/**
 * Binding of activity_rich_remind: the search box (its text is the model's keyword), the heading
 * of the list and, in search mode (showToolbar off), the cancel button instead of the title bar.
 */
public class ActivityRichRemindBinding extends SimpleBinding {
    public final FrameLayout toolbarLayout;
    public final EditText search;
    public final TextView cancel;
    public final TextView tips;
    public final RecyclerView recyclerSearch;
    public final View overview;
    public final View rootEmpty;
    private final TextInverse searchInverse;
    private RichRemindModel mModel;

    public ActivityRichRemindBinding(DataBindingComponent component, View root) {
        // Four slots, filled in setModel rather than in bindViews.
        super(component, root, 4);
        toolbarLayout = root.findViewById(R.id.toolbar_layout);
        search = root.findViewById(R.id.search);
        cancel = root.findViewById(R.id.cancel);
        tips = root.findViewById(R.id.tips);
        recyclerSearch = root.findViewById(R.id.recycler_search);
        overview = root.findViewById(R.id.overview);
        rootEmpty = root.findViewById(R.id.root_empty);
        searchInverse = new TextInverse(search);
        bindRoot(root);
    }

    public RichRemindModel getModel() {
        return mModel;
    }

    public void setModel(RichRemindModel model) {
        mModel = model;
        // Registration happens only when the model is set. A null model leaves the slots as they
        // were, but the TextInverse still gets a null field.
        if (model != null) {
            updateRegistration(0, model.getShowToolbar());
            updateRegistration(1, model.getSearchList());
            updateRegistration(2, model.getTips());
            updateRegistration(3, model.getKeyword());
        }
        searchInverse.setField(model == null ? null : model.getKeyword());
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((RichRemindModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final RichRemindModel model = mModel;
        // With no model the early return leaves every view as it last was.
        if (model == null) {
            return;
        }
        boolean toolbar = model.getShowToolbar().get();
        visible(toolbarLayout, toolbar);
        visible(cancel, !toolbar);
        // The overlay shows only in search mode while the search-list flag is false. Toolbar off
        // with the list false shows cancel and the overlay; the list true hides the overlay;
        // toolbar on hides both and shows the title bar.
        visible(overview, !toolbar && !model.getSearchList().get());
        setText(tips, model.getTips().get());
        // The box shows the keyword field, the same field its TextInverse was pointed at in
        // setModel.
        setText(search, model.getKeyword().get());
    }
}
