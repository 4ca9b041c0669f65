/*
 * Connects a TopicModel to the topic page header. setModel registers ten of the model's fields in
 * slots 0 to 9 and requests a full rebind. bindViews copies their values into the views and
 * attaches the model's click handlers. The background, tabs, pager and edit icon are exposed as
 * public fields and are not bound here.
 */
package com.quanora.find.databinding;

import android.databinding.DataBindingComponent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.find.BR;
import com.quanora.find.R;
import com.quanora.find.topic.model.TopicModel;

/** Binding of activity_topic: the topic header (picture, name, counts, follow button, notice and master), its tabs and pages. */
public class ActivityTopicBinding extends SimpleBinding {
    public final AppBarLayout appBarLayout;
    public final ImageView ivBackground;
    public final TextView title;
    public final TextView counts;
    public final TextView attention;
    public final TextView all;
    public final TextView announcement;
    public final TextView master;
    public final TextView apply;
    public final TabLayout tablayout;
    public final ViewPager viewpage;
    public final ImageView editIv;
    private TopicModel mModel;

    public ActivityTopicBinding(DataBindingComponent component, View root) {
        // The 10 equals the number of slots, 0 to 9, that setModel registers.
        super(component, root, 10);
        appBarLayout = root.findViewById(R.id.app_bar_layout);
        ivBackground = root.findViewById(R.id.iv_background);
        title = root.findViewById(R.id.title);
        counts = root.findViewById(R.id.counts);
        attention = root.findViewById(R.id.attention);
        all = root.findViewById(R.id.all);
        announcement = root.findViewById(R.id.announcement);
        master = root.findViewById(R.id.master);
        apply = root.findViewById(R.id.apply);
        tablayout = root.findViewById(R.id.tablayout);
        viewpage = root.findViewById(R.id.viewpage);
        editIv = root.findViewById(R.id.edit_iv);
        bindRoot(root);
    }

    public TopicModel getModel() {
        return mModel;
    }

    public void setModel(TopicModel model) {
        mModel = model;
        if (model != null) {
            updateRegistration(0, model.getTopicTitle());
            updateRegistration(1, model.getReadNum());
            updateRegistration(2, model.getTalkNum());
            updateRegistration(3, model.getWatchNum());
            updateRegistration(4, model.getAttentionText());
            updateRegistration(5, model.getColor());
            updateRegistration(6, model.getAnnouncement());
            updateRegistration(7, model.getTopicMaster());
            updateRegistration(8, model.getStateText());
            updateRegistration(9, model.isShowAnnoun());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((TopicModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final TopicModel model = mModel;
        if (model == null) {
            return;
        }
        setText(title, model.getTopicTitle().get());
        // The counts line is the read count and read label, two spaces, the talk count and talk
        // label, two spaces, then the watch count with no label. Reads 120, talks 8 and watches 35
        // give "120[read]  8[talk]  35", where the bracketed parts are the string resources.
        setText(counts, model.getReadNum().get() + getRoot().getContext().getString(R.string.string_read) + "  "
                + model.getTalkNum().get() + getRoot().getContext().getString(R.string.string_talk) + "  " + model.getWatchNum().get());
        setText(announcement, model.getAnnouncement().get());
        // isShowAnnoun picks one of two states. When true, the notice and master show and the
        // apply prompt is hidden; when false, both are hidden and the prompt shows.
        visible(announcement, model.isShowAnnoun().get());
        setText(master, model.getTopicMaster().get());
        visible(master, model.isShowAnnoun().get());
        setText(apply, model.getStateText().get());
        visible(apply, !model.isShowAnnoun().get());
        // The method reference binds the model read at the start of this bind, so each rebind
        // attaches the current model's handlers.
        apply.setOnClickListener(model::onApplyClick);
        setText(attention, model.getAttentionText().get());
        Integer color = model.getColor().get();
        // A null or 0 colour skips the call, which leaves the follow text in whatever colour it
        // already has.
        if (color != null && color != 0) {
            attention.setTextColor(color);
        }
        attention.setOnClickListener(model::onWatchClick);
        all.setOnClickListener(model::onAllClick);
    }
}
