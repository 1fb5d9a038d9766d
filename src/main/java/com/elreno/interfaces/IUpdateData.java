/*
 * Declares a callback that receives messages, approved and unapproved friends, and the raw
 * friend-list text.
 */
package com.elreno.interfaces;

import com.elreno.types.FriendInfo;
import com.elreno.types.MessageInfo;

public interface IUpdateData {
    
    public void updateData( MessageInfo[] messageInfo, FriendInfo[] friendInfo,
            FriendInfo[] nonApprovedFriendInfo, String lastRawFriendList );
}
