/*
 * Contract for progress views whose shape can be set from a ShapeType.
 */
package taltelin.mlhome.helpers.utils;

public interface ProgressShape {
    ShapeType setType(ShapeType shapeType);

}
