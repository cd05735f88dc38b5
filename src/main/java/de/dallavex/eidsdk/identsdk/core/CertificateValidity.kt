package de.dallavex.eidsdk.identsdk.core

/**
 * Validity period of the service provider's certificate, as the eID client reports it.
 */
data class CertificateValidity(val effectiveDate: String, val expirationDate: String)
