/*
 * Declares what an app manager offers: checking authentication and network state, signing up and
 * authenticating users, sending and answering friend requests, sending and receiving messages, and
 * exiting. Most request methods return their result as a String.
 */
package com.elreno.interfaces;

import java.io.UnsupportedEncodingException;

public interface IAppManager {
    
    public boolean isUserAuthenticated();
    
    public boolean isNetworkConnected();
    
    public String authenticateUser( String userName ) throws UnsupportedEncodingException;
    
    public String signUpUser( String userName, String password, String email );
    
    public String getUsername();
    
    public String getLastRawFriendList();
    
    public String addNewFriendRequest( String userName );
    
    public String sendFriendsReqsResponse( String nonApprovedFriendsStatus, String appoval );
    
    public String sendMessage( String userName, String message, String userKey )
        throws UnsupportedEncodingException;
    
    public void messageReceived( String source, String message );
    
    public void exit();
}
