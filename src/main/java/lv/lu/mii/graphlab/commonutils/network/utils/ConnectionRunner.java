package lv.lu.mii.graphlab.commonutils.network.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Reads and writes the text lines of a socket. The thread reads every incoming line into a queue,
 * and readLine takes them from there in order. Lines are ASCII; whatever they carry in another
 * encoding is escaped by the protocol.
 */
public class ConnectionRunner extends Thread {

	/**
	 * Queued after the last line once the socket is closed, so readLine returns null from then on.
	 */
	private static final Object END = new Object();

	private Socket socket;
	private PrintStream debug;
	private BufferedReader in;
	private OutputStream out;
	private LinkedBlockingQueue lines = new LinkedBlockingQueue();
	private volatile boolean connected = true;

	public ConnectionRunner(Socket socket, PrintStream debug) throws IOException {
		this.socket = socket;
		this.debug = debug;
		in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
		out = socket.getOutputStream();
		setDaemon(true);
	}

	public void run() {
		try {
			String line;
			while ((line = in.readLine()) != null) {
				if (debug != null)
					debug.println("< " + line);
				lines.add(line);
			}
		} catch (IOException e) {
			// a closed socket ends the reading like the end of the stream
		}
		connected = false;
		lines.add(END);
	}

	public synchronized void sendLine(String line) throws IOException {
		if (debug != null)
			debug.println("> " + line);
		out.write((line + "\n").getBytes(StandardCharsets.US_ASCII));
		out.flush();
	}

	public void sendLineAsynchronous(String line) throws IOException {
		sendLine(line);
	}

	/**
	 * Blocks until the next line arrives; null once the connection is closed.
	 */
	public String readLine() throws IOException {
		Object line;
		try {
			line = lines.take();
		} catch (InterruptedException e) {
			throw new IOException("Interrupted");
		}
		if (line == END) {
			lines.add(END);
			return null;
		}
		return (String) line;
	}

	public boolean isConnected() {
		return connected && !socket.isClosed();
	}

	public void disconnect() throws IOException {
		socket.close();
	}
}
