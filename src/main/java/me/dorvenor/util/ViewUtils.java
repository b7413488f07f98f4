/*
 * Reads screen metrics and adjusts views: status, navigation and action bar sizes, dp conversion,
 * inflation, detaching a view and changing its visibility. System dimensions are looked up by name
 * among the framework's own resources, and an unknown name gives 0. Navigation bar detection
 * combines a framework boolean with the qemu.hw.mainkeys system property, which is read by
 * reflection. Without that boolean, it falls back to the permanent menu key check.
 */
package me.dorvenor.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.lang.reflect.Method;

import me.dorvenor.resources.ThemeAttrs;

public class ViewUtils {

	public static final int getStatusBarHeight(Context ctx) {
		return getDimenByName(ctx, "status_bar_height");
	}

	public static final int dpToPx(Context ctx, int value) {
		try {
			// The float result is truncated toward zero, so 8dp at density 3.0 gives 24 and 5dp at
			// density 1.5 gives 7. On any exception the unconverted value is returned.
			value = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
					ctx.getResources().getDisplayMetrics());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public static int getDimenByName(Context ctx, String name) {
		Resources res = ctx.getResources();
		// getIdentifier returns 0 for an unknown name, and that maps to 0 pixels.
		int dimenid = res.getIdentifier(name, "dimen", "android");
		return dimenid > 0 ? res.getDimensionPixelSize(dimenid) : 0;
	}

	public static final View inflate(int res, ViewGroup root) {
		return inflate(res, root, false);
	}

	public static final View inflate(int res, ViewGroup root, boolean add) {
		// root must be non-null because its context supplies the inflater; when add is false, root
		// only supplies layout params.
		return LayoutInflater.from(root.getContext()).inflate(res, root, add);
	}

	public static String getMainKeysProperty() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // SystemProperties is a hidden platform class, so it is reached by reflection. Any
                // failure, such as a missing class or method, is swallowed and yields null.
                Class clazz = Class.forName("android.os.SystemProperties");
                Method method = clazz.getDeclaredMethod("get", String.class);
                method.setAccessible(true);
                return (String) method.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }

        // Below KitKat or after a failure the result is null, which hasNavigationBar treats as no
        // override.
        return null;
    }

	/**
	 * @param v 要移除的
	 * @return 操作前或结果, 是否在父view之内
	 */
	public static boolean removeFromParent(View v) {
		if (v == null) {
			return false;
		}
		boolean done = false;
		try {
			ViewParent parent = v.getParent();
			// Returns true only if the parent is a ViewGroup and removeView does not throw. A
			// parent of any other type leaves the view attached and returns false.
			if (parent != null && parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(v);
				done = true;
			} else {
				done = false;
			}
		} catch (Exception e) {
			done = false;
			e.printStackTrace();
		}
		return done;
	}

	/**
	 * @return 是否需要改变
	 */
	public static boolean setVisibilityIfChanged(View view, int visibility) {
		// For a null view, or a view that already has this visibility, nothing is done and false
		// is returned.
		if (view == null || (view.getVisibility() == visibility)) {
			return false;
		}
		view.setVisibility(visibility);
		return true;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static int getNavigationBarHeight(Context context) {
		Resources resources = context.getResources();
		// Below Ice Cream Sandwich, or when no bar is detected, the height is 0.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (hasNavigationBar(context)) {
				// Any orientation other than portrait, including undefined, uses the landscape
				// dimension.
				boolean isPortrait = resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
				return getDimenByName(context,
						isPortrait ? "navigation_bar_height" : "navigation_bar_height_landscape");
			}
		}
		return 0;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static boolean hasNavigationBar(Context context) {
		boolean hasNavigationBar = false;
		Resources res = context.getResources();
		int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id != 0) {
			hasNavigationBar = res.getBoolean(id);
			// the emulator property overrides the resource value
			String mainKeys = ViewUtils.getMainKeysProperty();
			// "1" means hardware keys, so there is no bar, and "0" forces a bar. Null or any other
			// value keeps the resource value.
			if ("1".equals(mainKeys)) {
				hasNavigationBar = false;
			} else if ("0".equals(mainKeys)) {
				hasNavigationBar = true;
			}
		} else {
			// Without the framework flag, a bar is assumed exactly when the device lacks a
			// permanent menu key.
			hasNavigationBar = !ViewConfiguration.get(context).hasPermanentMenuKey();
		}
		return hasNavigationBar;
	}

	public static final int getActionBarSize(Context context) {

		int size = 0;
		// Returns 0 below Ice Cream Sandwich or when the theme does not resolve actionBarSize.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			TypedValue typedValue = new TypedValue();
			if (context.getTheme().resolveAttribute(
					android.R.attr.actionBarSize, typedValue, true)) {
				// The attribute holds a complex dimension, so 56dp at density 2.0 converts to 112
				// pixels.
				size = TypedValue.complexToDimensionPixelSize(
						typedValue.data, context.getResources()
								.getDisplayMetrics());
			}
		}

		return size;
	}

    public static int getColorPrimary(Context ctx){
        TypedValue typedValue = new TypedValue();
        ctx.getTheme().resolveAttribute(ThemeAttrs.colorPrimary, typedValue, true);
        // The raw data field is returned whether or not resolution succeeded; on failure this is
        // the fresh TypedValue's default of 0.
        return typedValue.data;
    }

}
