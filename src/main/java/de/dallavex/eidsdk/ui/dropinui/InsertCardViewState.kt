/*
 * Three steps of the insert-card flow, each turning an existing screen state into a new one
 * through copyOfState. Initialize disables both buttons and keeps the description as it is. Ready
 * also hides the description. Finish hides the description and enables both buttons.
 */
package de.dallavex.eidsdk.ui.dropinui

sealed class InsertCardViewState {
    object Initialize : InsertCardViewState()
    object Ready : InsertCardViewState()
    object Finish : InsertCardViewState()


    /**
     * Given null, every branch returns null, so a state can only be derived from an existing one
     * and never built from nothing.
     */
    fun copyOfState(insertCardFragmentViewState: InsertCardFragmentViewState?): InsertCardFragmentViewState? =
        when (this) {
            Initialize -> {
                insertCardFragmentViewState?.copy(
                    showExtendedDescription = insertCardFragmentViewState.showExtendedDescription,
                    isContinueButtonEnabled = false,
                    isCancelButtonEnabled = false
                )
            }
            Ready -> {
                insertCardFragmentViewState?.copy(
                    showExtendedDescription = false,
                    isContinueButtonEnabled = false,
                    isCancelButtonEnabled = false
                )
            }
            Finish -> {
                insertCardFragmentViewState?.copy(
                    showExtendedDescription = false,
                    isContinueButtonEnabled =  true,
                    isCancelButtonEnabled = true
                )
            }
        }
}
