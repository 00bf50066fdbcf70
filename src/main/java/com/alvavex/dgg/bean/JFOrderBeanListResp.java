package com.alvavex.dgg.bean;

import java.io.Serializable;

/**
 * A page of points (JF) orders.
 */
public class JFOrderBeanListResp implements Serializable {
}
