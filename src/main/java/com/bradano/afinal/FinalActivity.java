/*
 * Binds @ViewInject fields by reflection once content is set. Each setContentView override
 * installs the layout through super and then scans the object's declared fields. For each
 * annotated field it looks the id up under a root view, stores the view in the field and, when a
 * click name is given, attaches a ClickListener that finds the handler method by name at click
 * time.
 */
package com.bradano.afinal;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import androidx.fragment.app.FragmentActivity;

import com.bradano.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * setContentView 之后按 @ViewInject 注入控件和点击事件
 */
public abstract class FinalActivity extends FragmentActivity {

	@Override
	public void setContentView(int layoutResID) {
		// The superclass must install the layout first, or every lookup in the scan would return
		// null.
		super.setContentView(layoutResID);
		initInjectedView(this);
	}

	@Override
	public void setContentView(View view, LayoutParams params) {
		super.setContentView(view, params);
		initInjectedView(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initInjectedView(this);
	}

	public static void initInjectedView(Activity activity) {
		// The decor view is the window's root, so any id in the installed content resolves from
		// it.
		initInjectedView(activity, activity.getWindow().getDecorView());
	}

	public static void initInjectedView(Object injectedSource, View sourceView) {
		// Only fields declared on the runtime class are scanned, so annotated fields inherited
		// from a superclass stay unset.
		Field[] fields = injectedSource.getClass().getDeclaredFields();
		for (Field field : fields) {
			ViewInject viewInject = field.getAnnotation(ViewInject.class);
			if (viewInject == null) {
				continue;
			}
			try {
				field.setAccessible(true);
				View view = sourceView.findViewById(viewInject.id());
				// A missing id stores null and skips the listener. A view of the wrong type makes
				// set throw; the catch below logs it, the field keeps its old value, and the loop
				// moves on to the next field.
				field.set(injectedSource, view);
				String click = viewInject.click();
				if (view != null && click.trim().length() > 0) {
					view.setOnClickListener(new ClickListener(injectedSource, click));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 点击时调用 handler 中名为 methodName(View) 的方法 */
	static class ClickListener implements View.OnClickListener {
		private final Object handler;
		private final String methodName;

		ClickListener(Object handler, String methodName) {
			this.handler = handler;
			this.methodName = methodName;
		}

		@Override
		public void onClick(View v) {
			// Walks from the runtime class up through its superclasses, so a private handler in a
			// parent class is found. If no class declares methodName(View), the click silently
			// does nothing.
			for (Class<?> c = handler.getClass(); c != null; c = c.getSuperclass()) {
				try {
					Method method = c.getDeclaredMethod(methodName, View.class);
					method.setAccessible(true);
					method.invoke(handler, v);
					return;
				} catch (NoSuchMethodException e) {
					// 到父类中找
				} catch (Exception e) {
					// Failures inside the handler or access errors come back wrapped and are
					// rethrown unchecked on the click thread.
					throw new RuntimeException(e);
				}
			}
		}
	}
}
