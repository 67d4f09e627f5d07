/*
 * Declares an empty final class with no fields or methods.
 */
package quadatro.model;

public final class IGIUser$$ExternalSyntheticBackport0 {}
