/*
 * Holds no state; each subclass supplies all four texts, and nothing here checks them for null.
 */
package io.source;

/**
 * Describes a named thing: its name, a label to show, a description and a detail text.
 */
public abstract class DescriptorBase {
    public abstract String getName();

    public abstract String getLabel();

    public abstract String getDescription();

    public abstract String getDetail();
}
