/*
 * Stand-in for the store's REST server (used in place of the real, unreachable one): this file
 * holds the built-in data set it serves, that is the items, their categories and seed reviews.
 */
package store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** The stand-in server's catalogue: a few items of each type, their categories and seed reviews. */
final class Catalog {
    /** Upload dates count from 2024-01-01T00:00Z, so they stay the same between runs. */
    static final long BASE_TIME = 1_704_067_200_000L;
    static final String CURRENCY = "VND";
    /** Free items carry this price, the only non-empty text the app shows as free. */
    static final String FREE = "0.00";
    private static final String[] TYPE_NAMES = {"theme", "wallpaper", "sticker", "iconpack"};

    /** One item of the store: a theme (0), wallpaper (1), sticker set (2) or icon pack (3). */
    record Item(long id, int type, int categoryId, String name, String price, boolean ads, int color,
                String designer, int seedDownloads) {
        boolean isFree() {
            return FREE.equals(price);
        }

        long amount() {
            return isFree() ? 0 : Long.parseLong(price);
        }

        String typeName() {
            return TYPE_NAMES[type];
        }

        String packageName() {
            return "com.storedemo." + typeName() + "." + name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
        }

        long uploadedDate() {
            return BASE_TIME + id * 3_600_000L;
        }

        String description() {
            return "A " + (isFree() ? "free" : "paid") + " " + typeName() + " by " + designer
                    + ", in shades of #" + String.format("%06X", color) + "."
                    + (ads ? " Watch a short video to download it without paying." : "");
        }

        long designerId() {
            return 500 + Math.floorMod(designer.hashCode(), 100);
        }
    }

    record Category(int id, int type, String name, String nameVi) {
    }

    record Review(String user, float rate, String comment, long date) {
    }

    record SeedReview(long themeId, Review review) {
    }

    final List<Item> items = new ArrayList<>();
    final List<Category> categories = new ArrayList<>();
    final List<SeedReview> seedReviews = new ArrayList<>();
    /** Items whose ad may be skipped once half of it has played (stateSkipAds 0; other ads 5). */
    final Set<Long> skippableAds = new HashSet<>();
    /** Live wallpapers and the kind of their home picture: "Video" or "Gif". */
    final Map<Long, String> liveWallpapers = new HashMap<>(Map.of(202L, "Video", 205L, "Gif"));
    /** Each item's theme package, built once from its data. */
    final Map<Long, byte[]> packages = new HashMap<>();

    Catalog() {
        category(11, 0, "Dark", "Tối");
        category(12, 0, "Nature", "Thiên nhiên");
        category(13, 0, "Minimal", "Tối giản");
        category(21, 1, "Landscape", "Phong cảnh");
        category(22, 1, "Abstract", "Trừu tượng");
        category(31, 2, "Animals", "Động vật");
        category(32, 2, "Faces", "Biểu cảm");
        category(41, 3, "Flat", "Phẳng");
        category(42, 3, "Rounded", "Bo tròn");

        item(101, 0, 11, "Midnight Aurora", FREE, false, 0x1B2A49, "Studio Lam", 540);
        item(102, 0, 12, "Forest Mist", "15000", false, 0x2E6B3F, "Green Pixel", 310);
        item(103, 0, 13, "Paper White", FREE, false, 0xEDEDE6, "Studio Lam", 220);
        item(104, 0, 11, "Neon City", "20000", true, 0xC2185B, "Night Owl", 180);
        item(201, 1, 21, "Mountain Dawn", FREE, false, 0xF0A35E, "Green Pixel", 900);
        item(202, 1, 21, "Ocean Blue", FREE, false, 0x1E88E5, "Sea Works", 760);
        item(203, 1, 22, "Golden Waves", "10000", false, 0xD4AF37, "Sea Works", 150);
        item(204, 1, 22, "Prism", "12000", true, 0x7E57C2, "Night Owl", 120);
        item(205, 1, 22, "Fireflies", FREE, false, 0x33691E, "Night Owl", 40);
        item(301, 2, 31, "Happy Cats", FREE, false, 0xFFB74D, "Doodle Bee", 430);
        item(302, 2, 32, "Party Faces", "8000", false, 0xFFEB3B, "Doodle Bee", 95);
        item(303, 2, 31, "Lazy Panda", FREE, false, 0x9E9E9E, "Doodle Bee", 280);
        item(401, 3, 41, "Flat Pastel", FREE, false, 0xF8BBD0, "Icon Forge", 610);
        item(402, 3, 42, "Round Glass", "25000", false, 0x80DEEA, "Icon Forge", 140);
        item(403, 3, 41, "Line Mono", FREE, false, 0x424242, "Studio Lam", 330);
        item(304, 2, 32, "Velvet Dusk", "9000", true, 0x6D4C41, "Loop Lab", 60);
        skippableAds.add(304L);

        seed(101, "linh", 5, "Beautiful colours, easy on the eyes at night.", 2);
        seed(101, "minh", 4, "Nice, the icons fit well.", 5);
        seed(102, "an", 4, "Calm and green.", 3);
        seed(201, "linh", 5, "My favourite wallpaper.", 1);
        seed(301, "minh", 3, "Cute but only a few stickers.", 4);
        seed(402, "an", 5, "Crisp icons.", 6);

        // An icon pack category longer than one page of a full list (18 items): Retro 01 to
        // Retro 20, the odd ones free, the even ones paid, the lower numbers the more downloaded.
        category(61, 3, "Retro", "Cổ điển");
        for (int n = 1; n <= 20; n++) {
            item(6100 + n, 3, 61, String.format("Retro %02d", n), n % 2 == 1 ? FREE : "9000", false,
                    0x8D6E63, "Old Press", 50 - n);
        }
    }

    private void category(int id, int type, String name, String nameVi) {
        categories.add(new Category(id, type, name, nameVi));
    }

    private void item(long id, int type, int categoryId, String name, String price, boolean ads,
                      int color, String designer, int downloads) {
        Item item = new Item(id, type, categoryId, name, price, ads, color, designer, downloads);
        packages.put(id, Packages.themePackage(item, liveWallpapers.get(id)));
        items.add(item);
    }

    private void seed(long themeId, String user, float rate, String comment, int daysAfterUpload) {
        long date = find(themeId).uploadedDate() + daysAfterUpload * 86_400_000L;
        seedReviews.add(new SeedReview(themeId, new Review(user, rate, comment, date)));
    }

    Item find(long id) {
        for (Item item : items) {
            if (item.id() == id) {
                return item;
            }
        }
        return null;
    }

    Category category(int id) {
        for (Category category : categories) {
            if (category.id() == id) {
                return category;
            }
        }
        return null;
    }
}
