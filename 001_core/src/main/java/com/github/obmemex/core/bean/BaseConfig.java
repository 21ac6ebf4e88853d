package com.github.obmemex.core.bean;

import java.io.Serializable;

/**
 * 配置
 */
public class BaseConfig implements Serializable {

}
