/*
 * Holds one message's sender, text and sendt value as strings, with matching keys such as "from"
 * and "text".
 */
package com.elreno.types;

public class MessageInfo {
    
    public static final String USERID = "from";
    public static final String MESSAGETEXT = "text";
    public static final String SENDT = "sendt";
    public static final String MESSAGE_LIST = "messageList";
    
    public String sendt;
    public String userid;
    public String messagetext;
}
