/*
 * Builds small RGB PNG images in memory and reads picture sizes from image headers. plain and
 * captcha fill a row-major array of 0xRRGGBB pixels and pass it to encode, which deflates each row
 * behind a zero filter byte and wraps the data in IHDR, IDAT and IEND chunks, each with a CRC32.
 * size reads width and height from a PNG or GIF header, or walks JPEG segments to the first frame
 * marker, and gives {0, 0} for anything else.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** For the stand-in API server: PNG pictures made in code (no AWT, no fonts) and picture sizes. */
final class Png {
    // 5x7 digits, one row a byte, the low 5 bits from left to right
    private static final int[][] DIGITS = {
            {14, 17, 19, 21, 25, 17, 14}, {4, 12, 4, 4, 4, 4, 14}, {14, 17, 1, 2, 4, 8, 31},
            {31, 2, 4, 2, 1, 17, 14}, {2, 6, 10, 18, 31, 2, 2}, {31, 16, 30, 1, 1, 17, 14},
            {6, 8, 16, 30, 17, 17, 14}, {31, 1, 2, 4, 8, 8, 8}, {14, 17, 17, 14, 17, 17, 14},
            {14, 17, 17, 15, 1, 2, 12}};

    private Png() {
    }

    /** A w x h picture of one colour with a lighter diagonal band, so pictures tell apart. */
    static byte[] plain(int w, int h, int rgb) {
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean band = ((x + y) / Math.max(1, w / 8)) % 2 == 0;
                px[y * w + x] = band ? rgb : lighter(rgb);
            }
        }
        return encode(w, h, px);
    }

    /** The digits of text drawn 4 pixels a dot on a light ground with some noise. */
    static byte[] captcha(String text, long seed) {
        int scale = 4;
        int w = (text.length() * 6 + 2) * scale;
        int h = 11 * scale;
        int[] px = new int[w * h];
        java.util.Random r = new java.util.Random(seed);
        for (int i = 0; i < px.length; i++) {
            px[i] = r.nextInt(8) == 0 ? 0xc8c8d8 : 0xf0f0f4;
        }
        for (int c = 0; c < text.length(); c++) {
            int[] glyph = DIGITS[text.charAt(c) - '0'];
            int color = 0x203060 + r.nextInt(0x40) * 0x10000;
            int dy = r.nextInt(3);
            for (int gy = 0; gy < 7; gy++) {
                for (int gx = 0; gx < 5; gx++) {
                    if ((glyph[gy] >> (4 - gx) & 1) == 0) {
                        continue;
                    }
                    for (int sy = 0; sy < scale; sy++) {
                        for (int sx = 0; sx < scale; sx++) {
                            int x = (1 + c * 6 + gx) * scale + sx;
                            int y = (2 + gy) * scale + sy + dy;
                            if (y < h) {
                                px[y * w + x] = color;
                            }
                        }
                    }
                }
            }
        }
        return encode(w, h, px);
    }

    /** {width, height} of a PNG, GIF or JPEG, or {0, 0}. */
    static int[] size(byte[] b) {
        if (b.length > 24 && (b[0] & 0xff) == 0x89 && b[1] == 'P') {
            return new int[]{be(b, 16), be(b, 20)};
        }
        if (b.length > 10 && b[0] == 'G' && b[1] == 'I') {
            return new int[]{(b[6] & 0xff) | (b[7] & 0xff) << 8, (b[8] & 0xff) | (b[9] & 0xff) << 8};
        }
        int i = 2;
        while (b.length > 4 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 && i + 9 < b.length) {
            if ((b[i] & 0xff) != 0xff) {
                break;
            }
            int m = b[i + 1] & 0xff;
            int len = (b[i + 2] & 0xff) << 8 | (b[i + 3] & 0xff);
            if (m >= 0xc0 && m <= 0xcf && m != 0xc4 && m != 0xc8 && m != 0xcc) {
                return new int[]{(b[i + 7] & 0xff) << 8 | (b[i + 8] & 0xff), (b[i + 5] & 0xff) << 8 | (b[i + 6] & 0xff)};
            }
            i += 2 + len;
        }
        return new int[]{0, 0};
    }

    private static int be(byte[] b, int o) {
        return (b[o] & 0xff) << 24 | (b[o + 1] & 0xff) << 16 | (b[o + 2] & 0xff) << 8 | (b[o + 3] & 0xff);
    }

    private static int lighter(int rgb) {
        int r = Math.min(255, (rgb >> 16 & 0xff) + 40);
        int g = Math.min(255, (rgb >> 8 & 0xff) + 40);
        int b = Math.min(255, (rgb & 0xff) + 40);
        return r << 16 | g << 8 | b;
    }

    private static byte[] encode(int w, int h, int[] px) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(raw);
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    int p = px[y * w + x];
                    z.write(p >> 16);
                    z.write(p >> 8);
                    z.write(p);
                }
            }
            z.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.write(new byte[]{8, 2, 0, 0, 0});
            chunk(d, "IHDR", ihdr.toByteArray());
            chunk(d, "IDAT", raw.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        d.writeInt(data.length);
        byte[] t = type.getBytes("US-ASCII");
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
