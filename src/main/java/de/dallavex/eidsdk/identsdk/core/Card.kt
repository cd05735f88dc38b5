package de.dallavex.eidsdk.identsdk.core

/**
 * The eID card as the eID client reports it. retryCounter: 3 full, 2 after one wrong PIN, 1 the CAN
 * is needed, 0 the PUK is needed. deactivated: the online function is off. inoperative: the card is
 * blocked for good.
 */
data class Card(val retryCounter: Int, val deactivated: Boolean, val inoperative: Boolean)
