package com.elreno.utils;

import com.elreno.types.MessageInfo;

/**
 * A single static array shared by the whole process. Setting it replaces the previous array by
 * reference, without a copy.
 */
public class MessageController {
    
    private static MessageInfo[] messagesInfo = null;
    
    /**
     * pass null to clear the messages
     * 
     * @param messageInfo
     */
    public static void setMessagesInfo( MessageInfo[] messageInfo ) {
        messagesInfo = messageInfo;
    }
    
    /**
     * 
     * @param username not used
     * @return the first stored message info, or null if there is none
     */
    public static MessageInfo checkMessage( String username ) {
        MessageInfo messageInfoResult = null;
        
        // The loop always breaks on its first pass, so this returns element 0, or null when the
        // array is null or empty.
        if ( messagesInfo != null ) {
            for ( int i = 0; i < messagesInfo.length; i++ ) {
                messageInfoResult = messagesInfo[i];
                break;
            }
        }
        
        return messageInfoResult;
    }
    
    /**
     * Returns the same result as checkMessage; the username is ignored here too.
     */
    public static MessageInfo getMessageInfo( String username ) {
        
        MessageInfo messageInfoResult = null;
        if ( messagesInfo != null ) {
            for ( int i = 0; i < messagesInfo.length; i++ ) {
                messageInfoResult = messagesInfo[i];
                break;
            }
        }
        return messageInfoResult;
    }
    
    /**
     * @return the messagesInfo
     */
    public static MessageInfo[] getMessagesInfo() {
        return messagesInfo;
    }
    
}
