/*
 * Creates a ProgressShape view for a requested ShapeType, using the Context given at construction.
 * ARC yields an ArcProgressBar and SEGMENT_CIRCLE yields a CircleSegmentBar.
 */
package taltelin.mlhome.helpers.utils;

import android.content.Context;

import taltelin.mlhome.helpers.ArcProgressBar;
import taltelin.mlhome.helpers.CircleSegmentBar;

public class ProgressViewFactory {
    private Context context;

    public ProgressViewFactory(Context context) {
        this.context = context;
    }

    public ProgressShape getShape(ShapeType shapeType){
        if (shapeType == null){
            return null;
        }
        if (shapeType.equals(ShapeType.ARC)){
            return new ArcProgressBar(context);
        }else if (shapeType.equals(ShapeType.CIRCLE)){
        }else if (shapeType.equals(ShapeType.SEGMENT_CIRCLE)){
            return new CircleSegmentBar(context);
        }
        // Types without a matching branch, and a null type, produce null, so callers must check
        // the result.
        return null;
    }
}
