/*
 * Shows and edits the settings of one clock face chosen by the CLOCK_ID argument. setupView loads
 * that face's stored values into checkboxes, color swatches, a size seek bar and a name label,
 * starts a native ad load, and then attaches listeners. Each control writes back through a
 * ClockPreferences object that is looked up lazily from Koin. Keys carry a prefix that depends on
 * the id: 1 uses CLOCK5, 2 uses CLOCK2, 3 uses CLOCK3 and 4 uses CLOCK4. Swatch taps open a color
 * picker dialog and name taps open a text dialog, both built in onClick.
 */
package app.detail;

import android.app.AlertDialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;

import com.lanvatia.analogclock.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import adloader.AdError;
import adloader.AdListener;
import adloader.AdLoader;
import ads.AdListenerWrapper;
import ads.AdLoaderBuilder;
import ads.AdLoaderProxy;
import ads.AdRequestBuilder;
import ads.AdRequestConverter;
import ads.AdRequestImpl;
import ads.AdsInstance;
import ads.AdsListener;
import ads.FallbackAdLoader;
import ads.MobileAdsHolder;
import ads.NativeAdHolder;
import ads.NativeAdListenerWrapper;
import ads.NativeAdOptionsParcel;
import app.collection.Lambda;
import app.collection.Reflection;
import clockface.Clock2Settings;
import clockface.Clock4Settings;
import clockface.ClockStyleSettings;
import colorpicker.ColorPickerDialogBuilder;
import colorpicker.ColorPickerFactory;
import colorpicker.ColorPickerOkListener;
import colorview.ColorPickerView;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import org.koin.android.ext.android.ComponentCallbackExtKt;
import logging.Log2;
import app.prefs.ClockPreferences;
import org.koin.core.qualifier.Qualifier;
import renderer.ColorRenderer;
import slider.AlphaSlider;
import slider.LightnessSlider;
import widget.TintHelper;

import java.util.NoSuchElementException;
import java.util.Objects;

public final class ClockSettingsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    public static final int DEFAULT_CLOCK_ID = 0;

    /**
     * Assigned in setupView. It holds either the loader built from the native ad holder or, if
     * building throws RemoteException, one backed by FallbackAdLoader, so it is non-null once
     * setupView has passed that step.
     */
    public AdLoader adLoader;

    /**
     * Read from the CLOCK_ID argument, and left at 0 when there are no arguments. Only the values
     * 1 to 4 load settings or pick preference keys; for any other value the write handlers return
     * without storing anything.
     */
    public int clockId;

    /**
     * Read from the CLOCK_NAME argument and defaults to empty; setupView throws if it is still
     * empty while arguments are present.
     */
    public String clockName = "";

    /**
     * Kotlin lazy holder: the Koin lookup in ClockPrefsProvider runs on the first getPrefs call
     * and later calls return the same cached instance.
     */
    public final Lazy prefsHolder = LazyKt.lazy(new ClockPrefsProvider(this, null, null));

    public final ClockPreferences getPrefs() {
        return (ClockPreferences) prefsHolder.getValue();
    }

    /**
     * Passed as the ad count to loadAds in setupView; it must be changed before setupView runs to
     * have an effect.
     */
    public int adRequestCount = 6;
    public int columnCount = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings;
    }

    /**
     * Work runs in a fixed order: read the arguments, fill the controls from stored settings,
     * request ads, then register listeners. Registering last means the setChecked and setProgress
     * calls made while filling do not fire the handlers and are not written back to preferences.
     */
    @Override
    public void setupView(View view) {
        // With no arguments the name header is skipped and clockId stays 0, so no settings branch
        // runs below; the controls keep their layout state, but ads and listeners are still set
        // up.
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.clockId = arguments.getInt("CLOCK_ID");
            // The empty default means a missing key reaches the empty check below and throws
            // NoSuchElementException.
            String name = arguments.getString("CLOCK_NAME", "");
            this.clockName = name;
            View root = this.getView();

            TextView tvClockName = (AppCompatTextView) (root != null
                    ? root.findViewById(R.id.tvClockName) : null);

            String currentName = this.clockName;
            if (currentName.length() == 0) {
                throw new NoSuchElementException("Char sequence is empty.");
            }
            // Only the first letter of the clock name is shown, in bold.
            String firstLetter = String.valueOf(currentName.charAt(0));
            StyleSpan span = new StyleSpan(Typeface.BOLD);
            SpannableString spannableString = new SpannableString(firstLetter);
            // Exclusive at both ends, so the bold covers exactly the one character
            // set here.
            spannableString.setSpan(span, 0,
                    spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvClockName.setText(spannableString);
        }

        // Ids 1 and 3 both use ClockStyleSettings, with constructor arguments 1 and 0, and read
        // values through getters. Ids 2 and 4 use Clock2Settings and Clock4Settings and read
        // public fields directly. Every branch shows groupCommon and hides groupGradient.
        int selectedClock = this.clockId;

        if (selectedClock == 1) {
            ClockStyleSettings settings = new ClockStyleSettings(1);
            // The first getPrefs call here triggers the lazy Koin lookup; load reads the stored
            // values from that object's preferences.
            settings.load(this.getPrefs().preferences);
            View target = this.getView();
            target = target != null ? target.findViewById(R.id.groupCommon) : null;
            target.setVisibility(View.VISIBLE);
            target = this.getView();
            target = target != null ? target.findViewById(R.id.groupGradient) : null;
            target.setVisibility(View.GONE);
            target = this.getView();
            target = target != null ? target.findViewById(R.id.chbShowDate) : null;
            ((AppCompatCheckBox) target).setChecked(settings.isShowDate());
            target = this.getView();
            target = target != null ? target.findViewById(R.id.chbShowMonth) : null;
            ((AppCompatCheckBox) target).setChecked(settings.isShowMonth());
            target = this.getView();
            target = target != null ? target.findViewById(R.id.chbShowWeekDay) : null;
            ((AppCompatCheckBox) target).setChecked(settings.isShowWeek());
            target = this.getView();
            target = target != null ? target.findViewById(R.id.chbShowDigital) : null;
            ((AppCompatCheckBox) target).setChecked(settings.isShowDigitalClock());
            target = this.getView();
            target = target != null ? target.findViewById(R.id.chbShowSeconds) : null;
            ((AppCompatCheckBox) target).setChecked(settings.isSecondArrow());
            target = this.getView();
            target = target != null ? target.findViewById(R.id.tvDialBackground) : null;
            // ColorStateList.valueOf gives the same color for every state, so the swatch shows the
            // stored color whether pressed, focused or idle.
            TintHelper.setTintList((TextView) target,
                    ColorStateList.valueOf(settings.getDialColor()));
            target = this.getView();
            target = target != null ? target.findViewById(R.id.tvBackGroundColor) : null;
            TintHelper.setTintList((TextView) target,
                    ColorStateList.valueOf(settings.getBackColor()));
            target = this.getView();
            target = target != null ? target.findViewById(R.id.tvTextColor) : null;
            TintHelper.setTintList((TextView) target,
                    ColorStateList.valueOf(settings.getNameColor()));
            target = this.getView();
            target = target != null ? target.findViewById(R.id.tvHourColor) : null;
            TintHelper.setTintList((TextView) target,
                    ColorStateList.valueOf(settings.getHourColor()));
            target = this.getView();
            target = target != null ? target.findViewById(R.id.tvMinColor) : null;
            TintHelper.setTintList((TextView) target,
                    ColorStateList.valueOf(settings.getMinuteColor()));
            target = this.getView();
            target = target != null ? target.findViewById(R.id.tvSecondColor) : null;
            TintHelper.setTintList((TextView) target,
                    ColorStateList.valueOf(settings.getSecondColor()));
            target = this.getView();
            target = target != null ? target.findViewById(R.id.sbSize) : null;
            SeekBar seekBar = (AppCompatSeekBar) target;
            // The size is set before the seek bar listener is attached at the end of this method,
            // so this initial progress is not stored again.
            seekBar.setProgress(settings.size);
            target = this.getView();
            target = target != null ? target.findViewById(R.id.tvName) : null;
            ((AppCompatTextView) target).setText(settings.getDisplayName());
        } else if (selectedClock == 2) {
            // Clock 2 has no dial color: its branch hides tvDialBackground and never tints it,
            // unlike the other three branches.
            Clock2Settings settings = new Clock2Settings();
            settings.load(this.getPrefs().preferences);
            View target = this.getView();
            target = target != null ? target.findViewById(R.id.groupCommon) : null;
            target.setVisibility(View.VISIBLE);
            target = this.getView();
            target = target != null ? target.findViewById(R.id.groupGradient) : null;
            target.setVisibility(View.GONE);
            target = this.getView();
            target = target != null ? target.findViewById(R.id.tvDialBackground) : null;
            target.setVisibility(View.GONE);
            target = this.getView();
            target = target != null ? target.findViewById(R.id.chbShowDate) : null;
            ((AppCompatCheckBox) target).setChecked(settings.showDate);
            target = this.getView();
            target = target != null ? target.findViewById(R.id.chbShowMonth) : null;
            ((AppCompatCheckBox) target).setChecked(settings.showMonth);
            target = this.getView();
            target = target != null ? target.findViewById(R.id.chbShowWeekDay) : null;
            ((AppCompatCheckBox) target).setChecked(settings.showWeek);
            target = this.getView();
            target = target != null ? target.findViewById(R.id.chbShowDigital) : null;
            ((AppCompatCheckBox) target).setChecked(settings.showDigitalClock);
            target = this.getView();
            target = target != null ? target.findViewById(R.id.chbShowSeconds) : null;
            ((AppCompatCheckBox) target).setChecked(settings.secondArrow);
            target = this.getView();
            target = target != null ? target.findViewById(R.id.tvBackGroundColor) : null;
            TintHelper.setTintList((TextView) target,
                    ColorStateList.valueOf(settings.backColor));
            target = this.getView();
            target = target != null ? target.findViewById(R.id.tvTextColor) : null;
            TintHelper.setTintList((TextView) target,
                    ColorStateList.valueOf(settings.nameColor));
            target = this.getView();
            target = target != null ? target.findViewById(R.id.tvHourColor) : null;
            TintHelper.setTintList((TextView) target,
                    ColorStateList.valueOf(settings.hourColor));
            target = this.getView();
            target = target != null ? target.findViewById(R.id.tvMinColor) : null;
            TintHelper.setTintList((TextView) target,
                    ColorStateList.valueOf(settings.minuteColor));
            target = this.getView();
            target = target != null ? target.findViewById(R.id.tvSecondColor) : null;
            TintHelper.setTintList((TextView) target,
                    ColorStateList.valueOf(settings.secondColor));
            target = this.getView();
            target = target != null ? target.findViewById(R.id.sbSize) : null;
            ((AppCompatSeekBar) target).setProgress(settings.size);
            target = this.getView();
            target = target != null ? target.findViewById(R.id.tvName) : null;
            ((AppCompatTextView) target).setText(settings.name);
        } else if (selectedClock == 3) {
            // Same fill sequence as clock 1, but with ClockStyleSettings built with 0 instead of
            // 1, so it loads a different stored set.
            ClockStyleSettings settings = new ClockStyleSettings(0);
            settings.load(this.getPrefs().preferences);
            View target = this.getView();
            target = target != null ? target.findViewById(R.id.groupCommon) : null;
            target.setVisibility(View.VISIBLE);
            target = this.getView();
            target = target != null ? target.findViewById(R.id.groupGradient) : null;
            target.setVisibility(View.GONE);
            target = this.getView();
            target = target != null ? target.findViewById(R.id.chbShowDate) : null;
            ((AppCompatCheckBox) target).setChecked(settings.isShowDate());
            target = this.getView();
            target = target != null ? target.findViewById(R.id.chbShowMonth) : null;
            ((AppCompatCheckBox) target).setChecked(settings.isShowMonth());
            target = this.getView();
            target = target != null ? target.findViewById(R.id.chbShowWeekDay) : null;
            ((AppCompatCheckBox) target).setChecked(settings.isShowWeek());
            target = this.getView();
            target = target != null ? target.findViewById(R.id.chbShowDigital) : null;
            ((AppCompatCheckBox) target).setChecked(settings.isShowDigitalClock());
            target = this.getView();
            target = target != null ? target.findViewById(R.id.chbShowSeconds) : null;
            ((AppCompatCheckBox) target).setChecked(settings.isSecondArrow());
            target = this.getView();
            target = target != null ? target.findViewById(R.id.tvDialBackground) : null;
            TintHelper.setTintList((TextView) target,
                    ColorStateList.valueOf(settings.getDialColor()));
            target = this.getView();
            target = target != null ? target.findViewById(R.id.tvBackGroundColor) : null;
            TintHelper.setTintList((TextView) target,
                    ColorStateList.valueOf(settings.getBackColor()));
            target = this.getView();
            target = target != null ? target.findViewById(R.id.tvTextColor) : null;
            TintHelper.setTintList((TextView) target,
                    ColorStateList.valueOf(settings.getNameColor()));
            target = this.getView();
            target = target != null ? target.findViewById(R.id.tvHourColor) : null;
            TintHelper.setTintList((TextView) target,
                    ColorStateList.valueOf(settings.getHourColor()));
            target = this.getView();
            target = target != null ? target.findViewById(R.id.tvMinColor) : null;
            TintHelper.setTintList((TextView) target,
                    ColorStateList.valueOf(settings.getMinuteColor()));
            target = this.getView();
            target = target != null ? target.findViewById(R.id.tvSecondColor) : null;
            TintHelper.setTintList((TextView) target,
                    ColorStateList.valueOf(settings.getSecondColor()));
            target = this.getView();
            target = target != null ? target.findViewById(R.id.sbSize) : null;
            SeekBar seekBar = (AppCompatSeekBar) target;
            seekBar.setProgress(settings.size);
            target = this.getView();
            target = target != null ? target.findViewById(R.id.tvName) : null;
            ((AppCompatTextView) target).setText(settings.getDisplayName());
        } else if (selectedClock == 4) {
            // Clock 4 reads the same fields as clock 2, but also tints the dial background swatch,
            // which stays visible.
            Clock4Settings settings = new Clock4Settings();
            settings.load(this.getPrefs().preferences);
            View target = this.getView();
            target = target != null ? target.findViewById(R.id.groupCommon) : null;
            target.setVisibility(View.VISIBLE);
            target = this.getView();
            target = target != null ? target.findViewById(R.id.groupGradient) : null;
            target.setVisibility(View.GONE);
            target = this.getView();
            target = target != null ? target.findViewById(R.id.chbShowDate) : null;
            ((AppCompatCheckBox) target).setChecked(settings.showDate);
            target = this.getView();
            target = target != null ? target.findViewById(R.id.chbShowMonth) : null;
            ((AppCompatCheckBox) target).setChecked(settings.showMonth);
            target = this.getView();
            target = target != null ? target.findViewById(R.id.chbShowWeekDay) : null;
            ((AppCompatCheckBox) target).setChecked(settings.showWeek);
            target = this.getView();
            target = target != null ? target.findViewById(R.id.chbShowDigital) : null;
            ((AppCompatCheckBox) target).setChecked(settings.showDigitalClock);
            target = this.getView();
            target = target != null ? target.findViewById(R.id.chbShowSeconds) : null;
            ((AppCompatCheckBox) target).setChecked(settings.secondArrow);
            target = this.getView();
            target = target != null ? target.findViewById(R.id.tvDialBackground) : null;
            TintHelper.setTintList((TextView) target,
                    ColorStateList.valueOf(settings.dialColor));
            target = this.getView();
            target = target != null ? target.findViewById(R.id.tvBackGroundColor) : null;
            TintHelper.setTintList((TextView) target, ColorStateList.valueOf(settings.backColor));
            target = this.getView();
            target = target != null ? target.findViewById(R.id.tvTextColor) : null;
            TintHelper.setTintList((TextView) target,
                    ColorStateList.valueOf(settings.nameColor));
            target = this.getView();
            target = target != null ? target.findViewById(R.id.tvHourColor) : null;
            TintHelper.setTintList((TextView) target,
                    ColorStateList.valueOf(settings.hourColor));
            target = this.getView();
            target = target != null ? target.findViewById(R.id.tvMinColor) : null;
            TintHelper.setTintList((TextView) target,
                    ColorStateList.valueOf(settings.minuteColor));
            target = this.getView();
            target = target != null ? target.findViewById(R.id.tvSecondColor) : null;
            TintHelper.setTintList((TextView) target,
                    ColorStateList.valueOf(settings.secondColor));
            target = this.getView();
            target = target != null ? target.findViewById(R.id.sbSize) : null;
            ((AppCompatSeekBar) target).setProgress(settings.size);
            target = this.getView();
            target = target != null ? target.findViewById(R.id.tvName) : null;
            ((AppCompatTextView) target).setText(settings.name);
        }

        //For Ads
        Context context = this.requireContext();

        // The native ad unit id comes from a string resource, so it can vary by build resources
        // without code changes.
        String adUnitId = getString(R.string.native_ad);

        AdsInstance adsInstance = MobileAdsHolder.shared.instance;

        AdsListener listener = new AdsListener();

        // Throws NullPointerException before any ad setup if the shared MobileAdsHolder has no
        // instance yet.
        Objects.requireNonNull(adsInstance);
        NativeAdHolder adHolder2 = (NativeAdHolder) (new AdLoaderBuilder(adsInstance, context,
                adUnitId, listener)).create(context, false);

        // The native-ad listener is built around this fragment and registered through
        // NativeAdListenerWrapper.
        BackendTask nativeListener = new BackendTask(this);

        // Each configuration call has its own try block, so a RemoteException in one only logs a
        // warning and the later steps still run.
        try {
            adHolder2.setNativeAdListener(new NativeAdListenerWrapper(nativeListener));
        } catch (RemoteException e) {
            Log2.warn("Failed to add google native ad listener", e);
        }

        // Load failures reach AdFailedListener, whose failure callback does nothing, so a failed
        // load leaves the screen unchanged.
        AdFailedListener adListener = new AdFailedListener();
        try {
            adHolder2.setAdListener(new AdListenerWrapper(adListener));
        } catch (RemoteException e) {
            Log2.warn("Failed to set AdListener.", e);
        }

        try {
            // The options are passed to the holder before build below, so they apply to the loader
            // built from it.
            NativeAdOptionsParcel options = new NativeAdOptionsParcel(4,
                    false, -1, false, 1, null, false, 0);
            adHolder2.setNativeAdOptions(options);
        } catch (RemoteException e) {
            Log2.warn("Failed to specify native ad options", e);
        }

        AdLoader loader;
        try {
            // If build throws, the loader wraps a FallbackAdLoader in AdLoaderProxy instead, so
            // adLoader is never left unassigned.
            loader = new AdLoader(context, adHolder2.build(), AdRequestConverter.INSTANCE);
        } catch (RemoteException e) {
            Log2.error("Failed to build AdLoader.", e);
            FallbackAdLoader fallbackLoader = new FallbackAdLoader();
            loader = new AdLoader(context, new AdLoaderProxy(fallbackLoader),
                    AdRequestConverter.INSTANCE);
        }

        this.adLoader = loader;
        // The builder collects a test device id before being turned into an immutable
        // AdRequestImpl.
        AdRequestBuilder builder = new AdRequestBuilder();
        String deviceId = "YOUR_TEST_DEVICE_ID";
        builder.testDeviceIds.add(deviceId);

        AdRequestImpl adRequest = new AdRequestImpl(builder);
        AdLoader adLoader = this.adLoader;

        int adCount = this.adRequestCount;
        try {
            // The request is converted with the loader's own context and converter, then passed to
            // the loader service with adRequestCount, which is 6 unless changed. A RemoteException
            // is logged and not retried.
            adLoader.loaderService.loadAds(
                    adLoader.requestConverter.convert(adLoader.context, adRequest), adCount);
        } catch (RemoteException e) {
            Log2.error("Failed to load ads.", e);
        }

        // Ten text views send taps to onClick. The eight color swatches open the picker, and
        // tvLblName and tvName open the name dialog.
        View target = this.getView();
        target = target != null ? target.findViewById(R.id.tvStartGradientColor) : null;
        ((AppCompatTextView) target).setOnClickListener(this);
        target = this.getView();
        target = target != null ? target.findViewById(R.id.tvEndGradientColor) : null;
        ((AppCompatTextView) target).setOnClickListener(this);
        target = this.getView();
        target = target != null ? target.findViewById(R.id.tvTextColor) : null;
        ((AppCompatTextView) target).setOnClickListener(this);
        target = this.getView();
        target = target != null ? target.findViewById(R.id.tvHourColor) : null;
        ((AppCompatTextView) target).setOnClickListener(this);
        target = this.getView();
        target = target != null ? target.findViewById(R.id.tvMinColor) : null;
        ((AppCompatTextView) target).setOnClickListener(this);
        target = this.getView();
        target = target != null ? target.findViewById(R.id.tvSecondColor) : null;
        ((AppCompatTextView) target).setOnClickListener(this);
        target = this.getView();
        target = target != null ? target.findViewById(R.id.tvDialBackground) : null;
        ((AppCompatTextView) target).setOnClickListener(this);
        target = this.getView();
        target = target != null ? target.findViewById(R.id.tvBackGroundColor) : null;
        ((AppCompatTextView) target).setOnClickListener(this);
        target = this.getView();
        target = target != null ? target.findViewById(R.id.tvLblName) : null;
        ((AppCompatTextView) target).setOnClickListener(this);
        target = this.getView();
        target = target != null ? target.findViewById(R.id.tvName) : null;
        ((AppCompatTextView) target).setOnClickListener(this);

        // Six checkboxes send changes to onCheckedChanged. Only five have a branch there, so
        // toggling chbShowGradient matches none and stores nothing.
        target = this.getView();
        target = target != null ? target.findViewById(R.id.chbShowSeconds) : null;
        ((AppCompatCheckBox) target).setOnCheckedChangeListener(this);
        target = this.getView();
        target = target != null ? target.findViewById(R.id.chbShowDate) : null;
        ((AppCompatCheckBox) target).setOnCheckedChangeListener(this);
        target = this.getView();
        target = target != null ? target.findViewById(R.id.chbShowMonth) : null;
        ((AppCompatCheckBox) target).setOnCheckedChangeListener(this);
        target = this.getView();
        target = target != null ? target.findViewById(R.id.chbShowWeekDay) : null;
        ((AppCompatCheckBox) target).setOnCheckedChangeListener(this);
        target = this.getView();
        target = target != null ? target.findViewById(R.id.chbShowDigital) : null;
        ((AppCompatCheckBox) target).setOnCheckedChangeListener(this);
        target = this.getView();
        target = target != null ? target.findViewById(R.id.chbShowGradient) : null;
        ((AppCompatCheckBox) target).setOnCheckedChangeListener(this);
        target = this.getView();
        target = target != null ? target.findViewById(R.id.sbSize) : null;
        ((AppCompatSeekBar) target).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The key follows the clock id. For example, clockId 3 with progress 40 stores 40
                // under CLOCK3_SIZE, while clockId 1 writes CLOCK5_SIZE. Ids outside 1 to 4 return
                // without writing.
                switch (clockId) {
                    case 1:
                        getPrefs().putInt("CLOCK5_SIZE", i);
                        break;
                    case 2:
                        getPrefs().putInt("CLOCK2_SIZE", i);
                        break;
                    case 3:
                        getPrefs().putInt("CLOCK3_SIZE", i);
                        break;
                    case 4:
                        getPrefs().putInt("CLOCK4_SIZE", i);
                        break;
                    default:
                        return;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Wrapped in AdListenerWrapper and set on the ad holder in setupView. Only the failure
     * callback is overridden; other events keep AdListener's behavior.
     */
    public static final class AdFailedListener extends AdListener {
        public AdFailedListener() {

        }

        @Override
        public void onAdFailedToLoad(AdError p0) {
            // Load failures are ignored.
        }
    }

    /**
     * Supplies the value for the lazy prefsHolder: invoke resolves ClockPreferences from the root
     * scope of the Koin instance tied to the given component.
     */
    public static final class ClockPrefsProvider extends Lambda implements Function0 {

        public final ComponentCallbacks component;

        @Override
        public final Object invoke() {
            // Resolves by class with no qualifier and no parameters, so it returns whatever
            // ClockPreferences definition is registered in the root scope.
            return ComponentCallbackExtKt.getKoin(this.component).getRootScope().get(
                    Reflection.toKClass(ClockPreferences.class), null, null);
        }

        /**
         * The qualifier and parameters are accepted but not stored; invoke always passes null for
         * both.
         */
        public ClockPrefsProvider(ComponentCallbacks callbacks, Qualifier qualifier, Function0 parameters) {
            super(0);
            this.component = callbacks;
        }
    }

    /**
     * Finds which checkbox fired by comparing buttonView with each box found in the current view,
     * in the order date, month, week day, digital clock, seconds. The first match chooses the key
     * family and clockId chooses the prefix. For example, chbShowWeekDay checked with clockId 2
     * stores true under CLOCK2_SHOW_WEEK. If getView returns null, no comparison matches and
     * nothing is stored.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        View root = this.getView();
        String key;
        if (Intrinsics.areEqual(buttonView, root != null
                ? root.findViewById(R.id.chbShowDate) : null)) {
            // Id 1 maps to CLOCK5 keys, not CLOCK1, matching the size and name keys elsewhere in
            // this class; any other id returns before touching preferences.
            switch (clockId) {
                case 1:
                    key = "CLOCK5_SHOW_DATE";
                    break;
                case 2:
                    key = "CLOCK2_SHOW_DATE";
                    break;
                case 3:
                    key = "CLOCK3_SHOW_DATE";
                    break;
                case 4:
                    key = "CLOCK4_SHOW_DATE";
                    break;
                default:
                    return;
            }

            ClockPreferences prefs = this.getPrefs();
            prefs.putBoolean(key, isChecked);
        } else {
            root = this.getView();
            if (Intrinsics.areEqual(buttonView,
                    root != null ? root.findViewById(R.id.chbShowMonth) : null)) {
                switch (clockId) {
                    case 1:
                        key = "CLOCK5_SHOW_MONTH";
                        break;
                    case 2:
                        key = "CLOCK2_SHOW_MONTH";
                        break;
                    case 3:
                        key = "CLOCK3_SHOW_MONTH";
                        break;
                    case 4:
                        key = "CLOCK4_SHOW_MONTH";
                        break;
                    default:
                        return;
                }

                ClockPreferences prefs = this.getPrefs();
                prefs.putBoolean(key, isChecked);
            } else {
                root = this.getView();
                if (Intrinsics.areEqual(buttonView, root != null
                        ? root.findViewById(R.id.chbShowWeekDay) : null)) {
                    switch (clockId) {
                        case 1:
                            key = "CLOCK5_SHOW_WEEK";
                            break;
                        case 2:
                            key = "CLOCK2_SHOW_WEEK";
                            break;
                        case 3:
                            key = "CLOCK3_SHOW_WEEK";
                            break;
                        case 4:
                            key = "CLOCK4_SHOW_WEEK";
                            break;
                        default:
                            return;
                    }

                    ClockPreferences prefs = this.getPrefs();
                    prefs.putBoolean(key, isChecked);
                } else {
                    root = this.getView();
                    if (Intrinsics.areEqual(buttonView,
                            root != null ? root.findViewById(R.id.chbShowDigital) : null)) {
                        switch (clockId) {
                            case 1:
                                key = "CLOCK5_SHOW_DIGITAL_CLOCK";
                                break;
                            case 2:
                                key = "CLOCK2_SHOW_DIGITAL_CLOCK";
                                break;
                            case 3:
                                key = "CLOCK3_SHOW_DIGITAL_CLOCK";
                                break;
                            case 4:
                                key = "CLOCK4_SHOW_DIGITAL_CLOCK";
                                break;
                            default:
                                return;
                        }

                        ClockPreferences prefs = this.getPrefs();
                        prefs.putBoolean(key, isChecked);
                    } else {
                        View secondsRoot = this.getView();
                        if (Intrinsics.areEqual(buttonView, secondsRoot != null
                                ? secondsRoot.findViewById(R.id.chbShowSeconds) : null)) {
                            // The seconds checkbox stores under a SECOND_ARROW key rather than a
                            // SHOW_ key, the same value setupView reads back from the settings'
                            // second-arrow flag.
                            switch (clockId) {
                                case 1:
                                    key = "CLOCK5_SECOND_ARROW";
                                    break;
                                case 2:
                                    key = "CLOCK2_SECOND_ARROW";
                                    break;
                                case 3:
                                    key = "CLOCK3_SECOND_ARROW";
                                    break;
                                case 4:
                                    key = "CLOCK4_SECOND_ARROW";
                                    break;
                                default:
                                    return;
                            }

                            ClockPreferences prefs = this.getPrefs();
                            prefs.putBoolean(key, isChecked);
                        }
                    }
                }
            }
        }
    }

    /**
     * The base class handles the tap first. Then the view id picks either the color picker or the
     * name dialog; any other id does nothing more here.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The id is boxed so a null view gives a null id, and both branches below are skipped.
        Integer id = view != null ? view.getId() : null;

        // Covers all eight color swatches, including the two gradient ones even though setupView
        // hides their group for every clock.
        boolean isColorView = id != null && (id == R.id.tvTextColor
                || id == R.id.tvStartGradientColor
                || id == R.id.tvEndGradientColor
                || id == R.id.tvBackGroundColor
                || id == R.id.tvDialBackground
                || id == R.id.tvHourColor
                || id == R.id.tvMinColor
                || id == R.id.tvSecondColor);

        if (isColorView) {
            Context context = this.getContext();

            ColorPickerDialogBuilder pickerBuilder = new ColorPickerDialogBuilder(context);

            pickerBuilder.dialogBuilder.setTitle("Choose color");
            ColorRenderer renderer = ColorPickerFactory.create(1);
            pickerBuilder.colorPicker.setRenderer(renderer);
            pickerBuilder.colorPicker.setDensity(12);
            // A new adapter is built for each tap with the tapped view, so the OK handler of this
            // dialog is tied to the swatch that opened it.
            CallbackAdapter callback = new CallbackAdapter(view, this);
            androidx.appcompat.app.AlertDialog.Builder dialogBuilder = pickerBuilder.dialogBuilder;
            ColorPickerOkListener listener = new ColorPickerOkListener(pickerBuilder, callback);
            dialogBuilder.setPositiveButton("ok", listener);
            // One shared instance serves as the cancel handler for every picker dialog.
            DismissClickListener dismissListener = DismissClickListener.INSTANCE;
            dialogBuilder.setNegativeButton("cancel", dismissListener);

            Context dialogContext = dialogBuilder.getContext();
            ColorPickerView pickerView = pickerBuilder.colorPicker;
            Integer[] presets = pickerBuilder.presets;
            // The selected preset index sets the starting color. A null entry at that index falls
            // back to opaque white.
            int index = pickerBuilder.findSelectedIndex(presets);
            // The presets and the selected index are set on the picker before setColor, so its
            // selection state and shown color start from the same entry.
            pickerView.initialColors = presets;
            pickerView.colorSelection = index;
            Integer color = presets[index];

            if (color == null) {
                color = Color.WHITE;
            }

            pickerView.setColor(color, true);
            pickerBuilder.colorPicker.setShowBorder(true);
            // The width matches the parent. The height is the default slider dimension converted to
            // pixels.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    ColorPickerDialogBuilder.toPixels(dialogContext, R.dimen.default_slider_height));

            // The lightness slider is added to the dialog layout first and then linked to the
            // picker, and it takes its starting color from the same presets.
            pickerBuilder.lightnessSlider = new LightnessSlider(dialogContext);
            pickerBuilder.lightnessSlider.setLayoutParams(p);
            pickerBuilder.layout.addView(pickerBuilder.lightnessSlider);

            pickerBuilder.colorPicker.setLightnessSlider(pickerBuilder.lightnessSlider);
            pickerBuilder.lightnessSlider.setColor(pickerBuilder.getColor(pickerBuilder.presets));
            pickerBuilder.lightnessSlider.setShowBorder(true);
            // A separate params object is made for the alpha slider with the same full width and
            // slider height, so the two sliders do not share one instance.
            p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    ColorPickerDialogBuilder.toPixels(dialogContext, R.dimen.default_slider_height));

            // Added after the lightness slider, so it appears below it in the layout.
            pickerBuilder.alphaSlider = new AlphaSlider(dialogContext);
            pickerBuilder.alphaSlider.setLayoutParams(p);
            pickerBuilder.layout.addView(pickerBuilder.alphaSlider);

            pickerBuilder.colorPicker.setAlphaSlider(pickerBuilder.alphaSlider);
            pickerBuilder.alphaSlider.setColor(pickerBuilder.getColor(pickerBuilder.presets));
            pickerBuilder.alphaSlider.setShowBorder(true);
            // The dialog is created and shown only after both sliders are attached, so they are
            // part of the dialog view when it first appears.
            pickerBuilder.dialogBuilder.create().show();
        } else if (id != null && (id == R.id.tvName || id == R.id.tvLblName)) {
            // The name dialog uses the CustomDialog style and the platform AlertDialog, unlike the
            // picker, which uses the AppCompat builder.
            AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity(), R.style.CustomDialog);
            LayoutInflater inflater = this.getLayoutInflater();

            // Inflated with no parent; the dialog provides the container through setView.
            View dialogView = inflater.inflate(R.layout.dialog_name, null);

            TextInputEditText name = (TextInputEditText) dialogView.findViewById(R.id.edName);
            Button btnSave = (MaterialButton) dialogView.findViewById(R.id.btnSave);

            String currentName;
            // The field is filled with the stored name for the current clock. For example, clockId
            // 2 reads CLOCK2_NAME and clockId 1 reads CLOCK5_NAME. Any other id starts with an
            // empty field.
            switch (this.clockId) {
                case 1:
                    currentName = this.getPrefs().getString("CLOCK5_NAME");
                    break;
                case 2:
                    currentName = this.getPrefs().getString("CLOCK2_NAME");
                    break;
                case 3:
                    currentName = this.getPrefs().getString("CLOCK3_NAME");
                    break;
                case 4:
                    currentName = this.getPrefs().getString("CLOCK4_NAME");
                    break;
                default:
                    currentName = "";
            }

            name.setText(currentName);
            // Places the cursor after the last character, so typing continues the current name.
            name.setSelection(String.valueOf(name.getText()).length());
            builder.setView(dialogView);

            AlertDialog alertDialog = builder.create();
            alertDialog.show();

            // The save listener is attached after show and gets this fragment, the edit field and
            // the shown dialog; the dialog has no builder buttons, so this button is its only
            // action.
            SaveNameClickListener listener = new SaveNameClickListener(this, name, alertDialog);
            btnSave.setOnClickListener(listener);
        }
    }
}
