package de.dallavex.eidsdk.identsdk.core

/**
 * Who asks for the card holder's data (the service provider's certificate) and why.
 */
data class CertificateInfo(val issuerName: String, val subjectName: String, val purpose: String)
