/*
 * Holds the flags for the NFC bottom sheet; postDropInState posts the state that a DropInViewState
 * derives from the current value.
 */
package de.dallavex.eidsdk.ui.identsdkui

import androidx.lifecycle.MutableLiveData

data class DropInIdentificationViewState(
    val isLoading: Boolean = false,
    val isDone: Boolean = false,
    val showBottomSheet: Boolean = false,
)

fun MutableLiveData<DropInIdentificationViewState>.postDropInState(dropInViewState: DropInViewState) {
    this.postValue(dropInViewState.copyOfState(this.value))
}
