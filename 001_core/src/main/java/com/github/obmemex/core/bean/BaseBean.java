package com.github.obmemex.core.bean;

import java.io.Serializable;

/**
 * 对象父类
 */
public class BaseBean implements Serializable {

}
