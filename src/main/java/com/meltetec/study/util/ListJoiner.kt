package com.meltetec.study.util

object ListJoiner {
    /**
     * list拼接
     * @param splice String 拼接符号，下面是两个例子说明
     * @return String 例子1 如：["a"，"b"，"c"]
     *                   用","拼接，返回:"a,b,c"
     *                   例子2 如：["a"，"b"，"c"]
     *                   用"/"拼接，返回:"a/b/c"
     */
    fun <T> getStringSpliceData(list: List<T>, splice: String): String {
        val builder = StringBuilder()
        // The separator follows every element except the last. An empty list gives "", and
        // ["a","b"] joined with "," gives "a,b".
        list.forEachIndexed { index, s ->
            if (list.size - 1 == index) {
                builder.append(s)
            } else {
                builder.append(s.toString() + splice)
            }
        }
        return builder.toString()
    }
}
