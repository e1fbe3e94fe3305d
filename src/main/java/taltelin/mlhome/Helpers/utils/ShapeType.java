package taltelin.mlhome.Helpers.utils;

/**
 * Shape kinds that callers pass to ProgressViewFactory.getShape.
 */
public enum  ShapeType {
    CIRCLE, ARC, LINE, SEGMENT_CIRCLE;

}
