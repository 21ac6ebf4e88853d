/*
 * Builds one object of a cglib-generated subclass of the given superclass that carries the given
 * extra properties, then writes values into it by property name through a BeanMap over that
 * object.
 */
package com.github.obmemex.core.proxy;

import java.util.Map;

import org.springframework.cglib.beans.BeanGenerator;
import org.springframework.cglib.beans.BeanMap;

/**
 * An instance of a generated subclass of superclass that holds the given properties.
 */
public class DynamicBean {
    private Object target;
    private BeanMap beanMap;

    public DynamicBean(Class superclass, Map<String, Class> properties) {
        BeanGenerator generator = new BeanGenerator();
        generator.setSuperclass(superclass);
        properties.forEach(generator::addProperty);
        // Properties must all be added before create; the BeanMap is made over the finished object
        // so setValue can reach added and inherited properties.
        target = generator.create();
        beanMap = BeanMap.create(target);
    }

    public void setValue(String property, Object value) {
        beanMap.put(property, value);
    }

    public Object getTarget() {
        return target;
    }
}
