// Stand-in for the Play services vision text block: its lines, joined by newlines, and its box.
package com.google.android.gms.vision.text;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

public class TextBlock implements Text {
    private final List<Line> lines;
    private final Rect boundingBox;

    TextBlock(List<Line> lines, Rect boundingBox) {
        this.lines = lines;
        this.boundingBox = boundingBox;
    }

    @Override
    public String getValue() {
        StringBuilder value = new StringBuilder();
        for (Line line : lines) {
            if (value.length() > 0) value.append('\n');
            value.append(line.getValue());
        }
        return value.toString();
    }

    @Override
    public Rect getBoundingBox() {
        return boundingBox;
    }

    @Override
    public Point[] getCornerPoints() {
        return Line.corners(boundingBox);
    }

    @Override
    public List<? extends Text> getComponents() {
        return lines;
    }

    /** Tesseract reads with its English data and does not name the text's language: "und". */
    public String getLanguage() {
        return "und";
    }
}
