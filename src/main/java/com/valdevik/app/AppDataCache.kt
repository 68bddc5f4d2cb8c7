package com.valdevik.app

import android.content.Context
import android.content.SharedPreferences
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valdevik.app.bean.ConfigBean
import com.valdevik.app.widget.FilterItem

/**
 * The login session and the user's saved choices, kept in SharedPreferences so they survive a
 * restart. Every read and write goes straight to the preferences file.
 */
object AppDataCache {

    private const val PREFS_NAME = "app_data_cache"

    private val prefs: SharedPreferences
        get() = Utils.getApp().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private val gson = Gson()

    var token: String
        get() = getString("token")
        set(value) = putString("token", value)

    var account: String
        get() = getString("account")
        set(value) = putString("account", value)

    var password: String
        get() = getString("password")
        set(value) = putString("password", value)

    var phone: String
        get() = getString("phone")
        set(value) = putString("phone", value)

    var college: String
        get() = getString("college")
        set(value) = putString("college", value)

    /** Whether the login screen fills in the saved password. */
    var remember: Boolean
        get() = prefs.getBoolean("remember", false)
        set(value) = prefs.edit().putBoolean("remember", value).apply()

    /** Whether a user is logged in; MainActivity opens the login screen while this is false. */
    var loggedIn: Boolean
        get() = prefs.getBoolean("loggedIn", false)
        set(value) = prefs.edit().putBoolean("loggedIn", value).apply()

    private fun getString(key: String): String = prefs.getString(key, "") ?: ""

    private fun putString(key: String, value: String?) {
        prefs.edit().putString(key, value ?: "").apply()
    }

    /**
     * Data cached for the session: the server config, the video host, the search history and the
     * filter lists that FilterBarView loads once and reuses.
     */
    object UserSession {

        private val filterListType = object : TypeToken<ArrayList<FilterItem>>() {}.type

        /** The host that video and course paths are relative to, from the last video answer. */
        fun saveSolicitUrl(url: String?) = putString("solicit_url", url)

        fun setSearchHistory(history: String) = putString("search_history", history)

        /** Caches the config answer (banners, topics, isopenai) for the next start. */
        fun saveConfig(config: ConfigBean) = putString("config", gson.toJson(config))

        /** The cached config, or null before the first config answer. */
        fun getConfig(): ConfigBean? = gson.fromJson(getString("config"), ConfigBean::class.java)

        fun getCourseTypeList(): ArrayList<FilterItem> = getFilterList("course_type_list")

        fun setCourseTypeList(list: ArrayList<FilterItem>) = putString("course_type_list", gson.toJson(list))

        fun getAreaList(): ArrayList<FilterItem> = getFilterList("area_list")

        fun setAreaList(list: ArrayList<FilterItem>) = putString("area_list", gson.toJson(list))

        fun getTimeList(): ArrayList<FilterItem> = getFilterList("time_list")

        fun setTimeList(list: ArrayList<FilterItem>) = putString("time_list", gson.toJson(list))

        /** The stored list, or an empty one when nothing is stored. */
        private fun getFilterList(key: String): ArrayList<FilterItem> =
            gson.fromJson<ArrayList<FilterItem>>(getString(key), filterListType) ?: arrayListOf()
    }
}
