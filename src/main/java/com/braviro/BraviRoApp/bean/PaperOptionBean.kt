/*
 * Holds one grade and its subject list; every id and name is a nullable string that starts as
 * null.
 */
package com.braviro.BraviRoApp.bean

class PaperOptionBean {
    var grade:GradeClass ?= null
    var subject:List<SubjectClass> ?= null
    class GradeClass{
        var grade_id:String ?= null
        var grade_name:String ?=null
    }
    class SubjectClass{
        var subject_name:String ?= null
        var subject_id:String ?= null
    }
}
