/*
 * Stand-in for the Getui GS SDK's GsConfig (com.getui.gs.*), which no registry here serves. Only
 * the members the app calls, written from those calls: it keeps the install channel; there is
 * no Getui server to send it to.
 */
package com.getui.gs.ias.core;

public class GsConfig {
    private static String installChannel;

    public static void setInstallChannel(String channel) {
        installChannel = channel;
    }
}
