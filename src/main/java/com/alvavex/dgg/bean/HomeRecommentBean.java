package com.alvavex.dgg.bean;

import java.io.Serializable;

/**
 * A home page recommendation.
 */
public class HomeRecommentBean implements Serializable {
}
