// Stand-in for the Play services vision text line: its words joined by spaces, and its box.
// Words are not split out: getComponents() is empty.
package com.google.android.gms.vision.text;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.Collections;
import java.util.List;

public class Line implements Text {
    private final String value;
    private final Rect boundingBox;

    Line(String value, Rect boundingBox) {
        this.value = value;
        this.boundingBox = boundingBox;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public Rect getBoundingBox() {
        return boundingBox;
    }

    @Override
    public Point[] getCornerPoints() {
        return corners(boundingBox);
    }

    @Override
    public List<? extends Text> getComponents() {
        return Collections.emptyList();
    }

    /** Clockwise from the top left. */
    static Point[] corners(Rect box) {
        return new Point[]{new Point(box.left, box.top), new Point(box.right, box.top),
                new Point(box.right, box.bottom), new Point(box.left, box.bottom)};
    }
}
