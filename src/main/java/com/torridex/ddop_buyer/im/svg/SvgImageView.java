/*
 * Turns an SVG raw resource into an ARGB_8888 bitmap of a requested size, for use as an image
 * mask. getBitmap opens the resource, and parse walks every start tag with a pull parser,
 * recording each supported shape into one Picture as an opaque black fill. The picture is then
 * scaled so that its viewBox covers the whole bitmap. The nested Scanner tokenises path data and
 * point lists, and arcTo approximates elliptical arcs with line segments. A malformed number, a
 * missing <svg> element or an XML error all surface as SVGParseException, so callers deal with a
 * single exception type.
 */
package com.torridex.ddop_buyer.im.svg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * SVG图形遮罩: the shape of an SVG file kept as a raw resource, for
 * {@link CustomShapeImageView.Shape#SVG}. Its shapes (path, rect, circle, ellipse, polygon and
 * polyline) are drawn filled, and the drawing is scaled from the file's viewBox (or its width and
 * height) to the mask's size.
 */
public class SvgImageView {

    /**
     * 带参数获取图形遮罩
     */
    public static Bitmap getBitmap(Context context, int width, int height, int svgRawResourceId) {
        // The finally block closes the stream whether parse returns or throws; a failure to close
        // is ignored because the parsed result no longer needs the stream.
        InputStream in = context.getResources().openRawResource(svgRawResourceId);
        SVG svg;
        try {
            svg = parse(in);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
        // ARGB_8888 keeps an alpha channel, so the areas that no shape covers stay transparent.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        RectF viewBox = svg.getViewBox();
        // Each axis is scaled on its own, so the aspect ratio is not kept: viewBox 0 0 24 24 drawn
        // into 48x96 scales by 2 horizontally and by 4 vertically.
        canvas.scale(width / viewBox.width(), height / viewBox.height());
        // Because the translate comes after the scale, it is in viewBox units: for viewBox 10 10
        // 20 20 and a width of 40, the point (10, 10) is moved to 0 and then scaled to pixel 0.
        canvas.translate(-viewBox.left, -viewBox.top);
        canvas.drawPicture(svg.getPicture());
        return bitmap;
    }

    /**
     * Returns the recorded picture together with the viewBox read from the <svg> tag; only
     * START_TAG events are examined, so closing tags and nesting play no part.
     */
    private static SVG parse(InputStream in) {
        Picture picture = new Picture();
        Canvas canvas = null;
        RectF viewBox = null;
        // One paint serves every shape; the elements' fill, stroke and opacity attributes are
        // never read.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        try {
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser take the encoding from the XML declaration or its
            // default.
            parser.setInput(in, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if ("svg".equals(name)) {
                    viewBox = readViewBox(parser);
                    // The recording bounds reach the viewBox's right and bottom edges, rounded up,
                    // so a viewBox that does not start at the origin, such as 10 10 20 20, still
                    // fits inside a 30x30 recording.
                    canvas = picture.beginRecording((int) Math.ceil(viewBox.right), (int) Math.ceil(viewBox.bottom));
                    continue;
                }
                // Shapes that come before the <svg> tag are skipped, because there is nothing to
                // record them on yet.
                if (canvas == null) {
                    continue;
                }
                // Each element gets its own path, so its fill-rule affects only that shape.
                Path path = new Path();
                if ("path".equals(name)) {
                    addPathData(path, attr(parser, "d"));
                } else if ("rect".equals(name)) {
                    // An absent x, y, width or height reads as 0 through number().
                    RectF rect = new RectF(number(parser, "x"), number(parser, "y"), 0, 0);
                    rect.right = rect.left + number(parser, "width");
                    rect.bottom = rect.top + number(parser, "height");
                    float rx = number(parser, "rx");
                    // A missing ry copies rx, so rx="4" alone gives round corners of radius 4; a
                    // missing rx stays 0 even when ry is given.
                    float ry = parser.getAttributeValue(null, "ry") != null ? number(parser, "ry") : rx;
                    path.addRoundRect(rect, rx, ry, Path.Direction.CW);
                } else if ("circle".equals(name)) {
                    path.addCircle(number(parser, "cx"), number(parser, "cy"), number(parser, "r"), Path.Direction.CW);
                } else if ("ellipse".equals(name)) {
                    float cx = number(parser, "cx");
                    float cy = number(parser, "cy");
                    float rx = number(parser, "rx");
                    float ry = number(parser, "ry");
                    // The ellipse is drawn into its bounding rectangle, which is centre plus and
                    // minus each radius.
                    path.addOval(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), Path.Direction.CW);
                } else if ("polygon".equals(name) || "polyline".equals(name)) {
                    // Points are read in pairs; an odd count makes the last y read hit the end of
                    // the text, and that read throws.
                    Scanner points = new Scanner(attr(parser, "points"));
                    boolean first = true;
                    while (!points.atEnd()) {
                        float x = points.number();
                        float y = points.number();
                        if (first) {
                            path.moveTo(x, y);
                            first = false;
                        } else {
                            path.lineTo(x, y);
                        }
                    }
                    // Polylines are closed too; for a fill this covers the same area, because a
                    // filled open contour is closed implicitly.
                    path.close();
                } else {
                    // Other elements are skipped, but the shapes nested inside them are still
                    // drawn because every start tag is visited; the skipped element's own
                    // attributes, such as a transform, are not applied.
                    continue;
                }
                // Without this attribute on the shape itself, the path keeps Android's default
                // non-zero winding fill.
                if ("evenodd".equals(parser.getAttributeValue(null, "fill-rule"))) {
                    path.setFillType(Path.FillType.EVEN_ODD);
                }
                canvas.drawPath(path, paint);
            }
        } catch (XmlPullParserException e) {
            // Both checked exceptions are wrapped in the unchecked SVGParseException, which parse
            // throws without declaring it.
            throw new SVGParseException(e);
        } catch (IOException e) {
            throw new SVGParseException(e);
        }
        // The canvas stays null only when no <svg> tag was seen.
        if (canvas == null) {
            throw new SVGParseException("no <svg> element");
        }
        // The recording has to be ended before getBitmap draws the picture.
        picture.endRecording();
        return new SVG(picture, viewBox);
    }

    /**
     * viewBox holds min-x, min-y, width and height, which are turned into edges here: 10 10 20 30
     * gives left 10, top 10, right 30, bottom 40; without a viewBox, the width and height
     * attributes give a rectangle at the origin, which is empty when both are absent.
     */
    private static RectF readViewBox(XmlPullParser parser) {
        String viewBox = parser.getAttributeValue(null, "viewBox");
        if (viewBox != null) {
            Scanner scanner = new Scanner(viewBox);
            float left = scanner.number();
            float top = scanner.number();
            return new RectF(left, top, left + scanner.number(), top + scanner.number());
        }
        return new RectF(0, 0, number(parser, "width"), number(parser, "height"));
    }

    /**
     * Absent attributes become an empty string, so empty path data or point lists simply draw
     * nothing instead of needing null checks.
     */
    private static String attr(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        return value == null ? "" : value;
    }

    /**
     * A length attribute (a unit such as "px" is dropped), 0 when absent.
     */
    private static float number(XmlPullParser parser, String name) {
        // Trailing letters or a percent sign are dropped without any conversion, so 24px, 24 and
        // 24% all give 24.
        String value = attr(parser, name).replaceAll("[a-zA-Z%]+$", "").trim();
        if (value.length() == 0) {
            return 0;
        }
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            throw new SVGParseException("bad " + name + ": " + value, e);
        }
    }

    /**
     * Path data: M L H V C S Q T A Z, absolute (capital) or relative; a command letter may be left
     * out before repeated coordinates.
     */
    private static void addPathData(Path path, String d) {
        Scanner s = new Scanner(d);
        // x, y is the current point; startX, startY is the start of the current subpath, restored
        // by Z; ctrlX, ctrlY is the last control point, which S and T reflect.
        float x = 0, y = 0, startX = 0, startY = 0, ctrlX = 0, ctrlY = 0;
        char command = 0;
        char previous = 0;
        while (!s.atEnd()) {
            // A new letter switches the command; without one, the previous command repeats on the
            // next coordinates, except that repeats after M become lines: M 0 0 10 0 10 10 moves
            // to the origin and then draws lines to (10, 0) and (10, 10).
            if (s.atCommand()) {
                command = s.command();
            } else if (command == 'M') {
                command = 'L';
            } else if (command == 'm') {
                command = 'l';
            } else if (command == 0 || command == 'Z' || command == 'z') {
                throw new SVGParseException("path data without a command: " + d);
            }
            boolean relative = Character.isLowerCase(command);
            // A relative command adds the current point as it stood at the start of this segment:
            // from (5, 5), l 2 3 goes to (7, 8).
            float ox = relative ? x : 0;
            float oy = relative ? y : 0;
            switch (Character.toUpperCase(command)) {
                case 'M':
                    x = ox + s.number();
                    y = oy + s.number();
                    path.moveTo(x, y);
                    startX = x;
                    startY = y;
                    break;
                case 'L':
                    x = ox + s.number();
                    y = oy + s.number();
                    path.lineTo(x, y);
                    break;
                case 'H':
                    x = ox + s.number();
                    path.lineTo(x, y);
                    break;
                case 'V':
                    y = oy + s.number();
                    path.lineTo(x, y);
                    break;
                case 'C': {
                    float x1 = ox + s.number();
                    float y1 = oy + s.number();
                    ctrlX = ox + s.number();
                    ctrlY = oy + s.number();
                    x = ox + s.number();
                    y = oy + s.number();
                    path.cubicTo(x1, y1, ctrlX, ctrlY, x, y);
                    break;
                }
                case 'S': {
                    // The first control point reflects the previous second control point through
                    // the current point only after a cubic segment: a point of (10, 10) and a
                    // control of (8, 6) give (12, 14); otherwise it is the current point itself.
                    boolean smooth = "CcSs".indexOf(previous) >= 0;
                    float x1 = smooth ? 2 * x - ctrlX : x;
                    float y1 = smooth ? 2 * y - ctrlY : y;
                    ctrlX = ox + s.number();
                    ctrlY = oy + s.number();
                    x = ox + s.number();
                    y = oy + s.number();
                    path.cubicTo(x1, y1, ctrlX, ctrlY, x, y);
                    break;
                }
                case 'Q':
                    ctrlX = ox + s.number();
                    ctrlY = oy + s.number();
                    x = ox + s.number();
                    y = oy + s.number();
                    path.quadTo(ctrlX, ctrlY, x, y);
                    break;
                case 'T': {
                    boolean smooth = "QqTt".indexOf(previous) >= 0;
                    // Storing the reflected control point lets a chain of T commands keep
                    // reflecting the last one.
                    ctrlX = smooth ? 2 * x - ctrlX : x;
                    ctrlY = smooth ? 2 * y - ctrlY : y;
                    x = ox + s.number();
                    y = oy + s.number();
                    path.quadTo(ctrlX, ctrlY, x, y);
                    break;
                }
                case 'A': {
                    // The radii and the rotation are taken as given; only the end point is made
                    // relative.
                    float rx = s.number();
                    float ry = s.number();
                    float rotation = s.number();
                    // Each flag is a single character, so 01 reads as two flags.
                    boolean largeArc = s.flag();
                    boolean sweep = s.flag();
                    float x2 = ox + s.number();
                    float y2 = oy + s.number();
                    arcTo(path, x, y, rx, ry, rotation, largeArc, sweep, x2, y2);
                    // The current point moves only after arcTo has used the start point.
                    x = x2;
                    y = y2;
                    break;
                }
                case 'Z':
                    path.close();
                    // Z goes back to the start of the subpath, so a relative command after it is
                    // measured from there.
                    x = startX;
                    y = startY;
                    break;
                default:
                    throw new SVGParseException("unknown path command " + command);
            }
            // The command is kept with its case, for the smooth-curve tests of S and T.
            previous = command;
        }
    }

    /**
     * An elliptical arc from (x1, y1) to (x2, y2), drawn as short lines (SVG's endpoint to centre
     * conversion).
     */
    private static void arcTo(Path path, float x1, float y1, float rx, float ry, float rotation,
                              boolean largeArc, boolean sweep, float x2, float y2) {
        // A zero radius makes the arc a straight line to the end point.
        if (rx == 0 || ry == 0) {
            path.lineTo(x2, y2);
            return;
        }
        double phi = Math.toRadians(rotation);
        double cos = Math.cos(phi);
        double sin = Math.sin(phi);
        double dx = (x1 - x2) / 2.0;
        double dy = (y1 - y2) / 2.0;
        // Half the chord is rotated by minus the ellipse's rotation, which puts the arc in a frame
        // where the ellipse's axes lie along x and y.
        double x1p = cos * dx + sin * dy;
        double y1p = -sin * dx + cos * dy;
        double rxa = Math.abs(rx);
        double rya = Math.abs(ry);
        double lambda = (x1p * x1p) / (rxa * rxa) + (y1p * y1p) / (rya * rya);
        // A lambda above 1 means the radii cannot reach from one end to the other, so both radii
        // are enlarged by its square root: with radii 1 from (0, 0) to (4, 0), x1p is -2, lambda
        // is 4, and the radii become 2, which gives a half circle.
        if (lambda > 1) {
            rxa *= Math.sqrt(lambda);
            rya *= Math.sqrt(lambda);
        }
        double num = rxa * rxa * rya * rya - rxa * rxa * y1p * y1p - rya * rya * x1p * x1p;
        double den = rxa * rxa * y1p * y1p + rya * rya * x1p * x1p;
        // Two centres fit the ellipse; the sign picks one from the two flags, and the max with 0
        // keeps rounding after the enlargement from taking the root of a small negative number.
        double coef = (largeArc == sweep ? -1 : 1) * Math.sqrt(Math.max(0, num / den));
        double cxp = coef * rxa * y1p / rya;
        double cyp = -coef * rya * x1p / rxa;
        // The centre is rotated back and moved to the chord's midpoint.
        double cx = cos * cxp - sin * cyp + (x1 + x2) / 2.0;
        double cy = sin * cxp + cos * cyp + (y1 + y2) / 2.0;
        double ux = (x1p - cxp) / rxa;
        double uy = (y1p - cyp) / rya;
        double vx = (-x1p - cxp) / rxa;
        double vy = (-y1p - cyp) / rya;
        double theta1 = Math.atan2(uy, ux);
        // delta is the signed angle from the start vector to the end vector, taken from atan2 of
        // their cross and dot products, so it lies in (-pi, pi].
        double delta = Math.atan2(ux * vy - uy * vx, ux * vx + uy * vy);
        // A sweep of false needs a negative angle and a sweep of true a positive one, so a full
        // turn is added or removed to make the direction match.
        if (!sweep && delta > 0) {
            delta -= 2 * Math.PI;
        } else if (sweep && delta < 0) {
            delta += 2 * Math.PI;
        }
        // One segment is used for each started 10 degrees (pi/18): a half circle takes 18 steps,
        // which means 17 points along the way plus the end point.
        int steps = Math.max(1, (int) Math.ceil(Math.abs(delta) / (Math.PI / 18)));
        for (int k = 1; k < steps; k++) {
            double t = theta1 + delta * k / steps;
            double px = rxa * Math.cos(t);
            double py = rya * Math.sin(t);
            // Each point on the axis-aligned ellipse is rotated by phi and moved to the centre.
            path.lineTo((float) (cx + cos * px - sin * py), (float) (cy + sin * px + cos * py));
        }
        // Ending on the exact end point keeps rounding in the steps from moving the current point.
        path.lineTo(x2, y2);
    }

    /**
     * Reads numbers, flags and command letters of path data and point lists.
     */
    private static final class Scanner {
        /**
         * index only moves forward through text.
         */
        private final String text;
        private int index;

        Scanner(String text) {
            this.text = text;
        }

        /**
         * Commas and whitespace count the same, so 1,2 and 1 2 read alike.
         */
        private void skipSeparators() {
            while (index < text.length()
                    && (Character.isWhitespace(text.charAt(index)) || text.charAt(index) == ',')) {
                index++;
            }
        }

        boolean atEnd() {
            skipSeparators();
            return index >= text.length();
        }

        boolean atCommand() {
            skipSeparators();
            if (index >= text.length()) {
                return false;
            }
            char c = text.charAt(index);
            // e and E never count as commands, because no path command uses them and they appear
            // in exponents.
            return Character.isLetter(c) && c != 'e' && c != 'E';
        }

        /**
         * Call this only after atCommand has returned true, since it consumes the character
         * without checking it.
         */
        char command() {
            return text.charAt(index++);
        }

        boolean flag() {
            skipSeparators();
            if (index >= text.length()) {
                throw new SVGParseException("missing arc flag in " + text);
            }
            // Any character other than '1', including '0', reads as false.
            return text.charAt(index++) == '1';
        }

        /**
         * Reads the longest run of sign, digits, one dot and an exponent, so a second sign or dot
         * starts a new number: 10-5 reads as 10 then -5, and 0.5.5 reads as 0.5 then .5.
         */
        float number() {
            skipSeparators();
            int start = index;
            if (index < text.length() && (text.charAt(index) == '-' || text.charAt(index) == '+')) {
                index++;
            }
            boolean dot = false;
            while (index < text.length()) {
                char c = text.charAt(index);
                if (Character.isDigit(c)) {
                    index++;
                } else if (c == '.' && !dot) {
                    dot = true;
                    index++;
                } else if ((c == 'e' || c == 'E') && index > start) {
                    index++;
                    if (index < text.length() && (text.charAt(index) == '-' || text.charAt(index) == '+')) {
                        index++;
                    }
                } else {
                    break;
                }
            }
            try {
                // When nothing matched, the substring is empty and parseFloat fails, which is how
                // a missing coordinate at the end of the text is reported.
                return Float.parseFloat(text.substring(start, index));
            } catch (NumberFormatException e) {
                throw new SVGParseException("bad number at " + start + " in " + text, e);
            }
        }
    }
}
