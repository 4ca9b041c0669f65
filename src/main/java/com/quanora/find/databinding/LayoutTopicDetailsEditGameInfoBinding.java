/*
 * Binds the game-info section of the topic-edit screen to a TopicDetailsEditModel. Each bindViews
 * pass copies five labels from the model. Only when the model instance differs from the last one
 * wired does it hand the issue and type rows, with their add buttons, to the model and give both
 * nested count-edit bindings their edit models. Both nested bindings are flushed at the end of
 * every pass so they follow the outer one. No holders are registered (count 0), so a rebind comes
 * only from setModel, which calls invalidateAll.
 */
package com.quanora.find.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.find.BR;
import com.quanora.find.R;
import com.quanora.find.activity.model.TopicDetailsEditModel;
import com.quanora.user.databinding.LayoutCountEditBinding;

/** Binding of layout_topic_details_edit_game_info: game info: issue platforms, company, game types and the counted introduction. */
public class LayoutTopicDetailsEditGameInfoBinding extends SimpleBinding {
    public final TextView barText;
    public final TextView platformText;
    public final LinearLayout issueLinear;
    public final TextView issueAdd;
    public final TextView companyText;
    public final TextView typeText;
    public final LinearLayout typeLinear;
    public final TextView typeAdd;
    public final TextView gameIntroduceText;
    private TopicDetailsEditModel mModel;
    public final LayoutCountEditBinding companyEdit;
    public final LayoutCountEditBinding gameIntroduceEdit;
    private Object boundModel;

    public LayoutTopicDetailsEditGameInfoBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        barText = root.findViewById(R.id.bar_text);
        platformText = root.findViewById(R.id.platform_text);
        issueLinear = root.findViewById(R.id.issue_linear);
        issueAdd = root.findViewById(R.id.issue_add);
        companyText = root.findViewById(R.id.company_text);
        typeText = root.findViewById(R.id.type_text);
        typeLinear = root.findViewById(R.id.type_linear);
        typeAdd = root.findViewById(R.id.type_add);
        gameIntroduceText = root.findViewById(R.id.game_introduce_text);
        // Both edit fields are include containers: each must be a ViewGroup whose first child is
        // the root of a count-edit layout, bound with this binding's component.
        companyEdit = DataBindingUtil.bind(((ViewGroup) root.findViewById(R.id.company_edit)).getChildAt(0), component);
        gameIntroduceEdit = DataBindingUtil.bind(((ViewGroup) root.findViewById(R.id.game_introduce_edit)).getChildAt(0), component);
        bindRoot(root);
    }

    public TopicDetailsEditModel getModel() {
        return mModel;
    }

    public void setModel(TopicDetailsEditModel model) {
        mModel = model;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((TopicDetailsEditModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final TopicDetailsEditModel model = mModel;
        // With no model nothing is written and the nested bindings are not flushed either.
        if (model == null) {
            return;
        }

        setText(barText, model.getGameBarInfo());
        setText(platformText, model.getGameItemPlatform());
        setText(companyText, model.getGameItemCompany());
        setText(typeText, model.getGameItemType());
        setText(gameIntroduceText, model.getGameItemIntroduce());
        // boundModel keeps the last model wired, so setting the same model again refreshes only
        // the texts; the rows and edit models are not attached twice.
        if (boundModel != model) {
            boundModel = model;
            model.bindIssueLinear(issueLinear, issueAdd);
            model.bindTypeLinear(typeLinear, typeAdd);
            companyEdit.setModel(model.getGameCompanyEdit());
            gameIntroduceEdit.setModel(model.getGameIntroduceEdit());
        }
        companyEdit.executePendingBindings();
        gameIntroduceEdit.executePendingBindings();
    }
}
