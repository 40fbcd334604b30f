/*
 * Adds a list of score entries to the photo fields it inherits.
 */
package com.zalvotro.feshow.bean;

import java.util.List;

/**
 * 飞修照片详情: FeiXiuBean 的字段加上打分列表
 */
public class FeiXiuDetailBean extends FeiXiuBean {

    private List<ProductScores> ProductScores;     //打分集合

    /**
     * The type is written fully qualified because the field ProductScores has the same simple name
     * as the class.
     */
    public List<com.zalvotro.feshow.bean.ProductScores> getProductScores() {
        return ProductScores;
    }

    public void setProductScores(List<com.zalvotro.feshow.bean.ProductScores> productScores) {
        ProductScores = productScores;
    }
}
