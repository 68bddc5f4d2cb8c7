/*
 * The stand-in backend's endpoints for the exam centre, practice, exams, calendar, results, records, collections and big data (part of stubs/server, see StubServer.kt).
 */
package stubserver

import com.google.gson.JsonObject
import java.time.LocalDate

fun examRoutes(s: StubServer): Map<String, (Form) -> Any?> {

    fun exam(id: String) = s.table("exams").where("exam_id" to id).firstOrNull() ?: throw Fail("试卷不存在")

    fun questions(examId: String) = s.table("exam_questions").where("exam_id" to examId).sortedBy { it.get("number").asInt }

    /** The subject tree's node with this id (course_types), searched at every level. */
    fun node(id: String, nodes: List<JsonObject> = s.table("course_types").where()): JsonObject? =
        nodes.firstOrNull { it.str("id") == id } ?: nodes.firstNotNullOfOrNull { node(id, it.getAsJsonArray("list").where()) }

    fun codes(n: JsonObject): List<String> = listOf(n.str("id")) + n.getAsJsonArray("list").where().flatMap { codes(it) }

    /** The questions of every exam whose subject is this subject or one below it, each title once. */
    fun pool(code: String): List<JsonObject> {
        val subjects = node(code)?.let { codes(it) } ?: listOf(code)
        val exams = s.table("exams").where().filter { it.str("subject") in subjects }.map { it.str("exam_id") }
        return s.table("exam_questions").where().filter { it.str("exam_id") in exams }.distinctBy { it.str("title") }
    }

    /** A copy of each exam that [rows] name by exam_id, with the row's own fields laid over it. */
    fun examsOf(rows: List<JsonObject>, vararg fields: String) = rows.mapNotNull { row ->
        s.table("exams").where("exam_id" to row.str("exam_id")).firstOrNull()?.let { e ->
            e.deepCopy().apply { fields.forEach { add(it, row.get(it)) } }
        }
    }

    /** Removes the user's row whose [field] the form names from [table]; none there is an error. */
    fun cancel(table: String, field: String, f: Form, msg: String): String {
        val rows = s.table(table).where("token" to f.need("token"), field to f.need(field))
        if (rows.isEmpty()) throw Fail(msg)
        rows.forEach { s.table(table).remove(it) }
        return "取消成功"
    }

    /** The user's rows of video_collects. */
    fun videoCollects(f: Form): List<JsonObject> {
        val account = s.table("accounts").where("token" to f.need("token")).firstOrNull()?.str("account") ?: throw Fail("请先登录")
        return s.table("video_collects").where("account" to account)
    }
    fun lessonParent(collect: JsonObject) = s.table("lessons").where("course_id" to collect.str("video_id")).firstOrNull()?.str("parent")

    /** Collected entries of a news-like table: is_collect equal to the form's type ("1" = collected). */
    fun collected(table: String): (Form) -> Any? = { f -> s.table(table).where("is_collect" to f.need("type")).page(f) }

    fun bigData(lineType: String) = s.table("bigdata_scores").where("line_type" to lineType).groupBy { it.str("subject") }.map { (subject, rows) ->
        val years = rows.map { it.str("years") }.distinct().sorted()
        fun totals(category: String) = years.map { y ->
            rows.firstOrNull { it.str("years") == y && it.str("cate_gory") == category }?.str("total_score")?.toIntOrNull() ?: 0
        }
        mapOf("typename" to subject, "yearslist" to years, "categorya" to totals("A"), "categoryb" to totals("B"),
            "bigDateList" to rows.sortedWith(compareBy({ it.str("years") }, { it.str("cate_gory") })))
    }

    return mapOf(
        // TestCenterApi.hotExamAsync: the most viewed exams first (viewing an exam's detail counts).
        "api/test/hotExam.action" to { _ ->
            s.table("exams").where().sortedByDescending { it.str("click_count").toIntOrNull() ?: 0 }.take(10)
        },
        // TestCenterApi.getCNameByCodeAsync: the question types that the subject's questions have.
        "api/test/getCNameByCode.action" to { f ->
            pool(f.need("subject_code")).distinctBy { it.str("type_ename") }
                .map { mapOf("cname" to it.str("type_name"), "subject_type_ename" to it.str("type_ename")) }
        },
        // TestCenterApi.getCreatExamAsync: a new practice exam of up to num questions of that subject and type.
        "api/test/createExam.action" to { f ->
            val code = f.need("subject_code")
            val num = f.need("num").toIntOrNull()?.takeIf { it > 0 } ?: throw Fail("题目数量有误")
            val picked = pool(code).filter { it.str("type_ename") == f.need("subject_type_ename") }.take(num)
            if (picked.isEmpty()) throw Fail("该科目暂无此题型的题目")
            val exams = s.table("exams")
            val id = "p${exams.size() + 1}"
            val name = "${node(code)?.str("title") ?: code}专项练习"
            val today = LocalDate.now().toString()
            exams.add(JsonObject().apply {
                listOf("exam_name", "examName", "examname").forEach { addProperty(it, name) }
                listOf("examdate", "exam_date", "examDate").forEach { addProperty(it, today) }
                listOf("exam_style", "examstyle", "examStyle").forEach { addProperty(it, "1") }
                mapOf("exam_id" to id, "update_time" to "$today 00:00:00", "subject" to code, "question_count" to "${picked.size}",
                    "time_limit" to "${picked.size * 2}", "is_true" to "0", "type_name" to "专项练习", "click_count" to "0",
                    "token" to f.need("token")).forEach { (k, v) -> addProperty(k, v) }
                addProperty("is_collection", 0)
            })
            picked.forEachIndexed { i, q ->
                s.table("exam_questions").add(q.deepCopy().apply {
                    addProperty("exam_id", id)
                    addProperty("number", i)
                    addProperty("showAnswer", 1)
                })
            }
            mapOf("exam_id" to id)
        },
        // ExamApi.examDetailAsync: the exam's figures; each call counts as a view.
        "api/exam/getExamDetail.action" to { f ->
            val e = exam(f.need("exam_id"))
            e.addProperty("click_count", "${(e.str("click_count").toIntOrNull() ?: 0) + 1}")
            val qs = questions(e.str("exam_id"))
            mapOf("exam_name" to e.str("exam_name"), "question_num" to "${qs.size}",
                "total_score" to "${qs.sumOf { it.get("score").asInt }}", "exam_time" to e.str("time_limit"))
        },
        // ExamApi.examQuestionsAsync: the exam's questions in order.
        "api/exam/getExamQuestions.action" to { f -> questions(exam(f.need("exam_id")).str("exam_id")) },
        // TestCenterApi.getCalendarAsync: the entries grouped by month, titled as "2026年12月".
        "api/test/getCalendar.action" to { _ ->
            s.table("exam_calendar").where().sortedBy { it.str("date") }.groupBy {
                val (y, m) = it.str("date").split("-")
                "${y}年${m.toInt()}月"
            }.map { (title, rows) -> mapOf("title" to title, "values" to rows.map { mapOf("type" to it.str("type"), "content" to it.str("content")) }) }
        },
        // HomeApi.resultsAnalysisAsync: the account's exam results, newest first, page pageSize of infoNum rows.
        "app/getGadeCount" to { f ->
            s.table("exam_results").where("account" to f.need("account")).sortedByDescending { it.str("testDate") }.page(f, "pageSize", "infoNum")
        },
        // HomeApi.examProgressAsync: study records of the type, latest study first, as exams with their state.
        "api/module/getStudyDetail.action" to { f ->
            val rows = s.table("study_records").where("type" to f["type"])
                .sortedByDescending { maxOf(it.str("last_endtime"), it.str("last_starttime")) }.page(f)
            examsOf(rows, "is_true", "last_starttime", "last_endtime")
        },
        // MineApi.getCollectionExamList / ExamApi.cancelCollection: the user's collected exams.
        "api/mine/getCollectionExam.action" to { f ->
            examsOf(s.table("exam_collections").where("token" to f.need("token")).sortedByDescending { it.str("collect_date") }, "collect_date").page(f)
        },
        "api/exam/cancelCollection.action" to { f -> cancel("exam_collections", "exam_id", f, "该试卷未收藏") },
        // MineApi.getCollectionCourseList / cancelCollectCourse: the courses whose videos the user collected (VideoApi.collectAsync).
        "api/mine/getCollectionCourse.action" to { f ->
            videoCollects(f).sortedByDescending { it.str("collect_date") }.mapNotNull { row ->
                s.table("courses").where("course_id" to lessonParent(row)).firstOrNull()
                    ?.let { it.deepCopy().apply { add("collect_date", row.get("collect_date")) } }
            }.distinctBy { it.str("course_id") }.page(f)
        },
        "api/mine/cancelCollectCourse.action" to { f ->
            val rows = videoCollects(f).filter { lessonParent(it) == f.need("course_id") }
            if (rows.isEmpty()) throw Fail("该课程未收藏")
            rows.forEach { s.table("video_collects").remove(it) }
            "取消成功"
        },
        // NewsApi.getLearningCollect / getExamInfoCollect / getExamOutline: collected materials, news and outlines.
        "api/getLearningCollect.action" to collected("materials"),
        "api/getInformmation.action" to collected("news"),
        "api/getExamOutline.action" to collected("outlines"),
        // LearningProgressApi.bigData: national lines per kind and subject, and sign-ups/examinees/admissions per year.
        "api/bigdate/getDataChar.action" to { _ ->
            val years = s.table("bigdata_years").where().sortedBy { it.str("year") }
            mapOf("yearsList" to years.map { it.str("year") }, "signupList" to years.map { it.get("signup").asInt },
                "examnumList" to years.map { it.get("examnum").asInt }, "admissionList" to years.map { it.get("admission").asInt },
                "unifiedList" to bigData("tongyi"), "aloneList" to bigData("dandu"), "specialList" to bigData("zhuanxiang"))
        },
    )
}
