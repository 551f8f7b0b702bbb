package com.meltetec.study.entity.msgevent

// The primary constructor sets type; the secondary constructors set it as well.
class CourseObjectEvent(type: Int) {

    var type: Int = type
    var classId: Int = 0
    var studyCount: Int = 0
    var lastStudyCourseName: String? = null
    var obj: Any? = null

    /**
     * This constructor sets type again, as the primary constructor already does.
     */
    constructor(type: Int, classId: Int, studyCount: Int, courseName: String) : this(type) {
        this.type = type
        this.classId = classId
        this.studyCount = studyCount
        this.lastStudyCourseName = courseName
    }

    /**
     * Only type and obj are set; classId and studyCount stay 0.
     */
    constructor(type: Int, obj: Any?) : this(type) {
        this.type = type
        this.obj = obj
    }

    companion object {
        /**
         * The codes are hex: 0x101 is 257, and the play events are 0x110 to 0x113 (272 to 275).
         */
        const val Course_Chapter_Type = 0x101
        const val Course_Chapter_Play_End = 0x110
        const val Course_Chapter_Play_Start = 0x111
        const val Course_Chapter_Play_Switch = 0x112
        const val Course_Chapter_Play_Next = 0x113
    }

}
