/*
 * Tests ReadFile, built from a path, a File, or a stream with a charset name. The instance read
 * passes lines to a consumer and can take a maximum line count. The static read returns only the
 * first line.
 */
package com.github.obmemex.core.util.file;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReadFileTest {
    @TempDir
    Path dir;

    private File write(String name, String text) throws Exception {
        return Files.write(dir.resolve(name), text.getBytes(StandardCharsets.UTF_8)).toFile();
    }

    @Test
    void readsEveryLineAndTheFirstLine() throws Exception {
        // A non-ASCII first line checks that the file is decoded as UTF-8 and that trailing
        // newlines give no empty line.
        File file = write("a.txt", "一\ntwo\nthree\n");
        List<String> lines = new ArrayList<>();
        new ReadFile(file.getPath()).read(lines::add);
        assertEquals(Arrays.asList("一", "two", "three"), lines);
        assertEquals("一", ReadFile.read(file.getPath()));
        // An empty file gives an empty string, not null.
        assertEquals("", ReadFile.read(write("empty.txt", "").getPath()));
    }

    @Test
    void readWithMaxHandsOverAtMostMaxLines() throws Exception {
        File file = write("a.txt", "1\n2\n3\n4\n5\n");
        List<String> lines = new ArrayList<>();
        new ReadFile(file).read(lines::add, 3);
        assertEquals(Arrays.asList("1", "2", "3"), lines);
        lines.clear();
        // A max of 0 hands over no lines.
        new ReadFile(Files.newInputStream(file.toPath()), "UTF-8").read(lines::add, 0);
        assertEquals(Collections.emptyList(), lines);
    }
}
