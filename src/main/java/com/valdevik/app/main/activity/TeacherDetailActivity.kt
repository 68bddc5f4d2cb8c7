/*
 * Teacher detail screen, started with a speaker code extra. initView puts a TeacherCourseFragment
 * for that code into fl_container, and initData requests the teacher's detail and writes the name,
 * title and introduction into the header views. The code is read lazily from the intent; a missing
 * extra becomes an empty string, which is sent to both the fragment and the request.
 */
package com.valdevik.app.main.activity

import android.content.Context
import android.content.Intent
import com.valdevik.app.NetCallback
import com.valdevik.app.api.HomeApi
import com.valdevik.app.bean.TeacherBean
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.core.base.BaseActivity
import com.valdevik.app.core.extension.launchNet
import com.valdevik.app.main.fragment.TeacherCourseFragment
import com.valdevik.kaoyan.R
import kotlinx.android.synthetic.main.activity_teacher_detail.*

/**
 * A teacher's name, title and introduction over the teacher's courses.
 */
class TeacherDetailActivity : BaseActivity() {

    companion object {
        /**
         * The extra key "speakerCode" must match the key that the speakerCode property reads
         * below.
         */
        fun start(context: Context, speakerCode: String) {
            val intent = Intent(context, TeacherDetailActivity::class.java)
            intent.putExtra("speakerCode", speakerCode)
            context.startActivity(intent)
        }
    }

    private val api by lazy { RetrofitClient.instance.create(HomeApi::class.java) }
    private val speakerCode by lazy { intent.getStringExtra("speakerCode") ?: "" }

    override fun initView() {
        super.initView()
        setToolbar("名师详情", true)
        // replace, not add, keeps a single fragment in fl_container even if one is already there.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_container, TeacherCourseFragment.newInstance(speakerCode))
            .commit()
    }

    override fun initData() {
        launchNet(api.teacherDetailAsync(speakerCode), object : NetCallback<TeacherBean>() {
            override fun onSuccess(result: TeacherBean) {
                tv_name.text = result.speaker_name
                tv_position.text = result.position_title
                tv_desc.text = result.speaker_introdufirst
            }
        }, scope)
    }

    override fun getContentView(): Int {
        return R.layout.activity_teacher_detail
    }

    override fun hasToolbar(): Boolean {
        return true
    }
}
