/*
 * The stand-in backend's endpoints for the exam centre, practice, exams, calendar, results, records, collections and big data (part of stubs/server, see StubServer.kt).
 */
package stubserver

import com.google.gson.JsonObject

fun examRoutes(s: StubServer): Map<String, (Form) -> Any?> = mapOf(
)
