/*
 * Bundles one list of Concern entries and one of BeConcern entries, each returned by reference
 * through its getter.
 */
package com.zalvotro.feshow.bean;

import java.util.List;

public class AttBean {
    /**
     * Package-private and null until set, so callers should check before iterating.
     */
    List<Concern> Concern;
    List<BeConcern> BeConcern;


    public List<com.zalvotro.feshow.bean.Concern> getConcern() {
        return Concern;
    }

    public void setConcern(List<com.zalvotro.feshow.bean.Concern> concern) {
        Concern = concern;
    }

    public List<com.zalvotro.feshow.bean.BeConcern> getBeConcern() {
        return BeConcern;
    }

    public void setBeConcern(List<com.zalvotro.feshow.bean.BeConcern> beConcern) {
        BeConcern = beConcern;
    }

}
