/*
 * Marks a field for FinalActivity.initInjectedView. Runtime retention is what lets that reflection
 * read id and click; an empty click attaches no listener.
 */
package com.bradano.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 控件注入：id 为控件 id，click 为点击时调用的方法名（方法参数为 View）
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	public int id();

	public String click() default "";
}
