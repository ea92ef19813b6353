/*
 * Shows a tabbed list of article links built from fixed in-memory arrays, plus one "today" article
 * that can be reshuffled. viewCreated builds the RecyclerView adapter, wires the click listeners,
 * then fills the list with the first tab's articles. Tapping one of the three radio buttons
 * restyles the tabs and refills adapterArray from that tab's parallel url, title and image arrays.
 * Tapping a row or the today image opens ArticleDetailActivity with that entry's url and title.
 * nextInt is the state shared between the shuffle click and the today-image click.
 */
package com.fenleno.esystudy.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.fenleno.esystudy.R
import com.fenleno.esystudy.activitys.ArticleDetailActivity
import com.fenleno.esystudy.beans.ArticleBean
import com.fenleno.esystudy.net.Api
import com.fenleno.esystudy.utils.RecyUtils
import com.fenleno.esystudy.utils.baserecycler.RecyclerAdapter
import com.fenleno.esystudy.utils.baserecycler.RecyclerViewHolder

import kotlin.random.Random

/**
 * The fragment is itself the click listener for the three tab radio buttons; the other clickable
 * views get anonymous listeners.
 */
class VideoFragment : BaseFragment(), View.OnClickListener {

    /**
     * Index into the three toDay arrays; it stays 0 until rotateClick is first tapped, so
     * imageView1 opens the first today article by default.
     */
    private var nextInt = 0
    /**
     * Rows currently shown; initData clears and refills this same list, and the item click reads
     * it by position.
     */
    private var adapterArray = ArrayList<ArticleBean>()
    lateinit var adapter: RecyclerAdapter<ArticleBean>
    /**
     * toDayUrlArr, toDayNameArr and toDayImgArr are parallel, eight entries each, all indexed by
     * nextInt; a shorter name or image array would throw on some shuffles.
     */
    private val toDayUrlArr = arrayOf("https://mp.weixin.qq.com/s/Ggpryh0aowxdlD1B6gn0zg","https://mp.weixin.qq.com/s/JmcoMcFImtyHTmcYblRG3g","https://mp.weixin.qq.com/s/Tqz8WoqXrFIjnQAfKIo8NA","https://mp.weixin.qq.com/s/DhsL9ig7I-xsd8FIhmByZw","https://mp.weixin.qq.com/s/1gHvdnmq4vKf5Nfp71cNsQ","https://mp.weixin.qq.com/s/kw5cOTIqisRuKYz9UNCbrQ","https://mp.weixin.qq.com/s/SpUMATolcBDYAJ7TDP9NIA","https://mp.weixin.qq.com/s/kPPX0vYV2mk-UDoQYmv0UQ")
    private val toDayNameArr = arrayOf("总结 90 条写 Python 程序的建议","PyQuery详细学习笔记！是否对你有帮助？","Python操作的5个坏习惯，你中了几个呢？","最全 python常见面试题（基本必考）","python实现12306自动抢票，并发短信邮件通知！","神操作：教你用Python识别恶意软件","Python开发个人专属表情包网站，表情在手，天下我有","有哪些程序员的梗")
    private val toDayImgArr = arrayOf(R.drawable.article_icon1,R.drawable.article_icon2,R.drawable.article_icon3,R.drawable.article_icon4,R.drawable.article_icon5,R.drawable.article_icon6,R.drawable.article_icon7,R.drawable.article_icon8)
    /**
     * Each tab's url, title and image arrays are parallel; initData loops over the url array's
     * indices, so the title and image arrays need at least as many entries (7, 6 and 7 here).
     */
    private val urlArr1 = arrayOf("https://mp.weixin.qq.com/s/V8S1VP5eZYrFCDWNXLDuEA","https://mp.weixin.qq.com/s/Y_56V3f-Wee3fBjjiCgj0g","https://mp.weixin.qq.com/s/lNM2JIXJxEtanbVToCk9xg","https://mp.weixin.qq.com/s/oku84BhkF3XrHeWKTLHCCg","https://mp.weixin.qq.com/s/zlPQ6wlyJKiqWvA2_ekZTw","https://mp.weixin.qq.com/s/IHLLBCFDKLIeXZUweQqlPw","https://mp.weixin.qq.com/s/lgo0f9MthPOZXWvMnAvE8Q")
    private val titleArr1 = arrayOf("Python入门到进阶最新思维导图分享！","Python3快速入门知识点：基础语法","30个Python极简代码，10分钟get常用技巧","Python正则表达式很难？一篇文章搞定他，不是我吹","0基础小白该如何Python教学？这些方法你需要了解","最全Python入门学习路线，不是我吹，绝对是最全，不是你打我","对于初学者而言那种Python解释器比较好用？")
    private val imgArr1 = arrayOf(R.drawable.article_icon9,R.drawable.article_icon10,R.drawable.article_icon11,R.drawable.article_icon12,R.drawable.article_icon13,R.drawable.article_icon14,R.drawable.article_icon15)
    private val urlArr2 = arrayOf("https://mp.weixin.qq.com/s/Jy5JdEgxeihy41e-jigbzg","https://mp.weixin.qq.com/s/Hh40VsTQooHN40q9PU09bA","https://mp.weixin.qq.com/s/0JWsVwTGX6A6PHwDbP7gjA","https://mp.weixin.qq.com/s/dfGe03m59YWHwWZZ4Zi0Ww","https://mp.weixin.qq.com/s/jF2Y6MAsmp1du_OsOk1lCQ","https://mp.weixin.qq.com/s/5bTgvoFRzLbdbdTS1X_Xvw")
    private val titleArr2 = arrayOf("Python模块、第三方模块安装、模块导入","python爬虫Selenium库详细教程","Python代码技巧，你值得拥有！","Linux系统Python配置MySQL详细教程","Python控制Excel实现自动化办公！","Python 3.x 连接数据库（pymysql 方式）")
    private val imgArr2 = arrayOf(R.drawable.article_icon16,R.drawable.article_icon17,R.drawable.article_icon18,R.drawable.article_icon19,R.drawable.article_icon20,R.drawable.article_icon21)
    private val urlArr3 = arrayOf("https://mp.weixin.qq.com/s/lmqIOC3NGDLN4JK8ObNF-w","https://mp.weixin.qq.com/s/6sh7tMZdO2BYdq6ShaMvAQ","https://mp.weixin.qq.com/s/XKkGnBu-XKMfQRh9mQICgA","https://mp.weixin.qq.com/s/YwilqrwQ8m6Q-IRchk8QXw","https://mp.weixin.qq.com/s/Cb5RssxrZB3eUuj7_LVvlw","https://mp.weixin.qq.com/s/QsHKC3kEBnHpCxOTNTfPew","https://mp.weixin.qq.com/s/ReiOavNDFrg_6cSnjFgUvg")
    private val titleArr3 = arrayOf("一个有趣的python项目-一个好玩的网站","Python库大全，建议收藏留用！","Python对于Excel的一些基本绘制图标操作，让你日常工作更加轻松","Python实用小工具了解一下，总有一款是你需要的","Python程序员的一些最佳参考资料","搞定这套Python爬虫面试题，面试轻轻松松！","Python面试常见问题，涉及Python各个方面")
    private val imgArr3 = arrayOf(R.drawable.article_icon22,R.drawable.article_icon23,R.drawable.article_icon24,R.drawable.article_icon25,R.drawable.article_icon26,R.drawable.article_icon27,R.drawable.article_icon28)


    /**
     * initView must run before initData, because initData calls adapter.notifyDataSetChanged and
     * reading the lateinit adapter any earlier would throw.
     */
    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        initClick()
        initData(1)
    }

    private fun initClick() {
        requireView().findViewById<RadioButton>(R.id.radioBt1)
            .setOnClickListener(this)
        requireView().findViewById<RadioButton>(R.id.radioBt2)
            .setOnClickListener(this)
        requireView().findViewById<RadioButton>(R.id.radioBt3)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.rotateClick).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // upper bound is exclusive, so every article can be picked
                nextInt = Random.nextInt(0,toDayUrlArr.size)

                // Title and image come from the same index as the url that imageView1 later opens,
                // so the three stay paired.
                requireView().findViewById<TextView>(R.id.rotateTitle).text = toDayNameArr[nextInt]
                Glide.with(mContext).load(toDayImgArr[nextInt]).into(requireView().findViewById<ImageView>(R.id.rotateImg))
            }

        })
        requireView().findViewById<ImageView>(R.id.imageView1).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Uses the last nextInt set by the shuffle, which only ever comes from Random in 0
                // until the array size, or is the initial 0.
                ArticleDetailActivity.startActivity(mContext,toDayUrlArr[nextInt],toDayNameArr[nextInt])
            }

        })
    }

    /**
     * type selects the tab: 1, 2 or 3 fill the list from that tab's arrays, and any other value
     * leaves it empty. For example, initData(2) yields six rows, titleArr2[0] to titleArr2[5].
     */
    private fun initData(type :Int) {
        adapterArray.clear()
        when(type){
            1->{
                for (j in urlArr1.indices) {
                    adapterArray.add(ArticleBean(imgArr1[j],titleArr1[j],urlArr1[j]))
                }
            }
            2->{
                for (j in urlArr2.indices) {
                    adapterArray.add(ArticleBean(imgArr2[j],titleArr2[j],urlArr2[j]))
                }
            }
            3->{
                for (j in urlArr3.indices) {
                    adapterArray.add(ArticleBean(imgArr3[j],titleArr3[j],urlArr3[j]))
                }
            }
        }
        // Runs after every refill so the list redraws, even when nothing was added.
        adapter.notifyDataSetChanged()
    }

    private fun initView() {
        adapter = object : RecyclerAdapter<ArticleBean>(adapterArray) {
            override fun bindData(holder: RecyclerViewHolder?, item: ArticleBean?, position: Int) {
                holder?.findViewById<ImageView>(R.id.item_img)?.let {
                    Glide.with(mContext).load(item?.img).into(it)
                }
                // The description line depends on which tab is checked when the row is bound, not
                // on the item. Every row of a tab shares one text, and the third text is used
                // whenever neither the first nor the second button is checked.
                if (requireView().findViewById<RadioButton>(R.id.radioBt1).isChecked) {
                    holder?.setText(R.id.item_content,"精选Python入门文章，Web编程的能力，对于职业发展和程序工艺来说，Web编程越来越重要，学生有机会就应当掌握一定的Web架构基础")
                }else if(requireView().findViewById<RadioButton>(R.id.radioBt2).isChecked){
                    holder?.setText(R.id.item_content,"在本文中，我想要向你分享从去年至今我发现的最有趣、最深刻、最有启发性的文章。我的另一个目标是创建一个系统、全面的列表，为 Python 学员们记录最有价值的内容。")
                }else{
                    holder?.setText(R.id.item_content,"本系列收录了许多工作之中小技巧，可以让大家工作的时候事半功倍哦~")
                }
                holder?.setText(R.id.item_title,item?.title)
            }

            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_data
            }

        }
        // Sets a vertical layout manager before the adapter is attached.
        RecyUtils.setRyLayoutManagerVer(requireView().findViewById<RecyclerView>(R.id.recyclerView),mContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnItemClickListener(object : RecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // position indexes adapterArray directly, so it assumes the list has not been
                // refilled since the row was drawn.
                ArticleDetailActivity.startActivity(mContext,adapterArray[position].url,adapterArray[position].title)
            }

        })
    }

    override fun getLayoutId(): Int = R.layout.frg_video_layout

    /**
     * No Api and no title view are supplied; the fragment's content comes only from the arrays
     * above.
     */
    override fun onApiCreate(): Api? = null

    override fun getTitleView(): View? = null

    /**
     * Resets all three tabs to 12sp plain text, then enlarges and bolds only the tapped one to
     * 16sp and loads its articles. A click from any other view id leaves all three tabs reset and
     * the list unchanged.
     */
    override fun onClick(view: View?) {
        requireView().findViewById<RadioButton>(R.id.radioBt1).textSize = 12f
        requireView().findViewById<RadioButton>(R.id.radioBt2).textSize = 12f
        requireView().findViewById<RadioButton>(R.id.radioBt3).textSize = 12f
        requireView().findViewById<RadioButton>(R.id.radioBt1).paint.isFakeBoldText = false
        requireView().findViewById<RadioButton>(R.id.radioBt2).paint.isFakeBoldText = false
        requireView().findViewById<RadioButton>(R.id.radioBt3).paint.isFakeBoldText = false
        when(view?.id){
            R.id.radioBt1->{
                requireView().findViewById<RadioButton>(R.id.radioBt1).textSize = 16f
                requireView().findViewById<RadioButton>(R.id.radioBt1).paint.isFakeBoldText = true
                initData(1)
            }
            R.id.radioBt2->{
                requireView().findViewById<RadioButton>(R.id.radioBt2).textSize = 16f
                requireView().findViewById<RadioButton>(R.id.radioBt2).paint.isFakeBoldText = true
                initData(2)
            }
            R.id.radioBt3->{
                requireView().findViewById<RadioButton>(R.id.radioBt3).textSize = 16f
                requireView().findViewById<RadioButton>(R.id.radioBt3).paint.isFakeBoldText = true
                initData(3)
            }
        }
    }

}
