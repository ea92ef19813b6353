/*
 * Shows the user's saved videos and saved articles in two vertical lists, and two buttons switch
 * which list is visible. Videos come from a server request, which runs only when a stored app
 * token exists. Articles come from a JSON list kept in shared preferences and need no login. Each
 * adapter is built over a list field, so initData refills that same list and then notifies the
 * adapter. initView must run first because initData uses both lateinit adapters; initData then
 * reruns on every resume and each time the fragment is shown again.
 */
package com.fenleno.esystudy.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.fenleno.esystudy.R
import com.fenleno.esystudy.activitys.ArticleDetailActivity
import com.fenleno.esystudy.activitys.VideoActivity
import com.fenleno.esystudy.beans.CollectArticleBean
import com.fenleno.esystudy.beans.CollectBean
import com.fenleno.esystudy.beans.SaveBean
import com.fenleno.esystudy.net.Api
import com.fenleno.esystudy.utils.RecyUtils
import com.fenleno.esystudy.utils.baserecycler.RecyclerAdapter
import com.fenleno.esystudy.utils.baserecycler.RecyclerViewHolder
import com.xinhongdian.lib_base.funinterfaces.IBaseRequestImp
import com.xinhongdian.lib_base.utils.SPUtil
import com.xinhongdian.lib_base.utils.ToastUtil
import kotlinx.android.synthetic.main.frg_template_layout.*
import kotlin.random.Random

class ShareFragment : BaseFragment(), View.OnClickListener {
    lateinit var collectVideoAdapter: RecyclerAdapter<CollectBean.DataBean>
    lateinit var collectArticleAdapter: RecyclerAdapter<CollectArticleBean>

    /**
     * A fragment shown again through hide/show gets no onResume, so this is the path that
     * refreshes both lists in that case.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            initData()
        }
    }

    /**
     * These lists are never reassigned. Each adapter holds this exact list, so after a notify the
     * rows show whatever clear and addAll left in it.
     */
    private var collectVideoArrayList = ArrayList<CollectBean.DataBean>()
    private var collectArticleArrayList = ArrayList<CollectArticleBean>()
    /**
     * Icons are paired with saved articles by position: entry 0 gets article_icon1, entry 1 gets
     * article_icon2, and so on across the 28 drawables.
     */
    private val imgArr = arrayOf(
        R.drawable.article_icon1,
        R.drawable.article_icon2,
        R.drawable.article_icon3,
        R.drawable.article_icon4,
        R.drawable.article_icon5,
        R.drawable.article_icon6,
        R.drawable.article_icon7,
        R.drawable.article_icon8,
        R.drawable.article_icon9,
        R.drawable.article_icon10,
        R.drawable.article_icon11,
        R.drawable.article_icon12,
        R.drawable.article_icon13,
        R.drawable.article_icon14,
        R.drawable.article_icon15,
        R.drawable.article_icon16,
        R.drawable.article_icon17,
        R.drawable.article_icon18,
        R.drawable.article_icon19,
        R.drawable.article_icon20,
        R.drawable.article_icon21,
        R.drawable.article_icon22,
        R.drawable.article_icon23,
        R.drawable.article_icon24,
        R.drawable.article_icon25,
        R.drawable.article_icon26,
        R.drawable.article_icon27,
        R.drawable.article_icon28
    )


    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
    }

    override fun onApiCreate(): Api? = null


    private fun initData() {
        //收藏视频
        if (TextUtils.isEmpty(SPUtil.getString(mContext, "apptoken", "apptoken_key"))) {
            ToastUtil.showShort(mContext, "您还没有登录喔~")
        } else {
            // Cleared before the request, so the list stays empty until the response arrives and a
            // failed request leaves it empty. The adapter is told at once, so no row indexes the
            // emptied list meanwhile.
            collectVideoArrayList.clear()
            collectVideoAdapter.notifyDataSetChanged()
            Api(mContext).collectData(1, object : IBaseRequestImp<CollectBean> {
                override fun onRequestSuccess(t: CollectBean?) {
                    // The response arrives later on this callback. A null bean or null data adds
                    // nothing, but the adapter is still notified.
                    t?.data?.run {
                        collectVideoArrayList.addAll(this)
                    }
                    collectVideoAdapter.notifyDataSetChanged()
                }
            })
        }
        //收藏文章
        val saveStr = SPUtil.getString(mContext, "save_location", "save_location_key")
        // With no saved string the old article rows are kept, because the clear below happens only
        // inside this branch.
        if (!TextUtils.isEmpty(saveStr)) {
            collectArticleArrayList.clear()
            // The TypeToken subclass carries the generic List<SaveBean> type that Gson needs at
            // runtime; the parsed list is then cast to ArrayList.
            val saveList = Gson().fromJson(saveStr, SaveListTypeToken().type) as ArrayList<SaveBean>
            // For 3 saved entries the range is 0..2. An empty list gives 0..-1, which runs no
            // iteration and leaves the cleared list empty.
            for (i in 0..saveList.size - 1) {
                // Each bean is built from the icon at the same index, the saved name and the saved
                // url.
                val collectArticleBean = CollectArticleBean(imgArr.get(i), saveList.get(i).name, saveList.get(i).url)
                collectArticleArrayList.add(collectArticleBean)
            }
            collectArticleAdapter.notifyDataSetChanged()
        }
    }

    private fun initView() {
        viodeBt.setOnClickListener(this)
        articleBt.setOnClickListener(this)
        //视频
        collectVideoAdapter = object : RecyclerAdapter<CollectBean.DataBean>(collectVideoArrayList) {
            override fun bindData(
                holder: RecyclerViewHolder?,
                item: CollectBean.DataBean?,
                position: Int
            ) {
                val ivAuto = holder?.findViewById<ImageView>(R.id.item_img)
                holder?.setText(R.id.item_title, item?.name)
                holder?.setText(R.id.item_content, item?.info)
                // The date and the count are drawn anew on each bind, so a rebound row shows other
                // values. nextInt excludes its upper bound, so days run from 1 to 29 and counts
                // from 200 to 699.
                holder?.setText(R.id.item_time, "2020.9.${Random.nextInt(1, 30)}")
                holder?.setText(R.id.item_number, "${Random.nextInt(200, 700)}人在学习")

                ivAuto?.let {
                    Glide.with(mContext).load("https://media.example/" + item?.pic).into(it)
                }
            }

            override fun getLayoutIdType(viewType: Int): Int = R.layout.home_adapter
        }
        RecyUtils.setRyLayoutManagerVer(recyclerViewVideo, mContext)
        recyclerViewVideo.adapter = collectVideoAdapter
        collectVideoAdapter.setOnItemClickListener(object : RecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // The position indexes the same list the adapter shows, so the id passed on
                // belongs to the clicked row.
                VideoActivity.startActivity(mContext, collectVideoArrayList.get(position).id, "0")
            }
        })
        //文章
        collectArticleAdapter =
            object : RecyclerAdapter<CollectArticleBean>(collectArticleArrayList) {
                override fun bindData(holder: RecyclerViewHolder?, item: CollectArticleBean?, position: Int) {
                    val ivAuto = holder?.findViewById<ImageView>(R.id.item_img)
                    ivAuto?.let {
                        Glide.with(mContext).load(item?.img)
                            .into(it)
                    }
                    holder?.setText(R.id.item_title, item?.title)
                    holder?.setText(R.id.item_content, "收藏的文章会定期删除，要抓紧学习喔~")
                }

                override fun getLayoutIdType(viewType: Int): Int = R.layout.adapter_data
            }
        RecyUtils.setRyLayoutManagerVer(recyclerViewArticle, mContext)
        recyclerViewArticle.adapter = collectArticleAdapter
        collectArticleAdapter.setOnItemClickListener(object : RecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {

                // The clicked row's content and title are read from the backing list by position
                // and passed to the detail screen.
                ArticleDetailActivity.startActivity(
                    mContext,
                    collectArticleArrayList.get(position).content,
                    collectArticleArrayList.get(position).title
                )
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // This refetches on every resume, so coming back from a detail screen reloads both lists.
        initData()
    }

    override fun getLayoutId(): Int {
        return R.layout.frg_template_layout
    }

    override fun getTitleView(): View? = null
    override fun onClick(v: View?) {
        // Both lists are hidden first, so only the tapped button's list ends up visible; any other
        // id leaves both hidden.
        recyclerViewVideo.visibility = View.GONE
        recyclerViewArticle.visibility = View.GONE
        when (v?.id) {
            R.id.viodeBt -> {
                recyclerViewVideo.visibility = View.VISIBLE
            }
            R.id.articleBt -> {
                recyclerViewArticle.visibility = View.VISIBLE
            }
        }
    }

}
