/*
 * Pairs a boxed Long Tatil with one AgeList, both null until set.
 */
package com.zalvotro.feshow.bean;

public class AgePieCharBean {
     /**
      * Boxed Long, so callers unboxing it must handle null.
      */
     private Long Tatil;
     private AgeList AgeList;

    public Long getTatil() {
        return Tatil;
    }

    public void setTatil(Long tatil) {
        Tatil = tatil;
    }

    public com.zalvotro.feshow.bean.AgeList getAgeList() {
        return AgeList;
    }

    public void setAgeList(com.zalvotro.feshow.bean.AgeList ageList) {
        AgeList = ageList;
    }
}
