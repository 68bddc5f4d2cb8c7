package com.valdevik.app.api

import com.valdevik.app.AppDataCache
import com.valdevik.app.bean.CalendarBean
import com.valdevik.app.bean.CreatExamBean
import com.valdevik.app.bean.ExamListBean
import com.valdevik.app.bean.ExamTypeBean
import com.valdevik.app.core.network.CommonData
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 试卷中心
 */
interface TestCenterApi {

    //考试日历
    @POST("api/test/getCalendar.action")
    fun getCalendarAsync(): Deferred<CommonData<List<CalendarBean>>>

    //专项练习：按科目和题型创建考试
    @FormUrlEncoded
    @POST("api/test/createExam.action")
    fun getCreatExamAsync(@Field("subject_code") subjectCode: String,
                          @Field("subject_type_ename") subjectTypeEname: String,
                          @Field("num") num: String,
                          @Field("token") token: String = AppDataCache.token): Deferred<CommonData<CreatExamBean>>

    //科目下的题型
    @FormUrlEncoded
    @POST("api/test/getCNameByCode.action")
    fun getCNameByCodeAsync(@Field("subject_code") subjectCode: String): Deferred<CommonData<List<ExamTypeBean>>>

    //热门试卷
    @POST("api/test/hotExam.action")
    fun hotExamAsync(): Deferred<CommonData<List<ExamListBean>>>

}
