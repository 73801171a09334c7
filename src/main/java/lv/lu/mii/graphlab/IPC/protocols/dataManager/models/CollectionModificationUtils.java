/*
 * Applies changes to a list while keeping two logs, added and removed, so that only net changes
 * are recorded. Re-adding an item logged as removed drops that log entry instead of logging an
 * add, and removing an item logged as added does the reverse.
 */
package lv.lu.mii.graphlab.IPC.protocols.dataManager.models;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CollectionModificationUtils {
	public static void addObjectsToCollection(List collection, List addedObjects, List removedObjects, Collection objectsToAdd) {
		for (Iterator iterator = objectsToAdd.iterator(); iterator.hasNext();) {
			Object o = iterator.next();

			// A List's add returns true even for duplicates, so adding X twice logs X twice in
			// addedObjects.
			if (collection.add(o)) {
				if (removedObjects.contains(o)) {
					removedObjects.remove(o);
				} else {
					addedObjects.add(o);
				}
			}
		}
	}

	public static void removeObjectsFromCollection(List collection, List addedObjects, List removedObjects, Collection objectsToRemove) {
		for (Iterator iterator = objectsToRemove.iterator(); iterator.hasNext();) {
			Object o = iterator.next();

			// remove drops only the first equal element and returns false when there is none, so
			// absent items leave both logs untouched.
			if (collection.remove(o)) {
				if (addedObjects.contains(o)) {
					addedObjects.remove(o);
				} else {
					removedObjects.add(o);
				}
			}
		}
	}

	/**
	 * First removes list items missing from newContents, then appends items of newContents not yet
	 * present, in their given order; e.g. list [a,b] with new [b,c] removes a and adds c, logging
	 * each unless it cancels an earlier opposite entry.
	 */
	public static void setObjectsForCollection(List collection, List addedObjects, List removedObjects, List newContents) {
		Set objectSet = new HashSet(newContents);

		for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
			Object o = iterator.next();

			if (!objectSet.contains(o)) {
				iterator.remove();
				if (!addedObjects.remove(o)) {
					removedObjects.add(o);
				}
			}
		}

		for (Iterator iterator = newContents.iterator(); iterator.hasNext();) {
			Object o = iterator.next();

			if (!collection.contains(o)) {
				collection.add(o);
				if (!removedObjects.remove(o)) {
					addedObjects.add(o);
				}
			}
		}
	}
}
