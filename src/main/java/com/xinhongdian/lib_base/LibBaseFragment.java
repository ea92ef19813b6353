/*
 * Base fragment whose subclasses supply four hooks that are called in a fixed order. onAttach
 * stores mContext, onCreateView inflates the layout and binds views, onViewCreated places the
 * title bar and then calls onLibApiCreate before viewCreated, and onDestroyView releases the
 * bindings. The base class discards the LibApi that onLibApiCreate returns, so a subclass keeps
 * its own reference.
 */
package com.xinhongdian.lib_base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.xinhongdian.lib_base.net.LibApi;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates getLayoutId(), binds ButterKnife, creates the api, then hands over to viewCreated.
 */
public abstract class LibBaseFragment extends Fragment {
    /**
     * Set in onAttach, so it is already available in every hook that runs from onViewCreated.
     */
    public Context mContext;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Kept so that onDestroyView can release the view references when the view goes away while
        // the fragment lives on.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View titleView = getTitleView();
        if (titleView != null) {
            // ImmersionBar pads the title view so it sits below the status bar instead of under
            // it.
            ImmersionBar.setTitleBar(this, titleView);
        }
        // Runs before viewCreated, so the subclass's api object exists when view setup starts
        // requests.
        onLibApiCreate();
        viewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set in onCreateView, which always runs before onDestroyView.
        unbinder.unbind();
    }

    public abstract int getLayoutId();

    /** The title bar to keep below the status bar, or null. */
    public abstract View getTitleView();

    public abstract void viewCreated(View view, Bundle savedInstanceState);

    public abstract LibApi onLibApiCreate();
}
