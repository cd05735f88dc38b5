/*
 * Posts to the LiveData its current value as changed by the given InsertCardViewState. If the
 * LiveData has no value yet, copyOfState returns null and null is posted.
 */
@file:JvmName("InsertCardFragmentViewStateKt")

package de.dallavex.eidsdk.ui.dropinui

import androidx.lifecycle.MutableLiveData

fun MutableLiveData<InsertCardFragmentViewState>.postInsertCardViewState(insertCardViewState: InsertCardViewState) {
    insertCardViewState.copyOfState(value)
        .apply {
            postValue(this)
        }
}
