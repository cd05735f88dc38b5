/*
 * View state as LiveData; the default getter makes a new empty one on each read.
 */
package de.dallavex.eidsdk.ui.identsdkui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

interface IViewStateHandler<T> {
    val viewState: LiveData<T>
        get() = MutableLiveData<T>()
}
