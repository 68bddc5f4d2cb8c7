/*
 * The stand-in backend's endpoints for schools, majors, score lines, news, follows and teachers (part of stubs/server, see StubServer.kt).
 */
package stubserver

import com.google.gson.JsonObject

fun schoolRoutes(s: StubServer): Map<String, (Form) -> Any?> = mapOf(
)
