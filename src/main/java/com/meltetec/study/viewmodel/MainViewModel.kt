/*
 * Holds shared screen state for observers: search mode, a message count and two scroll flags are
 * exposed as read-only LiveData and changed only through the setter methods. Two integer layout
 * positions are kept as plain properties that nothing observes. Unlike the search and count
 * setters, the scroll setters skip a value equal to the current one.
 */
package com.meltetec.study.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MainViewModel : ViewModel() {

    private val searchModeState = MutableLiveData<Boolean>()
    private val msgNum = MutableLiveData<Int>()
    private val recScrolled = MutableLiveData<Boolean>()
    private val followScrolled = MutableLiveData<Boolean>()
    val followScrolledLiveData: LiveData<Boolean>
        get() {
            return followScrolled
        }

    /**
     * Both start at 0 until set, and changing them sends no notification, so readers must fetch
     * them after they are assigned.
     */
    private var titleBarBottom = 0
    private var bottomBarTop = 0

    var MAIN_BOTTOM_BAR_TOP: Int
        get() {
            return bottomBarTop
        }
        set(value) {
            bottomBarTop = value
        }

    var MAIN_TITLE_BAR_BOTTOM: Int
        get() = titleBarBottom
        set(value) {
            titleBarBottom = value
        }

    val msgNumLiveData: LiveData<Int>
        get() = msgNum

    val recScrolledLiveData: LiveData<Boolean>
        get() = recScrolled

    val searchMode: LiveData<Boolean>
        get() = searchModeState

    fun setSearchMode(search: Boolean) {
        searchModeState.value = search
    }

    fun setMsgNumLiveData(num: Int) {
        msgNum.value = num
    }

    fun setRecScrolledLiveData(scrolled: Boolean) {
        // The LiveData starts as null, so the first call posts even false; after that only a real
        // change is posted, which spares observers repeated notifications.
        if (recScrolled.value != scrolled) {
            recScrolled.value = scrolled
        }
    }

    fun setFollowScrolledLiveData(scrolled: Boolean) {
        if (followScrolled.value != scrolled) {
            followScrolled.value = scrolled
        }
    }

}
