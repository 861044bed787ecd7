/*
 * Ties a repository to the ViewModel's lifetime by calling release when the ViewModel is cleared.
 */
package com.zenmevia.lefu.base

import androidx.lifecycle.ViewModel

open class BaseViewModel<T: BaseRepository>(private val repository: T) : ViewModel(){

    override fun onCleared() {
        super.onCleared()
        repository.release()
    }
}
