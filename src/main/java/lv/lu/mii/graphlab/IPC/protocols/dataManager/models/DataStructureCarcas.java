/*
 * Implements DataStructure's locking and change broadcast on the object's own monitor, leaving
 * subclasses to create and finalize readers, editors and events. read, edit and notifyChanges
 * block while an editor is open, and finishEdit wakes them. Edits accumulate into one pending
 * event; notifyChanges finalizes it, swaps in a fresh one and delivers the old one to each
 * listener, repeating while the new event has changes.
 */
package lv.lu.mii.graphlab.IPC.protocols.dataManager.models;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import lv.lu.mii.graphlab.commonutils.Utils;
import lv.lu.mii.graphlab.commonutils.datastructures.utils.OrderedSet;

/**
 * All the synchronization is done here and in concrete object it is not allowed to use object synchronization
 */
public abstract class DataStructureCarcas implements DataStructure {
	/**
	 * Count of open readers; edit throws while it is above zero.
	 */
	private int readerCount;

	/**
	 * Open reader handles, so finishRead can assert it was given one it issued.
	 */
	private Set readerSet;

	private List listeners;

	/**
	 * The single open editor, or null; read, edit and notifyChanges wait while it is set.
	 */
	private DataEditor editor;

	/**
	 * Pending event that editors record into, created lazily by edit and replaced after each
	 * notification round.
	 */
	protected DataChangeEvent changes = null;

	/**
	 * Set during a notification round, so a reentrant notifyChanges call from a listener does not
	 * start a nested round.
	 */
	private boolean updating;

	private boolean updateAgain;

	protected abstract DataReader createReader(Object requester);

	protected abstract void finalizeReader(DataReader reader);

	protected abstract DataEditor createEditor(DataChangeEvent changes, Object requester);

	protected abstract void finalizeEditor(DataEditor editor);

	protected abstract DataChangeEvent createEvent();

	protected abstract void finalizeEvent(DataChangeEvent event);

	public DataStructureCarcas() {
		readerSet = new HashSet();
		readerCount = 0;
		editor = null;
		listeners = new OrderedSet();

		updateAgain = false;
		updating = false;
	}

	public synchronized DataReader read(Object requester) {
		// wait releases the monitor so finishEdit can run, and the loop rechecks because notifyAll
		// wakes every waiter; an interrupt is printed and waiting continues.
		while (editor != null) {
			try {
				wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		DataReader reader = createReader(requester);
		readerCount++;
		readerSet.add(reader);

		return reader;
	}

	/**
	 * Asserts the handle belongs to this structure and is still open, lets the subclass finalize
	 * it, then forgets it.
	 */
	public synchronized void finishRead(DataReader reader) {
		Utils.assertTrue(reader.getDataStructure() == this);
		Utils.assertTrue(readerSet.contains(reader));

		finalizeReader(reader);

		readerSet.remove(reader);
		readerCount--;
	}

	public synchronized DataEditor edit(Object requester) {
		while (editor != null) {
			try {
				wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// Editing does not wait for readers. It fails if any reader is still open once the
		// current editor is done.
		if (readerCount > 0) {
			throw new IllegalStateException("Cannot start editing while readers present");
		}

		// All edits until the next notifyChanges share one event, so a second edit before
		// notification adds to the same changes.
		if (changes == null) {
			changes = createEvent();
		}

		// While editor is set, later read, edit and notifyChanges calls wait until finishEdit
		// clears it.
		editor = createEditor(changes, requester);

		return editor;
	}

	/**
	 * A handle other than the open editor fails the assertion; the subclass finalizes the editor
	 * before it is cleared.
	 */
	public synchronized void finishEdit(DataEditor writer) {
		if (editor == null) {
			throw new IllegalStateException("Document not in edit mode");
		}

		Utils.assertTrue(writer == editor);

		finalizeEditor(editor);

		editor = null;

		// Wakes every thread blocked in read, edit or notifyChanges; each one rechecks whether
		// another editor got in first.
		notifyAll();
	}

	public synchronized void notifyChanges() {
		while (editor != null) {
			try {
				wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		if (updating) {
			updateAgain = true;
		} else {
			// Nothing is sent if there is no event yet or it is empty.
			updateAgain = changes != null && changes.hasChanges();
			updating = true;
			while (updateAgain) {
				// The old event is finalized and replaced before listeners run, so edits a
				// listener makes land in the new event; one such edit makes hasChanges true and
				// triggers another round.
				finalizeEvent(changes);
				DataChangeEvent oldEvent = changes;
				changes = createEvent();

				for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
					DataChangeListener listener = (DataChangeListener) iterator.next();

					listener.dataChanged(oldEvent);
				}

				updateAgain = changes.hasChanges();
			}
			updating = false;
		}
	}

	/**
	 * Asks each listener in turn to save its local changes into this structure, holding the
	 * monitor throughout.
	 */
	public synchronized void saveListenerChanges() {
		for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
			DataChangeListener listener = (DataChangeListener) iterator.next();

			listener.saveLocalChanges(this);
		}
	}

	public synchronized void addChangeListener(DataChangeListener l) {
		listeners.add(l);
	}

	public synchronized void removeChangeListener(DataChangeListener l) {
		listeners.remove(l);
	}
}
