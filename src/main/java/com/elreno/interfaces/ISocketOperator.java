/*
 * Declares starting and stopping a listener, reading its port, and sending HTTP requests as
 * strings.
 */
package com.elreno.interfaces;

public interface ISocketOperator {
        
    public int startListening( int firstPort );
    
    public int getListeningPort();
    
    public String sendHttpRequest( String request );
    
    public void stopListening();
    
    public void exit();
}
