/*
 * The stand-in backend's endpoints for the course centre, search, retrieval, video courses, file preview and textbooks (part of stubs/server, see StubServer.kt).
 */
package stubserver

import com.google.gson.JsonObject

fun courseRoutes(s: StubServer): Map<String, (Form) -> Any?> = mapOf(
)
