/*
 * Both doLogin and getUserMessage return Unit, so neither hands a value back to its caller.
 */
package com.braviro.BraviRoApp.feture.login

/**
 * 登录策略接口，采用策略模式
 */
interface ILoginStrategy {


    fun doLogin(account: String, password: String)


    fun getUserMessage(): Unit
}
