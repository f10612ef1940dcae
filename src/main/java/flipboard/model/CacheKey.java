package flipboard.model;

/**
 * Same matching rule as Key, but accepts only CacheKey arguments.
 */
public final class CacheKey extends Key {

    // equality ignores keyD
    public boolean equals(Object obj) {
        if (obj instanceof CacheKey) {
            CacheKey other = (CacheKey) obj;
            // keyC must match ignoring spaces and case; then an equal idA or a matching keyB
            // decides.
            if (other.keyC != null && this.keyC != null && other.keyC.equalsIgnoreSpaceCase(this.keyC)) {
                if (other.idA != null && this.idA != null && other.idA.equals(this.idA)) {
                    return true;
                }
                if (other.keyB != null && this.keyB != null && other.keyB.equalsIgnoreSpaceCase(this.keyB)) {
                    return true;
                }
            }
        }
        return false;
    }
}
