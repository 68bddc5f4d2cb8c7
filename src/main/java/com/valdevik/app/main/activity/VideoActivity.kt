/*
 * Shows a course video's detail screen: a player, six course tabs and a collect button. Choosing a
 * lesson in the catalog sends a CourseCatalogBean over RxBus, which reports the seconds watched on
 * the previous video, switches videoId and loads the play info. The response is turned into a list
 * of m3u8 segment URLs played in order through onAutoComplete. The playedSeconds counter is shared
 * by the progress listener, lesson switches, completion and onDestroy, which all report through
 * recordPlayTime.
 */
package com.valdevik.app.main.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.androidkun.xtablayout.XTabLayout
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.xzwzz.raisebook.core.utils.StatusBarUtil
import com.valdevik.app.AppDataCache
import com.valdevik.app.NetCallback
import com.valdevik.app.api.VideoApi
import com.valdevik.app.bean.CollectionBean
import com.valdevik.app.bean.CourseCatalogBean
import com.valdevik.app.bean.VideoPlayBean
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.core.base.CommonPagerAdapter
import com.valdevik.app.core.extension.launchNet
import com.valdevik.app.createVideoCover
import com.valdevik.app.main.fragment.CourseCatalogFragment
import com.valdevik.app.main.fragment.RelevantCourseFragment
import com.valdevik.app.main.fragment.RelevantPapersFragment
import com.valdevik.app.main.fragment.TeacherInfoFragment
import com.valdevik.app.main.fragment.VideoKsdgFragment
import com.valdevik.app.main.fragment.VideoStudyResourceFragment
import com.valdevik.kaoyan.R
import kotlinx.android.synthetic.main.activity_video.*
import org.greenrobot.eventbus.EventBus

/**
 * 视频详情页
 */
class VideoActivity : VideoDetailBaseActivity<StandardGSYVideoPlayer>() {

    companion object Launcher {

        /**
         * Opens the screen with no playCode, so the catalog fragment gets a null playCode.
         */
        fun start(context: Context, courseId: String, videoImg: String) {
            val intent = Intent(context, VideoActivity::class.java)
            intent.putExtra("courseId", courseId)
            intent.putExtra("videoImg", videoImg)
            context.startActivity(intent)
        }

        /**
         * Like start, but parentId becomes courseId and videoId is handed on as playCode to
         * CourseCatalogFragment.
         */
        fun startWithPlayCode(context: Context, parentId: String, videoImg: String, videoId: String) {
            val intent = Intent(context, VideoActivity::class.java)
            intent.putExtra("courseId", parentId)
            intent.putExtra("videoImg", videoImg)
            intent.putExtra("playCode", videoId)
            context.startActivity(intent)
        }
    }

    /**
     * 0未收藏，1已收藏
     */
    private var collectState = 0
    /**
     * Goes up by one on each progress callback and down by the amount a report has confirmed.
     */
    private var playedSeconds = 0
    /**
     * Index in playList of the segment now set on the player.
     */
    private var playIndex = 0
    private val api by lazy { RetrofitClient.instance.create(VideoApi::class.java) }
    private val courseId by lazy { intent.getStringExtra("courseId") ?: "" }
    private val videoImg by lazy { intent.getStringExtra("videoImg") }
    private val playCode by lazy { intent.getStringExtra("playCode") }
    /**
     * Stays empty until the first catalog event arrives; loadVideo, toggleCollect and onDestroy
     * all read it.
     */
    private var videoId: String = ""

    private val mAdapter by lazy { CommonPagerAdapter(supportFragmentManager) }
    private fun setupTabs() {
        mViewPager.adapter = mAdapter
        mAdapter.addData(CourseCatalogFragment.newInstance(courseId, playCode), "课程目录")
                .addData(VideoStudyResourceFragment.newInstance(courseId), "学习资料")
                .addData(VideoKsdgFragment.newInstance(courseId), "考试大纲")
                .addData(TeacherInfoFragment.newInstance(courseId), "授课老师")
                .addData(RelevantCourseFragment.newInstance(courseId), "相关课程")
                .addData(RelevantPapersFragment.newInstance(courseId), "课后刷题")
                .notifyDataSetChanged()
        // Six tabs are added above, so the count is over 5 and the tabs scroll.
        xTabLayout.setTabMode(if (mAdapter.count > 5) XTabLayout.MODE_SCROLLABLE else XTabLayout.MODE_FIXED)
        xTabLayout.setupWithViewPager(mViewPager)
    }

    //有几个视频就播放几次，播放完毕后开始播放下一个视频

    private val playList = arrayListOf<String>()

    /**
     * 记录播放时长
     */
    private fun recordPlayTime() {
        // Nothing has been counted since the last confirmed report, so no request is sent.
        if (playedSeconds == 0) return
        // The id and count are copied first, so a lesson switch during the request cannot change
        // what is reported.
        val vId = videoId
        val seconds = playedSeconds
        launchNet(api.replayAsync(seconds, vId),
                object : NetCallback<String>() {
                    // Subtracting only what was sent keeps seconds counted while the request ran,
                    // e.g. 30 sent and 5 more counted leaves 35 − 30 = 5.
                    override fun onSuccess(result: String) {
                        LogUtils.e("记录成功：${vId}，播放${seconds}秒")
                        //记录下了，减去已记录的秒数，继续记录
                        playedSeconds -= seconds
                    }
                })
    }

    override fun initView() {
        StatusBarUtil.setPaddingSmart(this, black_view)
        registerLoadingLoadsir(coordinator)
        LogUtils.e("讲座ID：${courseId}")
        setupTabs()
        setVideoCover(createVideoCover(videoImg))
        // Reporting before videoId changes credits the counted seconds to the video that was
        // playing.
        Bus.bus.ofType(CourseCatalogBean::class.java).subscribe {
            recordPlayTime()
            // The id "-1" stands for the course itself, so courseId is played instead.
            videoId = if (it.course_id == "-1") courseId else it.course_id
            loadVideo(it.type)
        }.registerInBus(this)
        getVideoPlayer()?.setGSYVideoProgressListener { progress, secondProgress, currentPosition, duration ->
            playedSeconds += 1
            LogUtils.e("已播放：${playedSeconds}秒")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without a selected lesson there is no key for the saved position and nothing to report.
        if (!TextUtils.isEmpty(videoId)) {
            //记录当前播放位置
            SPUtils.getInstance().put(videoId, detailPlayer.gsyVideoManager.currentPosition)
            //记录播放时长
            recordPlayTime()
        }
    }

    override fun setListener() {
        img_collect.setOnClickListener {
            // Asks for the opposite of the current state; collectState changes only after the
            // request succeeds.
            if (collectState == 0) toggleCollect(1) else toggleCollect(0)
        }
    }

    override fun getContentView(): Int = R.layout.activity_video

    override fun onAutoComplete(url: String?, vararg objects: Any) {
        //播放完毕，开始播放下一个
        LogUtils.e("播放完毕：$playIndex")
        // With several segments, time is reported only when the segment at index 1 finishes,
        // before the index moves on; a single-segment video reports on each completion.
        if (playList.size > 1) {
            if (playIndex == 1) {
                recordPlayTime()
            }
        } else {
            recordPlayTime()
        }
        // Past the last segment, playList[playIndex] throws, the index goes back to 0 and the
        // first segment is set without being started. With 3 segments, finishing index 2 gives
        // index 3, which throws and resets to 0.
        try {
            playIndex++
            setPlayUrl(playList[playIndex])
            detailPlayer.startButton.performClick()
        } catch (e: Exception) {
            playIndex = 0
            setPlayUrl(playList[playIndex])
        }
        LogUtils.e("准备播放：$playIndex")
    }

    /**
     * 收藏，取消收藏
     */
    private fun toggleCollect(state: Int) {
        // The same request is sent for both directions; state only picks the icon, toast and new
        // collectState after success.
        launchNet(
                api.collectAsync(videoId),
                object : NetCallback<CollectionBean>(dialog = dialog("加载中")) {
                    override fun onSuccess(result: CollectionBean) {
                        if (state == 1) {
                            collectState = 1
                            img_collect.setImageResource(R.mipmap.ic_collect_video_red)
                            ToastUtils.showShort("收藏成功")
                        } else {
                            collectState = 0
                            img_collect.setImageResource(R.mipmap.ic_collect_video_gray)
                            ToastUtils.showShort("取消成功")
                        }
                    }
                }, scope)
    }

    /**
     * 播放器控件
     */
    override fun getVideoPlayer(): StandardGSYVideoPlayer? = detailPlayer

    private fun loadVideo(autoPlay: Int) {
        // Blocks the request when no lesson has been chosen yet.
        if (videoId.isEmpty()) {
            ToastUtils.showShort("暂无资源")
            return
        }
        launchNet(api.videoPlayAsync(videoId = videoId),
                object : NetCallback<VideoPlayBean>() {
                    override fun onSuccess(result: VideoPlayBean) {
                        tv_type_title.text = result.course_name
                        tv_course_num.text = String.format("课时数量：%s课时", result.course_countnum)
                        tv_course_length.text = String.format("课程时长：%s分钟", result.course_length)
                        tv_update_time.text = String.format("上线日期：%s", result.update_time)
                        if (result.is_collection == 0)
                            img_collect.setImageResource(R.mipmap.ic_collect_video_gray)
                        else
                            img_collect.setImageResource(R.mipmap.ic_collect_video_red)
                        collectState = result.is_collection
                        AppDataCache.UserSession.saveSolicitUrl(result.solicit_url)
                        // The old list is cleared before the empty check, so a lesson with no
                        // segments leaves nothing queued.
                        playList.clear()
                        playIndex = 0
                        result.list.forEach { playList.add(result.solicit_url + String.format("/%s/index.m3u8", it)) }
                        // A lesson without segments has nothing to play.
                        if (result.list.isEmpty()) {
                            ToastUtils.showShort("暂无资源")
                            return
                        }
                        // Each segment URL is solicit_url + "/<segment>/index.m3u8", and the first
                        // one is loaded.
                        setPlayUrl(result.solicit_url + String.format("/%s/index.m3u8", result.list[0]))
                        //自动播放
                        if (autoPlay == 1) detailPlayer.startButton.performClick()
                        // Posted sticky, so subscribers that register later still get the latest
                        // play info.
                        EventBus.getDefault().postSticky(result)

                        // Reached only when the lesson has at least one segment.
                        showSuccess()
                    }
                }, scope)
    }
}
