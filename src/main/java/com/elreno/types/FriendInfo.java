/*
 * Holds one friend's status, user name, key, IP, port and expiry as public mutable fields, plus
 * string keys such as "userKey" and "friendList".
 */
package com.elreno.types;

public class FriendInfo {
    
    public static final String USER_KEY      = "userKey";
    public static final String USERNAME      = "username";
    public static final String IP            = "IP";
    public static final String PORT          = "port";
    public static final String MESSAGE       = "message";
    public static final String STATUS        = "status";
    public static final String FRIEND_LIST   = "friendList";
    
    public STATUS                 status;
    
    public String                 userName;
    
    public String                 userKey;
    
    public String                 port;
    
    public String                 ip;
    
    /**
     * Kept as a String, like port; nothing here parses it.
     */
    public String                 expire;
}
