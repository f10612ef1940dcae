/*
 * PNG bytes are drawn from a Random seeded with the key's hash, as a two-colour gradient plus six
 * translucent ovals and bars, and kept in an access-ordered map that drops its least recently used
 * entry once it holds more than 200. The HTML helpers escape every inserted value and wrap each
 * body in one shared page template with the title as heading.
 */
package stubserver;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import javax.imageio.ImageIO;

/** Plain generated PNGs for item, section and avatar images, and the small HTML pages. */
final class Media {
    private static final Map<String, byte[]> cache = new LinkedHashMap<String, byte[]>(64, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, byte[]> e) {
            return size() > 200;
        }
    };

    static {
        System.setProperty("java.awt.headless", "true");
    }

    /** A w x h PNG whose colours and shapes follow from the key, drawn on first request. */
    static byte[] png(String key, int w, int h) throws IOException {
        String k = key + "-" + w + "x" + h;
        synchronized (cache) {
            byte[] b = cache.get(k);
            if (b != null) {
                return b;
            }
        }
        Random r = new Random(key.hashCode());
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Color a = Color.getHSBColor(r.nextFloat(), 0.45f, 0.9f);
        Color c = Color.getHSBColor(r.nextFloat(), 0.6f, 0.5f);
        g.setPaint(new GradientPaint(0, 0, a, w, h, c));
        g.fillRect(0, 0, w, h);
        for (int n = 0; n < 6; n++) {
            g.setColor(new Color(255, 255, 255, 40 + r.nextInt(80)));
            int s = Math.max(4, (int) (Math.min(w, h) * (0.15 + r.nextFloat() * 0.4)));
            int x = r.nextInt(Math.max(1, w)) - s / 2;
            int y = r.nextInt(Math.max(1, h)) - s / 2;
            if (n % 2 == 0) {
                g.fillOval(x, y, s, s);
            } else {
                g.fillRect(x, y, s, s / 2);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        byte[] b = out.toByteArray();
        synchronized (cache) {
            cache.put(k, b);
        }
        return b;
    }

    static String esc(Object o) {
        return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:1.5em;max-width:40em}"
                + "img{max-width:100%}input{display:block;margin:.4em 0 1em;padding:.4em;width:90%}"
                + ".err{color:#b00}</style></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    /** The article page an item's sourceURL points at; magazine adds the layout the flipmag view loads. */
    static String article(Map<String, Object> it, boolean magazine) {
        String title = it.containsKey("title") ? (String) it.get("title") : (String) it.get("text");
        StringBuilder b = new StringBuilder();
        b.append("<p><i>By ").append(esc(it.get("authorDisplayName"))).append(" &middot; ")
                .append(esc(it.getOrDefault("feedTitle", "")) ).append("</i></p>");
        if (it.get("largeURL") != null) {
            b.append("<img src=\"").append(esc(it.get("largeURL"))).append("\">");
        }
        String text = (String) it.getOrDefault("excerptText", it.getOrDefault("text", ""));
        for (int i = 0; i < (magazine ? 2 : 4); i++) {
            b.append("<p>").append(esc(text)).append("</p>");
        }
        if (magazine) {
            b.insert(0, "<div class=\"magazine\" data-oid=\"" + esc(it.get("id")) + "\">").append("</div>");
        }
        return page(title == null ? "Story" : title, b.toString());
    }
}
