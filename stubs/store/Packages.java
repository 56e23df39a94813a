/*
 * Stand-in for the store's REST server (used in place of the real, unreachable one): this file
 * builds the binary files it serves, placeholder images, ad videos and theme packages.
 */
package store;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Builds images, ad videos and theme packages from an item's data. */
final class Packages {
    private Packages() {
    }

    /** A solid PNG of the given colour with a darker band at the bottom. */
    static byte[] png(int rgb, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(shade(rgb, 0.7f)));
        g.fillRect(0, height * 4 / 5, width, height - height * 4 / 5);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** An animated GIF of three frames, each a shade of the colour, 100 ms apart, looping. */
    static byte[] gif(int rgb, int width, int height) {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(bytes)) {
            writer.setOutput(out);
            writer.prepareWriteSequence(null);
            for (int i = 0; i < 3; i++) {
                BufferedImage frame = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = frame.createGraphics();
                g.setColor(new Color(shade(rgb, 0.6f + 0.3f * i)));
                g.fillRect(0, 0, width, height);
                g.dispose();
                IIOMetadata metadata = writer.getDefaultImageMetadata(new ImageTypeSpecifier(frame), null);
                String format = metadata.getNativeMetadataFormatName();
                IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree(format);
                IIOMetadataNode control = new IIOMetadataNode("GraphicControlExtension");
                control.setAttribute("disposalMethod", "none");
                control.setAttribute("userInputFlag", "FALSE");
                control.setAttribute("transparentColorFlag", "FALSE");
                control.setAttribute("delayTime", "10");
                control.setAttribute("transparentColorIndex", "0");
                root.appendChild(control);
                metadata.setFromTree(format, root);
                writer.writeToSequence(new IIOImage(frame, null, metadata), null);
            }
            writer.endWriteSequence();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    /** Scales each channel of the colour by the factor, clamped to 0..255. */
    static int shade(int rgb, float factor) {
        int r = Math.min(255, (int) (((rgb >> 16) & 0xFF) * factor));
        int g = Math.min(255, (int) (((rgb >> 8) & 0xFF) * factor));
        int b = Math.min(255, (int) ((rgb & 0xFF) * factor));
        return (r << 16) | (g << 8) | b;
    }

    /** Length of every ad video, in milliseconds. */
    static final int AD_MILLIS = 20_000;

    /**
     * The ad video: an MP4 of AD_MILLIS whose one track is a timed text (tx3g) naming the item, so
     * a player streams it, plays it on its clock and reports its end.
     */
    static byte[] adVideo(Catalog.Item item) {
        byte[] note = ("ad for " + item.name()).getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream sample = new ByteArrayOutputStream();
        sample.writeBytes(ints(2, note.length));
        sample.writeBytes(note);
        byte[] ftyp = box("ftyp", "isom\0\0\2\0isommp41".getBytes(StandardCharsets.ISO_8859_1));
        int offset = ftyp.length + moov(0, sample.size()).length + 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(ftyp);
        out.writeBytes(moov(offset, sample.size()));
        out.writeBytes(box("mdat", sample.toByteArray()));
        return out.toByteArray();
    }

    private static byte[] moov(int sampleOffset, int sampleSize) {
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        byte[] mvhd = box("mvhd", ints(4, 0, 0, 0, 1000, AD_MILLIS, 0x10000), ints(2, 0x100, 0, 0, 0, 0, 0),
                ints(4, matrix), new byte[24], ints(4, 2));
        byte[] tkhd = box("tkhd", ints(4, 3, 0, 0, 1, 0, AD_MILLIS, 0, 0), ints(2, 0, 0, 0, 0),
                ints(4, matrix), ints(4, 0, 0));
        byte[] mdhd = box("mdhd", ints(4, 0, 0, 0, 1000, AD_MILLIS), ints(2, 0x55C4, 0));
        byte[] hdlr = box("hdlr", ints(4, 0, 0), "sbtl".getBytes(StandardCharsets.ISO_8859_1), new byte[12],
                "ad\0".getBytes(StandardCharsets.ISO_8859_1));
        byte[] tx3g = box("tx3g", new byte[6], ints(2, 1), ints(4, 0), new byte[2], ints(4, 0xFF), new byte[8],
                ints(2, 0, 0, 1), ints(1, 0, 18), ints(4, 0xFFFFFFFF));
        byte[] stbl = box("stbl", box("stsd", ints(4, 0, 1), tx3g), box("stts", ints(4, 0, 1, 1, AD_MILLIS)),
                box("stsc", ints(4, 0, 1, 1, 1, 1)), box("stsz", ints(4, 0, 0, 1, sampleSize)),
                box("stco", ints(4, 0, 1, sampleOffset)));
        return box("moov", mvhd, box("trak", tkhd, box("mdia", mdhd, hdlr, box("minf", stbl))));
    }

    /** Each value big-endian in the given number of bytes. */
    private static byte[] ints(int bytes, int... values) {
        byte[] out = new byte[bytes * values.length];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (values[i / bytes] >>> (8 * (bytes - 1 - i % bytes)));
        }
        return out;
    }

    private static byte[] box(String kind, byte[]... parts) {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            payload.writeBytes(part);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        box(out, kind, payload.toByteArray());
        return out.toByteArray();
    }

    private static void box(ByteArrayOutputStream out, String kind, byte[] payload) {
        int size = 8 + payload.length;
        out.write(size >>> 24);
        out.write(size >>> 16);
        out.write(size >>> 8);
        out.write(size);
        out.writeBytes(kind.getBytes(StandardCharsets.ISO_8859_1));
        out.writeBytes(payload);
    }

    /**
     * The item's package: a zip holding configs.json and the files it names. Themes carry
     * wallpapers, an overlay and an icon pack; wallpapers their two images; stickers a folder of
     * PNGs; icon packs their APK. APKs are placeholder bytes. A live wallpaper's home picture is
     * the ad video or an animated GIF, as homeType says.
     */
    static byte[] themePackage(Catalog.Item item, String homeType) {
        JsonObject configs = new JsonObject();
        configs.addProperty("packageName", item.packageName());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            if (item.type() == 0 || item.type() == 1) {
                JsonObject wallpapers = new JsonObject();
                String home = homeType == null ? "wallpaper/home.png" : "wallpaper/home." + ("Video".equals(homeType) ? "mp4" : "gif");
                wallpapers.addProperty("home", home);
                wallpapers.addProperty("homeType", homeType == null ? "Image" : homeType);
                if (homeType != null) {
                    entry(zip, item, home, "Video".equals(homeType) ? adVideo(item) : gif(item.color(), 108, 192));
                }
                wallpapers.addProperty("lock", "wallpaper/lock.png");
                configs.add("wallpapers", wallpapers);
                entry(zip, item, "wallpaper/home.png", png(item.color(), 108, 192));
                entry(zip, item, "wallpaper/lock.png", png(shade(item.color(), 0.8f), 108, 192));
            }
            if (item.type() == 0) {
                JsonObject overlay = new JsonObject();
                overlay.addProperty("fileName", "overlays/systemui.apk");
                overlay.addProperty("overlayPackage", item.packageName() + ".systemui");
                overlay.addProperty("targetPackage", "com.android.systemui");
                JsonArray overlays = new JsonArray();
                overlays.add(overlay);
                configs.add("overlayPackages", overlays);
                entry(zip, item, "overlays/systemui.apk", apk(item.packageName() + ".systemui"));
            }
            if (item.type() == 0 || item.type() == 3) {
                JsonObject iconsPack = new JsonObject();
                iconsPack.addProperty("packageName", item.packageName() + ".icons");
                iconsPack.addProperty("fileName", "icons/iconspack.apk");
                configs.add("iconsPack", iconsPack);
                entry(zip, item, "icons/iconspack.apk", apk(item.packageName() + ".icons"));
            }
            if (item.type() == 2) {
                JsonObject stickers = new JsonObject();
                stickers.addProperty("folderName", "stickers");
                configs.add("stickers", stickers);
                entry(zip, item, "stickers/", null);
                for (int i = 1; i <= 3; i++) {
                    entry(zip, item, "stickers/sticker_" + i + ".png",
                            png(shade(item.color(), 0.6f + 0.2f * i), 64, 64));
                }
            }
            entry(zip, item, "configs.json", configs.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    private static byte[] apk(String packageName) {
        return ("placeholder apk " + packageName + "\n").getBytes(StandardCharsets.UTF_8);
    }

    /** Adds one entry dated at the item's upload time, so a package is the same on every run. */
    private static void entry(ZipOutputStream zip, Catalog.Item item, String name, byte[] data)
            throws IOException {
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(item.uploadedDate());
        zip.putNextEntry(entry);
        if (data != null) {
            zip.write(data);
        }
        zip.closeEntry();
    }
}
