package com.cytaro.zipfileextract.zipfilecompressor.command;

import android.os.Environment;

import com.cytaro.zipfileextract.zipfilecompressor.BuildConfig;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 7-Zip command lines for P7ZipApi.executeCommand. Single quotes keep a path with spaces as one
 * argument; an apostrophe inside is written as \'.
 */
public class CommandBuilder {

    public static String buildExtractCommand(String archive, String outDir) {
        return "7z x " + quote(archive) + " " + quote("-o" + outDir) + " -aoa";
    }

    public static String buildPasswordCommand(String archive, String outDir, String password) {
        return "7z x " + quote(archive) + " " + quote("-o" + outDir) + " " + quote("-p" + password) + " -aoa";
    }

    /**
     * Technical listing; the entries end up as JSON in value.dat under the app's external files
     * folder, named by -o.
     */
    public static String buildListCommand(String archive) {
        return "7z l " + quote(archive) + " -slt " + quote("-o" + Environment.getExternalStorageDirectory()
                + "/Android/data/" + BuildConfig.APPLICATION_ID + "/files");
    }

    public static String buildCompressCommand(String src, String dest, String type) {
        return buildCompressCommand(src, dest, type, null);
    }

    public static String buildCompressCommand(ArrayList<String> srcs, String dest, String type) {
        return buildCompressCommand(srcs, dest, type, null);
    }

    public static String buildCompressCommand(String src, String dest, String type, String password) {
        return buildCompressCommand(new ArrayList<>(Collections.singletonList(src)), dest, type, password);
    }

    /**
     * type is zip, tar, gz or bz2; a null password adds no -p.
     */
    public static String buildCompressCommand(ArrayList<String> srcs, String dest, String type, String password) {
        String format = type.equals("gz") ? "gzip" : type.equals("bz2") ? "bzip2" : type;
        StringBuilder command = new StringBuilder("7z a -t" + format + " " + quote(dest));
        for (String src : srcs) {
            command.append(" ").append(quote(src));
        }
        if (password != null) {
            command.append(" ").append(quote("-p" + password));
        }
        return command.toString();
    }

    private static String quote(String argument) {
        return "'" + argument.replace("'", "\\'") + "'";
    }
}
