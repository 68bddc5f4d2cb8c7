/*
 * The stand-in backend's endpoints for the home page, main tabs, toolbox, subjects and daily lessons (part of stubs/server, see StubServer.kt).
 */
package stubserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser

fun homeRoutes(s: StubServer): Map<String, (Form) -> Any?> = mapOf(
    // HomeApi.getBannerAsync: banners, topics and switches.
    "api/getBannerurl.action" to { _ -> s.db.get("config") },
    // HomeApi.homeCourseAsync: each course row with its first four courses of that type.
    "api/module/course.action" to { _ ->
        mapOf("list" to s.table("course_rows").where().map { row ->
            row.deepCopy().apply {
                add("list", s.table("courses").where("type_code" to row.str("type_code")).take(4).toJsonArray())
            }
        })
    },
    // HomeApi.homeTeacherAsync: the teachers shown on the home page.
    "api/module/lecturer.action" to { _ -> mapOf("list" to s.table("teachers").where("isindex" to "1")) },
    // HomeApi.moreCourseAsync: the fields come as one JSON text in "data"; the courses of typeCode, paged.
    "web/getMoreCourse" to { f ->
        val json = JsonParser.parseString(f.need("data")).asJsonObject
        val query = json.keySet().associateWith { json.str(it) }
        mapOf("data" to s.table("courses").where("type_code" to query.need("typeCode")).page(query))
    },
    // VideoApi.getDailyLessonList: the daily lessons' courses, newest lesson day first, paged.
    "api/video/getDailyLesson.action" to { f ->
        s.table("daily_lessons").where().sortedByDescending { it.str("lesson_date") }
            .mapNotNull { s.table("courses").where("course_id" to it.str("course_id")).firstOrNull() }.page(f)
    },
)
