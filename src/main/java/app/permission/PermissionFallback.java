package app.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @description 当授权通过时会执行被注解修饰的方法
 */
//annotation的作用域，表示这里修饰的方法
@Target(ElementType.METHOD)
//annotation的生命周期，运行时的周期
@Retention(RetentionPolicy.RUNTIME)
public @interface PermissionFallback {
    /**
     * requestCode
     */
    int value();
}
