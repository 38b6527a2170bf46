package org.telegram.messenger;

/**
 * Build switches and the backend addresses. Tests and the start command point the addresses at the
 * backend stand-in on this machine.
 */
public class BuildVars {
    public static boolean DEBUG_VERSION = false;
    public static String RADAR_URL = "https://www.radar-backend.example/";
    public static String IMAGES_URL = "https://www.sticker-images.example/";
    public static String PROXY_URL = "https://www.proxy-backend.example/";
}
