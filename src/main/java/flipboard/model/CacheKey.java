package flipboard.model;

/**
 * Same matching rule as Key, but accepts only CacheKey arguments.
 */
public final class CacheKey extends Key {

    // equality ignores authorDisplayName
    public boolean equals(Object obj) {
        if (obj instanceof CacheKey) {
            CacheKey other = (CacheKey) obj;
            // serviceName must match ignoring spaces and case; then an equal authorId or a matching authorUsername
            // decides.
            if (other.serviceName != null && this.serviceName != null && other.serviceName.equalsIgnoreSpaceCase(this.serviceName)) {
                if (other.authorId != null && this.authorId != null && other.authorId.equals(this.authorId)) {
                    return true;
                }
                if (other.authorUsername != null && this.authorUsername != null && other.authorUsername.equalsIgnoreSpaceCase(this.authorUsername)) {
                    return true;
                }
            }
        }
        return false;
    }
}
