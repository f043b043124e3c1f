/*
 * Part of the stand-in for the app's backend (see ApiServer): the files that its answers point
 * at. "media/img/NAME" is a plain solid-colour PNG made for the name (w and h from the query,
 * 400 by default); "media/video/NAME" and "media/file/NAME" are small placeholder files;
 * "item.htm?id=N" is a plain page for a product.
 */
package cn.lannenia.coupon.stub.server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static cn.lannenia.coupon.stub.server.ServerData.str;

class Media {
    private static final int[] COLOURS = {0xFF6A88, 0x4A90E2, 0xF5A623, 0x7ED321, 0x9B59B6, 0x50E3C2, 0xE86E3C, 0x8E9AAF};

    static Object serve(ApiServer.Call call) {
        String[] parts = call.path.split("/", 3);
        String name = parts.length == 3 ? parts[2] : "";
        if (name.isEmpty()) {
            throw new ApiServer.Refusal(ApiServer.NOT_FOUND, "文件不存在");
        }
        switch (parts[1]) {
            case "img":
                int w = (int) Math.max(1, Math.min(1600, call.number("w", 400)));
                int h = (int) Math.max(1, Math.min(1600, call.number("h", w)));
                return new ApiServer.Raw("image/png", png(w, h, COLOURS[Math.abs(name.hashCode() % COLOURS.length)]));
            case "video":
                // the smallest MP4 header: an "ftyp" box with no media after it
                byte[] ftyp = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm'};
                return new ApiServer.Raw("video/mp4", ftyp);
            case "file":
                return new ApiServer.Raw("application/octet-stream", file(name));
            default:
                throw new ApiServer.Refusal(ApiServer.NOT_FOUND, "文件不存在");
        }
    }

    static byte[] file(String name) {
        return ("placeholder for " + name + "\n").getBytes(StandardCharsets.UTF_8);
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Object itemPage(ServerData data, JsonObject product) {
        if (product == null) {
            throw new ApiServer.Refusal(ApiServer.NOT_FOUND, "商品不存在");
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>" + str(product, "title") + "</title></head><body>"
                + "<h1>" + str(product, "title") + "</h1><p>券后价 ¥" + ServerData.money(data.finalPrice(product))
                + "</p><p>" + str(product, "desc") + "</p></body></html>";
        return new ApiServer.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A w by h PNG of one RGB colour. */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                byte[] row = new byte[1 + 3 * w];
                for (int x = 0; x < w; x++) {
                    row[1 + 3 * x] = (byte) (rgb >> 16);
                    row[2 + 3 * x] = (byte) (rgb >> 8);
                    row[3 + 3 * x] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) {
                    z.write(row);
                }
            }
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream ihdr = new DataOutputStream(header);
            ihdr.writeInt(w);
            ihdr.writeInt(h);
            ihdr.write(new byte[]{8, 2, 0, 0, 0});
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(body);
        d.writeInt(body.length);
        d.write(name);
        d.write(body);
        d.writeInt((int) crc.getValue());
    }
}
