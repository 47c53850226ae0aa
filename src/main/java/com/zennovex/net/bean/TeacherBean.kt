/*
 * Holds a teacher profile response: name, image, two descriptions, a course count and a course
 * list that starts empty rather than null.
 */
package com.zennovex.net.bean

import com.jallerex.yunlibrary.base.BaseBean

import java.io.Serializable

class TeacherBean : BaseBean(), Serializable {
    var data: DataBean? = null

    class DataBean : Serializable {
        var teacher_name=""//讲师姓名
        var teacher_img=""//讲师头像
        var teacher_desc=""//讲师简介
        var teacher_details=""//讲师介绍
        var kechengcount:Int?=0//课程数量
        var kechenglist:List<CourseBean.DataBean> = arrayListOf()
    }
}
