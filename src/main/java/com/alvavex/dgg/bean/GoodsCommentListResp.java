package com.alvavex.dgg.bean;

import java.io.Serializable;

/**
 * A page of goods comments.
 */
public class GoodsCommentListResp implements Serializable {
}
