/*
 * Holds a required name and optional label, description and detail, set once at construction and
 * exposed through final getters that subclasses cannot override.
 */
package io.source;

public abstract class Descriptor extends DescriptorBase {
    private String name;
    private String label;
    private String description;
    private String detail;

    public Descriptor(String name, String label, String description, String detail) {
        // Only name is checked; the other three may be null.
        if (name == null) {
            throw new IllegalArgumentException("Name must not be null");
        }
        this.name = name;
        this.label = label;
        this.description = description;
        this.detail = detail;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final String getLabel() {
        return this.label;
    }

    @Override
    public final String getDescription() {
        return this.description;
    }

    @Override
    public final String getDetail() {
        return this.detail;
    }
}
