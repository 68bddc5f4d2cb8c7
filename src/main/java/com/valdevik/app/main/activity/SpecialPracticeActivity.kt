/*
 * Walks the user through picking a subject in a course tree up to three levels deep, then a
 * question type and a question count, and finally creates a practice exam. initData loads the tree
 * into courseTypes once. Choosing a leaf subject (a level-2 item with no children, or any level-3
 * item) fetches that subject's question types into examTypes. Each index field holds the current
 * pick, with -1 meaning none. A pick clears the selection one level down and the question type, so
 * later indexing stays inside the chosen branch. startExam validates these fields, calls the
 * create-exam API and opens ExamActivity with the returned exam id.
 */
package com.valdevik.app.main.activity

import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.xzwzz.raisebook.core.utils.StatusBarUtil
import com.valdevik.app.NetCallback
import com.valdevik.app.api.HomeApi
import com.valdevik.app.api.TestCenterApi
import com.valdevik.app.bean.CourseTypeBean
import com.valdevik.app.bean.CreatExamBean
import com.valdevik.app.bean.ExamTypeBean
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.core.base.BaseActivity
import com.valdevik.app.core.extension.access
import com.valdevik.app.core.extension.launchNet
import com.valdevik.app.main.activity.exam.ExamActivity
import com.valdevik.kaoyan.R
import kotlinx.android.synthetic.main.activity_special_practice.*

/**
 * 专项练习
 */
class SpecialPracticeActivity : BaseActivity() {

    override fun getContentView() = R.layout.activity_special_practice

    // Lazy, so the service is created on first use; both the create-exam and the question-type
    // requests share it.
    private val api: TestCenterApi by lazy { RetrofitClient.instance.create(TestCenterApi::class.java) }

    // level1Index points into courseTypes, level2Index into that item's list, and level3Index into
    // the chosen level-2 item's list.
    var level1Index = -1
    var level2Index = -1
    var level3Index = -1
    var examTypeIndex = -1

    // courseTypes stays null until the request in initData succeeds; examTypes is replaced on each
    // successful requestExamTypes call.
    var courseTypes: List<CourseTypeBean>? = null
    var examTypes: List<ExamTypeBean>? = null

    override fun initData() {
        launchNet(
            RetrofitClient.instance.create(HomeApi::class.java)
                .getCourseTypeAsync(""), object : NetCallback<CourseTypeBean>(dialog = dialog()) {
                // Only the top-level list of the result is kept; deeper levels are reached through
                // each item's own list.
                override fun onSuccess(result: CourseTypeBean) {
                    this@SpecialPracticeActivity.courseTypes = result.list
                }
            })
    }

    override fun initView() {
        StatusBarUtil.setPaddingSmart(this, root)
        StatusBarUtil.darkMode(this, false)

    }

    override fun setListener() {
        tv_subjects.setOnClickListener {
            showSubjectDialog(1)
        }

        tv_subjects2.setOnClickListener {
            showSubjectDialog(2)
        }

        tv_subjects3.setOnClickListener {
            showSubjectDialog(3)
        }

        tv_tixing.setOnClickListener {
            showExamTypeDialog()
        }

        bt_start.setOnClickListener {
            // 开始考试
            startExam()
        }
    }

    // The dialog shows one level of the tree. For example, with level1Index 0 and level2Index 2,
    // level 3 lists the titles of courseTypes[0].list[2].list, with the current pick pre-checked.
    private fun showSubjectDialog(level: Int) {
        if (courseTypes.isNullOrEmpty()) {
            ToastUtils.showShort("科目数据异常")
            return
        }

        var index = -1

        val list = arrayListOf<CourseTypeBean>()

        when (level) {
            1 -> {
                list.addAll(courseTypes!!)
                index = level1Index
            }
            2 -> {
                // This guard keeps level1Index from being -1 when it is used as an index on the
                // next lines.
                if (level1Index == -1) {
                    ToastUtils.showShort("请先选择一级科目")
                    return
                }

                index = level2Index
                list.addAll(courseTypes!![level1Index].list)
            }
            3 -> {
                if (level2Index == -1) {
                    ToastUtils.showShort("请先选择二级科目")
                    return
                }

                index = level3Index
                list.addAll(courseTypes!![level1Index].list[level2Index].list)
            }
        }

        val titles = ArrayList<String>()
        list.forEach {
            titles.add(it.title)
        }
        QMUIDialog.CheckableDialogBuilder(activity)
            .setCheckedIndex(index)
            .addItems(titles.toTypedArray()) { dialog, i ->
                when (level) {
                    1 -> {
                        level1Index = i
                        tv_subjects.text = titles[i]

                        // Clearing the dependent picks means startExam cannot combine a level-2
                        // index taken from a different parent.
                        level2Index = -1
                        tv_subjects2.text = ""

                        examTypeIndex = -1
                        tv_tixing.text = ""
                    }
                    2 -> {
                        level2Index = i
                        tv_subjects2.text = titles[i]

                        level3Index = -1
                        tv_subjects3.text = ""

                        examTypeIndex = -1
                        tv_tixing.text = ""

                        // A level-2 item without children is itself the exam subject, so the
                        // level-3 row is hidden and its types are loaded now. Here i equals
                        // level2Index.
                        if (courseTypes!![level1Index].list[level2Index].list.isEmpty()) {
                            gone(
                                tv_subjects3_title,
                                tv_subjects3
                            )

                            requestExamTypes(courseTypes!![level1Index].list[i].id)
                        } else {
                            visible(
                                tv_subjects3_title,
                                tv_subjects3
                            )
                        }
                    }
                    3 -> {
                        level3Index = i
                        tv_subjects3.text = titles[i]

                        examTypeIndex = -1
                        tv_tixing.text = ""

                        // Level-3 items are always leaves, so every level-3 pick loads question
                        // types.
                        requestExamTypes(courseTypes!![level1Index].list[level2Index].list[i].id)
                    }
                }
                dialog.dismiss()
            }
            .create().show()
    }

    private fun showExamTypeDialog() {
        if (level2Index == -1) {
            ToastUtils.showShort("请先选择二级科目")
            return
        }

        // When the level-2 item has children, a level-3 pick is required before question types can
        // be chosen.
        if (!courseTypes!![level1Index].list[level2Index].list.isEmpty()) {
            // 存在三级科目
            if (level3Index == -1) {
                ToastUtils.showShort("请先选择三级科目")
                return
            }
        }

        // examTypes is empty or null until a leaf subject's request has succeeded.
        if (examTypes.isNullOrEmpty()) {
            ToastUtils.showShort("题型数据异常")
            return
        }

        val typeNames = ArrayList<String>()
        examTypes!!.forEach {
            typeNames.add(it.cname)
        }
        QMUIDialog.CheckableDialogBuilder(activity)
            .setCheckedIndex(examTypeIndex)
            .addItems(typeNames.toTypedArray()) { dialog, i ->
                examTypeIndex = i
                tv_tixing.text = (typeNames[i])

                dialog.dismiss()
            }
            .create().show()
    }

    private fun startExam() {
        // The checks run in order: data, level 1, level 2, loaded types, chosen type, then the
        // count.
        if (courseTypes.isNullOrEmpty()) {
            ToastUtils.showShort("科目数据异常")
            return
        }
        if (level1Index == -1) {
            ToastUtils.showShort("请选择一级科目")
            return
        }
        if (level2Index == -1) {
            ToastUtils.showShort("请选择二级科目")
            return
        }
        if (examTypes.isNullOrEmpty()) {
            ToastUtils.showShort("题型数据异常")
            return
        }
        if (examTypeIndex == -1) {
            ToastUtils.showShort("请选择试题类型")
            return
        }
        val count = et_exam_num.text.toString()
        // The request proceeds only when access returns non-null and the count text is not exactly
        // "0".
        if (count.access("请输入题目数量") != null) {
            if (count == "0") {
                ToastUtils.showShort("请输入题目数量")
                return
            }

            // 创建考试
            launchNet(
                api.getCreatExamAsync(
                    // The exam is for the subject whose types were loaded: the third level when one was chosen.
                    courseTypes!![level1Index].list[level2Index].let { if (level3Index == -1) it.id else it.list[level3Index].id },
                    examTypes!![examTypeIndex].subject_type_ename,
                    num = count
                ),
                object : NetCallback<CreatExamBean>(dialog = dialog("创建中")) {
                    override fun onSuccess(result: CreatExamBean) {
                        // The exam id from the response is passed on together with a fixed 0.
                        ExamActivity.startActivity(
                            this@SpecialPracticeActivity.activity,
                            result.exam_id,
                            0
                        )
                    }
                },
                scope
            )

        }
    }

    // The caller has already reset examTypeIndex, so the new list is never paired with a stale
    // selection.
    private fun requestExamTypes(subjectId: String) {
        launchNet(
            api.getCNameByCodeAsync(subjectId),
            object : NetCallback<List<ExamTypeBean>>(dialog = dialog("获取题型中")) {
                override fun onSuccess(result: List<ExamTypeBean>) {
                    examTypes = result
                }
            },
            scope
        )
    }
}
