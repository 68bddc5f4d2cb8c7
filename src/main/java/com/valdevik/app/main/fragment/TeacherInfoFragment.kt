/*
 * Shows the name and introduction of the teacher for one course. The factory puts a course id into
 * the arguments. initData requests the teacher list for that id through VideoApi and writes the
 * first entry into two TextViews of fragment_teacher_info.
 */
package com.valdevik.app.main.fragment

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.core.os.bundleOf
import com.valdevik.app.orDefault
import com.valdevik.app.NetCallback
import com.valdevik.app.api.VideoApi
import com.valdevik.app.bean.TeacherBean
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.core.base.BaseFragment
import com.valdevik.app.core.extension.launchNet
import com.valdevik.kaoyan.R

class TeacherInfoFragment : BaseFragment() {

    companion object Factory {
        fun newInstance(courseId: String): TeacherInfoFragment {
            return TeacherInfoFragment().apply {
                arguments = bundleOf("courseId" to courseId)
            }
        }
    }

    /**
     * If the argument is missing, the course id falls back to an empty string and is still sent.
     */
    private val courseId by lazy { arguments?.getString("courseId") ?: "" }
    private val api by lazy { RetrofitClient.instance.create(VideoApi::class.java) }

    override fun getLayoutId() = R.layout.fragment_teacher_info

    override fun initView() {}

    override fun initData() {
        launchNet(api.teacherInfoAsync(courseId), object : NetCallback<List<TeacherBean>>() {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(data: List<TeacherBean>) {
                // An empty result leaves both TextViews as the layout set them. When several
                // teachers come back, only the first is shown.
                if (data.isEmpty()) return
                val bean = data[0]
                // requireView throws if the fragment's view no longer exists when the response
                // arrives.
                requireView().findViewById<TextView>(R.id.tv_tch_name).text = bean.speaker_name
                // The introduction is indented with a tab. orDefault is given a fixed placeholder
                // text for when the field has no usable value.
                requireView().findViewById<TextView>(R.id.tv_grjj).text = "\t" + orDefault(bean.speaker_introdufirst, "暂无信息")
            }
        }, scope)
    }
}
