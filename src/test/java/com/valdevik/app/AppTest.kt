package com.valdevik.app

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/** Base of the app's tests: a fresh stub server for each test, with the app's base URL pointed at it. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer().start()
        System.setProperty("kaoyan.base.url", "http://127.0.0.1:${server.port}/")
    }

    @After
    fun stopServer() = server.stop()

    /** A session as a good login leaves it. */
    fun logIn(account: String = "student1") {
        AppDataCache.account = account
        AppDataCache.token = "tok-$account"
        AppDataCache.loggedIn = true
    }

    /** Runs the main looper until [done] holds: replies arrive from the network threads. */
    fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /** Waits for the server to have answered [path], then lets the app take the reply. */
    fun waitFor(path: String, count: Int = 1) {
        waitUntil { synchronized(server) { server.requests.count { it.first == path } } >= count }
        Thread.sleep(50)
        waitUntil { true }
    }

    /** Launches [cls] as Android would. */
    fun <T : Activity> launch(cls: Class<T>, intent: android.content.Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** Launches the activity that [from] started last, checking its class. */
    fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity ?: error("nothing started")
        check(intent.component?.className == cls.name) { "started ${intent.component?.className}" }
        return launch(cls, intent)
    }

    /** The text of the last toast (utilcodex shows it in a view of its own). */
    fun lastToast(): String = texts(ShadowToast.getLatestToast().view!!).joinToString(" ")

    /** Every text shown under [view], in order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)
}
