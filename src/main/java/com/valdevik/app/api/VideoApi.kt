package com.valdevik.app.api

import com.valdevik.app.AppDataCache
import com.valdevik.app.bean.CollectionBean
import com.valdevik.app.bean.CourseBean
import com.valdevik.app.bean.CourseCatalogBean
import com.valdevik.app.bean.LearningLibraryBean
import com.valdevik.app.bean.TeacherBean
import com.valdevik.app.bean.VideoPlayBean
import com.valdevik.app.core.network.CommonData
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 视频课程
 */
interface VideoApi {

    //教材详情；code 为空时不发送该字段
    @FormUrlEncoded
    @POST("api/video/getTextbookDetail.action")
    fun getTexBookDetailAsync(@Field("textbook_code") code: String?): Deferred<CommonData<LearningLibraryBean>>

    //记录播放时长（秒）
    @FormUrlEncoded
    @POST("api/video/replay.action")
    fun replayAsync(@Field("play_time") playTime: Int,
                    @Field("video_id") videoId: String,
                    @Field("token") token: String = AppDataCache.token): Deferred<CommonData<String>>

    //收藏，取消收藏
    @FormUrlEncoded
    @POST("api/video/collect.action")
    fun collectAsync(@Field("video_id") videoId: String,
                     @Field("token") token: String = AppDataCache.token): Deferred<CommonData<CollectionBean>>

    //视频播放信息
    @FormUrlEncoded
    @POST("api/video/videoPlay.action")
    fun videoPlayAsync(@Field("video_id") videoId: String,
                       @Field("token") token: String = AppDataCache.token): Deferred<CommonData<VideoPlayBean>>

    //每日一课
    @FormUrlEncoded
    @POST("api/video/getDailyLesson.action")
    fun getDailyLessonList(@Field("page") page: Int,
                           @Field("limit") limit: String = "20"): Deferred<CommonData<List<CourseBean>>>

    //授课老师
    @FormUrlEncoded
    @POST("api/video/getTeacherInfo.action")
    fun teacherInfoAsync(@Field("course_id") courseId: String): Deferred<CommonData<List<TeacherBean>>>

    //课程目录
    @FormUrlEncoded
    @POST("api/video/getCourseCatalog.action")
    fun courseCatalogAsync(@Field("course_id") courseId: String): Deferred<CommonData<List<CourseCatalogBean>>>

    //相关课程
    @FormUrlEncoded
    @POST("api/video/getRelevantCourse.action")
    fun relevantCourseAsync(@Field("course_id") courseId: String): Deferred<CommonData<List<CourseBean>>>

}
