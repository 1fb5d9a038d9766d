/*
 * On create it opens the listening socket through SocketOperator. authenticateUser then sends the
 * user name and that port; on a usable answer it parses the friend list and messages into the
 * shared fields and marks the user logged in. Every request goes through send, which url-encodes
 * name/value pairs into one form body for SocketOperator.sendHttpRequest. Incoming messages reach
 * messageReceived on the listener's thread and go out as a DISPLAY_MESSAGE_ACTION broadcast.
 */
package com.elreno.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.elreno.dating.SignUp;
import com.elreno.interfaces.IAppManager;
import com.elreno.interfaces.ISocketOperator;
import com.elreno.interfaces.IUpdateData;
import com.elreno.types.FriendInfo;
import com.elreno.types.MessageInfo;
import com.elreno.types.STATUS;
import com.elreno.utils.MessageController;
import com.elreno.utils.NetworkManagerCheck;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chat service: logs the user in to im.php with the port it listens on, keeps the friend list
 * and messages that the server answers, sends requests and messages, and broadcasts each message
 * that arrives on the listening port.
 */
public class IMService extends Service implements IAppManager, IUpdateData {

	/** The broadcast of a received message; its extra "message" holds the text. */
	public static final String DISPLAY_MESSAGE_ACTION = "com.elreno.dating.DISPLAY_MESSAGE";
	/**
	 * Only the first port tried; SocketOperator moves up from it while ports are taken.
	 */
	private static final int FIRST_LISTENING_PORT = 10000;

	private final IBinder mBinder = new IMBinder();
	/**
	 * Built with this service, so messages it receives come back through messageReceived.
	 */
	private final ISocketOperator socketOperator = new SocketOperator(this);
	/**
	 * volatile so that a change made on one thread is seen by others calling isUserAuthenticated.
	 */
	private volatile boolean authenticatedUser = false;
	private String username;
	private String rawFriendList;
	private FriendInfo[] friends;
	private FriendInfo[] unApprovedFriends;
	private MessageInfo[] messages;

	public class IMBinder extends Binder {
		public IAppManager getService() {
			return IMService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		socketOperator.startListening(FIRST_LISTENING_PORT);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		socketOperator.stopListening();
		super.onDestroy();
	}

	public boolean isUserAuthenticated() {
		return authenticatedUser;
	}

	public boolean isNetworkConnected() {
		return new NetworkManagerCheck(this).isConnectToInternet();
	}

	/**
	 * The server learns the port at login, so the service must already be listening; if no port
	 * was free, 0 is sent. A null answer, the failure answer, or one without the lists leaves the
	 * user logged out, yet the answer is still returned to the caller.
	 */
	public String authenticateUser(String userName) throws UnsupportedEncodingException {
		String result = send("authenticateUser", "username", userName,
				"port", String.valueOf(socketOperator.getListeningPort()));
		if (result != null && !result.equals(SignUp.AUTHENTICATION_FAILED)) {
			try {
				parseFriendsAndMessages(result);
				username = userName;
				authenticatedUser = true;
			} catch (JSONException e) {
				Log.e("IMService", "no friend list in " + result);
			}
		}
		return result;
	}

	/**
	 * Username, message user id and message text are required, while the other keys default to
	 * empty strings. The numeric status picks a STATUS by its position in the enum, so 0 is the
	 * first constant. A missing or bad key throws before updateData, leaving all earlier fields as
	 * they were.
	 */
	private void parseFriendsAndMessages(String answer) throws JSONException {
		JSONObject json = new JSONObject(answer);
		JSONArray friendList = json.getJSONArray(FriendInfo.FRIEND_LIST);
		List<FriendInfo> approved = new ArrayList<FriendInfo>();
		List<FriendInfo> unapproved = new ArrayList<FriendInfo>();
		for (int i = 0; i < friendList.length(); i++) {
			JSONObject item = friendList.getJSONObject(i);
			FriendInfo friend = new FriendInfo();
			friend.userName = item.getString(FriendInfo.USERNAME);
			friend.userKey = item.optString(FriendInfo.USER_KEY);
			friend.ip = item.optString(FriendInfo.IP);
			friend.port = item.optString(FriendInfo.PORT);
			friend.status = STATUS.values()[item.getInt(FriendInfo.STATUS)];
			(friend.status == STATUS.UNAPPROVED ? unapproved : approved).add(friend);
		}
		JSONArray messageList = json.getJSONArray(MessageInfo.MESSAGE_LIST);
		MessageInfo[] received = new MessageInfo[messageList.length()];
		for (int i = 0; i < received.length; i++) {
			JSONObject item = messageList.getJSONObject(i);
			received[i] = new MessageInfo();
			received[i].userid = item.getString(MessageInfo.USERID);
			received[i].messagetext = item.getString(MessageInfo.MESSAGETEXT);
			received[i].sendt = item.optString(MessageInfo.SENDT);
		}
		updateData(received, approved.toArray(new FriendInfo[0]),
				unapproved.toArray(new FriendInfo[0]), answer);
	}

	/**
	 * Replaces all four fields and hands the messages to MessageController; nothing is merged with
	 * earlier data.
	 */
	public void updateData(MessageInfo[] messageInfo, FriendInfo[] friendInfo,
			FriendInfo[] nonApprovedFriendInfo, String lastRawFriendList) {
		messages = messageInfo;
		friends = friendInfo;
		unApprovedFriends = nonApprovedFriendInfo;
		rawFriendList = lastRawFriendList;
		MessageController.setMessagesInfo(messageInfo);
	}

	public String signUpUser(String userName, String password, String email) {
		return send("signUpUser", "username", userName, "password", password, "email", email);
	}

	public String getUsername() {
		return username;
	}

	public String getLastRawFriendList() {
		return rawFriendList;
	}

	public String addNewFriendRequest(String userName) {
		// Sends the logged-in name as the sender, so it is meant for use after authenticateUser
		// succeeds.
		return send("addNewFriendRequest", "username", username, "friendUserName", userName);
	}

	/**
	 * @param nonApprovedFriendsStatus the names, comma separated, of those whose requests are answered
	 * @param appoval "1" to make them friends, anything else to refuse them
	 */
	public String sendFriendsReqsResponse(String nonApprovedFriendsStatus, String appoval) {
		return send("responseOfFriendReqs", "username", username,
				"friendUserNames", nonApprovedFriendsStatus, "approval", appoval);
	}

	public String sendMessage(String userName, String message, String userKey)
			throws UnsupportedEncodingException {
		return send("sendMessage", "username", username, "to", userName,
				"message", message, "userKey", userKey);
	}

	/**
	 * namesAndValues must alternate name and value. Only the values are encoded; names go in as
	 * written. For example, send("x", "username", "a b") builds action=x&username=a+b. UTF-8 is
	 * always available in Java, so the rethrow is not expected to run.
	 */
	private String send(String action, String... namesAndValues) {
		StringBuilder params = new StringBuilder("action=" + action);
		try {
			for (int i = 0; i < namesAndValues.length; i += 2) {
				params.append('&').append(namesAndValues[i]).append('=')
						.append(URLEncoder.encode(String.valueOf(namesAndValues[i + 1]), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return socketOperator.sendHttpRequest(params.toString());
	}

	/**
	 * Runs on the listener thread. The broadcast text joins source and message, so "u1" and "hi"
	 * give "u1: hi".
	 */
	public void messageReceived(String source, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra("message", source + ": " + message);
		sendBroadcast(intent);
	}

	/**
	 * Closes the listening socket before stopping, so no more messages arrive; the later onDestroy
	 * call does nothing more, since stopListening clears the field.
	 */
	public void exit() {
		socketOperator.exit();
		stopSelf();
	}
}
