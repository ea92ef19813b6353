/*
 * Lets each subclass supply its Api, which is stored in the public api field and handed to
 * LibBaseFragment as its LibApi.
 */
package com.fenleno.esystudy.fragments;

import com.fenleno.esystudy.net.Api;
import com.xinhongdian.lib_base.LibBaseFragment;
import com.xinhongdian.lib_base.net.LibApi;

public abstract class BaseFragment extends LibBaseFragment {
    public Api api;

    @Override
    public LibApi onLibApiCreate() {
        api = onApiCreate();
        return api;
    }

    public abstract Api onApiCreate();



}
