package com.alvavex.dgg.bean;

import java.io.Serializable;

/**
 * A points (JF) order.
 */
public class JFOrderBean implements Serializable {
}
