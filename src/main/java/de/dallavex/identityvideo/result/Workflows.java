package de.dallavex.identityvideo.result;

/**
 * Holds integer constants naming identification workflow kinds. The values are not consecutive.
 */
public class Workflows {

    public static final int AUTOID = 4;
    public static final int VIDEO = 1;
    public static final int OCR = 2;
    public static final int MRTD = 18;
    public static final int EID = 8;

}
