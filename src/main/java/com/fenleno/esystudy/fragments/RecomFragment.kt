/*
 * Shows a banner carousel built from local drawables. viewCreated turns each entry of imgArr into
 * an XbannerDataBean and hands the list to xbanner, with home_img_layout as the page layout. It
 * then registers a loader that sets each page's image.
 */
package com.fenleno.esystudy.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.fenleno.esystudy.R
import com.fenleno.esystudy.beans.XbannerDataBean
import com.fenleno.esystudy.net.Api
import com.stx.xhb.xbanner.XBanner

import kotlinx.android.synthetic.main.frg_recom_layout.*

/**
 *   推荐 fragment
 *
 */
class RecomFragment : BaseFragment() {

    private val xbannerDataBeans = ArrayList<XbannerDataBean>()
    // Three entries, all the same drawable, so the banner has three identical pages.
    private val imgArr = intArrayOf(R.drawable.home_banner, R.drawable.home_banner, R.drawable.home_banner)

    override fun getLayoutId(): Int {
        return R.layout.frg_recom_layout
    }

    override fun onApiCreate(): Api? {
        return null
    }

    override fun getTitleView(): View? {
        return null
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        // The field list is refilled on each call, since the view can be created again while the
        // fragment instance is kept.
        xbannerDataBeans.clear()
        for (i in imgArr) {
            val bean =
                XbannerDataBean()
            bean.img = i
            xbannerDataBeans.add(bean)
        }
        // The safe calls skip banner setup if the xbanner view is not found.
        xbanner?.setBannerData(R.layout.home_img_layout, xbannerDataBeans)
        xbanner?.loadImage(XBanner.XBannerAdapter { banner, model, view, position ->
            val img = view.findViewById<ImageView>(R.id.img)
            // The cast holds because every model passed here comes from xbannerDataBeans.
            img.setBackgroundResource(
                (model as XbannerDataBean).img
            )
        })
    }
}
