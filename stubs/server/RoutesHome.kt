/*
 * The stand-in backend's endpoints for the home page, main tabs, toolbox, subjects and daily lessons (part of stubs/server, see StubServer.kt).
 */
package stubserver

import com.google.gson.JsonObject

fun homeRoutes(s: StubServer): Map<String, (Form) -> Any?> = mapOf(
    // HomeApi.getBannerAsync: banners, topics and switches.
    "api/getBannerurl.action" to { _ -> s.db.get("config") },
    // HomeApi.homeCourseAsync: each course row with its first four courses of that type.
    "api/module/course.action" to { _ ->
        mapOf("list" to s.table("course_rows").where().map { row ->
            (row.copy() as JsonObject).apply {
                add("list", s.table("courses").where("type_code" to row.str("type_code")).take(4).toJsonArray())
            }
        })
    },
    // HomeApi.homeTeacherAsync: the teachers shown on the home page.
    "api/module/lecturer.action" to { _ -> mapOf("list" to s.table("teachers").where("isindex" to "1")) },
)
