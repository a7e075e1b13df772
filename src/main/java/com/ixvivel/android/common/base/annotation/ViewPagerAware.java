/*
 * Runtime-visible marker for classes, whose inViewPager flag defaults to true when left out.
 */
package com.ixvivel.android.common.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewPagerAware {
    boolean inViewPager() default true;
}
