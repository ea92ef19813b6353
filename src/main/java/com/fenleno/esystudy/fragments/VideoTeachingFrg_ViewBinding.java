/*
 * Connects VideoTeachingFrg to its layout. It looks up five views by id into the fragment's fields
 * and routes taps on the history and selection views to onViewClicked. unbind clears those fields
 * and listeners and may run only once.
 */
package com.fenleno.esystudy.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenleno.esystudy.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VideoTeachingFrg_ViewBinding implements Unbinder {
    /**
     * Kept for unbind, which sets it to null once the bindings are cleared.
     */
    private VideoTeachingFrg target;

    /**
     * These two views are kept only so unbind can detach their listeners.
     */
    private View historyClickView;
    private View selClickView;

    public VideoTeachingFrg_ViewBinding(final VideoTeachingFrg target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from source or the view has a different type, so
        // the layout must provide all five views.
        target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
        target.dataRecy = Utils.findRequiredViewAsType(source, R.id.data_recy, "field 'dataRecy'", RecyclerView.class);
        target.hisRecyclerView = Utils.findRequiredViewAsType(source, R.id.history_recy, "field 'hisRecyclerView'", RecyclerView.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
        target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", NestedScrollView.class);
        view = Utils.findRequiredView(source, R.id.history_click, "method 'onViewClicked'");
        historyClickView = view;
        // The listener is debounced, so a quick repeat tap is ignored. It forwards the tapped
        // view, which lets onViewClicked tell the two sources apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sel_click, "method 'onViewClicked'");
        selClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        VideoTeachingFrg target = this.target;
        // Calling unbind again throws, because the first call left target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to these views.
        target.topRl = null;
        target.dataRecy = null;
        target.hisRecyclerView = null;
        target.refresh = null;
        target.scrollview = null;

        // Detaching the listeners stops the views from calling back into the fragment.
        historyClickView.setOnClickListener(null);
        historyClickView = null;
        selClickView.setOnClickListener(null);
        selClickView = null;
    }
}
