/*
 * Immutable view state of the insert-card screen; every flag defaults to shown or enabled.
 */
package de.dallavex.eidsdk.ui.dropinui

data class InsertCardFragmentViewState(
    val showExtendedDescription: Boolean = true,
    val isContinueButtonEnabled: Boolean = true,
    val isCancelButtonEnabled: Boolean = true
)
