/*
 * Renders an analog clock onto Android bitmaps and canvases. drawClockFace paints the static layer
 * into a bitmap: the face image scaled from a drawable, a name line, optional date, weekday and
 * month boxes, an optional digital time with an AM/PM marker, and the hour and minute hands with a
 * center dot. drawSecondHand paints only the seconds hand and its counterweight onto a canvas, and
 * drawCenteredBitmap copies a square bitmap into the middle of a canvas. Both hand-drawing methods
 * place hands through handX and handY, which turn an angle measured clockwise from twelve o'clock
 * into a point.
 */
package clockface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.lanvatia.analogclock.R;

import internal.NullChecks;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Holds only static drawing helpers and keeps no state between calls, so each method builds its
 * own Paint.
 */
public final class ClockRenderer {

    /**
     * Equals π/180; multiplying a degree value by it gives the radians that Math.sin and Math.cos
     * expect.
     */
    private static final float DEG_TO_RAD = 0.017453292f;


    /**
     * Clears the bitmap to transparent, then draws the whole face for the current time. size is
     * the face diameter in pixels, and every element's position, text size and stroke width scales
     * from halfSize, so the layout keeps its proportions at any size.
     */
    public static final void drawClockFace(Context context, Bitmap bitmap, int size, Clock2Settings settings) {

     // The face center is used for both x and y, so the face is horizontally centered only when
     // the bitmap is as wide as it is tall.
     int centerY = bitmap.getHeight() / 2;
        int halfSize = size / 2;
        bitmap.eraseColor(Color.TRANSPARENT);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setTextAlign(Paint.Align.CENTER);

        // Border width for the date boxes: with size 400, halfSize is 200 and the stroke is 1.4
        // pixels.
        float strokeWidth = halfSize * 0.007f;

// Load and draw analog clock face background
        Bitmap analogClock =  BitmapFactory.decodeResource(context.getResources(), R.drawable.analog5);
        NullChecks.checkNotNull(analogClock);
        canvas.drawBitmap(
                analogClock,
                new Rect(0, 0, analogClock.getWidth(), analogClock.getHeight()),
                new Rect(centerY - halfSize, centerY - halfSize, centerY + halfSize, centerY + halfSize),
                paint
        );

// Draw text above the clock face
        paint.setTextSize(halfSize / 6.8f);
        paint.setColor(settings.nameColor);
        paint.setColor(settings.nameColor);
        // This size, not the one set a few lines above, is what the name is drawn with, since
        // nothing is drawn between the two calls.
        paint.setTextSize(halfSize / 9f);


        // The name's baseline sits 0.35 halfSize above the center, for example 70 pixels above it
        // when halfSize is 200.
        float nameTextY = centerY - (halfSize * 0.35f);
        String displayName = settings.name;
        NullChecks.checkNotNull(displayName);

        canvas.drawText(
                displayName,
                centerY,
                nameTextY,
                paint
        );

// Draw date indicator box
        paint.setColor(Color.BLACK);
        // Kept in a variable because the AM/PM marker reuses it later.
        float smallTextSize = halfSize / 13f;
        paint.setTextSize(smallTextSize);

        // Every box shares this top and bottom, from 0.085 halfSize above the center line to 0.095
        // below it: 17 pixels up and 19 down when halfSize is 200.
        float boxTop = centerY - (halfSize * 0.085f);
        float boxBottom = centerY + (halfSize * 0.095f);
        // The date box spans 0.42 to 0.6 halfSize right of center, from 84 to 120 pixels when
        // halfSize is 200.
        RectF dateRect = new RectF(
                centerY + (halfSize * 0.42f),
                boxTop,
                centerY + (halfSize * 0.6f),
                boxBottom
        );

// Create gradient shader
        Shader shader = new LinearGradient(
                0, dateRect.top, 0, centerY,
                Color.rgb(245, 245, 245),
                Color.rgb(255, 255, 255),
                Shader.TileMode.MIRROR
        );


// Get current date components
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);

// Day of week
        String dayOfWeek = new SimpleDateFormat("EE", Locale.ENGLISH).format(calendar.getTime());
        // Upper-cased and cut to at most three characters so it fits the weekday box.
        dayOfWeek = dayOfWeek.toUpperCase(Locale.ENGLISH);
        if (dayOfWeek.length() > 3) dayOfWeek = dayOfWeek.substring(0, 3);

        // Text shorter than three characters gets the larger size. The day number in the date box
        // is also drawn at whichever size is chosen here.
        paint.setTextSize(dayOfWeek.length() < 3 ?
                halfSize / 10f :
                halfSize / 12f);

// Date boxes colour
        paint.setColor(settings.nameColor2);
        // Must follow setColor, because setColor replaces the alpha with the color's own; 192 out
        // of 255 makes the boxes and their text about three quarters opaque.
        paint.setAlpha(192);
        paint.setAntiAlias(true);


// Draw box with gradient
        if(settings.showDate) {
            // The vertical gradient runs from the box top to the center line, and MIRROR runs it
            // back below the center, so one shader serves every box because they share boxTop.
            // Clearing it after the fill lets the border and the text use the flat nameColor2.
            paint.setShader(shader);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(dateRect, paint);
            paint.setShader(null);

// Draw border
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawRect(dateRect, paint);

// Draw day number
            paint.setStyle(Paint.Style.FILL);
            // Formats the same Calendar instant that the weekday, month and digital time also use.
            String dayNumber = new SimpleDateFormat("dd", Locale.ENGLISH).format(calendar.getTime());
            // ascent is negative, so this value is too, and the baseline below lands under the
            // center line: ascent -20 and descent 5 give -17.5, putting the baseline 8.75 pixels
            // below center.
            float fontHeight = paint.ascent() + paint.descent() / 2f;
            // The text is center-aligned, so halfSize/2 right of center puts the digits near the
            // middle of the 0.42 to 0.6 box.
            canvas.drawText(
                    dayNumber,
                    centerY + (halfSize / 2f),
                    (centerY - fontHeight / 2),
                    paint
            );

        }


            // Draw day of week text
            if(settings.showWeek) {


                // Sits directly left of the date box, from 0.17 to 0.42 halfSize, sharing its edge
                // at 0.42.
                RectF dayOfWeekRect = new RectF(
                        centerY + (halfSize * 0.17f),
                        boxTop,
                        centerY + (halfSize * 0.42f),
                        boxBottom
                );
                paint.setShader(shader);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(dayOfWeekRect, paint);
                paint.setShader(null);

                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
                canvas.drawRect(dayOfWeekRect, paint);
                // Same baseline rule as the day number, measured at the weekday text size.
                float fontHeightDayName = paint.ascent() + paint.descent() / 2f;

                paint.setStyle(Paint.Style.FILL);
                // x at 0.3 halfSize is near the middle of the 0.17 to 0.42 box.
                canvas.drawText(
                        dayOfWeek,
                        centerY + (halfSize * 0.3f),
                        (centerY - fontHeightDayName / 2),
                        paint
                );


            }

            if (settings.showMonth) {


                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM",Locale.ENGLISH);

                String monthName = simpleDateFormat.format(calendar.getTime());
                monthName = monthName.toUpperCase(Locale.ENGLISH);
                if (monthName.length() > 3) {
                    monthName = monthName.substring(0, 3);
                }
                // Sized like the weekday: fewer than three characters gets the larger halfSize/10.
                paint.setTextSize(monthName.length() < 3 ?
                        halfSize / 10f :
                        halfSize / 12f);
                // Placed left of center, on the opposite side from the date and weekday boxes.
                RectF monthRect = new RectF(
                        centerY - (halfSize * 0.2f),
                        boxTop,
                        centerY - (halfSize * 0.5f),
                        boxBottom
                );

                paint.setShader(shader);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(monthRect, paint);
                paint.setShader(null);

                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
                canvas.drawRect(monthRect, paint);

// Draw month text
                paint.setStyle(Paint.Style.FILL);
                // Formatted again from the same calendar and upper-cased, without the
                // three-character cut applied to monthName.
                String currentMonth =simpleDateFormat.format(calendar.getTime());

                currentMonth = currentMonth.toUpperCase(Locale.ENGLISH);
                float dateFontHeight = paint.ascent() + paint.descent() / 2f;
                float baselineY = centerY - (dateFontHeight / 2);

                canvas.drawText(
                        currentMonth,
                        nameTextY,
                        baselineY,
                        paint
                );

            }


        if(settings.showDigitalClock) {

            // Follows the device's 12/24-hour setting, and the time pattern uses the default
            // locale, unlike the English-only date boxes.
            boolean is24Hour = android.text.format.DateFormat.is24HourFormat(context);

            String timePattern = is24Hour ? "HH:mm" : "hh:mm";
            SimpleDateFormat sdf = new SimpleDateFormat(timePattern, Locale.getDefault());
            String time = sdf.format(calendar.getTime());

            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(settings.nameColor3);
            paint.setTextAlign(Paint.Align.CENTER);


// Main time text
            paint.setTextSize(halfSize / 7f);
            // The time is centered horizontally on the face, with its baseline 0.4 halfSize below
            // the center.
            float timeTextY = centerY + (halfSize * 0.4f);
            canvas.drawText(time, centerY, timeTextY, paint);

// AM/PM indicator (only for 12-hour format)

            if (!is24Hour) {
                SimpleDateFormat amPmFormat = new SimpleDateFormat("a", Locale.getDefault());
                String amPm = amPmFormat.format(calendar.getTime());

// Fall back to AM/PM when the locale's marker is longer than two characters
                if (amPm.length() > 2) {
                    // HOUR_OF_DAY runs from 0 to 23, so hours 0 to 11 give AM.
                    amPm = calendar.get(Calendar.HOUR_OF_DAY) < 12 ? "AM" : "PM";
                }

                // Measured while the text size is still halfSize/7, so it must come before the
                // switch to the smaller size.
                float timeWidth = paint.measureText(time);
                paint.setTextSize(smallTextSize);
                paint.setTextAlign(Paint.Align.LEFT);

                // With left alignment, the marker starts at the right end of the centered time
                // string, half the time's width past the center.
                float ampmX = centerY + (timeWidth / 2);
                // Its baseline at 0.355 halfSize is slightly above the time's 0.4, so the marker
                // sits raised beside the digits.
                canvas.drawText(amPm, ampmX, centerY + (halfSize * 0.355f), paint);
            }
        }

// Draw clock hands
        float shadowRadius = halfSize * 0.01f;
        // This shadow stays on the paint for both hands and the center dot.
        paint.setShadowLayer(shadowRadius, shadowRadius, shadowRadius, Color.argb(64, 0, 0, 0));

        float hourHandLength = halfSize * 0.5f;
        float minuteHandLength = halfSize * 0.7f;
        float hourHandWidth = halfSize * 0.07f;
        float minuteHandWidth = halfSize * 0.055f;

// Get current time
        calendar = Calendar.getInstance(Locale.getDefault());
        // A fresh Calendar, so the hands read the clock again rather than reusing the instant
        // formatted above.
        float hours = calendar.get(Calendar.HOUR_OF_DAY);
        // Hours 13 to 23 become 1 to 11. Hours 0 and 12 are left as they are, and both give an
        // angle that points at twelve.
        hours = hours > 12 ? hours - 12 : hours; // Convert to 12-hour format
        float minutes = calendar.get(Calendar.MINUTE);

// Hour hand
        paint.setColor(settings.hourColor);
        // The hour hand moves continuously with the minutes: at 3:30, (3 + 30/60) × 30° = 105°.
        float hourAngle = (360 * (hours + minutes/60) / 12) * DEG_TO_RAD;
        // The tip is computed first, and a line is drawn from it to the center; the round cap set
        // earlier rounds both ends.
        float hourHandX = handX(hourAngle, hourHandLength, centerY);
        float hourHandY = handY(hourAngle, hourHandLength, centerY);
        paint.setStrokeWidth(hourHandWidth);
        canvas.drawLine(hourHandX, hourHandY, centerY, centerY, paint);

// Minute hand
        paint.setColor(settings.minuteColor);
        // Six degrees per minute, so at 30 minutes the hand points straight down. Seconds are not
        // read, so the hand steps once a minute.
        float minuteAngle = (minutes * 6) * DEG_TO_RAD;
        float minuteHandX = handX(minuteAngle, minuteHandLength, centerY);
        float minuteHandY = handY(minuteAngle, minuteHandLength, centerY);
        paint.setStrokeWidth(minuteHandWidth);
        canvas.drawLine(minuteHandX, minuteHandY, centerY, centerY, paint);

// Center dot
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        // Drawn last so the dot covers the point where the hands meet; its radius is halfSize/20,
        // which is 10 pixels when halfSize is 200.
        canvas.drawCircle(centerY, centerY, halfSize / 20f, paint);

    }


    /**
     * Centers the hand on the canvas itself, while size only scales the parts. Several lengths use
     * integer division before converting, so they are whole pixels: size 300 gives a shadow offset
     * of 2, a hand width of 3 and a weight width of 6, and any size under 200 gives a blur radius
     * of 0.
     */
    public static final void drawSecondHand(Canvas canvas, int size, Clock2Settings settings) {
        float shadowOffset = (float) (size / 150);
        float counterWeightLength = 0.2f * (float) size;
        float counterWeightOffset = 0.05f * (float) size;
        float handLength = 0.36f * (float) size;
        float handWidth = (float) (size / 100);
        float weightRadius = (float) (size / 50);
        float centerX = (float) (canvas.getWidth() / 2);
        float centerY = (float) (canvas.getHeight() / 2);
        // Get current time
        Calendar now = Calendar.getInstance(Locale.getDefault());
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        float radius = (float) (size / 200);
        paint.setShadowLayer(radius, shadowOffset, shadowOffset, Color.argb(128, 0, 0, 0));
        paint.setColor(settings.secondColor);
        // Six degrees per second.
        float angle = (float) now.get(Calendar.SECOND) * 6 * DEG_TO_RAD;
        // For example, 15 seconds gives 90°, pointing at three o'clock.
        float x = handX(angle, handLength, centerX);
        float y = handY(angle, handLength, centerY);
        paint.setStrokeWidth(handWidth);
        canvas.drawLine(x, y, centerX, centerY, paint);
        // Adding π points the counterweight opposite the hand.
        float counterWeightAngle = angle + (float) Math.PI;
        // The thin neck starts 0.05 size behind the center, and the thick weight runs from there
        // out to 0.2 size.
        float counterWeightStartX = handX(counterWeightAngle, counterWeightOffset, centerX);
        float counterWeightStartY = handY(counterWeightAngle, counterWeightOffset, centerY);
        canvas.drawLine(counterWeightStartX, counterWeightStartY, centerX, centerY, paint);
        paint.setStrokeWidth(weightRadius);
        float counterX = handX(counterWeightAngle, counterWeightLength, centerX);
        float counterY = handY(counterWeightAngle, counterWeightLength, centerY);
        canvas.drawLine(counterWeightStartX, counterWeightStartY, counterX, counterY, paint);
        // The counterweight is redrawn without a shadow to cover any shadow the first pass cast
        // across it; the hub circle is drawn only in this shadowless pass.
        paint.clearShadowLayer();
        paint.setStrokeWidth(handWidth);
        canvas.drawLine(counterWeightStartX, counterWeightStartY, centerX, centerY, paint);
        paint.setStrokeWidth(weightRadius);
        canvas.drawLine(counterWeightStartX, counterWeightStartY, counterX, counterY, paint);
        // Hub radius is 0.02 size, 6 pixels for size 300; the paint keeps its default fill style,
        // so the hub is a solid disc.
        canvas.drawCircle(centerX, centerY, (float) size * 0.02f, paint);
    }
    /**
     * Copies the bitmap unscaled into the middle of the canvas, using its height for both sides,
     * so the bitmap is expected to be square. A 300-pixel bitmap on a 500 by 400 canvas lands at
     * (100, 50); a bitmap larger than the canvas gets negative offsets and is clipped on both
     * sides.
     */
    public static final void drawCenteredBitmap(Canvas canvas, Bitmap bitmap) {
        // Get the size of the bitmap (assuming square bitmap)
        int bitmapSize = bitmap.getHeight();

        // Get the canvas dimensions
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();

        // Calculate the position to center the bitmap on the canvas
        int left = (canvasWidth - bitmapSize) / 2;
        int top = (canvasHeight - bitmapSize) / 2;

        // Set up the paint object for drawing
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // Draw the bitmap at the calculated position
        Rect src = new Rect(0, 0, bitmapSize, bitmapSize);
        Rect dst = new Rect(left, top, left + bitmapSize, top + bitmapSize);
        canvas.drawBitmap(bitmap, src, dst, paint);
    }
    /**
     * Angle 0 points at twelve and grows clockwise, so x uses sine: at 90° the point is length to
     * the right of center.
     */
    public static final float handX(float angle, float length, float centerX) {
        return centerX + length * (float) Math.sin(angle);
    }
    /**
     * Screen y grows downward, so the cosine term is subtracted: angle 0 gives centerY minus
     * length, the top of the face.
     */
    public static final float handY(float angle, float length, float centerY) {
        return centerY - length * (float) Math.cos(angle);
    }

}
