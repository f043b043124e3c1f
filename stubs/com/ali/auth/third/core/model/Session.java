/*
 * Stand-in for the Alibaba login SDK's Session (com.ali.auth.*), which no registry here serves:
 * the signed-in Taobao user's fields that the app reads.
 */
package com.ali.auth.third.core.model;

public class Session {
    public String nick;
    public String avatarUrl;
    public String openId;
    public String openSid;
}
