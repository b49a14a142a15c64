/*
 * Reflection-based view binding plus small input helpers.
 */
package com.dralarex.frame.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dralarex.souchengapp.R;

import java.lang.reflect.Field;

/**
 * 类说明：界面工具：把对象自身类中与 R.id 同名的字段绑定到根视图中该 id 的控件
 */
public class ViewUtils {

	public static void initView(Activity activity) {
		initHolderView(activity, activity.getWindow().getDecorView());
	}

	public static void initView(Object target, View root) {
		initHolderView(target, root);
	}

	public static void initHolderView(Object holder, View root) {
		// Only fields declared on the holder's own class are seen, not inherited ones.
		for (Field field : holder.getClass().getDeclaredFields()) {
			try {
				// A static field of R.id with exactly the field's name supplies the id; fields
				// without one throw NoSuchFieldException and are skipped.
				int id = R.id.class.getField(field.getName()).getInt(null);
				View view = root.findViewById(id);
				// Missing views, and views of an incompatible type, leave the field untouched.
				if (view != null && field.getType().isInstance(view)) {
					// Allows writing private fields.
					field.setAccessible(true);
					field.set(holder, view);
				}
			} catch (NoSuchFieldException e) {
				// 不是控件字段
			} catch (IllegalAccessException e) {
				MyLogUtils.e("ViewUtils", field.getName() + ":" + e.getMessage());
			}
		}
	}

	public static void HideSoftKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		// Nothing to hide when no view has focus.
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public static void setEditTop(EditText editText) {
		editText.setGravity(Gravity.TOP | Gravity.START);
	}

}
