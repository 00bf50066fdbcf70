package com.alvavex.dgg.bean;

import java.io.Serializable;

/**
 * A delivery day.
 */
public class DayBean implements Serializable {
}
