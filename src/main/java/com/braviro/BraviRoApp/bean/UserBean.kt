package com.braviro.BraviRoApp.bean

/**
 * 登录后的用户，以 JSON 缓存在 "JuRenApp" / "UserBean"
 */
data class UserBean(var stuId: String = "", var token: String = "")
