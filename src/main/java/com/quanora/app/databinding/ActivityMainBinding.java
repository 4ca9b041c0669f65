package com.quanora.app.databinding;

import android.databinding.DataBindingComponent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.quanora.app.BR;
import com.quanora.app.R;
import com.quanora.app.model.MainModel;
import com.quanora.common.databinding.SimpleBinding;

/** Binding of activity_main: the pager, the three tab buttons (the selected one marked) and the "me" dot. */
public class ActivityMainBinding extends SimpleBinding {
    public final ViewPager pager;
    public final TextView topicRb;
    public final TextView operaRb;
    public final TextView myRb;
    public final View centreDot;
    private MainModel mModel;

    public ActivityMainBinding(DataBindingComponent component, View root) {
        super(component, root, 2);
        pager = root.findViewById(R.id.pager);
        topicRb = root.findViewById(R.id.topic_rb);
        operaRb = root.findViewById(R.id.opera_rb);
        myRb = root.findViewById(R.id.my_rb);
        centreDot = root.findViewById(R.id.centre_dot);
        bindRoot(root);
    }

    public MainModel getModel() {
        return mModel;
    }

    public void setModel(MainModel model) {
        mModel = model;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((MainModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        MainModel model = mModel;
        updateRegistration(0, model == null ? null : model.getSelect());
        updateRegistration(1, model == null ? null : model.getShowCentreDot());
        int select = model == null ? 0 : model.getSelect().get();
        topicRb.setSelected(select == 0);
        operaRb.setSelected(select == 1);
        myRb.setSelected(select == 2);
        visible(centreDot, model != null && model.getShowCentreDot().get());
    }
}
