/*
 * Renders an analog clock face into a bitmap and draws a separate second hand and centred bitmaps
 * onto a canvas. drawClockFace clears the bitmap, draws a tinted dial image, a name label,
 * optional date, weekday and month boxes, an optional digital time and the hour and minute hands,
 * all with one Paint whose state carries from step to step, so the order of setter calls matters.
 * drawSecondHand works directly on a caller's canvas and takes the current second on each call.
 * pointX and pointY turn an angle and a length into canvas coordinates for every hand.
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

public final class ClockDrawer {

    public static final void drawClockFace(Context context, Bitmap bitmap, int clockSize, ClockStyleSettings clockStyleSettings) {
        // The same half-height value serves as both the x and the y centre below, so the face sits
        // centred horizontally only when the bitmap is as wide as it is tall.
        int bitmapCenterY = bitmap.getHeight() / 2;
        float clockRadius = clockSize / 2;
        bitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.MAGENTA);
        float frameStrokeWidth = 0.007f * clockRadius;
        Bitmap dialBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.analog6_white);
        int radiusPx = (int) clockRadius;
        int dialStart = bitmapCenterY - radiusPx;
        int dialEnd = bitmapCenterY + radiusPx;
        int dialBackColor = clockStyleSettings.getDialColor();
        // The tint is drawn into a fresh bitmap of the same size and config, so the decoded dial
        // image stays unchanged.
        Bitmap tintedDial = Bitmap.createBitmap(dialBitmap.getWidth(), dialBitmap.getHeight(), dialBitmap.getConfig());
        Canvas tintCanvas = new Canvas(tintedDial);
        Paint tintPaint = new Paint();
        // Tint the dial image with the dial background colour
        tintPaint.setColorFilter(new LightingColorFilter(dialBackColor, 0));
        tintCanvas.drawBitmap(dialBitmap, 0.0f, 0.0f, tintPaint);
        Rect rect = new Rect(0, 0, tintedDial.getWidth(), tintedDial.getHeight());
        // The whole tinted image is scaled into the square of side clockSize centred on the centre
        // point.
        canvas.drawBitmap(tintedDial, rect, new Rect(dialStart, dialStart, dialEnd, dialEnd), paint);
        paint.setTextSize(clockRadius / 6.8f);
        paint.setColor(clockStyleSettings.getNameColor());
        paint.setColor(clockStyleSettings.getNameColor());
        paint.setTextSize(clockRadius / 9.0f);
        // The name is centred horizontally on the centre and its baseline sits 0.35 radius above
        // it.
        canvas.drawText(clockStyleSettings.getDisplayName(), bitmapCenterY, bitmapCenterY - (clockRadius * 0.35f), paint);
        paint.setColor(Color.BLACK);
        float smallTextSize = clockRadius / 13.0f;
        paint.setTextSize(smallTextSize);
        // The date box spans 0.42 to 0.6 radius right of centre; the week and month boxes reuse
        // the same vertical span of 0.085 radius above to 0.095 radius below centre.
        RectF rectF = new RectF(0.42f * clockRadius + bitmapCenterY, bitmapCenterY - (clockRadius * 0.085f), (clockRadius * 0.6f) + bitmapCenterY, bitmapCenterY + (clockRadius * 0.095f));
        float gradientTop = rectF.top;
        float center = bitmapCenterY;
        // The gradient runs from light grey at the box top to white at the centre line, and MIRROR
        // reflects it below the centre so the lower half fades back to grey.
        LinearGradient linearGradient = new LinearGradient(0.0f, gradientTop, 0.0f, center, Color.rgb(245, 245, 245), Color.rgb(255, 255, 255), Shader.TileMode.MIRROR);
        Locale locale = Locale.ENGLISH;
        Calendar instance = Calendar.getInstance(locale);
        String weekdayName = new SimpleDateFormat("EE", locale).format(instance.getTime());
        // For example, an abbreviated weekday such as "Mon" becomes "MON"; text under three
        // characters gets the larger size of radius/10, three characters radius/12.
        String weekdayText = weekdayName.toUpperCase(locale);
        if (weekdayText.length() > 3) {
            weekdayText = weekdayText.substring(0, 3);
        }
        paint.setTextSize(weekdayText.length() < 3 ? clockRadius / 10.0f : clockRadius / 12.0f);
        paint.setColor(clockStyleSettings.nameColor2);
        // This alpha of 192 stays on the paint for the gradient fill, frame and text of every box
        // drawn below.
        paint.setAlpha(192);
        paint.setAntiAlias(true);
        if (clockStyleSettings.isShowDate()) {
            // The box is first filled with the gradient; the shader is cleared before the framed
            // pass so the frame takes the plain colour.
            paint.setShader(linearGradient);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(rectF, paint);
            paint.setShader(null);
            paint.setStrokeWidth(frameStrokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(frameStrokeWidth);
            canvas.drawRect(rectF, paint);
            paint.setStyle(Paint.Style.FILL);
            String dayOfMonth = new SimpleDateFormat("dd", locale).format(instance.getTime());
            float ascent = paint.ascent();
            // The baseline is offset from the centre by half of (descent/2 + ascent), with ascent
            // negative; for ascent -10 and descent 3 the baseline lands 4.25 px below the centre,
            // roughly centring the digits vertically in the box.
            canvas.drawText(dayOfMonth, center + (clockRadius / 2.0f), center - ((paint.descent() / 2.0f) + ascent) / 2.0f, paint);
        }
        if (clockStyleSettings.isShowWeek()) {
            // The weekday box spans 0.17 to 0.42 radius right of centre, placing it directly left
            // of the date box.
            RectF weekRect = new RectF((0.17f * clockRadius) + center, bitmapCenterY - (clockRadius * 0.085f), (clockRadius * 0.42f) + center, bitmapCenterY + (clockRadius * 0.095f));
            paint.setShader(linearGradient);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(weekRect, paint);
            paint.setShader(null);
            paint.setStrokeWidth(frameStrokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(frameStrokeWidth);
            canvas.drawRect(weekRect, paint);
            paint.setStyle(Paint.Style.FILL);
            float ascent = paint.ascent();
            canvas.drawText(weekdayText, (clockRadius * 0.3f) + center, center - ((paint.descent() / 2.0f) + ascent) / 2.0f, paint);
        }
        if (clockStyleSettings.isShowMonth()) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM", locale);
            String monthName = simpleDateFormat.format(instance.getTime());
            String monthText = monthName.toUpperCase(locale);
            if (monthText.length() > 3) {
                monthText = monthText.substring(0, 3);
            }
            // The text size is chosen from the length of the truncated month text, as for the
            // weekday.
            paint.setTextSize(monthText.length() < 3 ? clockRadius / 10.0f : clockRadius / 12.0f);
            RectF monthRect = new RectF(center - (0.2f * clockRadius), bitmapCenterY - (clockRadius * 0.085f), center - (0.5f * clockRadius), bitmapCenterY + (clockRadius * 0.095f));
            paint.setShader(linearGradient);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(monthRect, paint);
            paint.setShader(null);
            paint.setStrokeWidth(frameStrokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(frameStrokeWidth);
            canvas.drawRect(monthRect, paint);
            paint.setStyle(Paint.Style.FILL);
            String monthNameAgain = simpleDateFormat.format(instance.getTime());
            String monthLabel = monthNameAgain.toUpperCase(locale);
            float ascent = paint.ascent();
            canvas.drawText(monthLabel, bitmapCenterY - (clockRadius * 0.35f), center - ((paint.descent() / 2.0f) + ascent) / 2.0f, paint);
        }
        if (clockStyleSettings.isShowDigitalClock()) {
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(clockStyleSettings.nameColor3);
            boolean is24HourFormat = DateFormat.is24HourFormat(context);
            // In 12-hour mode, 3:05 in the afternoon formats as "03:05"; the time is centred 0.4
            // radius below the centre.
            String timeText = new SimpleDateFormat(is24HourFormat ? "HH:mm" : "hh:mm", Locale.getDefault()).format(instance.getTime());
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(clockRadius / 7.0f);
            canvas.drawText(timeText, center, center + (clockRadius * 0.4f), paint);
            if (!is24HourFormat) {
                String amPm = new SimpleDateFormat("a", Locale.getDefault()).format(instance.getTime());
                // Fall back to a short marker when the locale's AM/PM text is too long
                if (amPm.length() > 2) {
                    // The marker is chosen from HOUR_OF_DAY, so hours 0 to 11 give AM and 12 to 23
                    // give PM.
                    amPm = instance.get(Calendar.HOUR_OF_DAY) < 12 ? "AM" : "PM";
                }
                // The width is measured at the time's text size of radius/7, before the switch to
                // the smaller size, so the marker starts at the right edge of the time text.
                float measureText = paint.measureText(timeText);
                paint.setTextSize(smallTextSize);
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(amPm, center + (measureText / 2.0f), center + (clockRadius * 0.355f), paint);
            }
        }
        float shadowSize = 0.01f * clockRadius;
        // The shadow stays on the paint for both hands and the centre cap drawn after it.
        paint.setShadowLayer(shadowSize, shadowSize, shadowSize, Color.argb(64, 0, 0, 0));
        float hourHandLength = 0.5f * clockRadius;
        float minuteHandLength = clockRadius * 0.7f;
        float hourHandWidth = 0.07f * clockRadius;
        float minuteHandWidth = clockRadius * 0.055f;
        Calendar now = Calendar.getInstance(Locale.getDefault());
        // HOUR_OF_DAY is 0 to 23; 13 to 23 map to 1 to 11, while 12 stays 12, whose
        // angle of 360 degrees equals 0.
        float hour = now.get(Calendar.HOUR_OF_DAY);
        if (hour > 12.0f) {
            hour -= 12.0f;
        }
        float minute = now.get(Calendar.MINUTE);
        paint.setColor(clockStyleSettings.getHourColor());
        // The factor 0.017453292 is pi/180, converting degrees to radians; at 15:30 hour becomes 3
        // and the angle is (3 + 0.5) × 30 = 105 degrees, so the hand moves smoothly between hour
        // marks.
        float hourAngle = ((hour + (minute / 60.0f)) * 360.0f) / 12.0f * 0.017453292f;
        float hourX = pointX(hourAngle, hourHandLength, center);
        float hourY = pointY(hourAngle, hourHandLength, center);
        paint.setStrokeWidth(hourHandWidth);
        // Each hand is a line from its tip to the centre, with round caps set at the start of the
        // method.
        canvas.drawLine(hourX, hourY, center, center, paint);
        paint.setColor(clockStyleSettings.getMinuteColor());
        // Minutes advance 6 degrees each, with no fraction from seconds, so the minute hand jumps
        // once a minute.
        float minuteAngle = (minute * 6.0f) * 0.017453292f;
        float minuteX = pointX(minuteAngle, minuteHandLength, center);
        float minuteY = pointY(minuteAngle, minuteHandLength, center);
        paint.setStrokeWidth(minuteHandWidth);
        canvas.drawLine(minuteX, minuteY, center, center, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(center, center, clockRadius / 20.0f, paint);
    }

    // Y coordinate of the point at the given angle (radians, clockwise from 12 o'clock) and distance from the centre
    public static final float pointY(float angle, float length, float center) {
        // Angle 0 gives cos 1, so the point lies length above the centre, because canvas y grows
        // downward.
        return center - (((float) Math.cos((double) angle)) * length);
    }

    // X coordinate of the point at the given angle (radians, clockwise from 12 o'clock) and distance from the centre
    public static final float pointX(float angle, float length, float center) {
        // sin grows from 0 at 12 o'clock to 1 at 3 o'clock, giving a clockwise sweep to the right.
        return center + (((float) Math.sin((double) angle)) * length);
    }

    public static final void drawSecondHand(Canvas canvas, int clockSize, ClockStyleSettings clockStyleSettings) {
        // Integer division is applied before the float conversion; for clockSize 300 the shadow
        // offset is 2, the thin width 3, the thick width 6 and the blur 1.
        float shadowOffset = (float) (clockSize / 150);
        float size = (float) clockSize;
        float tailLength = 0.2f * size;
        float tailStartLength = 0.05f * size;
        // Lengths are fractions of the full size rather than the radius, so the hand reaches 0.72
        // radius and the tail 0.4 radius.
        float handLength = 0.36f * size;
        float thinWidth = (float) (clockSize / 100);
        float thickWidth = (float) (clockSize / 50);
        // The centre comes from the canvas dimensions, not from clockSize, so the hand is centred
        // on whatever canvas is passed.
        float width = (float) (canvas.getWidth() / 2);
        float height = (float) (canvas.getHeight() / 2);
        Calendar instance = Calendar.getInstance(Locale.getDefault());
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShadowLayer((float) (clockSize / 200), shadowOffset, shadowOffset, Color.argb(128, 0, 0, 0));
        paint.setColor(clockStyleSettings.getSecondColor());
        // Six degrees per second.
        float angle = instance.get(Calendar.SECOND) * 6 * 0.017453292f;
        float handX = pointX(angle, handLength, width);
        float handY = pointY(angle, handLength, height);
        paint.setStrokeWidth(thinWidth);
        canvas.drawLine(handX, handY, width, height, paint);
        // The tail points the opposite way
        float tailAngle = angle + (float) Math.PI;
        float tailStartX = pointX(tailAngle, tailStartLength, width);
        float tailStartY = pointY(tailAngle, tailStartLength, height);
        canvas.drawLine(tailStartX, tailStartY, width, height, paint);
        paint.setStrokeWidth(thickWidth);
        float tailEndX = pointX(tailAngle, tailLength, width);
        float tailEndY = pointY(tailAngle, tailLength, height);
        // The tail is thin from the centre out to 0.05 size, then thick out to 0.2 size.
        canvas.drawLine(tailStartX, tailStartY, tailEndX, tailEndY, paint);
        // The tail segments are drawn again without a shadow, so each segment covers its own
        // shadow and only the outer edge of the shadow stays visible.
        paint.clearShadowLayer();
        paint.setStrokeWidth(thinWidth);
        canvas.drawLine(tailStartX, tailStartY, width, height, paint);
        paint.setStrokeWidth(thickWidth);
        canvas.drawLine(tailStartX, tailStartY, tailEndX, tailEndY, paint);
        // The centre cap is drawn after the shadow is cleared, so it has no shadow.
        canvas.drawCircle(width, height, size * 0.02f, paint);
    }

    public static final void drawCenteredBitmap(Canvas canvas, Bitmap bitmap) {
        // The bitmap height is used as the side for both axes, so the source is the top-left
        // square of that side, drawn 1:1 at the canvas centre.
        int side = bitmap.getHeight();
        int left = (canvas.getWidth() - side) / 2;
        int top = (canvas.getHeight() - side) / 2;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(bitmap, new Rect(0, 0, side, side), new Rect(left, top, left + side, top + side), paint);
    }
}
