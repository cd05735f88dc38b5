/*
 * Two constants, and the default enum toString returns exactly "VIDEO" or "EIDONLY".
 */
package de.dallavex.identityvideo.network;

/**
 * Workflows that the app names in code. toString() is the name that the mobile API sends and
 * takes (compared without regard to case).
 */
public enum WorkflowType {
    VIDEO, EIDONLY
}
