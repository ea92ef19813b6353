/*
 * Shows one course category picked by the "TYPE" extra, with a fixed three-item "today" strip on
 * top and a five-lesson list below, both filled from hard-coded beans instead of the network.
 * onBaseCreate runs initView first, which sets the titles, picks playId, fills courseArrayList and
 * builds both adapters. It then runs initData, which fills todayArrayList and refreshes its
 * adapter. A tap on either list reads two status values from ServerJudge and opens either
 * PayActivity or VideoActivity. The two lists differ only in the id and index they pass to
 * VideoActivity.
 */
package com.fenleno.esystudy.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.fenleno.esystudy.R
import com.fenleno.esystudy.beans.CourseBean
import com.fenleno.esystudy.beans.ToDayBean
import com.fenleno.esystudy.net.Api
import com.fenleno.esystudy.utils.RecyUtils
import com.fenleno.esystudy.utils.ServerJudge
import com.fenleno.esystudy.utils.baserecycler.RecyclerAdapter
import com.fenleno.esystudy.utils.baserecycler.RecyclerViewHolder

class CourseActivity : BaseActivity() {

    /**
     * Backing list for the top strip. It stays empty until initData adds its three entries, which
     * happens after todayAdapter has already been built over it.
     */
    private var todayArrayList = ArrayList<ToDayBean>()
    /**
     * Backing list for the lesson list. initView fills it before courseAdapter is built, so this
     * list needs no separate refresh call.
     */
    private var courseArrayList = ArrayList<CourseBean>()
    /**
     * Lateinit and assigned only in initView. Reading it earlier, as initData would if it ran
     * first, throws UninitializedPropertyAccessException.
     */
    lateinit var todayAdapter: RecyclerAdapter<ToDayBean>
    lateinit var courseAdapter: RecyclerAdapter<CourseBean>
    /**
     * Passed as the first argument to VideoActivity on every lesson-list tap. It is set once per
     * type in initView and stays empty when the type matches no branch.
     */
    private var playId = ""

    companion object {
        /**
         * The extra key "TYPE" must match the key initView reads, and only the values "1" to "4"
         * fill the screen.
         */
        fun startActivity(context: Context, type: String) {
            val intent = Intent(context, CourseActivity::class.java)
            intent.putExtra("TYPE", type)
            context.startActivity(intent)
        }
    }

    override fun getTitleView(): View {
        return findViewById<ConstraintLayout>(R.id.topConstraintLayout)
    }

    override fun getLayoutId(): Int {
        return R.layout.act_course_layout
    }

    override fun onApiCreate(): Api? {
        return null
    }

    /**
     * Order matters: initView assigns todayAdapter, and initData then calls notifyDataSetChanged
     * on it.
     */
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initView()
        initData()
    }

    /**
     * Each entry carries an image resource, a name, a learner-count text and an id. A tap passes
     * that id straight to VideoActivity.
     */
    private fun initData() {
        todayArrayList.add(ToDayBean(R.drawable.today_img1, "Python Numpy", "5463人在学习", "310"))
        todayArrayList.add(ToDayBean(R.drawable.today_img2, "Python Matplotlib", "4521人在学习", "311"))
        todayArrayList.add(ToDayBean(R.drawable.today_img3, "Python 正则匹配", "5412人在学习", "316"))
        // This refresh is needed because the adapter was built while the list was still empty, so
        // without it the strip would show no rows.
        todayAdapter.notifyDataSetChanged()
    }

    /**
     * Sets up the back button, the type-specific titles and data, and both lists with their
     * adapters, layout managers and click handlers.
     */
    private fun initView() {
        findViewById<ImageView>(R.id.backClick).setOnClickListener { finish() }
        // getStringExtra returns null when the extra is missing. A null or any value outside "1"
        // to "4" matches no branch of the when, so the lesson list stays empty, the titles keep
        // their layout text and playId stays empty.
        val type = intent.getStringExtra("TYPE")
        // Clearing first means the list holds only the five lessons of the chosen type.
        courseArrayList.clear()
        when (type) {
            "1" -> {
                findViewById<TextView>(R.id.titleTv2).text = "入门精选"
                findViewById<TextView>(R.id.titleName).text = "入门课程"
                // Every branch follows the same pattern: two titles, playId and five lessons. A
                // lesson's position in the list later becomes the index sent to VideoActivity, so
                // reordering these add calls changes which index each row sends.
                playId = "304"
                courseArrayList.run {
                    add(
                        CourseBean(
                            R.drawable.video_img1,
                            "Python特性_版本问题_应用范围",
                            "精选Python基础入门系列教程，让你赢在起跑线",
                            "2020-09-11",
                            "5462人在学习"
                        )
                    )
                    add(
                        CourseBean(
                            R.drawable.video_img2,
                            "下载_安装_配置_第一行Python程序",
                            "精选Python基础入门系列教程，让你赢在起跑线",
                            "2020-09-11",
                            "6871人在学习"
                        )
                    )
                    add(
                        CourseBean(
                            R.drawable.video_img3,
                            "开发环境介绍_交互模式的使用_IDLE介绍和使用",
                            "精选Python基础入门系列教程，让你赢在起跑线",
                            "2020-09-11",
                            "2978人在学习"
                        )
                    )
                    add(
                        CourseBean(
                            R.drawable.video_img4,
                            "IDLE开发环境的使用_建立Python源文件",
                            "精选Python基础入门系列教程，让你赢在起跑线",
                            "2020-09-12",
                            "2489人在学习"
                        )
                    )
                    add(
                        CourseBean(
                            R.drawable.video_img5,
                            "Python程序格式_缩进_行注释_段注释",
                            "精选Python基础入门系列教程，让你赢在起跑线",
                            "2020-09-12",
                            "918人在学习"
                        )
                    )
                }
            }
            "2" -> {
                findViewById<TextView>(R.id.titleTv2).text = "进阶精选"
                findViewById<TextView>(R.id.titleName).text = "进阶课程"
                playId = "305"
                courseArrayList.run {
                    add(
                        CourseBean(
                            R.drawable.video_img6,
                            "异常的本质_调试核心理念",
                            "本课程主要介绍了Python的进阶教程,由浅入深,简单易学",
                            "2020-09-15",
                            "442人在学习"
                        )
                    )
                    add(
                        CourseBean(
                            R.drawable.video_img7,
                            "try_except基本结构",
                            "本课程主要介绍了Python的进阶教程,由浅入深,简单易学",
                            "2020-09-15",
                            "4158人在学习"
                        )
                    )
                    add(
                        CourseBean(
                            R.drawable.video_img8,
                            "try_多个except结构",
                            "本课程主要介绍了Python的进阶教程,由浅入深,简单易学",
                            "2020-09-15",
                            "681人在学习"
                        )
                    )
                    add(
                        CourseBean(
                            R.drawable.video_img9,
                            "else结构",
                            "本课程主要介绍了Python的进阶教程,由浅入深,简单易学",
                            "2020-09-15",
                            "4856人在学习"
                        )
                    )
                    add(
                        CourseBean(
                            R.drawable.video_img10,
                            "finally结构",
                            "本课程主要介绍了Python的进阶教程,由浅入深,简单易学",
                            "2020-09-16",
                            "1470人在学习"
                        )
                    )
                }
            }
            "3" -> {
                findViewById<TextView>(R.id.titleTv2).text = "数据库精选"
                findViewById<TextView>(R.id.titleName).text = "数据库"
                playId = "308"
                courseArrayList.run {
                    add(
                        CourseBean(
                            R.drawable.video_img11,
                            "SQLite3创建表",
                            "数据库基础知识，是初学者的好帮手",
                            "2020-09-15",
                            "2583人在学习"
                        )
                    )
                    add(
                        CourseBean(
                            R.drawable.video_img12,
                            "sqlite3数据库插入数据",
                            "数据库基础知识，是初学者的好帮手",
                            "2020-09-16",
                            "35人在学习"
                        )
                    )
                    add(
                        CourseBean(
                            R.drawable.video_img13,
                            "SQLite3数据库查询数据",
                            "数据库基础知识，是初学者的好帮手",
                            "2020-09-16",
                            "536人在学习"
                        )
                    )
                    add(
                        CourseBean(
                            R.drawable.video_img14,
                            "SQLite3数据库修改_删除数据",
                            "数据库基础知识，是初学者的好帮手",
                            "2020-09-16",
                            "524人在学习"
                        )
                    )
                    add(
                        CourseBean(
                            R.drawable.video_img15,
                            "MySQL数据库的下载",
                            "数据库基础知识，是初学者的好帮手",
                            "2020-09-16",
                            "857人在学习"
                        )
                    )
                }
            }
            "4" -> {
                findViewById<TextView>(R.id.titleTv2).text = "实战精选"
                findViewById<TextView>(R.id.titleName).text = "实战课程"
                playId = "309"
                courseArrayList.run {
                    add(
                        CourseBean(
                            R.drawable.video_img16,
                            "爬虫介绍",
                            "实战演练，一气呵成！Python开发一站式学习",
                            "2020-09-17",
                            "54人在学习"
                        )
                    )
                    add(
                        CourseBean(
                            R.drawable.video_img17,
                            "爬虫软件的安装",
                            "实战演练，一气呵成！Python开发一站式学习",
                            "2020-09-17",
                            "457人在学习"
                        )
                    )
                    add(
                        CourseBean(
                            R.drawable.video_img18,
                            "第一个爬虫",
                            "实战演练，一气呵成！Python开发一站式学习",
                            "2020-09-17",
                            "7485人在学习"
                        )
                    )
                    add(
                        CourseBean(
                            R.drawable.video_img19,
                            "Request对象的使用",
                            "实战演练，一气呵成！Python开发一站式学习",
                            "2020-09-17",
                            "1751人在学习"
                        )
                    )
                    add(
                        CourseBean(
                            R.drawable.video_img20,
                            "get请求的使用",
                            "实战演练，一气呵成！Python开发一站式学习",
                            "2020-09-17",
                            "1084人在学习"
                        )
                    )
                }
            }
        }

        // Binds each today entry's image, name and learner count into the adapter_today row
        // layout.
        todayAdapter = object : RecyclerAdapter<ToDayBean>(todayArrayList) {
            override fun bindData(holder: RecyclerViewHolder?, item: ToDayBean?, position: Int) {
                holder?.findViewById<ImageView>(R.id.item_img)?.let {
                    // Glide loads the drawable resource id held in img into the row's ImageView.
                    // The safe calls skip binding when the holder or the view lookup gives null.
                    Glide.with(mContext).load(item?.img).into(it)
                }
                holder?.setText(R.id.item_name, item?.name)
                holder?.setText(R.id.item_number, item?.number)
            }

            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_today
            }
        }
        // The layout manager is set before the adapter is attached to the same RecyclerView.
        RecyUtils.setRyLayoutManagerHor(findViewById<RecyclerView>(R.id.topRecyclerView), mContext)
        findViewById<RecyclerView>(R.id.topRecyclerView).adapter = todayAdapter
        todayAdapter.setOnItemClickListener(object : RecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Both statuses are read again on every tap, so a status change takes effect
                // without rebuilding the list.
                val comStatus = ServerJudge.getComStatus(mContext)
                val payStatus = ServerJudge.getPayStatus(mContext)
                // The literal-first equals returns false for a null status instead of throwing, so
                // a null comStatus goes to the video branch. Only comStatus "1" together with
                // payStatus "0" opens PayActivity, and every other combination plays the video.
                if ("1".equals(comStatus)) {
                    if ("0".equals(payStatus)) {
                        PayActivity.startActivity(mContext)
                    } else {
                        // Today items pass their own id and always the index "0". The position is
                        // used only to look up the tapped bean.
                        VideoActivity.startActivity(mContext, todayArrayList[position].id, "0")
                    }
                } else {
                    VideoActivity.startActivity(mContext, todayArrayList[position].id, "0")
                }
            }
        })
        // Binds each lesson's image, title, description, time and learner count into the
        // home_adapter row layout.
        courseAdapter = object : RecyclerAdapter<CourseBean>(courseArrayList) {
            override fun bindData(holder: RecyclerViewHolder?, item: CourseBean?, position: Int) {
                holder?.findViewById<ImageView>(R.id.item_img)?.let {
                    Glide.with(mContext).load(item?.img).into(it)
                }
                holder?.setText(R.id.item_title, item?.name)
                holder?.setText(R.id.item_content, item?.content)
                holder?.setText(R.id.item_time, item?.time)
                holder?.setText(R.id.item_number, item?.number)
            }

            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.home_adapter
            }
        }
        // This is the same setup order as the top strip: the layout manager is set first, then the
        // adapter.
        RecyUtils.setRyLayoutManagerVer(findViewById<RecyclerView>(R.id.courseRecyclerView), mContext)
        findViewById<RecyclerView>(R.id.courseRecyclerView).adapter = courseAdapter
        courseAdapter.setOnItemClickListener(object : RecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // This is the same payment gate as the top strip: only comStatus "1" with
                // payStatus "0" leads to PayActivity.
                val comStatus = ServerJudge.getComStatus(mContext)
                val payStatus = ServerJudge.getPayStatus(mContext)
                if ("1".equals(comStatus)) {
                    if ("0".equals(payStatus)) {
                        PayActivity.startActivity(mContext)
                    } else {
                        // Sends the shared playId and the tapped row index as a string. For
                        // example, tapping the third row under type "2" sends "305" and "2". Under
                        // an unmatched type the list is empty, so this handler is never reached.
                        VideoActivity.startActivity(mContext, playId, "$position")
                    }
                } else {
                    VideoActivity.startActivity(mContext, playId, "$position")
                }
            }
        })
    }
}
