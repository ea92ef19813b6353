/*
 * Shows the home screen: a vertical list of four fixed course entries plus ten clickable views,
 * and sends each tap to a course, payment or video screen. viewCreated runs initView, which
 * registers this fragment as click listener, builds the list adapter over homeArray and attaches
 * the row click handler; initData then fills homeArray and notifies the adapter. Both click paths
 * read two status values from ServerJudge at tap time. When those values are "1" and "0" they open
 * PayActivity, otherwise a video screen.
 */
package com.fenleno.esystudy.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.fenleno.esystudy.R
import com.fenleno.esystudy.activitys.CourseActivity
import com.fenleno.esystudy.activitys.PayActivity
import com.fenleno.esystudy.activitys.VideoActivity
import com.fenleno.esystudy.beans.CourseBean
import com.fenleno.esystudy.net.Api
import com.fenleno.esystudy.utils.RecyUtils
import com.fenleno.esystudy.utils.ServerJudge
import com.fenleno.esystudy.utils.baserecycler.RecyclerAdapter
import com.fenleno.esystudy.utils.baserecycler.RecyclerViewHolder

import kotlinx.android.synthetic.main.frg_home_layout.*

/**
 *  home fragment
 *
 */
class HomeFragment : BaseFragment(),View.OnClickListener  {

    // Backing list for homeDataAdapter; initData clears and refills it with four entries, so a
    // repeated viewCreated does not duplicate rows.
    private val homeArray = ArrayList<CourseBean>()
    // Assigned in initView; being lateinit, reading it before that throws.
    lateinit var homeDataAdapter: RecyclerAdapter<CourseBean>

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        // initView must come first: it assigns homeDataAdapter, which initData notifies at its
        // end.
        initView()

        initData()
    }

    /**
     * course list data
     */
    private fun initData() {
        homeArray.clear()
        // Rows keep insertion order, so this first entry is position 0 in the row click handler
        // set up in initView.
        homeArray.add(
            CourseBean(
                R.drawable.item_img1, "Python初体验",
                "python在众多的编程语言中还是算简单的，python的设计哲学是优雅、简单、明确", "2020.9.15", "854人在学习"

            )
        )
        homeArray.add(
            CourseBean(
                R.drawable.item_img2, "Linux 基础教程", "Linux 系统已经渗透到 IT 领域的各个角落，作为一名 IT 从业人员，" +
                        "不管你是专注于编程，还是专注于运维，都应该对 Linux 有所了解，甚至还要深入学习，掌握核心原理",
                "2020.9.15", "508人在学习"

            )
        )
        homeArray.add(
            CourseBean(
                R.drawable.item_img3, "Python 神经网络", "它是神经网络的基本单元。神经元先获得输入，然后执行某些数学运算" +
                        "后，再产生一个输出", "2020.9.15", "516人在学习"
            )
        )
        homeArray.add(
            CourseBean(
                R.drawable.item_img4, "Python 正则匹配",
                "正则表达式是一个特殊的字符序列,它能帮助你方便的检查一个字符串是否与某个模式匹配", "2020.9.15", "125人在学习"

            )
        )
        // Runs once after all four adds, so the list is drawn with the full new data.
        homeDataAdapter.notifyDataSetChanged()
    }

    // Handles the ten views registered in initView; a null v or an unlisted id matches no branch
    // and does nothing.
    override fun onClick(v: View?) {

        // Read on every tap rather than once, so the current values decide each click.
        val comStatus = ServerJudge.getComStatus(mContext)
        val payStatus = ServerJudge.getPayStatus(mContext)

        when (v?.id) {
            // The four course items open CourseActivity with "1" to "4" whatever the status values
            // are.
            R.id.item1Click -> {
                CourseActivity.startActivity(mContext, "1")
            }
            R.id.item2Click -> {
                CourseActivity.startActivity(mContext, "2")
            }
            R.id.item3Click -> {
                CourseActivity.startActivity(mContext, "3")
            }
            R.id.item4Click -> {
                CourseActivity.startActivity(mContext, "4")
            }
            R.id.item5Click -> {
                // Example: comStatus "1" with payStatus "0" opens PayActivity. comStatus "1" with
                // payStatus "1", or comStatus "0" with any payStatus, opens VideoActivity with
                // "312". A null status is unequal to the literal, so it takes the video branch.
                if ("1".equals(comStatus)&&"0".equals(payStatus)) {
                    PayActivity.startActivity(mContext)
                }else{
                    VideoActivity.startActivity(mContext, "312", "0")
                }
            }
            // Same test and target as item5Click, so either view gives the same result.
            R.id.item5LnClick -> {
                if ("1".equals(comStatus)&&"0".equals(payStatus)) {
                    PayActivity.startActivity(mContext)
                }else{
                    VideoActivity.startActivity(mContext, "312", "0")
                }
            }
            // Same status test as item5; only the id passed to VideoActivity differs.
            R.id.item6Click -> {
                if ("1".equals(comStatus)&&"0".equals(payStatus)) {
                    PayActivity.startActivity(mContext)
                }else{
                    VideoActivity.startActivity(mContext, "313", "0")
                }
            }
            R.id.item6LnClick -> {
                if ("1".equals(comStatus)&&"0".equals(payStatus)) {
                    PayActivity.startActivity(mContext)
                }else{
                    VideoActivity.startActivity(mContext, "313", "0")
                }
            }
            R.id.item7Click -> {
                if ("1".equals(comStatus)&&"0".equals(payStatus)) {
                    PayActivity.startActivity(mContext)
                }else{
                    VideoActivity.startActivity(mContext, "321", "0")
                }
            }
            R.id.item7LnClick -> {
                if ("1".equals(comStatus)&&"0".equals(payStatus)) {
                    PayActivity.startActivity(mContext)
                }else{
                    VideoActivity.startActivity(mContext, "321", "0")
                }
            }
        }
    }

    // Layout inflated for this fragment; its ids back the synthetic view properties used in
    // initView and bindData.
    override fun getLayoutId(): Int {
        return R.layout.frg_home_layout
    }

    // Returns null, so this fragment supplies no Api instance.
    override fun onApiCreate(): Api? {
        return null
    }

    // No title view is supplied.
    override fun getTitleView(): View? {
        return null
    }


    @SuppressLint("SetTextI18n")
    private fun initView() {
        // Each of the ten views sends its tap to onClick above.
        item1Click.setOnClickListener(this)
        item2Click.setOnClickListener(this)
        item3Click.setOnClickListener(this)
        item4Click.setOnClickListener(this)
        item5Click.setOnClickListener(this)
        item5LnClick.setOnClickListener(this)
        item6Click.setOnClickListener(this)
        item6LnClick.setOnClickListener(this)
        item7Click.setOnClickListener(this)
        item7LnClick.setOnClickListener(this)
        // The adapter is given homeArray while it is still empty; initData fills it afterwards and
        // notifies.
        homeDataAdapter =   object : RecyclerAdapter<CourseBean>(homeArray) {

                // holder and item are nullable: every call here is skipped when holder is null,
                // and the image is loaded only when item_img is found.
                override fun bindData(holder: RecyclerViewHolder?, item: CourseBean?, position: Int) {

                    val view = holder?.findViewById<ImageView>(R.id.item_img)
                    holder?.setText(R.id.item_content, item?.content)
                    holder?.setText(R.id.item_title, item?.name)
                    holder?.setText(R.id.item_time, item?.time)
                    holder?.setText(R.id.item_number, item?.number)
                    if (view != null) {
                        // initData stores drawable resource ids in img, which Glide loads into the
                        // row's image view.
                        Glide.with(mContext).load(item?.img).into(view)
                    }
                }

                // Every view type uses the same row layout.
                override fun getLayoutIdType(viewType: Int): Int {
                    return R.layout.home_adapter
                }
            }
        RecyUtils.setRyLayoutManagerVer(
            recyclerView,mContext
        )
        recyclerView.adapter = homeDataAdapter
            homeDataAdapter.setOnItemClickListener(object : RecyclerAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, position: Int) {
                    // As in onClick, the statuses are read on each tap.
                    val comStatus = ServerJudge.getComStatus(mContext)
                    val payStatus = ServerJudge.getPayStatus(mContext)

                    // Example: comStatus "1" with payStatus "0" opens PayActivity for any row.
                    // Otherwise position 2 opens VideoActivity with "320". Positions outside 0 to
                    // 3 open nothing, and the four rows added in initData all fall inside that
                    // range.
                    if ("1".equals(comStatus)){
                        if ("0".equals(payStatus)){
                            PayActivity.startActivity(mContext)
                        }else{
                            when (position) {
                                0 -> {
                                    VideoActivity.startActivity(mContext, "325", "0")
                                }
                                1 -> {
                                    VideoActivity.startActivity(mContext, "324", "0")
                                }
                                2 -> {
                                    VideoActivity.startActivity(mContext, "320", "0")
                                }
                                3 -> {
                                    VideoActivity.startActivity(mContext, "316", "0")
                                }
                            }
                        }
                    }else{
                        // When comStatus is not "1", payStatus is not checked and each row goes
                        // straight to its video id.
                        when (position) {
                            0 -> {
                                VideoActivity.startActivity(mContext, "325", "0")
                            }
                            1 -> {
                                VideoActivity.startActivity(mContext, "324", "0")
                            }
                            2 -> {
                                VideoActivity.startActivity(mContext, "320", "0")
                            }
                            3 -> {
                                VideoActivity.startActivity(mContext, "316", "0")
                            }
                        }
                    }
                }
            })
    }
}
