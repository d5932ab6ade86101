/*
 * Reads the bundled asset asset.index line by line, at construction, into a read-only list of
 * strings.
 */
package com.elnero.bpbaselib;

import android.content.ContextWrapper;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

final class AssetIndex {
    public final List lines;

    public AssetIndex(ContextWrapper ctx) {
        ArrayList list = new ArrayList();
        InputStream stream = null;
        Scanner scanner = null;
        try {
            // If opening the asset fails, the catch closes whatever was opened and the list stays
            // empty, so construction still completes with zero lines.
            scanner = new Scanner(new BufferedInputStream(stream = ctx.getAssets().open("asset.index")));
            while (scanner.hasNextLine())
                list.add(scanner.nextLine());
            scanner.close();
            stream.close();
        } catch (IOException ex) {
            if (scanner != null)
                scanner.close();
            if (stream != null) try {
                stream.close();
            } catch (IOException ignored) {
            }
        }

        // Read-only wrapper; callers such as DocumentSync cast it to a list of String.
        lines = Collections.unmodifiableList(list);
    }
}
