/*
 * The stand-in backend's endpoints for the course centre, search, retrieval, video courses, file preview and textbooks (part of stubs/server, see StubServer.kt).
 */
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** Each subject id of the course-type tree with the ids above it and itself. */
private fun subjectPaths(s: StubServer): Map<String, List<String>> {
    val paths = mutableMapOf<String, List<String>>()
    fun walk(items: JsonArray, up: List<String>): Unit = items.forEach {
        val o = it.asJsonObject
        paths[o.str("id")] = up + o.str("id")
        o.getAsJsonArray("list")?.let { l -> walk(l, up + o.str("id")) }
    }
    walk(s.table("course_types"), emptyList())
    return paths
}

/** Whether [subject] lies under the subject [code]; a code that names no subject ("saky", "") matches all. */
private fun under(s: StubServer, subject: String, code: String): Boolean {
    val paths = subjectPaths(s)
    return code !in paths || code in paths[subject].orEmpty()
}

private fun account(s: StubServer, f: Form): String =
    s.table("accounts").where("token" to f.need("token")).firstOrNull()?.str("account") ?: throw Fail("请先登录")

private fun byId(s: StubServer, table: String, field: String, id: String): JsonObject =
    s.table(table).where(field to id).firstOrNull() ?: throw Fail("没有找到: $id")

/** Whether a row's date (its first ten characters) falls in the search's time: the last N months, or a range. */
private fun inTime(f: Form, date: String): Boolean {
    val day = runCatching { LocalDate.parse(date.take(10)) }.getOrNull() ?: return false
    val ymd = DateTimeFormatter.ofPattern("y-M-d")
    return when (f["date_type"]) {
        "0" -> f["months"]?.toLongOrNull()?.let { !day.isBefore(LocalDate.now().minusMonths(it)) } ?: true
        "1" -> !day.isBefore(LocalDate.parse(f.need("start_time"), ymd)) && !day.isAfter(LocalDate.parse(f.need("end_time"), ymd))
        else -> true
    }
}

fun courseRoutes(s: StubServer): Map<String, (Form) -> Any?> = mapOf(
    // HomeApi.getCourseTimeAsync: the years in which courses and news went online, newest first.
    "api/staticResource/course_time.action" to { _ ->
        val years = (s.table("courses").where() + s.table("news").where()).map { it.str("update_time").take(4) }.distinct().sortedDescending()
        mapOf("show" to years.map { "${it}年" }, "date" to years)
    },
    // HomeApi.moreClassicCoursesAsync (sends startclass), getKczxKsdg (resourcetype 9), moreExamAsync (the rest).
    // Courses that match nothing answer with resource type 6: the subject's exams.
    "api/web/moreCourses" to { f ->
        val code = f["type_code"].orEmpty()
        val year = f["total_date"].orEmpty()
        if (f.containsKey("startclass")) {
            val from = f["startclass"]?.toIntOrNull()
            val to = f["endoflesson"]?.toIntOrNull()
            val rows = s.table("courses").where("degree_type" to f["degree_type"]?.takeIf { it != "0" }).filter {
                under(s, it.str("subject"), code) && it.str("update_time").startsWith(year) &&
                    (from == null || to == null || it.str("class_hours").toInt() in from..to)
            }
            if (rows.isEmpty()) mapOf("resourcetype" to "6", "data" to rows)
            else mapOf("resourcetype" to "8", "data" to rows.page(f))
        } else if (f["resourcetype"] == "9") {
            mapOf("resourcetype" to "9", "data" to s.table("outlines").where().filter {
                under(s, it.str("subject"), code) && it.str("update_time").startsWith(year)
            }.page(f))
        } else {
            val style = f["resourcetype"]?.takeIf { it == "4" || it == "5" }
            mapOf("resourcetype" to (style ?: "6"), "data" to s.table("exams").where("exam_style" to style).filter {
                under(s, it.str("subject"), code) && it.str("exam_date").startsWith(year)
            }.page(f))
        }
    },
    // NewsApi.collectKsdg / ksdgCollect, SearchApi.collectKsdg: flips an outline's collect flag.
    "api/LecturerRc/ExamInationOutlineCollect" to { f ->
        val row = byId(s, "outlines", "id", f.need("id"))
        row.addProperty("is_collect", if (row.str("is_collect") == "1") "0" else "1")
        if (row.str("is_collect") == "1") "收藏成功" else "取消收藏"
    },
    // SearchApi.ksdgDetail: one outline.
    "api/searchs/search/getexamInationQutline" to { f -> byId(s, "outlines", "id", f.need("id")) },
    // SearchApi.searchExamAsync / searchVideoAsync: names containing the keyword under the subject type_code;
    // a lesson whose name matches comes with its course as parent_code and itself as videoCode.
    "api/module/search.action" to { f ->
        val key = f["keyword"].orEmpty()
        val code = f["type_code"].orEmpty()
        if (f["type"] == "exam") {
            mapOf("data" to s.table("exams").where().filter { it.str("exam_name").contains(key) && under(s, it.str("subject"), code) }.page(f))
        } else {
            val courses = s.table("courses").where().filter { under(s, it.str("subject"), code) }
            val lessons = courses.flatMap { c ->
                s.table("lessons").where("parent" to c.str("course_id")).filter {
                    it.str("course_id").isNotEmpty() && it.str("course_name").contains(key)
                }.map {
                    mapOf("course_id" to c.str("course_id"), "course_name" to c.str("course_name"), "parent_code" to c.str("course_id"),
                        "videoCode" to it.str("course_id"), "videoName" to it.str("course_name"), "update_time" to it.str("update_time"))
                }
            }
            mapOf("data" to (courses.filter { it.str("course_name").contains(key) } + lessons).page(f))
        }
    },
    // SearchApi.videoSearchAsync / examSearchAsync / ksdgSearchAsync: resource retrieval by the chosen options.
    "api/searchs/standard.action" to { f ->
        val key = f["keyword"].orEmpty()
        val tops = f["top_subject"].orEmpty().split(",").filter { it.isNotBlank() }
        fun hit(row: JsonObject, field: String, subject: String, date: String) =
            (if (f["matched"] == "accuracy") row.str(field) == key else row.str(field).contains(key)) &&
                (tops.isEmpty() || tops.any { under(s, subject, it) }) && inTime(f, date)
        when (f["type"]) {
            "examSearch" -> s.table("exams").where().filter {
                it.str("exam_style") in f["exam_style"].orEmpty().split(",") && hit(it, "exam_name", it.str("subject"), it.str("exam_date"))
            }
            "dagangSearch" -> s.table("outlines").where().filter { hit(it, "examination_name", it.str("subject"), it.str("update_time")) }
            else -> {
                val field = mapOf("teacher" to "position_title", "keyword" to "keywords", "intro" to "intro")[f["colum"]] ?: "course_name"
                s.table("courses").where().filter { hit(it, field, it.str("subject"), it.str("update_time")) }
            }
        }.page(f)
    },
    // VideoApi.videoPlayAsync: a lesson with its course's video host, its segments and whether this user collected it.
    "api/video/videoPlay.action" to { f ->
        val lesson = byId(s, "lessons", "course_id", f.need("video_id"))
        val course = byId(s, "courses", "course_id", lesson.str("parent"))
        mapOf(
            "course_name" to lesson.str("course_name"), "course_length" to lesson.str("course_length"),
            "course_countnum" to s.table("lessons").where("parent" to course.str("course_id")).size.toString(),
            "update_time" to lesson.str("update_time"), "solicit_url" to course.str("solicit_url"), "list" to lesson.get("list"),
            "is_collection" to s.table("video_collects").where("account" to account(s, f), "video_id" to lesson.str("course_id")).size
        )
    },
    // VideoApi.collectAsync: collects the video, or drops it when this user already has it.
    "api/video/collect.action" to { f ->
        val collects = s.table("video_collects")
        val mine = collects.where("account" to account(s, f), "video_id" to f.need("video_id"))
        mine.forEach { collects.remove(it) }
        mapOf("is_collection" to if (mine.isNotEmpty()) 0 else 1.also {
            collects.add(JsonObject().apply {
                addProperty("account", account(s, f)); addProperty("video_id", f.need("video_id")); addProperty("collect_date", java.time.LocalDate.now().toString())
            })
        })
    },
    // VideoApi.replayAsync: records the seconds played.
    "api/video/replay.action" to { f ->
        s.table("play_records").add(JsonObject().apply {
            addProperty("account", account(s, f)); addProperty("video_id", f.need("video_id")); addProperty("play_time", f.need("play_time").toInt())
        })
        "记录成功"
    },
    "api/video/getCourseCatalog.action" to { f -> s.table("lessons").where("parent" to f.need("course_id")) },
    "api/video/getTeacherInfo.action" to { f ->
        s.table("teachers").where("speaker_code" to byId(s, "courses", "course_id", f.need("course_id")).str("speaker_code"))
    },
    "api/video/getRelevantCourse.action" to { f ->
        val course = byId(s, "courses", "course_id", f.need("course_id"))
        s.table("courses").where("type_code" to course.str("type_code")).filter { it != course }
    },
    // HomeApi.getExamListBySubAsync: the exams under the course's subject.
    "exam/getExamListBySubjectCode.action" to { f ->
        val subject = byId(s, "courses", "course_id", f.need("data")).str("subject")
        s.table("exams").where().filter { under(s, it.str("subject"), subject) }
    },
    "api/LecturerRc/getLearning" to { f -> s.table("materials").where("course_id" to f.need("course_id")).page(f) },
    "api/LecturerRc/getExamInationOutline" to { f -> s.table("outlines").where("course_id" to f.need("course_id")).page(f) },
    // NewsApi.learningCollect flips a material's collect flag; addStudyInfoRecord (iswatch=1) records a view.
    "api/LecturerRc/LearningCollect" to { f ->
        val row = byId(s, "materials", "learning_id", f.need("learning_id"))
        if (f["iswatch"] == "1") {
            s.table("material_views").add(JsonObject().apply { addProperty("learning_id", row.str("learning_id")) })
            "记录成功"
        } else {
            row.addProperty("is_collect", if (row.str("is_collect") == "1") "0" else "1")
            if (row.str("is_collect") == "1") "收藏成功" else "取消收藏"
        }
    },
    "api/video/getTextbookDetail.action" to { f -> byId(s, "textbooks", "textbook_code", f.need("textbook_code")) },
)
