/*
 * Observable that reports a fixed object, given at construction, as the source.
 */
package flipboard.util;

public final class SourcedObservable extends Observable {
    final Object source;

    public SourcedObservable(Object source) {
        this.source = source;
    }

    @Override
    public final Object getSource() {
        return source;
    }
}
