/*
 * Shapes a caller can request from the progress view factory.
 */
package taltelin.mlhome.helpers.utils;

public enum  ShapeType {
    CIRCLE, ARC, LINE, SEGMENT_CIRCLE;

}
