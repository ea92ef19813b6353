/*
 * Connects MineFragment to its layout. It looks up the header image, the name text and the list by
 * id into the fragment's fields. It routes taps on the edit and logout views to onViewClicked,
 * which tells them apart by id. unbind reverses all of this and may run only once.
 */
package com.fenleno.esystudy.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenleno.esystudy.R;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Held so unbind can clear the fragment's fields; it is null after unbind.
     */
    private MineFragment target;

    private View editClickView;
    private View outClickView;

    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // type, so the layout must contain all three views.
        target.mineHeadImg = Utils.findRequiredViewAsType(source, R.id.mine_head_img, "field 'mineHeadImg'", ImageView.class);
        target.mineNameTv = Utils.findRequiredViewAsType(source, R.id.mine_name_tv, "field 'mineNameTv'", TextView.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.edit_click, "method 'onViewClicked'");
        editClickView = view;
        // The listener is debounced, so a quick repeat tap is ignored; both listeners call the
        // same method with the tapped view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.out_click, "method 'onViewClicked'");
        outClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        MineFragment target = this.target;
        // A second unbind fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mineHeadImg = null;
        target.mineNameTv = null;
        target.recyclerview = null;

        // Removing the listeners stops these views from calling back into the fragment after
        // unbinding.
        editClickView.setOnClickListener(null);
        editClickView = null;
        outClickView.setOnClickListener(null);
        outClickView = null;
    }
}
