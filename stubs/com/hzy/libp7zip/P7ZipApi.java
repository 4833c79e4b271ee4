// Stand-in for libp7zip's P7ZipApi (a JNI wrapper around p7zip's main()): hands the command line to
// Debian's 7z program. For a listing (`l`) it also writes the entries as value.dat JSON into the -o folder.
package com.hzy.libp7zip;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class P7ZipApi {

    private static final int MAX_ARGS = 256;
    private static final int MAX_ARG_LENGTH = 512;
    private static final int EXIT_CODE_USER_ERROR = 7;

    /** One listed entry, as model.FileEntry reads it. */
    private static class Entry {
        String path;
        long size;
        boolean directory;
    }

    public static int executeCommand(String command) {
        List<String> args = splitArgs(command);
        if (args.isEmpty() || args.size() > MAX_ARGS) return EXIT_CODE_USER_ERROR;
        for (String arg : args) {
            if (arg.length() > MAX_ARG_LENGTH) return EXIT_CODE_USER_ERROR;
        }
        args.set(0, "7z");
        boolean listing = args.size() > 1 && args.get(1).equals("l");
        if (listing && !args.contains("-slt")) args.add("-slt");
        ProcessBuilder.Redirect discard = ProcessBuilder.Redirect.to(new File("/dev/null"));
        ProcessBuilder builder = new ProcessBuilder(args).redirectError(discard);
        if (!listing) builder.redirectOutput(discard);
        try {
            Process process = builder.start();
            // Nothing is typed in: a password prompt reads end of input and 7z fails.
            process.getOutputStream().close();
            if (listing) writeListing(args, readEntries(process));
            return process.waitFor();
        } catch (IOException | InterruptedException e) {
            return -1;
        }
    }

    /** Whitespace separates words. A word that opens with ' or " ends at the same quote; inside it
     *  \ keeps that quote, and any other character, the other quote and \ included, is kept.
     *  Outside quotes \ keeps the next character. */
    private static List<String> splitArgs(String command) {
        List<String> args = new ArrayList<>();
        int i = 0, n = command.length();
        while (i < n) {
            char c = command.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
                continue;
            }
            StringBuilder word = new StringBuilder();
            if (c == '\'' || c == '"') {
                for (i++; i < n && command.charAt(i) != c; i++) {
                    if (command.charAt(i) == '\\' && i + 1 < n && command.charAt(i + 1) == c) i++;
                    word.append(command.charAt(i));
                }
                i++;
            } else {
                for (; i < n && !Character.isWhitespace(command.charAt(i)); i++) {
                    if (command.charAt(i) == '\\' && i + 1 < n) i++;
                    word.append(command.charAt(i));
                }
            }
            args.add(word.toString());
        }
        return args;
    }

    /** Reads the -slt listing: one block of "Key = value" lines per entry after the "----------" line.
     *  A zip marks a folder by "Folder = +", a .7z by attributes that begin with D. */
    private static List<Entry> readEntries(Process process) throws IOException {
        List<Entry> entries = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
        boolean started = false;
        Entry entry = null;
        String line;
        while ((line = reader.readLine()) != null) {
            if (!started) {
                started = line.equals("----------");
            } else if (line.startsWith("Path = ")) {
                entry = new Entry();
                entry.path = line.substring("Path = ".length());
                entries.add(entry);
            } else if (entry != null && line.startsWith("Folder = ")) {
                entry.directory = line.endsWith("+");
            } else if (entry != null && line.startsWith("Attributes = D")) {
                entry.directory = true;
            } else if (entry != null && line.startsWith("Size = ") && line.length() > "Size = ".length()) {
                entry.size = Long.parseLong(line.substring("Size = ".length()));
            }
        }
        return entries;
    }

    private static void writeListing(List<String> args, List<Entry> entries) throws IOException {
        for (String arg : args) {
            if (arg.startsWith("-o")) {
                File dir = new File(arg.substring(2));
                dir.mkdirs();
                try (Writer writer = new FileWriter(new File(dir, "value.dat"))) {
                    new Gson().toJson(entries, writer);
                }
            }
        }
    }
}
