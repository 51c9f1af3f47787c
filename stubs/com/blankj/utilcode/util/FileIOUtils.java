package com.blankj.utilcode.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndroidUtilCode's FileIOUtils (library not served in a support-library version).
 */
public final class FileIOUtils {

    private FileIOUtils() {
    }

    /** The file's lines, or null when it is not a readable file. */
    public static List<String> readFile2List(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            return lines;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
