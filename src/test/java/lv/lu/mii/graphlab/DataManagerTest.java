/*
 * Drives an rb2 document through the data-manager protocol, with a test holder part and a test
 * user part joined by IPCConnection.fastConnect. The holder registers the user as a change
 * listener when the connection is made and removes it when the connection closes, so events reach
 * the user only while connected. Edits are opened with edit and closed with finishEdit, and
 * notifyChanges delivers them. Readers and editors exclude each other, including across threads.
 * The tests also cover a connection closed from inside connectionMade, net add and remove
 * bookkeeping in CollectionModificationUtils, and a connection refused because a role name is
 * wrong.
 */
package lv.lu.mii.graphlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lv.lu.mii.graphlab.IPC.IPCConnection;
import lv.lu.mii.graphlab.IPC.IPCConnectionData;
import lv.lu.mii.graphlab.IPC.IPCConnectionPartCarcas;
import lv.lu.mii.graphlab.IPC.IPCProcess;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.DataHolderPart;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.DataManagerConnection;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.DataUserPart;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.CollectionModificationUtils;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataChangeEvent;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataEditor;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataReader;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataStructure;
import lv.lu.mii.repositoryBrowser.rb2.document.RB2Document;
import lv.lu.mii.repositoryBrowser.rb2.document.RB2DocumentChangeEvent;
import lv.lu.mii.repositoryBrowser.rb2.document.RB2DocumentEditor;
import lv.lu.mii.repositoryBrowser.rb2.document.RB2DocumentReader;
import lv.lu.mii.repositoryBrowser.rb2.document.SheetData;

import org.junit.Test;

/**
 * The read/edit/notify cycle of a DataStructureCarcas (rb2's document) held by one part of a
 * data-manager connection and listened to by the other, as rb2's provider parts join it.
 */
public class DataManagerTest {

	/**
	 * Reuses RB2Document as the holder part. The user field must be set before connecting, because
	 * connectionMade passes it to addChangeListener.
	 */
	static class Holder extends RB2Document implements DataHolderPart {
		DataUserPart user;

		public IPCProcess getOwner() {
			return null;
		}

		public boolean finalizeConnection(IPCConnectionData data) {
			return true;
		}

		public void connectionMade() {
			addChangeListener(user);
		}

		public void connectionCanceled() {
		}

		public void connectionClosing() {
			removeChangeListener(user);
		}
	}

	static class User extends IPCConnectionPartCarcas implements DataUserPart {
		/**
		 * Every DataChangeEvent delivered to this part, kept in arrival order.
		 */
		List events = new ArrayList();

		public IPCProcess getOwner() {
			return null;
		}

		public boolean finalizeConnection(IPCConnectionData data) {
			return true;
		}

		public void dataChanged(DataChangeEvent e) {
			events.add(e);
		}

		public void saveLocalChanges(DataStructure data) {
		}
	}

	@Test
	public void editsReachTheUserAsOneEvent() {
		Holder holder = new Holder();
		User user = new User();
		holder.user = user;
		IPCConnection connection = IPCConnection.fastConnect(new DataManagerConnection() {
		}, holder, "dataManager.holder", user, "dataManager.user");

		// The two sheets added in one edit are expected to arrive only after notifyChanges, as a
		// single event, in the order they were added.
		RB2DocumentEditor editor = (RB2DocumentEditor) holder.edit(this);
		SheetData first = editor.addSheet();
		SheetData second = editor.addSheet();
		holder.finishEdit(editor);
		holder.notifyChanges();

		assertEquals(1, user.events.size());
		RB2DocumentChangeEvent event = (RB2DocumentChangeEvent) user.events.get(0);
		assertEquals(2, event.addedSheets.size());
		assertSame(first, event.addedSheets.get(0));
		assertSame(second, event.addedSheets.get(1));

		RB2DocumentReader reader = (RB2DocumentReader) holder.read(this);
		// While a reader is open, edit is expected to throw IllegalStateException instead of
		// waiting, and the reader still sees both sheets.
		try {
			holder.edit(this);
			fail("edit while a reader is open");
		} catch (IllegalStateException e) {
		}
		assertEquals(2, reader.getSheets().size());
		holder.finishRead(reader);

		// After disconnect, connectionClosing has removed the listener, so the empty edit and the
		// notify that follow must leave the event count at 1.
		connection.disconnect();
		holder.finishEdit(holder.edit(this));
		holder.notifyChanges();
		assertEquals(1, user.events.size());
	}

	@Test
	public void disconnectInConnectionMadeAndNetCollectionChanges() {
		// Kept final so the user's connectionMade can reach data.connection and close the
		// connection while it is still being made.
		final DataManagerConnection data = new DataManagerConnection() {
		};
		final List closed = new ArrayList();
		Holder holder = new Holder() {
			public void connectionClosing() {
				super.connectionClosing();
				closed.add(this);
			}
		};
		User user = new User() {
			public void connectionMade() {
				data.connection.disconnect();
			}

			public void connectionClosing() {
				closed.add(this);
			}
		};
		holder.user = user;
		IPCConnection connection = IPCConnection.fastConnect(data, holder, "dataManager.holder", user, "dataManager.user");
		// Disconnecting inside connectionMade is expected to close both parts, holder first. The
		// later disconnect must not close them a second time, so the count stays 2.
		assertEquals(Arrays.asList(holder, user), closed);
		connection.disconnect();
		assertEquals(2, closed.size());

		// "c" added then left out, "a" removed then put back: neither list records them
		List collection = new ArrayList(Arrays.asList("a", "b"));
		List added = new ArrayList();
		List removed = new ArrayList();
		// Trace: adding c gives [a, b, c] with added [c]. Removing a gives [b, c] with removed
		// [a]. Setting [a, b] removes c, which cancels its add, and puts a back at the end, which
		// cancels its removal, leaving [b, a] and both lists empty.
		CollectionModificationUtils.addObjectsToCollection(collection, added, removed, Arrays.asList("c"));
		CollectionModificationUtils.removeObjectsFromCollection(collection, added, removed, Arrays.asList("a"));
		CollectionModificationUtils.setObjectsForCollection(collection, added, removed, Arrays.asList("a", "b"));
		assertEquals(Arrays.asList("b", "a"), collection);
		assertEquals(Arrays.asList(), added);
		assertEquals(Arrays.asList(), removed);
	}

	@Test
	public void readersAndEditorsNeverOverlap() throws Exception {
		final Holder holder = new Holder();
		// notifyChanges is called with no edit and no listener, and the test only requires that it
		// does not throw.
		holder.notifyChanges();

		// readers opened and finished on several threads at once leave none open
		Thread[] threads = new Thread[4];
		// Four threads each open and finish 300000 readers. If the count of open readers were lost
		// under contention, the edit after the joins would be refused.
		for (int i = 0; i < threads.length; i++) {
			threads[i] = new Thread() {
				public void run() {
					for (int j = 0; j < 300000; j++) {
						holder.finishRead(holder.read(this));
					}
				}
			};
			threads[i].start();
		}
		for (int i = 0; i < threads.length; i++) {
			threads[i].join();
		}
		DataEditor editor = holder.edit(this);

		// an edit waiting for the editor is refused when a reader gets in first
		final List refused = new ArrayList();
		// This second edit is expected to block while the main thread holds the editor, then throw
		// once it wakes and finds a reader open.
		Thread waiting = new Thread() {
			public void run() {
				try {
					holder.edit(this);
				} catch (IllegalStateException e) {
					refused.add(e);
				}
			}
		};
		waiting.start();
		// Polls until the thread is parked in WAITING, which means it is inside edit and not
		// merely started.
		while (waiting.getState() != Thread.State.WAITING) {
			Thread.sleep(10);
		}
		DataReader reader;
		// Holding the holder's monitor across both calls keeps the woken edit from running between
		// finishEdit and read, so it finds the reader open.
		synchronized (holder) {
			holder.finishEdit(editor);
			reader = holder.read(this);
		}
		waiting.join();
		assertEquals(1, refused.size());
		holder.finishRead(reader);
	}

	@Test
	public void refusedConnectWhenARoleIsMissing() {
		try {
			// The user role is misspelled as dataManager.usr. fastConnect is expected to throw a
			// RuntimeException whose message contains Could not connect.
			IPCConnection.fastConnect(new DataManagerConnection() {
			}, new Holder(), "dataManager.holder", new User(), "dataManager.usr");
			fail("a role typo must refuse the connection");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("Could not connect"));
		}
	}
}
