/*
 * Shows frg_newest_layout with no behaviour of its own: no Api, no title view, and nothing done
 * once its view is created.
 */
package com.fenleno.esystudy.fragments

import android.os.Bundle
import android.view.View

import com.fenleno.esystudy.R
import com.fenleno.esystudy.net.Api

class NewestFragment : BaseFragment() {
    override fun getLayoutId(): Int {
      return R.layout.frg_newest_layout
    }

    override fun onApiCreate(): Api? {
        return null
    }

    override fun getTitleView(): View? {
        return null
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
    }

}
