/*
 * Keeps a fixed number of bucket lists and reference-counts entries by an integer key that the
 * delegate computes from the caller's key object. SetHashFunc must be called before any insert,
 * remove or lookup. Entries are matched only by that integer, so two key objects with the same
 * hash share one entry.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class ClbHash {
	private ClbHash_Delegate hashDelegate;

	public ClbDLink[] m_table;

	public int m_size;
	public int m_count;

	public ClbHash(int _size) {
		m_count = 0;
		m_size = _size;

		m_table = new ClbDLink[_size];
		for (int i = 0; i < _size; i++) {
			m_table[i] = new ClbDLink();
		}

	}

	public void SetHashFunc(ClbHash_Delegate _hashDelegate) {
		hashDelegate = _hashDelegate;
	}

	public static boolean DeleteHashEntryData(ClbHashEntry entry,
			ClbHash_Delegate hashDelegate, ClbHash pthis) {
		if (hashDelegate != null) {
			hashDelegate.HASH_DELETE(entry.data, pthis);
		}
		return true;
	}

	/**
	 * Returns false when the key is already present; pData is then ignored and only the count
	 * rises.
	 */
	public boolean Insert(Object pKey, Object pData) {
		boolean retValue = true;
		ClbHashEntry pEntry = Find_Entry(pKey);

		if (pEntry != null) {
			retValue = false;
			pEntry.count++;
		} else {
			int key = hashDelegate.HASH_FUNC(pKey);

			pEntry = new ClbHashEntry(key, pData);
			// With 16 buckets, key 37 lands in slot 5.
			int slot = key % m_size;
			m_table[slot].Append(pEntry);
			pEntry.count++;

			m_count++;

		}
		return retValue;
	}

	public boolean Remove(Object pKey) {
		boolean retValue = true;

		int key = hashDelegate.HASH_FUNC(pKey);

		int slot = key % m_size;

		ClbDLinkIterator it = new ClbDLinkIterator(m_table[slot]);
		for (;; it.Forth()) {
			if (it.Valid() == false)
			{
				retValue = false;
				break;
			} else {
				ClbHashEntry pEntry = (ClbHashEntry) it.GetItem();
				if (pEntry.key != key) {
					continue;
				}
				// Each Insert or Find_Indexing adds a reference, and the data is released through
				// the delegate only when the last reference is removed.
				pEntry.count--;
				if (pEntry.count == 0) {
					DeleteHashEntryData(pEntry, hashDelegate, this);
					m_table[slot].Remove(it);
					m_count--;
				}
				break;
			}
		}

		return retValue;
	}

	public int Count() {
		return m_count;
	}

	public Object Find_Indexing(Object pKey) {
		ClbHashEntry pEntry = Find_Entry(pKey);
		if (pEntry != null) {
			pEntry.count++;
			return pEntry.data;
		} else {
			return null;
		}

	}

	public Object Find(Object pKey) {
		ClbHashEntry pEntry = Find_Entry(pKey);
		if (pEntry != null) {
			return pEntry.data;
		} else {
			return null;
		}
	}

	public ClbHashEntry Find_Entry(Object pKey) {

		int key = hashDelegate.HASH_FUNC(pKey);

		int slot = key % m_size;

		ClbDLinkIterator it = new ClbDLinkIterator(m_table[slot]);

		while (it.Valid() != false) {
			if (((ClbHashEntry) it.GetItem()).key == key) {
				return (ClbHashEntry) it.GetItem();
			}
			it.Forth();
		}
		return null;

	}

}
