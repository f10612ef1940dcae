/*
 * Sorts sections by ascending position by returning the difference of the two positions (e.g. 2
 * against 5 gives -3).
 */
package flipboard.api;

import java.util.Comparator;

final class SectionOrderComparator implements Comparator<Object> {
	
		final User user;
	
		SectionOrderComparator(User user) {
	        this.user = user;
        }

		@Override
		public final int compare(Object o, Object o2) {
            Section s1 = (Section) o;
            Section s2 = (Section) o2;
            return s1.position - s2.position;
        }
	
}
