package com.dormevo.scan.duoduo.util

object DuoDCheckNum {
    /**
     * A plain non-negative decimal, such as "30" or "4.9".
     */
    fun isNumber(str: String): Boolean {
        // No sign and no bare dot: "-1", ".5" and "5." fail.
        return str.matches(Regex("\\d+(\\.\\d+)?"))
    }
}
