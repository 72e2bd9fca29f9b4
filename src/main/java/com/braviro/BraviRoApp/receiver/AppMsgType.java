package com.braviro.BraviRoApp.receiver;

/**
 *描述: app消息推送的常量
 */
public interface AppMsgType {


    // 文字  跳转聊天模块
    int  TEXT_MSG_TYPE = 1;

    // 特殊(所有系统消息，约课，选课，排课，上课，下课) 跳转消息模块 这里只判断了跳转消息模块
    int  SPECIAL_MSG_TYPE = 2;


    //  课程   跳转课程模块
    int COURSE_MSG_TYPE = 3;




}
