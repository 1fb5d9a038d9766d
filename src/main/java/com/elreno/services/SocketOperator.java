/*
 * sendHttpRequest posts one form body per call and returns the trimmed answer, or null on any I/O
 * failure. startListening binds the first free port from a given one. It then starts a daemon
 * thread that accepts connections, reads two lines from each and passes them to the IAppManager.
 * stopListening closes the socket, which ends that thread.
 */
package com.elreno.services;

import android.util.Log;

import com.elreno.interfaces.IAppManager;
import com.elreno.interfaces.ISocketOperator;
import com.elreno.utils.JSONParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

/**
 * The chat service's link to the server: form POSTs to im.php, and a listening socket on which the
 * server delivers messages, a connection each, as a source line and a message line.
 */
public class SocketOperator implements ISocketOperator {

	private static final String AUTHENTICATION_SERVER_ADDRESS = "http://backend.example/dating/web-services/im.php";

	private final IAppManager appManager;
	private ServerSocket serverSocket;
	private int listeningPort = 0;

	public SocketOperator(IAppManager appManager) {
		this.appManager = appManager;
	}

	/** POSTs the url-encoded form params; returns the answer, or null when the server can't be read. */
	public String sendHttpRequest(String params) {
		// Disconnects in every case; the trim drops whitespace around the answer so that it can be
		// compared with fixed strings such as the failure answer.
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(AUTHENTICATION_SERVER_ADDRESS).openConnection();
			try {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(params.getBytes("UTF-8"));
				out.close();
				return JSONParser.readAll(connection.getInputStream()).trim();
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			Log.e("SocketOperator", "im.php can't be read: " + e);
			return null;
		}
	}

	public int startListening(int firstPort) {
		// Tries ports upward until one binds: with 10000 and 10001 taken, a first port of 10000
		// ends on 10002. If every port up to 65535 fails, 0 comes back and no thread starts.
		for (int port = firstPort; port < 65536; port++) {
			try {
				serverSocket = new ServerSocket(port);
				listeningPort = port;
				break;
			} catch (IOException e) {
				// taken: try the next one
			}
		}
		if (serverSocket == null) {
			return 0;
		}
		// The thread keeps its own reference, so clearing the field in stopListening doesn't
		// affect it. Closing this socket makes accept throw, and the loop then ends.
		final ServerSocket listening = serverSocket;
		Thread receiver = new Thread(new Runnable() {
			public void run() {
				while (!listening.isClosed()) {
					try {
						Socket socket = listening.accept();
						try {
							BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
							String source = in.readLine();
							String message = in.readLine();
							// Each connection carries one message; one that closes before two
							// lines arrive is dropped with no callback.
							if (source != null && message != null) {
								appManager.messageReceived(source, message);
							}
						} finally {
							socket.close();
						}
					} catch (IOException e) {
						// closed by stopListening, or a broken connection
					}
				}
			}
		}, "IMService listener");
		// A daemon thread does not keep the process alive on its own.
		receiver.setDaemon(true);
		receiver.start();
		return listeningPort;
	}

	public int getListeningPort() {
		return listeningPort;
	}

	public void stopListening() {
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (IOException e) {
			Log.e("SocketOperator", "close", e);
		}
		// Reset so that getListeningPort reads 0 once stopped.
		serverSocket = null;
		listeningPort = 0;
	}

	public void exit() {
		stopListening();
	}
}
