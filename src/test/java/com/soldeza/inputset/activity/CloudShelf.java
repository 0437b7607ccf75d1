/*
 * Prepares the files a test's cloud folder serves, and reads back what the launcher did. zip
 * builds a configuration folder under make/ and compresses it into files/. official and shared
 * each append an entry that names that archive to configs.json or shares.json through add, which
 * reads the whole array with list, appends to it and rewrites it. withdraw rewrites configs.json
 * without one share code. clearPhone and opened act on the app's side: the first empties its cloud
 * folders between tests, the second drains the intents an activity started.
 */
package com.soldeza.inputset.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soldeza.inputset.R;
import com.soldeza.inputset.config.Config;
import com.soldeza.inputset.util.CompressOperate_zip4j;
import com.soldeza.inputset.util.FileUtils;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Test support: configurations on the cloud stand-in's shelf (its data folder), each a zip made
 * as the app makes them (CompressOperate_zip4j with Config.ENCRYPTION) holding the folder
 * name/ with data.txt, background.png and icon.png; and what the launcher shows back (the last
 * custom toast, the screen it opened).
 */
final class CloudShelf {
    /**
     * Root of the cloud folder, and every path here is relative to it: make/ for the unzipped
     * builds, files/ for the archives, and the two JSON lists.
     */
    private final File data;

    CloudShelf(File data) {
        this.data = data;
        // Created up front so that files/ exists before the first archive is written into it.
        new File(data, "files").mkdirs();
    }

    /** Zips the configuration name (its data.txt naming game) into files/name.zip under key. */
    void zip(String name, String game, String key) throws IOException {
        File folder = new File(data, "make/" + name);
        // Clears an earlier build of the same name, so a second zip of it (with a changed game
        // name) holds only the new files.
        FileUtils.deleteDirectory(folder.getPath());
        folder.mkdirs();
        // The game name is spliced in unescaped, so it must hold no quote or backslash if data.txt
        // is to stay valid JSON.
        Files.write(new File(folder, "data.txt").toPath(), ("{\"name\":\"" + game + "\",\"locations\":[],\"3DLocations\":[]}").getBytes(StandardCharsets.UTF_8));
        png(new File(folder, "background.png"), 8);
        png(new File(folder, "icon.png"), 4);
        File zip = new File(data, "files/" + name + ".zip");
        // Removes any earlier archive of this name before the new one is written, so a rebuilt zip
        // with a new data.txt replaces the old one.
        zip.delete();
        CompressOperate_zip4j.compressZip4j(folder.getPath(), zip.getPath(), key);
    }

    private static void png(File file, int size) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A fresh ARGB_8888 bitmap is fully transparent, and PNG is lossless, so the quality
            // 100 has no effect.
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Lists name.zip as an official configuration of kind ("cloud" or "kbs") for vid/pid. */
    void official(String kind, int vid, int pid, String code, String name, String game, String remark, String vh) throws IOException {
        JsonObject c = new JsonObject();
        c.addProperty("kind", kind);
        // Four lowercase hex digits, zero-padded: 0x1001 gives "1001" and 0xab gives "00ab".
        c.addProperty("vid", String.format("%04x", vid));
        c.addProperty("pid", String.format("%04x", pid));
        c.addProperty("share_code", code);
        c.addProperty("game_name_lang", game);
        c.addProperty("game_sort", 1);
        c.addProperty("keys_remark_lang", remark);
        c.addProperty("phone_vh", vh);
        c.addProperty("file", name + ".zip");
        add("configs.json", c);
    }

    /** Drops the official configuration with this share code from the list. */
    void withdraw(String code) throws IOException {
        JsonArray kept = new JsonArray();
        for (JsonElement e : list("configs.json")) {
            // Every entry must carry share_code, as official always writes it. All entries with
            // this code are dropped, not just the first.
            if (!code.equals(e.getAsJsonObject().get("share_code").getAsString())) {
                kept.add(e);
            }
        }
        // Rewrites the whole list. With no configs.json yet, this writes an empty array.
        Files.write(new File(data, "configs.json").toPath(), kept.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Holds name.zip as shared under code, as an upload from another phone left it. */
    void shared(String kind, String code, String name, String vh) throws IOException {
        JsonObject s = new JsonObject();
        s.addProperty("kind", kind);
        s.addProperty("share_code", code);
        s.addProperty("file", name + ".zip");
        s.addProperty("phone_vh", vh);
        add("shares.json", s);
    }

    private void add(String listName, JsonObject item) throws IOException {
        JsonArray list = list(listName);
        // Duplicates are not checked, so adding the same code twice lists it twice.
        list.add(item);
        Files.write(new File(data, listName).toPath(), list.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonArray list(String listName) throws IOException {
        File f = new File(data, listName);
        // A missing list reads as empty. An existing one must hold a JSON array, or getAsJsonArray
        // throws.
        return f.isFile() ? JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonArray() : new JsonArray();
    }

    /**
     * Empties the app's cloud folders. Config resolves them once per test run, so what one test
     * downloaded would otherwise still be there in the next.
     */
    static void clearPhone() {
        for (String folder : new String[]{Config.FILE_CLOUD_ADAPTER, Config.CLOUDZIP, Config.CLOUDTOTALDATA}) {
            // listFiles returns null when the folder does not exist yet, which counts as empty.
            File[] files = new File(folder).listFiles();
            for (File f : files == null ? new File[0] : files) {
                FileUtils.deleteDirectory(f.getPath());
                // deleteDirectory handles folders. delete then removes plain files and anything
                // deleteDirectory left behind.
                f.delete();
            }
        }
    }

    /** The last screen of this class the activity opened, or null. */
    static Intent opened(Activity activity, Class<?> screen) {
        Intent last = null;
        // getNextStartedActivity pops each intent, so this drains the queue: a later call, here or
        // in the test, sees only intents started after this one.
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
            // Implicit intents, such as a settings action, have no component and are skipped.
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                last = next;
            }
        }
        return last;
    }
}
