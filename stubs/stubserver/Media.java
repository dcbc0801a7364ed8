package stubserver;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * For the stand-in API server: the seed files, made on first use: pictures (seed/...png), silent music (seed/bgm-ID.wav), short
 * clips (seed/...mp4), game pages (seed/game-ID.html) and the emoji packages (seed/emoji-ID.zip,
 * encrypted with the app's zip password, and their faces under seed/emoji/ID/).
 */
final class Media {
    private Media() {
    }

    static byte[] make(Store store, String name) {
        try {
            if (name.endsWith(".png")) {
                int color = 0x406080 + (name.hashCode() & 0x7f7f7f);
                return Png.plain(name.startsWith("emoji/") ? 96 : 240, name.startsWith("emoji/") ? 96 : 240, color & 0xffffff);
            }
            if (name.endsWith(".wav")) {
                return wav(3);
            }
            if (name.endsWith(".mp4")) {
                return mp4();
            }
            if (name.endsWith(".html")) {
                return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name
                        + "</title></head><body><p>" + name + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            }
            if (name.startsWith("emoji-") && name.endsWith(".zip")) {
                Map<String, Object> pack = store.emojiPackage(name.substring(6, name.length() - 4));
                return pack == null ? null : emojiZip(store, pack);
            }
        } catch (IOException | ZipException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    /** Silent 8 kHz 8-bit mono sound of the given seconds. */
    static byte[] wav(int seconds) throws IOException {
        int n = 8000 * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("RIFF".getBytes(StandardCharsets.US_ASCII));
        le(out, 36 + n, 4);
        out.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, 8000, 4);
        le(out, 8000, 4);
        le(out, 1, 2);
        le(out, 8, 2);
        out.write("data".getBytes(StandardCharsets.US_ASCII));
        le(out, n, 4);
        for (int i = 0; i < n; i++) {
            out.write(128);
        }
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(v >> (8 * i));
        }
    }

    /** An MP4 holding only its file type box: enough for a download and a player stand-in. */
    private static byte[] mp4() {
        return new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
    }

    /** ID/emoji.plist and ID/NAME.png for each face, in a zip encrypted with ZIP_PASSWORD. */
    private static byte[] emojiZip(Store store, Map<String, Object> pack) throws IOException, ZipException {
        String id = Json.str(pack.get("id"));
        StringBuilder plist = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\">\n<array>\n");
        for (Object o : Json.arr(pack.get("faces"))) {
            Map<String, Object> f = Json.map(o);
            plist.append("<dict>\n<key>filename</key>\n<string>").append(Json.str(f.get("name")))
                    .append("</string>\n<key>chs</key>\n<string>").append(Json.str(f.get("chs")))
                    .append("</string>\n<key>ext</key>\n<string>png</string>\n</dict>\n");
        }
        plist.append("</array>\n</plist>\n");
        File tmp = File.createTempFile("emoji", ".zip");
        tmp.delete();
        try {
            ZipFile zip = new ZipFile(tmp);
            add(zip, id + "/emoji.plist", plist.toString().getBytes(StandardCharsets.UTF_8));
            for (Object o : Json.arr(pack.get("faces"))) {
                String face = Json.str(Json.map(o).get("name"));
                add(zip, id + "/" + face + ".png", store.file("seed/emoji/" + id + "/" + face + ".png"));
            }
            return Files.readAllBytes(tmp.toPath());
        } finally {
            tmp.delete();
        }
    }

    private static void add(ZipFile zip, String name, byte[] data) throws ZipException {
        ZipParameters p = new ZipParameters();
        p.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
        p.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
        p.setEncryptFiles(true);
        p.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
        p.setPassword(Store.ZIP_PASSWORD);
        p.setFileNameInZip(name);
        p.setSourceExternalStream(true);
        zip.addStream(new ByteArrayInputStream(data), p);
    }
}
