/*
 * Models a two-level selection: season entries plus grade entries that each hold child entries,
 * with every level carrying a publicly mutable checked flag.
 */
package com.braviro.BraviRoApp.bean

class ContinueClassEntranceBean {
    /**
     * 上课时间列表
     */
    var season: List<SeasionClass>? = null
        /**
         * Private setter: code outside this class can read season and change its items' checked
         * flags but cannot replace the list.
         */
        private set

    /**
     * 年级列表
     */
    var grade: List<GradeClass>? = null
        private set

    class SeasionClass {
        var st_name: String? = null
            private set
        var st_id: String? = null
            private set

        /**
         * 是否选中
         */
        var checked: Boolean = false
    }

    class GradeClass {
        var gt_name: String? = null
        var gt_id: String? = null
        var status: String? = null
        var child: List<GridChild>? = null

        /**
         * 是否选中
         */
        var checked: Boolean = false

        /**
         * Declared inner, so every GridChild holds a reference to its enclosing GradeClass and can
         * only be created through one.
         */
        inner class GridChild {
            var grade_id: String? = null
                private set
            var grade_name: String? = null
                private set

            /**
             * 是否选中
             */
            var checked: Boolean = false
        }
    }
}
