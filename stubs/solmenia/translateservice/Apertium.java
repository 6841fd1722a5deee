// Stand-in engine for the translation services (the online service and on-device models): hands
// the text to Debian's apertium, whose pairs are named by ISO 639-3 codes (eng-spa).
package solmenia.translateservice;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Apertium {
    private Apertium() {
    }

    /**
     * Translates between ISO 639-1 codes (a region suffix such as "-TW" is dropped). Throws
     * IllegalArgumentException where no apertium pair is installed.
     */
    public static String translate(String text, String from, String to) throws IOException {
        String mode = iso3(from) + "-" + iso3(to);
        if (!installedModes().contains(mode)) {
            throw new IllegalArgumentException("No apertium pair installed for " + from + "-" + to);
        }
        return run(text, "apertium", "-u", mode);
    }

    /**
     * Of the installed source languages that translate into {@code to}, the ISO 639-1 code of the
     * one whose translation leaves the fewest unknown words (apertium marks them with '*').
     */
    public static String detect(String text, String to) throws IOException {
        String target = "-" + iso3(to);
        String best = null;
        int fewest = Integer.MAX_VALUE;
        for (String mode : installedModes()) {
            if (!mode.endsWith(target)) continue;
            int unknown = 0;
            for (String word : run(text, "apertium", mode).split("\\s+")) {
                if (word.startsWith("*")) unknown++;
            }
            if (unknown < fewest) {
                fewest = unknown;
                best = mode.substring(0, mode.indexOf('-'));
            }
        }
        if (best == null) {
            throw new IllegalArgumentException("No apertium pair installed into " + to);
        }
        for (String code : Locale.getISOLanguages()) {
            if (new Locale(code).getISO3Language().equals(best)) return code;
        }
        return best;
    }

    /** Plain pairs from `apertium -l`, such as eng-spa (variants such as spa-eng_US are left out). */
    private static List<String> installedModes() throws IOException {
        List<String> modes = new ArrayList<>();
        for (String line : run("", "apertium", "-l").split("\n")) {
            if (line.trim().matches("[a-z]{2,3}-[a-z]{2,3}")) modes.add(line.trim());
        }
        return modes;
    }

    private static String iso3(String code) {
        String base = code.split("[-_]")[0];
        try {
            return new Locale(base).getISO3Language();
        } catch (RuntimeException e) {
            return base;
        }
    }

    private static String run(String input, String... command) throws IOException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        try (OutputStream stdin = process.getOutputStream()) {
            stdin.write(input.getBytes(StandardCharsets.UTF_8));
        }
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (process.waitFor() != 0) throw new IOException("apertium failed: " + output.trim());
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return output;
    }
}
