package com.alvavex.dgg.bean;

import java.io.Serializable;

/**
 * A page of return or exchange orders.
 */
public class ReturnOrderBeanListResp implements Serializable {
}
