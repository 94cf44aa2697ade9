package com.ibm.cics.explorer.tables.ui.internal.map;

import com.ibm.cics.explorer.tables.DebugOptions;
import com.ibm.cics.explorer.tables.ui.AlwaysRealm;

import java.util.List;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.WritableList;

/**
 * Helper class to contain the history and operations for use
 * by the {@link MapView}
 */
public class MapHistoryHelper {
	static final String COPYRIGHT =
			"Licensed Materials - Property of IBM 5655-Y04" //$NON-NLS-1$
					+ " (c) Copyright IBM Corp. 2019, 2021" //$NON-NLS-1$
					+ " All Rights Reserved." //$NON-NLS-1$
					+ " US Government Users Restricted Rights - Use, duplication or disclosure" //$NON-NLS-1$
					+ " restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Records which kind of input provider produced a history entry, so the entry can be rebuilt
	 * from the same source.
	 */
	public enum InputProviderType {
		WORKLOAD, BAS, CSD
	}

	/** {@link DebugOptions} for this class */
	private static final DebugOptions DEBUG = new DebugOptions(MapHistoryHelper.class);

	/** The maximum number of map history items being stored */
	public static final int MAX_MAP_HISTORY_SIZE = 10;
	/** The current index of the history */
	private int mapHistoryIndex = -1;
	/** Used to understand if the add request is coming from a refresh call */
	private Boolean refresh = false;

	/** List that contains the maps which are stored, with a history limit of {@link MapHistoryHelper#MAX_MAP_HISTORY_SIZE} */
	IObservableList<MapItem> mapHistory = new WritableList<MapItem>(AlwaysRealm.INSTANCE) {
		@Override
		public boolean add(MapItem element) {
			// A pending refresh changes how the next add works: it replaces the item at the
			// current index instead of trimming the forward history and appending.
			if (!refresh) {
				// Adding while stepped back drops every item after the current index, so the
				// forward history is lost once a new map is added.
				removeInvalidFuture();
				// The list never holds more than MAX_MAP_HISTORY_SIZE items; when it is full, the
				// oldest item goes before the new one is appended.
				if (this.size() >= MAX_MAP_HISTORY_SIZE) {
					this.remove(0);
				}
				// This is set before the append, so it is the slot the new item will fill. For
				// example, a full list of 10 drops to 9 and the index becomes 9, which is the last
				// position after the add.
				mapHistoryIndex = mapHistory.size();
				return super.add(element);
			} else {
				// Replaces the item at the current index
				super.remove(mapHistoryIndex);
				super.add(mapHistoryIndex, element);
				// The flag is cleared after one use, so only a single add is treated as a refresh;
				// this path always reports false.
				refresh = false;
				return refresh;
			}
		};
	};

	/**
	 * Adds a new map to the history list for the given {@link MapInputProvider}
	 *
	 * @param origins
	 * @param inputProvider
	 */
	public void add(List<CICSObjectNode> origins, MapInputProvider inputProvider) {
		// The item kind is chosen from the concrete provider class. An unrecognised provider is
		// logged and nothing is added to the history.
		if (inputProvider instanceof WorkloadMapInputProvider) {
			add(origins, InputProviderType.WORKLOAD);
		} else if (inputProvider instanceof BasMapInputProvider) {
			add(origins, InputProviderType.BAS);
		} else if (inputProvider instanceof CSDMapInputProvider) {
			add(origins, InputProviderType.CSD);
		} else {
			DEBUG.error("add", new StringBuilder("MapInputProvider type ") //$NON-NLS-1$
					.append(inputProvider.getClass().getTypeName())
					.append(" not recognised.").toString()); //$NON-NLS-1$
		}
	}

	/**
	 * Adds a new map to the history list.
	 *
	 * @param origins starting input nodes
	 * @param inputProviderType captures which {@link MapInputProvider} was used
	 */
	private void add(List<CICSObjectNode> origins, InputProviderType inputProviderType) {
		mapHistory.add(new MapItem(origins, inputProviderType));
	}

	/**
	 * Clears the history for the given {@link MapHistoryHelper}
	 */
	public void clearHistory() {
		mapHistory.clear();
	}

	/**
	 * Returns null for any index outside the stored history, including -1 before anything has been
	 * added.
	 */
	public MapItem getMapHistoryItem(int index) {
		if (validIndex(index)) {
			return mapHistory.get(index);
		}
		return null;
	}

	public MapItem getCurrentMapItem() {
		return getMapHistoryItem(mapHistoryIndex);
	}

	/**
	 * Updates the current specified {@link MapItem} index
	 *
	 * @param index of the current {@link MapItem}
	 */
	public void updateCurrentIndex(int index) {
		// An out-of-range index is ignored and leaves the current index unchanged.
		if (validIndex(index)) {
			this.mapHistoryIndex = index;
		}
	}

	/**
	 * Returns the current index
	 */
	public int currentIndex() {
		return this.mapHistoryIndex;
	}

	/**
	 * Returns the history size
	 */
	public int size() {
		return mapHistory.size();
	}

	/**
	 * Returns if there is any history
	 *
	 * @return true only if there is any back history from the current point
	 */
	public boolean hasBackHistory() {
		// Going back needs at least two items and a current index of 1 or more.
		if ((mapHistory.size() <= 1) || (mapHistoryIndex <= 0)) {
			return false;
		}
		return true;
	}

	/**
	 * Returns if there is any future to the current index within the history
	 *
	 * @return true only if there are any future items in the history from the current point
	 */
	public boolean hasForwardHistory() {
		if (mapHistoryIndex < mapHistory.size() - 1) {
			return true;
		}
		return false;
	}

	/**
	 * Marks the next add as a refresh, replacing the current item instead of appending
	 */
	public void refreshTriggered() {
		this.refresh = true;
	}

	/**
	 * @return true if the index is within the range of stored history, false otherwise
	 */
	private boolean validIndex(int index) {
		if (index < 0 || index >= mapHistory.size()) {
			return false;
		}
		return true;
	}

	/**
	 * Removes any invalid future from the history.
	 * Used when adding a new element when not within the most recent part of the history.
	 */
	private void removeInvalidFuture() {
		// Removes items from the end until the current item is the last one. It does nothing when
		// the index is already at or beyond the end.
		while (mapHistoryIndex < mapHistory.size() - 1) {
			mapHistory.remove(mapHistory.size() - 1);
		}
	}

}
