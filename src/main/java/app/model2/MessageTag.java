/*
 * Annotation type with no elements, usable only as a marker.
 */
package app.model2;

public @interface MessageTag {}
