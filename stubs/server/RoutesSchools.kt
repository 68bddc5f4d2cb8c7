/*
 * The stand-in backend's endpoints for schools, majors, score lines, news, follows and teachers (part of stubs/server, see StubServer.kt).
 */
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject

private val schoolFields = listOf(
    "admission_line", "authority", "college_code", "college_logo", "college_name", "college_type", "double_firstclassuniversities",
    "features", "graduate_schoolname", "graduate_schoolwebsiteurl", "is_collect", "key_university", "level_ofinstitution",
    "official_websiteurl", "postgraduate_admissionswebsitename", "postgraduate_admissionswebsiteurl", "region", "top_tieruniversities", "yid"
)
private val newsFields = listOf(
    "resourcetype", "id", "learning_id", "recruiting_school", "recruiting_schoollogo", "graduate_schoolwebsite", "graduate_admissionswebsite",
    "recruitment_id", "update_time", "information_source", "grade_source", "original_url", "statement", "tip", "main_body", "collect_time",
    "learning_name", "recruitment_title", "recruitment_region", "recruitment_exam", "information_attribute", "is_collect", "official_name",
    "official_website", "official_province", "official_city", "examination_name", "exam_ination_name", "resource_url"
)

/** A copy of [row] with every field the bean reads ("" where the data has none), plus the extra values. */
private fun bean(row: JsonObject, fields: List<String>, vararg extra: Pair<String, Any>): JsonObject =
    row.deepCopy().apply {
        fields.forEach { if (!has(it)) addProperty(it, "") }
        extra.forEach { (k, v) -> if (v is String) addProperty(k, v) else add(k, com.google.gson.Gson().toJsonTree(v)) }
    }

private fun distinct(rows: List<JsonObject>, field: String) = rows.map { it.str(field) }.filter { it.isNotEmpty() }.distinct()

fun schoolRoutes(s: StubServer): Map<String, (Form) -> Any?> {
    val schools = { s.table("schools").map { it.asJsonObject } }
    fun years(name: String) = s.table("score_lines").where("college_name" to name).map { it.str("year") }.sortedDescending()
    fun school(row: JsonObject) = bean(row, schoolFields, "years" to years(row.str("college_name")))
    fun news(row: JsonObject) = bean(row, newsFields, "data" to JsonArray())
    fun newsRow(id: String) = s.table("news").where("recruitment_id" to id).firstOrNull() ?: throw Fail("资讯不存在")
    fun teacher(code: String) = s.table("teachers").where("speaker_code" to code).firstOrNull() ?: throw Fail("名师不存在")
    fun coursesOf(code: String): List<JsonObject> {
        val ids = s.table("teacher_courses").where("speaker_code" to code).map { it.str("course_id") }
        return s.table("courses").map { it.asJsonObject }.filter { it.str("course_id") in ids }
    }
    val flags = mapOf("985" to "top_tieruniversities", "211" to "key_university", "双一流" to "double_firstclassuniversities", "自划线院校" to "admission_line")
    return mapOf(
        // NewsApi.getProvince: the school types and the areas of the schools.
        "api/learning/getProvince.action" to { _ ->
            mapOf(
                "list" to distinct(schools(), "college_type").map { mapOf("id" to it, "title" to it) },
                "rankingList" to distinct(schools(), "region").map { mapOf("id" to it, "name" to it, "selected" to false, "second" to listOf<Any>(), "third" to listOf<Any>()) }
            )
        },
        // NewsApi.getSchool / getMajorSchool / getSchoolDetail: schools by id, name, area, type, tag, authority, feature, keyword or major.
        "api/learning/getSchool.action" to { f ->
            val majors = s.table("majors").where("major_name" to f["major"], "type_name" to f["typename"]).map { it.str("college_name") }
            val rows = s.table("schools").where(
                "yid" to f["yid"], "college_code" to f["collegecode"], "college_name" to f["collegename"], "region" to f["region"],
                "college_type" to f["type"], "authority" to f["manage"], "features" to f["feature"]
            ).filter { row ->
                (f["label"].isNullOrEmpty() || row.str(flags[f["label"]] ?: "") == "1") &&
                    row.str("college_name").contains(f["content"].orEmpty()) &&
                    (f["major"].isNullOrEmpty() && f["typename"].isNullOrEmpty() || row.str("college_name") in majors)
            }
            if (!f["yid"].isNullOrEmpty() && rows.isEmpty()) throw Fail("院校不存在")
            rows.page(f).map(::school)
        },
        // NewsApi.getMajorList: each level's choices, narrowed by the choices above it.
        "api/learning/getMajorList.action" to { f ->
            val m = s.table("majors")
            val byType = m.where("type_name" to f["typename"])
            val byMajorType = m.where("type_name" to f["typename"], "major_type" to f["majortype"])
            val byCode = m.where("type_name" to f["typename"], "major_type" to f["majortype"], "major_typecode" to f["majortypecode"])
            mapOf(
                "typenameList" to distinct(m.where(), "type_name"),
                "majortypeList" to distinct(byType, "major_type"),
                "majortypecodeList" to distinct(byMajorType, "major_typecode"),
                "majornameList" to byCode.distinctBy { it.str("major_name") },
                "province" to distinct(byCode.filter { f["majorname"].isNullOrEmpty() || it.str("major_name") == f["majorname"] }, "affiliating_area")
            )
        },
        // NewsApi.getMajorName: every major's name.
        "api/learning/getMajorName.action" to { _ -> distinct(s.table("majors").where(), "major_name") },
        // NewsApi.getScoreLine: the schools that have score lines, with their years.
        "api/learning/getFractionbar.action" to { f ->
            schools().filter { years(it.str("college_name")).isNotEmpty() }.page(f).map(::school)
        },
        // NewsApi.getScoreLineDetail: one school's score line of one year.
        "api/learning/getFractionbarDetail.action" to { f ->
            news(s.table("score_lines").where("year" to f.need("year"), "college_name" to f.need("collegename")).firstOrNull() ?: throw Fail("暂无该年分数线"))
        },
        // HomeApi.getZkzxHeardData: the exams the news filter offers.
        "api/learning/getRecruitmentInforHearder.action" to { _ -> mapOf("list" to s.table("exam_heads")) },
        // HomeApi.subjectAsync / getCourseTypeAsync: the subject tree, with the schools' areas for a filter's rows.
        "api/web/getCouresTypeAll" to { _ -> mapOf("list" to s.table("course_types"), "regionList" to distinct(schools(), "region")) },
        // NewsApi.getRecruitmentInfo: news by attribute, exam, area, level, year and school, newest first.
        "api/learning/getRecruitmentInfor.action" to { f ->
            s.table("news").where(
                "information_attribute" to f["content"], "exam_type" to f["type"], "recruitment_region" to f["region"],
                "level" to f["level"], "recruiting_school" to f["unitname"]
            ).filter { it.str("update_time").startsWith(f["datetime"].orEmpty()) }
                .sortedByDescending { it.str("update_time") }.page(f).map(::news)
        },
        // NewsApi.getSchoolInfoType: the attributes of one school's news.
        "api/learning/getRecruitmentInforType.action" to { f -> distinct(s.table("news").where("recruiting_school" to f.need("unitname")), "information_attribute") },
        // NewsApi.getExamNewsDetail: one news item.
        "api/getRecruitInfor.action" to { f -> news(newsRow(f.need("recruitmentid"))) },
        // NewsApi.collectRecruitmentInfo toggles a news item's collection; addExamInfoRecord (iswatch 1) records a view.
        "api/LecturerRc/RecruitmentInforCollect" to { f ->
            val row = newsRow(f.need("recruitment_id"))
            if (f["iswatch"] == "1") {
                s.table("news_views").add(JsonObject().apply { addProperty("recruitment_id", row.str("recruitment_id")); addProperty("time", System.currentTimeMillis()) })
                "已记录"
            } else {
                row.addProperty("is_collect", if (row.str("is_collect") == "1") "0" else "1")
                if (row.str("is_collect") == "1") "收藏成功" else "已取消收藏"
            }
        },
        // NewsApi.getExamWebsite: the schools' websites by area and type.
        "api/learning/getNavigation.action" to { f ->
            s.table("schools").where("region" to f["province"], "college_type" to f["type"]).page(f).map {
                news(JsonObject().apply {
                    addProperty("recruiting_school", it.str("college_name"))
                    addProperty("recruiting_schoollogo", it.str("college_logo"))
                    addProperty("official_website", it.str("graduate_schoolwebsiteurl"))
                    addProperty("graduate_schoolwebsite", it.str("official_websiteurl"))
                    addProperty("graduate_admissionswebsite", it.str("postgraduate_admissionswebsiteurl"))
                })
            }
        },
        // NewsApi.attention / HomeApi.attentionTch: type 1 follows or unfollows a school by name, type 3 a teacher by code.
        "api/Attention/getAttention.action" to { f ->
            val text = f.need("attention_text")
            if (f["type"] == "1") {
                val row = s.table("schools").where("college_name" to text).firstOrNull() ?: throw Fail("院校不存在")
                row.addProperty("is_collect", if (row.str("is_collect") == "1") "0" else "1")
                if (row.str("is_collect") == "1") "关注成功" else "已取消关注"
            } else {
                val row = teacher(text)
                row.addProperty("is_collect", if (row.str("is_collect") == "1") 0 else 1)
                if (row.str("is_collect") == "1") "关注成功" else "已取消关注"
            }
        },
        // NewsApi.getAttention: the followed schools (type 1) or teachers (type 3).
        "api/Attention/getAttentionByType.action" to { f ->
            if (f["type"] == "1") s.table("schools").where("is_collect" to "1").map { mapOf("school" to it.str("college_name"), "teacher" to "", "teacher_id" to "") }
            else s.table("teachers").where("is_collect" to "1").map { mapOf("school" to "", "teacher" to it.str("speaker_name"), "teacher_id" to it.str("speaker_code")) }
        },
        // NewsApi.getAttentionZkzxList: a followed school's news.
        "api/Attention/getAttentionList.action" to { f ->
            s.table("news").where("recruiting_school" to f.need("attention_text")).sortedByDescending { it.str("update_time") }.page(f).map(::news)
        },
        // NewsApi.getAttentionTchList: a followed teacher's courses.
        "api/Attention/getTeacherAttentionList.action" to { f -> coursesOf(f.need("teacher")).page(f) },
        // HomeApi.moreTeachersAsync: teachers whose name contains the text.
        "api/selectTeacher.action" to { f ->
            s.table("teachers").map { it.asJsonObject }.filter { it.str("speaker_name").contains(f["teacher_name"].orEmpty()) }.page(f)
        },
        // HomeApi.teacherDetailAsync: one teacher.
        "api/LecturerRc/getLecturerDetails" to { f -> teacher(f.need("lecturer_code")) },
        // HomeApi.getMainCourseAsync: a teacher's courses.
        "api/LecturerRc/getMainCourse" to { f -> coursesOf(f.need("lecturer_code")).page(f) },
    )
}
