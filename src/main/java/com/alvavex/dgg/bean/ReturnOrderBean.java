package com.alvavex.dgg.bean;

import java.io.Serializable;

/**
 * A return or exchange order.
 */
public class ReturnOrderBean implements Serializable {
}
