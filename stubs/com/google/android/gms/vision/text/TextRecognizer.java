// Stand-in for the Play services text recogniser: detect() hands the frame's bitmap to Debian's
// tesseract and builds blocks and lines, with their boxes, from its TSV levels.
package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TextRecognizer {
    private final Context context;

    private TextRecognizer(Context context) {
        this.context = context;
    }

    /** Whether tesseract can be run. */
    public boolean isOperational() {
        try {
            // Here, operational means a tesseract process exits with 0, whereas the real
            // recogniser reports whether its on-device dependencies have been downloaded.
            return new ProcessBuilder("tesseract", "--version").start().waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            return false;
        }
    }

    /** Blocks keyed 0..n-1 in reading order; empty when tesseract fails. */
    public SparseArray<TextBlock> detect(Frame frame) {
        SparseArray<TextBlock> blocks = new SparseArray<>();
        File image = null;
        try {
            image = File.createTempFile("ocr", ".png", context.getCacheDir());
            try (OutputStream out = new FileOutputStream(image)) {
                frame.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Process process = new ProcessBuilder("tesseract", image.getPath(), "stdout", "tsv")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String tsv = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            process.waitFor();

            // Boxes by "block" (level 2) and "block.paragraph.line" (level 4); words (level 5) by
            // block, then line.
            Map<String, Rect> boxes = new HashMap<>();
            Map<String, Map<String, StringBuilder>> words = new LinkedHashMap<>();
            for (String row : tsv.split("\n")) {
                String[] columns = row.split("\t");
                if (columns.length < 11 || !columns[0].matches("\\d+")) continue;
                int level = Integer.parseInt(columns[0]);
                String block = columns[2];
                String line = columns[2] + "." + columns[3] + "." + columns[4];
                int left = Integer.parseInt(columns[6]);
                int top = Integer.parseInt(columns[7]);
                Rect box = new Rect(left, top, left + Integer.parseInt(columns[8]), top + Integer.parseInt(columns[9]));
                if (level == 2) {
                    boxes.put(block, box);
                } else if (level == 4) {
                    boxes.put(line, box);
                } else if (level == 5 && columns.length > 11 && !columns[11].trim().isEmpty()) {
                    StringBuilder text = words.computeIfAbsent(block, k -> new LinkedHashMap<>())
                            .computeIfAbsent(line, k -> new StringBuilder());
                    if (text.length() > 0) text.append(' ');
                    text.append(columns[11].trim());
                }
            }
            for (Map.Entry<String, Map<String, StringBuilder>> block : words.entrySet()) {
                List<Line> lines = new ArrayList<>();
                for (Map.Entry<String, StringBuilder> line : block.getValue().entrySet()) {
                    lines.add(new Line(line.getValue().toString(), boxes.get(line.getKey())));
                }
                blocks.append(blocks.size(), new TextBlock(lines, boxes.get(block.getKey())));
            }
        } catch (IOException | InterruptedException e) {
            Log.e("TextRecognizer", "tesseract failed", e);
        } finally {
            if (image != null) image.delete();
        }
        return blocks;
    }

    /**
     * Does nothing in this stub; the real release frees the recogniser's native resources.
     */
    public void release() {
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public TextRecognizer build() {
            return new TextRecognizer(context);
        }
    }
}
