/*
 * Empty final class with no fields, methods or behavior of its own.
 */
package flipboard.app;

public final class AppStub {}
