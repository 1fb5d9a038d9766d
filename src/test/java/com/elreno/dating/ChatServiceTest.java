/*
 * Drives IMService instances as IAppManager clients against the backend's im.php: logging in,
 * friend requests and their answers, messages to online and offline users, and exit. Each
 * newService() call builds a separate service, so two instances in one test act as two users
 * sharing one backend. The tests authenticate a user again before reading that user's friend list,
 * so the list reflects the latest state.
 */
package com.elreno.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elreno.host.Host;
import com.elreno.interfaces.IAppManager;
import com.elreno.services.IMService;
import com.elreno.types.MessageInfo;
import com.elreno.types.STATUS;
import com.elreno.utils.MessageController;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The chat service against the stub's im.php. */
public class ChatServiceTest extends AppTest {

	private static IAppManager newService() {
		return Robolectric.buildService(IMService.class).create().get();
	}

	private static JSONArray friends(IAppManager service) throws Exception {
		// The raw list is a JSON object whose friendList array holds one object per friend, with
		// username and status.
		return new JSONObject(service.getLastRawFriendList()).getJSONArray("friendList");
	}

	@Test
	public void aNewNameLogsInWithAnEmptyFriendList() throws Exception {
		IAppManager ann = newService();
		ann.authenticateUser("Ann");
		assertTrue(ann.isUserAuthenticated());
		assertEquals("Ann", ann.getUsername());
		assertEquals(0, friends(ann).length());
	}

	@Test
	public void aRefusedLoginLeavesTheUserOut() throws Exception {
		IAppManager nobody = newService();
		// A blank name is refused with SignUp.AUTHENTICATION_FAILED, and the service stays
		// unauthenticated.
		assertEquals(SignUp.AUTHENTICATION_FAILED, nobody.authenticateUser(" "));
		assertFalse(nobody.isUserAuthenticated());
	}

	@Test
	public void anAnsweredFriendRequestMakesBothFriends() throws Exception {
		IAppManager ann = newService();
		IAppManager ben = newService();
		ann.authenticateUser("Ann");
		ben.authenticateUser("Ben");
		// "1" means the request went to an existing user; "0" means no user has that name.
		assertEquals("1", ann.addNewFriendRequest("Ben"));
		assertEquals("0", ann.addNewFriendRequest("Nobody"));

		// Ben logs in again so his list includes Ann's pending request, which carries the
		// UNAPPROVED ordinal.
		ben.authenticateUser("Ben");
		JSONObject asking = friends(ben).getJSONObject(0);
		assertEquals("Ann", asking.getString("username"));
		assertEquals(STATUS.UNAPPROVED.ordinal(), asking.getInt("status"));

		// Answering "1" accepts the request. After both log in again, each appears in the other's
		// list, and Ben is shown with the ONLINE ordinal.
		ben.sendFriendsReqsResponse("Ann", "1");
		ann.authenticateUser("Ann");
		ben.authenticateUser("Ben");
		assertEquals("Ben", friends(ann).getJSONObject(0).getString("username"));
		assertEquals(STATUS.ONLINE.ordinal(), friends(ann).getJSONObject(0).getInt("status"));
		assertEquals("Ann", friends(ben).getJSONObject(0).getString("username"));
	}

	@Test
	public void aMessageReachesAnOnlineUserOnScreenAndWaitsForAnOfflineOne() throws Exception {
		// Ben uses the service bound through Host while SignUp is on screen, so an incoming
		// message surfaces as the toast "New Message: Ann: hello".
		IAppManager ben = Host.bindChatService();
		ben.authenticateUser("Ben");
		show(SignUp.class);
		IAppManager ann = newService();
		ann.authenticateUser("Ann");
		assertEquals("1", ann.sendMessage("Ben", "hello", "key"));
		assertTrue(Host.waitFor(() -> "New Message: Ann: hello".equals(ShadowToast.getTextOfLatestToast()), 10));

		// signUpUser answers "1" for a new name and "2" when the same name is registered again.
		assertEquals("1", ann.signUpUser("Cat", "secret", "cat@example.com"));
		assertEquals("2", ann.signUpUser("Cat", "secret", "cat@example.com"));
		ann.sendMessage("Cat", "see you", "key");
		// Cat was offline when the message was sent; after Cat logs in, MessageController holds
		// it, with the sender in userid.
		newService().authenticateUser("Cat");
		MessageInfo waiting = MessageController.checkMessage("Cat");
		assertEquals("Ann", waiting.userid);
		assertEquals("see you", waiting.messagetext);
	}

	@Test
	public void exitStopsListening() throws Exception {
		IAppManager ann = newService();
		IAppManager ben = newService();
		ann.authenticateUser("Ann");
		ben.authenticateUser("Ben");
		// After exit, Ann does not receive the message live; it waits on the backend and arrives
		// with her next login.
		ann.exit();
		ben.sendMessage("Ann", "anyone?", "key");
		ann.authenticateUser("Ann");
		assertEquals("anyone?", MessageController.checkMessage("Ann").messagetext);
	}
}
