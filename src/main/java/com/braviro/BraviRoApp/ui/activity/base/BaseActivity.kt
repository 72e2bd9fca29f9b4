/*
 * Sets the status bar colour and icon contrast for every activity that extends it. onCreate picks
 * white or green from isStatusBarBgLight and turns the colour resource into a colour value. On
 * Android 6.0 and later, it writes that colour to the window and toggles the light-status-bar
 * flag. On MIUI it then also sets the font colour mode through the ROM's own window API, which it
 * reaches by reflection. Subclasses override isStatusBarBgLight to choose the starting colour, and
 * can call the protected setters later to change it.
 */
package com.braviro.BraviRoApp.ui.activity.base

import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.utils.RomUtil

open class BaseActivity : AppCompatActivity() {


    /**
     * 状态栏背景是否为浅色
     */
    private var isStatusBarBgLight: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only the window is touched here, so this can run before the subclass sets its content
        // view.
        if (isStatusBarBgLight()) {
            setStatusBarColorRes(R.color.color_ffffff, true)
        } else {
            setStatusBarColorRes(R.color.color_11a665, false)
        }
    }




    /***
     * 状态栏背景是否为浅色
     */
    protected open fun isStatusBarBgLight(): Boolean {
        return isStatusBarBgLight
    }

    /***
     * 根据颜色资源设置状态栏颜色，isBgLight 为背景是否为浅色
     */
    protected fun setStatusBarColorRes(colorRes: Int, isBgLight: Boolean) {
        setStatusBarColor(resources.getColor(colorRes), isBgLight)
    }

    /***
     * 设置状态栏颜色，背景为浅色时使用深色字体
     */
    protected fun setStatusBarColor(colorValue: Int, isBgLight: Boolean) {
        // Below API 23 nothing changes, not even isStatusBarBgLight, because
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isStatusBarBgLight = isBgLight

            val window = getWindow() ?: return


            window.statusBarColor = colorValue
            val decorView = window.decorView
            var vis = decorView.systemUiVisibility
            // Only the light-status-bar bit is changed, and the other visibility flags already on
            // the decor view are kept. OR sets the bit for a light bar; AND with its inverse
            // clears it for a dark one.
            vis = if (isBgLight) {
                vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                vis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
            decorView.systemUiVisibility = vis

            //6.0以上区分是不是小米
            setStatusBarFontColor(isBgLight)
        }
    }


    /***
     * 是6.0以上的小米手机才进行特殊处理
     */
    private fun setStatusBarFontColor(isFontDark: Boolean) {
        if (RomUtil.getInstance().isMiui()) {
            // A light background maps to mode 3 and a dark one to mode 2. The Boolean result is
            // ignored, so if reflection fails, only the standard flag set above applies.
            setMiuiStatusBarFontColor(if (isFontDark) {
                3
            } else {
                2
            })
        }
    }

    /***
     * 通过反射设置小米手机状态栏字体颜色，设置成功返回 true
     */
    private fun setMiuiStatusBarFontColor(mode: Int): Boolean {
        if (!RomUtil.getInstance().isMiui()) {
            return false
        }
        val window = getWindow()
        val clazz = window.javaClass
        try {

            // The class, fields and method are looked up by name at runtime. On a ROM missing any
            // of them, the exception is caught below, its trace is printed and false is returned.
            // darkModeFlag holds the transparent flag, and darkModeFlag1 holds the dark-mode flag.
            val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_TRANSPARENT").getInt(layoutParams)
            val extraFlagField = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
            val darkModeFlag1 = extraFlagField.getInt(layoutParams)
            val extraFlagField1 = clazz.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE)
            /**
             * 设置状态栏字体颜色
             * 0 = wite 白色
             * 1 = black黑色
             * 2 = gray灰色
             * 3 = dark_gray 深灰色
             */
            when (mode) {
                0 -> //white
                    extraFlagField1.invoke(window, darkModeFlag, darkModeFlag)
                1 -> //black
                    extraFlagField1.invoke(window, darkModeFlag or darkModeFlag1, darkModeFlag or darkModeFlag1)
                // Mode 2 passes 0 as the first argument with the dark-mode flag as the second.
                // Mode 3 passes the dark-mode flag in both. These are the only two modes
                // setStatusBarFontColor sends.
                2 -> extraFlagField1.invoke(window, 0, darkModeFlag1)
                3 -> //dark_gray
                    extraFlagField1.invoke(window, darkModeFlag1, darkModeFlag1)
                else -> return false
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
