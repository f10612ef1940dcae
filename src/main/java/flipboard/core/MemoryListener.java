/*
 * Memory observer: a notification value of 30 calls purge with 70% of the owner's maxPixels and
 * false.
 */
package flipboard.core;

import flipboard.util.Observer;

final class MemoryListener implements Observer {
	final ImageStoreHolder owner;
	MemoryListener(ImageStoreHolder im) {
		owner = im;
	}
	@Override
	public void update(Object object, Object data, Object argument) {
		int percent = (Integer) data;
		owner.purge((100 - percent) * owner.maxPixels / 100, false);
	}
}
