/*
 * Models a shopping cart payload: entries are split into an invalid list (IsDelete) and an
 * effective list (NotDelete), with cart-wide id strings and a card cost kept alongside. All
 * classes implement Serializable, so the nested lists must stay Serializable too. Prices arrive as
 * strings, and the NotDelete helpers convert them to Double, treating null or empty as zero.
 * NotDelete also builds a season badge drawable and text color from its optional style, falling
 * back to fixed default colors.
 */
package com.braviro.BraviRoApp.bean

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable

import com.braviro.BraviRoApp.utils.DensityUtils
import com.braviro.BraviRoApp.utils.ShapeUtils

import java.io.Serializable

class ShoppingBagBean : Serializable {
    var invalidCartList: List<IsDelete>? = null
    var effectiveCartList: List<NotDelete>? = null
    var commodityIds: String? = null
    var discountIds: String? = null
    var discountActIds: String? = null
    var cartItemId: String? = null
    var accCardCost: String? = null

    class IsDelete : Serializable {
        var cartItemId: String? = null
        var classId: String? = null
        var classNo: String? = null
        var cartItemPrice: String? = null
        var classSeasonName: String? = null
        var classGradeName: String? = null
        var classSubjectName: String? = null
        var className: String? = null
        var classOpenDate: String? = null
        var classEndDate: String? = null
        var classStartTime: String? = null
        var classTeacherId: String? = null
        var classTeacherName: String? = null
        var classCampusId: String? = null
        var classCampusName: String? = null
        var discountNum: String? = null
        var classRestNum: String? = null
        var classTotalNum: String? = null
        var commodityVoList: List<CommoDityVoList>? = null
        var style: StyleData? = null
        class CommoDityVoList : Serializable {
            var commId: String? = null
            var commName: String? = null
            var commTypeName: String? = null
            var commNumber: String? = null
            var commPrice: String? = null
            var commMemo: String? = null
        }
    }

    class NotDelete : Serializable {
        var id: String? = null
        /**
         * Nullable but starts as true, so an entry counts as checked unless the payload or later
         * code sets it otherwise.
         */
        var checked: Boolean? = true
        var classId: String? = null
        var classNo: String? = null
        var classCost: String? = null
        var classTeacherName: String? = null
        var className: String? = null
        var classOpenDate: String? = null
        var classEndDate: String? = null
        var classStartTime: String? = null
        var classTotalNum: String? = null
        var classSeasonName: String? = null
        var classGradeName: String? = null
        var classSubjectName: String? = null
        var classTeacherId: String? = null
        var classCampusId: String? = null
        var classCampusName: String? = null
        var cartItemPrice: String? = null
        var discountNum: String? = null
        var classRestNum: String? = null
        var commodityVoList: List<CommoDityVoList>? = null
        var usedBalance: Double = 0.0
        var style: StyleData? = null

        /**
         * orEmpty turns a null list into an empty one, so this is true only when at least one
         * material entry exists.
         */
        fun isMaterialExsit(): Boolean {
            return commodityVoList.orEmpty().isNotEmpty()
        }

        /**
         * Adds every material price to the base price, whatever each material's ischeck flag says.
         * For example, cartItemPrice "100" with materials "20" and "5.5" gives 125.5. If
         * cartItemPrice is null or empty the result is 0.0, even when materials exist.
         */
        fun getPriceWithMaterial(): Double {
            var price = 0.0
            if (!cartItemPrice.isNullOrEmpty()) {
                commodityVoList?.forEach {
                    price += it.getPrice()
                }
                // A non-numeric price string throws NumberFormatException here, as it does in the
                // other conversions below.
                price += cartItemPrice!!.toDouble()
            }
            return price
        }
        fun getDataBasicPrice(): Double {
            return if (cartItemPrice.isNullOrEmpty()) 0.0
            else  cartItemPrice!!.toDouble()
        }

        /**
         * Same null-or-empty-to-zero rule as getDataBasicPrice, applied to classCost instead of
         * cartItemPrice.
         */
        fun getClassCost_2() = if (classCost.isNullOrEmpty()) .0 else classCost!!.toDouble()

        fun getSeasonShape(context: Context): Drawable {
            var padding = "#effff8"
            var border = "#70caa3"
            // Style colors are used only when border, font and padding are all non-empty. If any
            // one is missing, both shape colors fall back to the defaults, even though font itself
            // is not used here.
            if (null != style
                && !style!!.border.isNullOrEmpty()
                && !style!!.font.isNullOrEmpty()
                && !style!!.padding.isNullOrEmpty()
            ) {
                padding = style!!.padding!!
                border = style!!.border!!
            }
            // Passes the padding color first and the border color second, along with 1dp and 3dp
            // values converted to pixels.
            return ShapeUtils.getDrawable(
                Color.parseColor(padding),
                Color.parseColor(border),
                DensityUtils.dp2px(1f),
                DensityUtils.dp2px(3f).toFloat()
            )
        }

        fun getSeasonTextColor(): Int {
            // Needs only a non-empty font, so the text color can come from style while the shape
            // above still uses the defaults. Color.parseColor throws IllegalArgumentException on a
            // malformed color string.
            return if (null != style && !style!!.font.isNullOrEmpty()) Color.parseColor(style!!.font) else Color.parseColor("#70caa3")
        }

        class CommoDityVoList : Serializable {
            var commId: String? = null
            var commName: String? = null
            var commTypeName: String? = null
            var commNumber: String? = null
            var commPrice: String? = null
            var commMemo: String? = null
            var ischeck  : Boolean = true//默认 应该选中状态
            fun getPrice(): Double {
                // A null or empty commPrice counts as 0.0, which keeps getPriceWithMaterial from
                // failing on missing material prices.
                return if (commPrice.isNullOrEmpty()) .0 else commPrice!!.toDouble()
            }

        }
    }
}
