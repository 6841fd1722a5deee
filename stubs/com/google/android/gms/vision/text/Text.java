// Stand-in for the Play services vision recognised text: a block or a line with its box.
package com.google.android.gms.vision.text;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

public interface Text {
    String getValue();

    Rect getBoundingBox();

    Point[] getCornerPoints();

    List<? extends Text> getComponents();
}
