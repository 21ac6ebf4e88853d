/*
 * Runtime-visible annotation for classes and interfaces, carrying a required value string and a
 * registry flag that defaults to true.
 */
package com.github.obmemex.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})//注解类型范围  此处为类和接口
@Retention(RetentionPolicy.RUNTIME)//注解生命周期 当前为代码编译机器虚拟机在运行期可读
@Documented
public  @interface ScheduleService {
    String value();
    boolean registry() default true;
}
