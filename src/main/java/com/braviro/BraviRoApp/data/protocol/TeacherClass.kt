package com.braviro.BraviRoApp.data.protocol

import com.braviro.BraviRoApp.bean.StyleData

//教师课
data class TeacherClass(val class_area_id:String,
                        val class_area_name: String,
                        val class_campus_id: String,
                        val class_campus_name: String,
                        val class_confirm_num: String,
                        val class_cost: Int,
                        val class_end_date: String,
                        val class_gt_id: String,
                        val class_id: String,
                        val class_is_integral: String,
                        val class_name: String,
                        val class_no: String,
                        val class_open_date: String,
                        val class_past_num: String,
                        val class_quota: String,
                        val class_season_id: String,
                        val class_season_name: String,
                        val class_start_time: String,
                        val class_subject_id: String,
                        val class_teacher_id: String,
                        val class_teacher_img: String,
                        val class_teacher_name: String,
                        val class_teacher_stars: String,
                        val class_total_num: String,
                        val course_status: String,
                        val next_class_no: String,
                        val style: StyleData)
