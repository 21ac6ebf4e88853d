/*
 * Checks three ways of filling beans from loose values: BeanProxy builds a TreeNode from a map and
 * adds unknown keys as new properties, ObjectBuilder converts map values through setters, and
 * MethodBean wraps one setter and getter pair.
 */
package com.github.obmemex.core.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.github.obmemex.core.proxy.BeanProxy;
import com.github.obmemex.core.util.ObjectBuilder;
import com.github.obmemex.core.util.count.CountBean;
import com.github.obmemex.core.util.tree.TreeNode;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.junit.jupiter.api.Test;

class BeanTest {

    @Test
    void beanProxySetsFieldsAndAddsUnknownKeys() throws Exception {
        Map<String, Object> data = new HashMap<>();
        data.put("code", "c");
        data.put("level", 2);
        data.put("icon", "i");
        // A null value still creates a property; with no value to take a type from, its type is
        // Object.
        data.put("none", null);
        TreeNode node = new BeanProxy<>(TreeNode.class).getTarget(data);
        assertEquals("c", node.getCode());
        assertEquals(2, node.getLevel());
        assertNull(node.getName());
        assertEquals("i", PropertyUtils.getProperty(node, "icon"));
        assertEquals(Object.class, PropertyUtils.getPropertyType(node, "none"));
    }

    @Test
    void objectBuilderConvertsThroughSetters() throws Exception {
        ObjectBuilder<CountBean> builder = new ObjectBuilder<>(CountBean.class);
        Map<String, Object> props = new HashMap<>();
        props.put("code", "c");
        props.put("num", "12");
        props.put("name", null);
        builder.addProps(props);
        // A name with no setter must be skipped without making builder fail.
        builder.addProp("noSetter", 1);
        CountBean bean = builder.builder();
        assertEquals("c", bean.getCode());
        assertEquals(12, bean.getNum());
        // The null name ends up as an empty string on the bean, not null.
        assertEquals("", bean.getName());
    }

    @Test
    void methodBeanInvokesSetterAndGetter() throws Exception {
        CountBean bean = new CountBean("a", 1);
        MethodBean num = MethodBean.instanceSetMethod("n", CountBean.class, "num");
        // The string 7 is converted to the setter's type; the null after it leaves 7 in place, and
        // 7L shows the getter returns a long.
        num.invokeSet(bean, "7");
        num.invokeSet(bean, null);
        assertEquals(7L, num.invokeGet(bean));
        // Text that can't become a number makes invokeSet throw.
        assertThrows(Exception.class, () -> num.invokeSet(bean, "abc"));
        assertEquals("7", MethodBean.instanceGetMethod("numString", CountBean.class).invokeGet(bean));
        // numString can be read, yet instanceSetMethod finds no setter for it and returns null.
        assertNull(MethodBean.instanceSetMethod("n", CountBean.class, "numString"));
        assertNull(MethodBean.instanceGetMethod("missing", CountBean.class));
    }
}
