/*
 * Wraps one supportId string so it can be compared by value, hashed and serialized.
 */
package com.zalvotro.feshow.bean;

import java.io.Serializable;

/**
 * 顶的操作类，用SupportID类来存
 * */
public class SupportID implements Serializable {
	private static final long serialVersionUID = 1L;
	public String supportId;

	public String getSupportId() {
		return supportId;
	}

	public void setSupportId(String supportId) {
		this.supportId = supportId;
	}

	/**
	 * Two SupportIDs are equal when o is a SupportID whose non-null supportId matches this one. If
	 * o's supportId is null or o is another type, only the same instance is equal, so two
	 * createSupportBean(null) results differ.
	 */
	@Override
	public boolean equals(Object o) {
		if (null != o && o instanceof SupportID) {

			if (null != ((SupportID) o).supportId) {
				return ((SupportID) o).supportId.equals(supportId);
			}
		}
		return super.equals(o);
	}

	/** Equal SupportIDs share a supportId, so they hash alike. */
	@Override
	public int hashCode() {
		return supportId == null ? 0 : supportId.hashCode();
	}

	/**
	 * 创建一个SupportID对象
	 * */
	public static SupportID createSupportBean(String psupportId) {
		SupportID mBean = new SupportID();
		mBean.supportId = psupportId;
		return mBean;
	}
}
