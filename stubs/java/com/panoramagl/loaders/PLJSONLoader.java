package com.panoramagl.loaders;

import android.content.Context;

import com.panoramagl.PLCubicPanorama;
import com.panoramagl.PLIPanorama;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Stands for PanoramaGL's JSON loader (not served on Maven Central). It reads the panorama
 * description from "res://&lt;type&gt;/&lt;name&gt;" (an app resource) or "file://&lt;path&gt;"; of the
 * panorama types only "cubic" is known.
 */
public class PLJSONLoader implements PLILoader {
    private final String url;

    public PLJSONLoader(String url) {
        this.url = url;
    }

    @Override
    public String getURL() {
        return url;
    }

    @Override
    public PLIPanorama load(Context context) throws Exception {
        JSONObject json = new JSONObject(read(context));
        String type = json.optString("type");
        // Only "cubic" is accepted here; PanoramaGL's loader also builds spherical and cylindrical
        // panoramas.
        if (!"cubic".equals(type)) {
            throw new IllegalArgumentException("panorama type \"" + type + "\" is not supported");
        }
        // The faces, hotspots and camera settings in the JSON are all ignored and an empty
        // panorama is returned, unlike PanoramaGL, which loads them into it.
        return new PLCubicPanorama();
    }

    private String read(Context context) throws Exception {
        InputStream in;
        if (url.startsWith("res://")) {
            String[] parts = url.substring("res://".length()).split("/");
            int id = parts.length == 2 ? context.getResources().getIdentifier(parts[1], parts[0], context.getPackageName()) : 0;
            if (id == 0) {
                throw new FileNotFoundException(url);
            }
            in = context.getResources().openRawResource(id);
        } else if (url.startsWith("file://")) {
            in = new FileInputStream(url.substring("file://".length()));
        } else {
            throw new IllegalArgumentException("unknown url " + url);
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1;) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
