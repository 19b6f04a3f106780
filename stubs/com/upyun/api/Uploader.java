// Stands in for the image store SDK's com.upyun.api.Uploader: a form upload, a multipart POST of
// policy, signature and file to the store's address (through HttpURLConnection, so the JVM's
// http.proxyHost/http.proxyPort apply). The store answers JSON {"code":200,"url":"<save-key>"}.
package com.upyun.api;

import com.upyun.api.utils.UpYunException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Uploader {

    private static final String BOUNDARY = "----upload-form-boundary";

    /** Ten minutes from now, in seconds. */
    public static long getExpiration() {
        return System.currentTimeMillis() / 1000 + 600;
    }

    /** Returns the stored file's path. */
    public static String upload(String policy, String signature, String url, File file)
            throws UpYunException {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            field(out, "policy", policy);
            field(out, "signature", signature);
            out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
            InputStream in = new FileInputStream(file);
            copy(in, out);
            out.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
            out.close();
            if (conn.getResponseCode() != 200) {
                throw new UpYunException("upload answered " + conn.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            copy(conn.getInputStream(), body);
            return new JSONObject(body.toString("UTF-8")).getString("url");
        } catch (IOException e) {
            throw new UpYunException(e.toString());
        } catch (JSONException e) {
            throw new UpYunException(e.toString());
        }
    }

    private static void field(DataOutputStream out, String name, String value) throws IOException {
        out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name
                + "\"\r\n\r\n");
        out.write(value.getBytes("UTF-8"));
        out.writeBytes("\r\n");
    }

    private static void copy(InputStream in, java.io.OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
    }
}
