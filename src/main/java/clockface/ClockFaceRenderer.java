/*
 * Renders an analog clock face with Android graphics. drawDial clears a square bitmap and paints a
 * tinted dial image and the name text. It then adds 60 minute marks with hour numerals, optional
 * date, weekday and month boxes, a digital readout, and the hour and minute hands for the current
 * time. drawSecondHand draws only the second hand onto a canvas, and drawCentered copies a square
 * bitmap to the middle of a canvas. getX and getY turn a clockwise angle from twelve o'clock and a
 * distance into canvas coordinates for every mark, numeral and hand. Colours, flags and mark style
 * come from Clock4Settings, and each call builds its own Paint and reads the time from Calendar,
 * so no state is shared between calls.
 */
package clockface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.format.DateFormat;

import com.lanvatia.analogclock.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Holder of static drawing helpers with no fields, so every result depends only on the arguments
 * and the current time.
 */
public final class ClockFaceRenderer {
    /**
     * Treats the bitmap as a square whose side is its height and copies it unscaled to the canvas
     * middle. A 300-pixel bitmap on a 400 by 500 canvas lands at (50, 100) to (350, 400). A wider
     * bitmap is cropped to its left square, and a canvas smaller than the bitmap gives negative
     * offsets, so the edges are clipped.
     */
    public static final void drawCentered(Canvas canvas, Bitmap bitmap) {
        int size = bitmap.getHeight();
        int delta_x = (canvas.getWidth() - size) / 2;
        int delta_y = (canvas.getHeight() - size) / 2;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(
                bitmap,
                new Rect(0, 0, size, size),
                new Rect(delta_x, delta_y, delta_x + size, delta_y + size),
                paint
        );
    }

    /**
     * Positions everything around half the bitmap height but scales every size from clockSize, so
     * a clockSize larger than the bitmap side clips the face. The hands show the time of the call,
     * so the method must run again as minutes pass.
     */
    public static final void drawDial(
            Context context, Bitmap bitmap, int clockSize, Clock4Settings clock4Settings) {
        int center = bitmap.getHeight() / 2;
        // Integer division before the float conversion, so an odd size loses its half. For
        // example, 301 gives a radius of 150.
        float radius = clockSize / 2;
        float numberRadius = radius * 0.8f;
        // Clearing first means each call starts from an empty bitmap instead of drawing over the
        // previous hands.
        bitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setTextAlign(Paint.Align.CENTER);
        Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), R.drawable.dial);
        int radiusPx = (int) radius;
        int dialStart = center - radiusPx;
        int dialEnd = center + radiusPx;
        // Tint the dial image with the dial background colour
        Bitmap tintedBitmap = Bitmap.createBitmap(decodeResource.getWidth(), decodeResource.getHeight(), decodeResource.getConfig());
        Canvas tintCanvas = new Canvas(tintedBitmap);
        Paint tintPaint = new Paint();
        // Multiplies each channel by the dial colour and adds nothing. White pixels in the
        // drawable become exactly dialColor, and darker pixels scale down proportionally.
        tintPaint.setColorFilter(new LightingColorFilter(clock4Settings.dialColor, 0));
        tintCanvas.drawBitmap(decodeResource, 0.0f, 0.0f, tintPaint);
        canvas.drawBitmap(tintedBitmap, new Rect(0, 0, tintedBitmap.getWidth(), tintedBitmap.getHeight()), new Rect(dialStart, dialStart, dialEnd, dialEnd), paint);
        float frameStrokeWidth = radius * 0.007f;
        paint.setTextSize(radius / 6.8f);
        paint.setColor(clock4Settings.nameColor);
        paint.setColor(clock4Settings.nameColor);
        // Only this size takes effect: radius 150 gives about 16.7 pixels, and the name baseline
        // sits 0.35 radius above the centre (52.5 pixels).
        paint.setTextSize(radius / 9.0f);
        float centerF = center;
        float nameY = centerF - (0.35f * radius);
        String str = clock4Settings.name;
        canvas.drawText(str, centerF, nameY, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(radius / 13.0f);
        float tickStrokeWidth = radius / 150.0f;
        // The date box spans 0.42 to 0.6 radius right of centre. The weekday and month boxes reuse
        // boxTop and boxBottom, so all three sit on one row.
        float dateLeft = centerF + (0.42f * radius);
        float boxTop = centerF - (0.085f * radius);
        float boxBottom = centerF + (0.095f * radius);
        float dateRight = centerF + (0.6f * radius);
        RectF rectF = new RectF(dateLeft, boxTop, dateRight, boxBottom);
        // Shades from light grey at the box top to white at the centre line, mirrored below it, so
        // each box is palest across its middle.
        LinearGradient linearGradient = new LinearGradient(
                0.0f,
                rectF.top,
                0.0f,
                centerF,
                Color.rgb(245, 245, 245),
                Color.rgb(255, 255, 255),
                Shader.TileMode.MIRROR);
        float dialCenter = bitmap.getHeight() / 2;
        paint.setTextSize(radius / 6.0f);
        // Walks ticks 0 to 59, six degrees apart. There is no loop exit; the branch taken at tick
        // 59 draws the rest of the face and returns.
        int tick = 0;
        while (true) {
            int next = tick + 1;
            // 0.017453292 is pi/180, converting degrees to radians; tick 15 gives 90 degrees, at
            // three o'clock.
            float angle = (tick * 6) * 0.017453292f;
            float x = getX(angle, radius, dialCenter);
            float y = getY(angle, radius, dialCenter);
            // Each mark runs from the rim in to 95 percent of the radius, a 7.5-pixel line for
            // radius 150.
            float x2 = getX(angle, radius * 0.95f, dialCenter);
            float y2 = getY(angle, radius * 0.95f, dialCenter);
            // Every mark first gets a line in nameColor2. Mode 0 redraws it in digitColor, and
            // other modes put a dot on top at the outer end.
            paint.setStrokeWidth(tickStrokeWidth);
            paint.setColor(clock4Settings.nameColor2);
            canvas.drawLine(x, y, x2, y2, paint);
            if (clock4Settings.mode == 0) {
                paint.setColor(clock4Settings.digitColor);
                canvas.drawLine(x, y, x2, y2, paint);
            } else {
                // The dot radius is sizeClass, doubled on five-minute marks only when
                // minuteCircleLarge is set. Without that flag every dot is the same size and keeps
                // nameColor2.
                float sizeClass = clock4Settings.sizeClass;
                if (clock4Settings.minuteCircleLarge) {
                    paint.setColor(clock4Settings.digitColor);
                    if (tick % 5 == 0) {
                        sizeClass *= 2.0f;
                    }
                }
                canvas.drawCircle(x, y, sizeClass, paint);
            }
            if (tick % 5 == 0) {
                // Tick 0 maps to 12 and tick 5k to k, so the numerals run 12, 1, ..., 11
                // clockwise.
                int hourNumber = tick / 5;
                if (hourNumber == 0) {
                    hourNumber = 12;
                }
                // Negates first, then integer division truncates toward zero. Size 301 gives
                // -6.
                float numberOffset = -clockSize / 50;
                float x3 = getX(angle, numberRadius, dialCenter) + numberOffset;
                float y3 = getY(angle, numberRadius, dialCenter);
                float ascent = paint.ascent();

                paint.setColor(clock4Settings.digitColor);
                // Subtracting half of ascent plus half the descent moves the baseline down,
                // because ascent is negative, so the glyphs sit roughly centred on the point.
                // Ascent -20 and descent 5 give a shift of 8.75 pixels downward.
                canvas.drawText(String.valueOf(hourNumber),
                        x3,
                        y3 - (ascent + (paint.descent() / 2.0f)) / 2.0f, paint);
            }
            // Reached only at tick 59, after all marks and numerals are drawn.
            if (next > 59) {
                Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
                // English weekday abbreviation, uppercased and cut to at most three letters.
                String format = new SimpleDateFormat("EE", Locale.ENGLISH).format(calendar.getTime());
                Locale locale = Locale.ENGLISH;
                String uppercase = format.toUpperCase(locale);
                if (uppercase.length() > 3) {
                    uppercase = uppercase.substring(0, 3);
                }
                // This size also serves the day-of-month text; labels shorter than three letters
                // get the larger radius/10.
                paint.setTextSize(uppercase.length() < 3 ? radius / 10.0f : radius / 12.0f);
                paint.setColor(clock4Settings.nameColor2);
                // setAlpha must follow setColor, because setColor replaces the alpha as well.
                paint.setAlpha(192);
                paint.setAntiAlias(true);
                if (clock4Settings.showDate) {
                    // Each box is filled with the gradient, then outlined in nameColor2 at 0.7
                    // percent of the radius, then labelled. The shader is cleared before the
                    // outline and text, or they would be painted with the gradient too.
                    paint.setShader(linearGradient);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(rectF, paint);
                    paint.setShader(null);
                    paint.setStrokeWidth(frameStrokeWidth);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(frameStrokeWidth);
                    canvas.drawRect(rectF, paint);
                    paint.setStyle(Paint.Style.FILL);
                    String format2 = new SimpleDateFormat("dd", Locale.ENGLISH).format(calendar.getTime());
                    float ascent = paint.ascent();
                    // The day number is centred at 0.5 radius, the middle of the 0.42 to 0.6 box.
                    canvas.drawText(format2, (0.5f * radius) + centerF, centerF - (ascent + (paint.descent() / 2.0f)) / 2.0f, paint);
                }
                if (clock4Settings.showWeek) {
                    // The weekday box runs from 0.17 radius to the date box's left edge, and its
                    // label is centred near the box middle at 0.3 radius.
                    RectF rectF2 = new RectF(centerF + (radius * 0.17f), boxTop, dateLeft, boxBottom);
                    paint.setShader(linearGradient);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(rectF2, paint);
                    paint.setShader(null);
                    paint.setStrokeWidth(frameStrokeWidth);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(frameStrokeWidth);
                    canvas.drawRect(rectF2, paint);
                    paint.setStyle(Paint.Style.FILL);
                    float ascent = paint.ascent();
                    canvas.drawText(uppercase, (0.3f * radius) + centerF, centerF - (ascent + (paint.descent() / 2.0f)) / 2.0f, paint);
                }
                if (clock4Settings.showMonth) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM", Locale.ENGLISH);
                    String format3 = simpleDateFormat.format(calendar.getTime());
                    Locale locale2 = Locale.ENGLISH;
                    String uppercase2 = format3.toUpperCase(locale2);
                    if (uppercase2.length() > 3) {
                        uppercase2 = uppercase2.substring(0, 3);
                    }
                    paint.setTextSize(radius / ((float) (uppercase2.length() < 3 ? 10 : 12)));
                    RectF rectF3 = new RectF(centerF - (0.2f * radius), boxTop, centerF - (0.5f * radius), boxBottom);
                    paint.setShader(linearGradient);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(rectF3, paint);
                    paint.setShader(null);
                    paint.setStrokeWidth(frameStrokeWidth);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(frameStrokeWidth);
                    canvas.drawRect(rectF3, paint);
                    paint.setStyle(Paint.Style.FILL);
                    String format4 = simpleDateFormat.format(calendar.getTime());
                    Locale locale3 = Locale.ENGLISH;
                    String uppercase3 = format4.toUpperCase(locale3);
                    float ascent = paint.ascent();
                    // The x value nameY equals centre minus 0.35 radius, which is midway between
                    // 0.2 and 0.5 radius left of centre.
                    canvas.drawText(uppercase3, nameY, centerF - (ascent + (paint.descent() / 2.0f)) / 2.0f, paint);
                }
                if (clock4Settings.showDigitalClock) {
                    paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(clock4Settings.nameColor3);
                    // The hour pattern follows the device's 24-hour setting.
                    boolean is24HourFormat = DateFormat.is24HourFormat(context);
                    String format5 = new SimpleDateFormat(is24HourFormat ? "HH:mm" : "hh:mm", Locale.ENGLISH).format(calendar.getTime());
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setTextSize(radius / 7.0f);
                    canvas.drawText(format5, centerF, centerF + (radius * 0.40f), paint);
                    if (!is24HourFormat) {
                        String format6 = new SimpleDateFormat("a", Locale.ENGLISH).format(calendar.getTime());
                        // Falls back to AM/PM when the marker is longer than two characters.
                        if (format6.length() > 2) {
                            format6 = calendar.get(Calendar.HOUR_OF_DAY) < 12 ? "AM" : "PM";
                        }
                        // The width is measured while the size is still radius/7, so the marker
                        // starts at the right end of the centred time. It is then drawn
                        // left-aligned, smaller and on a slightly higher baseline.
                        float measureText = paint.measureText(format5);
                        paint.setTextSize(radius / 13.0f);
                        paint.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(format6, centerF + (measureText / 2.0f), centerF + (0.355f * radius), paint);
                    }
                }
                float shadowRadius = radius * 0.01f;
                // Shadow blur and offset are both 1 percent of the radius. It is set only now, so
                // just the hands and hub cast it.
                paint.setShadowLayer(shadowRadius, shadowRadius, shadowRadius, Color.argb(64, 0, 0, 0));
                float hourLength = radius * 0.50f;
                float minuteLength = radius * 0.70f;
                float hourWidth = radius * 0.07f;
                float minuteWidth = radius * 0.055f;
                Calendar instance2 = Calendar.getInstance(Locale.ENGLISH);
                // Hours 13 to 23 become 1 to 11. Hours 0 and 12 stay as they are, and both point
                // straight up at 0 or 360 degrees.
                float hour = instance2.get(Calendar.HOUR_OF_DAY);
                if (hour > 12.0f) {
                    hour -= 12.0f;
                }
                float minute = instance2.get(Calendar.MINUTE);
                paint.setColor(clock4Settings.hourColor);
                // The hour hand advances with the minutes: 3:30 gives 3.5, which is 105 degrees.
                float hourValue = (minute / 60.0f) + hour;
                float hourDegrees = (360.0f * hourValue) / 12.0f;
                float hourAngle = hourDegrees * 0.017453292f;
                float hourX = getX(hourAngle, hourLength, centerF);
                float hourY = getY(hourAngle, hourLength, centerF);
                paint.setStrokeWidth(hourWidth);
                // Hands run from the tip to the centre, and the round cap set at the start rounds
                // both ends.
                canvas.drawLine(hourX, hourY, centerF, centerF, paint);
                paint.setColor(clock4Settings.minuteColor);
                float minuteAngle = minute * 6.0f * 0.017453292f;
                float minuteX = getX(minuteAngle, minuteLength, centerF);
                float minuteY = getY(minuteAngle, minuteLength, centerF);
                paint.setStrokeWidth(minuteWidth);
                canvas.drawLine(minuteX, minuteY, centerF, centerF, paint);
                paint.setStyle(Paint.Style.FILL);
                // The hub takes minuteColor, the last colour set.
                canvas.drawCircle(centerF, centerF, radius / 20.0f, paint);
                return;
            }
            tick = next;
        }
    }

    /**
     * Angle is in radians, clockwise from twelve o'clock. Angle pi/2, radius 10 and centre 100
     * give x 110.
     */
    public static final float getX(float angle, float radius, float center) {
        return (((float) Math.sin(angle)) * radius) + center;
    }

    /**
     * Canvas y grows downward, so subtracting the cosine puts angle 0 above the centre. Radius 10
     * and centre 100 give y 90.
     */
    public static final float getY(float angle, float radius, float center) {
        return center - (((float) Math.cos(angle)) * radius);
    }

    /**
     * All lengths scale with size itself, so the 0.36 length equals 0.72 of a dial radius of
     * size/2. The hand is centred on the canvas midpoint.
     */
    public static final void drawSecondHand(Canvas canvas, int size, Clock4Settings settings) {
        // These integer divisions truncate before the float conversion. Size 301 gives offset 2,
        // blur 1, thin width 3 and thick width 6, and below 100 the thin width is 0, which Android
        // draws as a hairline.
        float shadowOffset = size / 150;
        float tailOuter = size * 0.20f;
        float tailInner = size * 0.05f;
        float handLength = size * 0.36f;
        float thinWidth = size / 100;
        float thickWidth = size / 50;
        float width = canvas.getWidth() / 2;
        float height = canvas.getHeight() / 2;
        Calendar instance = Calendar.getInstance(Locale.ENGLISH);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        paint.setShadowLayer(size / 200, shadowOffset, shadowOffset, Color.argb(128, 0, 0, 0));
        paint.setColor(settings.secondColor);
        // The angle steps in whole seconds: 15 seconds gives 90 degrees.
        float second = 6.0f * (instance.get(Calendar.SECOND)) * 0.017453292f;
        float pointX = getX(second, handLength, width);
        float pointY = getY(second, handLength, height);
        paint.setStrokeWidth(thinWidth);
        canvas.drawLine(pointX, pointY, width, height, paint);

        // Adding pi points the tail opposite the tip.
        float opposite = (second + (float) Math.PI);
        float pointX2 = getX(opposite, tailInner, width);
        float pointY2 = getY(opposite, tailInner, height);
        // A thin stub runs from the centre to 0.05 size, then a thick counterweight runs from
        // there to 0.20 size.
        canvas.drawLine(pointX2, pointY2, width, height, paint);


        paint.setStrokeWidth(thickWidth);
        float pointX3 = getX(opposite, tailOuter, width);
        float pointY3 = getY(opposite, tailOuter, height);
        canvas.drawLine(pointX2, pointY2, pointX3, pointY3, paint);

        // remove shadow for overlapping
        paint.clearShadowLayer();
        // The tail is drawn again without shadow, covering the shadow each segment cast across the
        // other, while shadows beyond their outer edges remain.
        paint.setStrokeWidth(thinWidth);
        canvas.drawLine(pointX2, pointY2, width, height, paint);
        paint.setStrokeWidth(thickWidth);
        canvas.drawLine(pointX2, pointY2, pointX3, pointY3, paint);

        // The hub is drawn last, without shadow, with a radius of 0.02 size.
        canvas.drawCircle(width, height, size * 0.02f, paint);
    }
}
