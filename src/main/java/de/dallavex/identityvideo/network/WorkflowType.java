package de.dallavex.identityvideo.network;

/**
 * The workflows an order can have. toString() is the name that the mobile API sends and takes
 * (compared without regard to case).
 */
public enum WorkflowType {
    VIDEO, EIDONLY, OCREID, AUTOID
}
