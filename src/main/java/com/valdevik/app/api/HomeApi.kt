package com.valdevik.app.api

import com.valdevik.app.AppDataCache
import com.valdevik.app.bean.AddressBean
import com.valdevik.app.bean.ConfigBean
import com.valdevik.app.bean.CourseBean
import com.valdevik.app.bean.CourseTypeBean
import com.valdevik.app.bean.ExamListBean
import com.valdevik.app.bean.HomeClassicBean
import com.valdevik.app.bean.HomeCourseBean
import com.valdevik.app.bean.HomeListBean
import com.valdevik.app.bean.HomeNewBean
import com.valdevik.app.bean.HomeTeacherBean
import com.valdevik.app.bean.HomeThemeBean
import com.valdevik.app.bean.NewsBean
import com.valdevik.app.bean.PartsHistoryBean
import com.valdevik.app.bean.RedPavilionBean
import com.valdevik.app.bean.ResultsAnalysisBean
import com.valdevik.app.bean.StudyPlanBean
import com.valdevik.app.bean.TeacherBean
import com.valdevik.app.bean.ThemeBean
import com.valdevik.app.core.network.CommonData
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Home
 */
interface HomeApi {

    //首页
    @POST("web/getIndexAll.action")
    fun getIndexAllAsync(): Deferred<CommonData<HomeListBean>>

    //轮播图
    @POST("/api/getBannerurl.action")
    fun getBannerAsync(): Deferred<CommonData<ConfigBean>>

    //首页/course
    @POST("api/module/course.action")
    fun homeCourseAsync(): Deferred<CommonData<HomeCourseBean>>

    //首页/new_course
    @POST("module/new_course.action")
    fun homeNewCourseAsync(): Deferred<CommonData<HomeNewBean>>

    //首页/lecturer
    @POST("api/module/lecturer.action")
    fun homeTeacherAsync(): Deferred<CommonData<HomeTeacherBean>>

    //专题,名师
    @POST("api/keyTopids/getKeyLists.action")
    fun getKeyListsAsync(): Deferred<CommonData<MutableList<ThemeBean?>?>>

    //专题 党史课程
    @FormUrlEncoded
    @POST("api/partyHistory/getLearnEducation.action")
    fun getDsCourseAsync(@Field("num") num: Int): Deferred<CommonData<PartsHistoryBean>>

    //专题 党史课程-分类
    @FormUrlEncoded
    @POST("api/partyHistory/partyHistory.action")
    fun getDsCourseByTypeAsync(@Field("token") token: String = AppDataCache.token
                               ,@Field("first_subject") typecode: String
                               ,@Field("page") page: Int
                               ,@Field("limit") limit: String = "20"): Deferred<CommonData<CourseBean>>

    //主题 按主题查看视频列表
    @FormUrlEncoded
    @POST("api/keyTopids/getKeyDetail.action")
    fun getVideoListByZAsync(@Field("type") type: String,
                             @Field("page") page: Int,
                             @Field("limit") limit: String = "20"): Deferred<CommonData<ThemeBean>>

    //推荐学习-首页
    @FormUrlEncoded
    @POST("api/module/topics.action")
    fun getHomeThemeDataAsync(@Field("num") num: Int): Deferred<CommonData<HomeThemeBean>>

    //在线咨询和招生招聘页面头部
    @POST("api/learning/getRecruitmentInforHearder.action")
    fun getZkzxHeardData(): Deferred<CommonData<CourseTypeBean>>

    //红色书院-省份列表
    @POST("redpavilion/getProvinceList.action")
    fun getProvinceListAsync(): Deferred<CommonData<ArrayList<AddressBean>>>

    //红色书院-根据省份id获取红色书院列表
    @FormUrlEncoded
    @POST("redpavilion/getRedPavilionByProvince.action")
    fun getRedPavilionAsync(
        @Field("limit") limit: String = "20",
        @Field("page") page: Int,
        @Field("p_id") p_id: String
    ): Deferred<CommonData<List<RedPavilionBean>>>

    //专业课程
    @FormUrlEncoded
    @POST("api/web/getCouresTypeAll")
    fun getCourseTypeAsync(@Field("grandtype_code") grandtype_code: String)
            : Deferred<CommonData<CourseTypeBean>>

    //获取首页是否开启试学和在线学
    @POST("api/getIsOpenList.action")
    fun getIsOpenListAsync()
            : Deferred<CommonData<ConfigBean>>

    //更多教师
    @FormUrlEncoded
    @POST("api/selectTeacher.action")
    fun moreTeachersAsync(@Field("teacher_name") teacher_name: String,
                          @Field("page") page: Int,
                          @Field("limit") num: String = "20"): Deferred<CommonData<List<TeacherBean>>>

    //获取最热课程
    @POST("module/hotcourse.action")
    fun getHotCourseAsync()
            : Deferred<CommonData<ArrayList<CourseBean>>>

    //课程分类
    @FormUrlEncoded
    @POST("api/web/getCouresTypeAll")
    fun subjectAsync(@Field("course_type") course_type: Int = 1,
                     @Field("grandtype_code") grandtype_code: String = "k",
                     @Field("is_last") is_last: String = "1")
            : Deferred<CommonData<CourseTypeBean>>

    //分类
    @FormUrlEncoded
    @POST("/api/web/moreCourses")
    fun moreClassicCoursesAsync(@Field("type_code") type_code: String,
                                @Field("resourcetype") resourcetype: String,
                                @Field("startclass") startclass: String,
                                @Field("endoflesson") endoflesson: String,
                                @Field("total_date") total_date: String,
                                @Field("degree_type") degree_type: String,
                                @Field("page") page: Int = 1,
                                @Field("limit") limit: String = "20"): Deferred<CommonData<CourseBean>>

    //课程分类更多课程
    @FormUrlEncoded
    @POST("/api/web/moreCourses")
    fun getKczxKsdg(@Field("type_code") type_code: String,
                    @Field("resourcetype") resourcetype: String,
                    @Field("classHourS") classHourS: String,
                    @Field("total_date") total_date: String,
                    @Field("degree_type") degree_type: String,
                    @Field("courriculumType") courriculumType: String,
                    @Field("page") page: Int = 1,
                    @Field("limit") limit: String = "20"): Deferred<CommonData<NewsBean>>

    //考试大纲
    @FormUrlEncoded
    @POST("/api/web/moreCourses")
    fun moreExamAsync(@Field("type_code") type_code: String,
                      @Field("resourcetype") resourcetype: String,
                      @Field("classHourS") classHourS: String,
                      @Field("total_date") total_date: String,
                      @Field("degree_type") degree_type: String,
                      @Field("courriculumType") courriculumType: String,
                      @Field("page") page: Int = 1,
                      @Field("limit") limit: String = "20")
            : Deferred<CommonData<ExamListBean>>

    //更多课程
    @FormUrlEncoded
    @POST("web/getMoreCourse")
    fun moreCourseAsync(@Field("data") data: String)
            : Deferred<CommonData<CourseBean>>

    //课程时间轴
    @POST("api/staticResource/course_time.action")
    fun getCourseTimeAsync()
            : Deferred<CommonData<ConfigBean>>

    //根据课程Code获取考试列表
    @FormUrlEncoded
    @POST("exam/getExamListBySubjectCode.action")
    fun getExamListBySubAsync(@Field("data") data: String)
            : Deferred<CommonData<MutableList<ExamListBean?>?>>

    //查看考试列表中的考试
    @FormUrlEncoded
    @POST("api/exam/getExamListByTypeCode")
    fun getExamListByTypeCodeAsync(@Field("page") page: Int,
                                   @Field("exam_type_code") type_code: String,
                                   @Field("exam_style") exam_style: String,
                                   @Field("total_date") total_date: String,
                                   @Field("degree_type") degree_type: String,
                                   @Field("limit") limit: String = "20")
            : Deferred<CommonData<MutableList<ExamListBean?>?>>

    //（随机）每日一练
    @FormUrlEncoded
    @POST("api/practice/getDailyPracticeList.action")
    fun getDailyPracticeListAsync(@Field("limit") limit: String = "20",
                                  @Field("page") page: Int)
            : Deferred<CommonData<MutableList<ExamListBean?>?>>

    //（新）每日一练
    @FormUrlEncoded
    @POST("api/practice/getDailyPracticeNew.action")
    fun getDailyPracticeNewAsync(@Field("token") token: String = AppDataCache.token, @Field("account") account: String = AppDataCache.account)
            : Deferred<CommonData<ExamListBean>>

    //考试进度
    @FormUrlEncoded
    @POST("api/module/getStudyDetail.action")
    fun examProgressAsync(@Field("type") type: String,
                          @Field("page") page: Int,
                          @Field("limit") limit: String = "20")
            : Deferred<CommonData<MutableList<ExamListBean?>?>>

    //未答题目
    @FormUrlEncoded
    @POST("api/getExamInform.action")
    fun getNotAnswerExamListAsync(@Field("limit") limit: String = "20",
                                  @Field("page") page: Int,
                                  @Field("type") isnote: String)
            : Deferred<CommonData<MutableList<ExamListBean?>?>>

    //关注
    @FormUrlEncoded
    @POST("api/Attention/getAttention.action")
    fun attentionTch(@Field("attention_text") code: String,
                     @Field("type") type: Int = 3)
            : Deferred<CommonData<String>?>

    //获取分类
    @FormUrlEncoded
    @POST("app/getCourseType")
    fun classficationAsync(@Field("token") token: String,
                           @Field("account") account: String,
                           @Field("collegeName") collegeName: String)
            : Deferred<CommonData<MutableList<HomeClassicBean>>?>

    //资源分类统计（院校）
    @FormUrlEncoded
    @POST("/web/resourceStatistics")
    fun resourceStatisticsAsync(@Field("token") token: String = AppDataCache.token, @Field("account") account: String = AppDataCache.account)
            : Deferred<CommonData<MutableList<HomeClassicBean>>?>

    //个人考试成绩分析
    @FormUrlEncoded
    @POST("app/getGadeCount")
    fun resultsAnalysisAsync(@Field("token") token: String = AppDataCache.token,
                             @Field("account") account: String = AppDataCache.account,
                             @Field("pageSize") page: Int,
                             @Field("infoNum") num: String = "20")
            : Deferred<CommonData<MutableList<ResultsAnalysisBean>>?>

    //计划创建
    @FormUrlEncoded
    @POST("/api/plan/addPlan.action")
    fun planAdd(
        @Field("setting_date") settingDate: String,
        @Field("title") title: String,
        @Field("body") body: String,
        @Field("token") token: String = AppDataCache.token,
        @Field("account") account: String = AppDataCache.account
    ): Deferred<CommonData<String>>

    //计划修改
    @FormUrlEncoded
    @POST("/api/plan/updatePlan.action")
    fun planApply(
        @Field("plan_id") planid: Int,
        @Field("title") title: String,
        @Field("body") body: String,
        @Field("token") token: String = AppDataCache.token,
        @Field("account") account: String = AppDataCache.account
    ): Deferred<CommonData<String>>

    //计划删除
    @FormUrlEncoded
    @POST("api/plan/deletePlan.action")
    fun planDelete(
        @Field("plan_id") planid: Int,
        @Field("token") token: String = AppDataCache.token,
        @Field("account") account: String = AppDataCache.account
    ): Deferred<CommonData<String>>

    //计划
    @FormUrlEncoded
    @POST("/api/plan/showPlan.action")
    fun planAllData(
        @Field("page") page: Int = 1,
        //默认365天
        @Field("limit") limit: Int = 365
    ): Deferred<CommonData<List<StudyPlanBean>>>

    //讲师主页-主讲课程列表
    @FormUrlEncoded
    @POST("api/LecturerRc/getMainCourse")
    fun getMainCourseAsync(@Field("page") page: Int,
                                  @Field("limit") num: String = "20",
                                  @Field("lecturer_code") lecturer_code: String
    ): Deferred<CommonData<List<CourseBean>>>

    //讲师详情
    @FormUrlEncoded
    @POST("api/LecturerRc/getLecturerDetails")
    fun teacherDetailAsync(@Field("lecturer_code") lecturer_code: String)
    : Deferred<CommonData<TeacherBean>>

}
