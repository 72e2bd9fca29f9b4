package com.braviro.BraviRoApp.bean

/**

 * @Description:   答疑倒计时结束事件
 */
class QATimeOutEvent {
}
